package com.fentera.comi.data.model;

import com.fentera.comi.data.ComiData;
import com.fentera.comi.toolbox.TextTool;

/**
 * Generic list page entry; content_id is used as the ordering key.
 */
public class ListPageResult$ListPageContent implements  Comparable<ListPageResult$ListPageContent> {
    public long   content_id;     //order ID
    public int    content_type;
    public String content_title;
    public String content_desc_lite;
    public String content_subtitle;  //副标题
    public String content_action;    //type translate to action url
    public String content_poster;

    public ListPageResult$ListPageContent() {
    }

    /**
     * Turns a comic item into a type 1 content whose action is the bare comic id. For example,
     * comic_id 1234 becomes the action "1234".
     */
    public ListPageResult$ListPageContent(ListPageResult$ListPageItem item) {
        if (item != null) {
            this.content_id  = item.comic_order;
            this.content_type = 1;
            this.content_action = String.valueOf(item.comic_id);
            this.content_desc_lite   = item.comic_desc_lite;
            this.content_poster      = item.comic_cover_url;
            this.content_subtitle    = item.comic_auth; //副标题为作者
            this.content_title       = item.comic_title;
        }
    }

    //用于copy构造函数
    public ListPageResult$ListPageContent(ListPageResult$ListPageContent item) {
        if (item != null) {
            this.content_id  = item.content_id;
            this.content_type = item.content_type;
            this.content_title       = item.content_title;
            this.content_desc_lite   = item.content_desc_lite;
            this.content_subtitle    = item.content_subtitle;
            this.content_poster      = item.content_poster;
            this.content_action      = item.content_action;
        }
    }

    /**
     * Never returns 0, so equal content_id values do not compare as equal.
     */
    @Override
    public int compareTo(ListPageResult$ListPageContent item1) {
        return this.content_id < item1.content_id ? -1:1;
    }

    public long getComicID() {
        return ComiData.parseIdByType(content_type, content_action);
    }

    public long getEPID() {
        return ComiData.parseSubId(content_type, content_action);
    }

    /**
     * Only types 1 and 2 are valid here. Type 2 additionally needs a non-zero episode id, and both
     * types need a title and an action.
     */
    public boolean isValidInfo() {
        boolean result = true;

        switch (content_type) {
            case 1: {
                do {
                    if (ComiData.isBlackListed(getComicID())) {
                        result = false;
                        break;
                    }

                    if (getComicID() == 0) {
                        result = false;
                        break;
                    }

                    if (TextTool.isEmpty(content_title) || TextTool.isEmpty(content_action)) {
                        result = false;
                        break;
                    }
                } while (false);
                break;
            }

            case 2: {
                do {
                    if (ComiData.isBlackListed(getComicID())) {
                        result = false;
                        break;
                    }

                    if (getComicID() == 0 || getEPID() == 0) {
                        result = false;
                        break;
                    }

                    if (TextTool.isEmpty(content_title) || TextTool.isEmpty(content_action)) {
                        result = false;
                        break;
                    }
                } while (false);
                break;
            }

            default:
                result = false;
                break;
        }

        return result;
    }
}
