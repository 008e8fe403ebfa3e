/*
 * Holds one reply to a post, with rich content blocks reusing PostInfo.PostRich, and reads the
 * text and image out of those blocks.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.IUnProguardComi;

import java.util.ArrayList;

public class PostReplyInfo implements IUnProguardComi {
    /**
     * Values for type; a deleted reply is marked 2.
     */
    public static final int TYPE_COMMON_REPLY = 1;
    public static final int TYPE_DELTED = 2;

    public long reply_id;
    public long ref_id;
    public String ccid;
    public int type;
    public ArrayList<PostInfo.PostRich> reply_rich;
    public int praise;
    public int praise_count;
    public long time;
    public String bg_image;

    /**
     * Returns the last text block with non-empty text, because the loop does not stop at the first
     * match. It returns an empty string, never null, when there is none.
     */
    public String getTextContent() {
        String textContent = "";
        if (reply_rich != null) {
            for (PostInfo.PostRich postRich : reply_rich) {
                if (TextTool.isEqual(postRich.content_type, PostInfo.POST_RICH_TEXT) && !TextTool.isEmpty(postRich.text)) {
                    textContent = postRich.text;
                }
            }
        }
        return textContent;
    }

    /**
     * Returns the last image block with a non-empty url, or null if there is none.
     */
    public PostInfo.PostRich getImageRich() {
        PostInfo.PostRich imgRich = null;
        if (reply_rich != null) {
            for (PostInfo.PostRich postRich : reply_rich) {
                if (TextTool.isEqual(postRich.content_type, PostInfo.POST_RICH_IMG) && !TextTool.isEmpty(postRich.img_url)) {
                    imgRich = postRich;
                }
            }
        }
        return imgRich;
    }

    /**
     * Needs both a nonzero reply id and a non-empty rich list.
     */
    public boolean isIntectInfo() {
        return reply_id != 0 && !TextTool.isEmpty(reply_rich);
    }
}
