/*
 * Buckets comments by position and releases them into the view as the reader scrolls forward.
 * addComments files each comment into a group of 10 position units and can optionally show it at
 * once. When the position grows, setPosition launches every group between the last loaded one and
 * the current one. On a move backwards, it rewinds the loaded group and asks the view once to drop
 * comments below the screen.
 */
package com.fentera.comi.view.danmaku;

import android.content.Context;
import android.util.SparseArray;

import com.fentera.comi.R;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.toolbox.ConvertTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DanmakuLauncher {

    private static final Random random = new Random();

    public IDanmakuView view;

    public int position = 0;
    /**
     * Maps a group number (position / 10) to the comments in it.
     */
    public final SparseArray<List<Danmaku>> danmakuByGroup = new SparseArray<List<Danmaku>>();

    public int loadedGroup = 0;

    private boolean cleared = false;

    /**
     * Set through DanmakuLauncherSizeListener from the view's height.
     */
    public int viewHeight = 0;

    public static String randomColor(Context context) {
        String color;
        // nextInt(12) yields 0 to 11. Values 1 to 5 each pick one of five colours with a chance of
        // 1 in 12, and the other seven values fall back to the default colour.
        switch (random.nextInt(12)) {
            case 1:
                color = ConvertTool.toHex(context.getResources().getColor(R.color._danmaku_color_red));
                break;
            case 2:
                color = ConvertTool.toHex(context.getResources().getColor(R.color._danmaku_color_green));
                break;
            case 3:
                color = ConvertTool.toHex(context.getResources().getColor(R.color._danmaku_color_blue));
                break;
            case 4:
                color = ConvertTool.toHex(context.getResources().getColor(R.color._danmaku_color_yellow));
                break;
            case 5:
                color = ConvertTool.toHex(context.getResources().getColor(R.color._danmaku_color_purple));
                break;
            default:
                color = ConvertTool.toHex(context.getResources().getColor(R.color.Comi_danmaku_color));
                break;
        }
        return color;
    }

    public final void setPosition(int position) {
        if (position > 0) {
            if (position > this.position) {
                this.position = position;
                // For example, loadedGroup 3 and position 57 give group 5. Groups 3 and 4 are
                // launched and loadedGroup becomes 5, so group 5 waits until the position passes
                // 60.
                int group = this.position / 10;
                if (group >= this.loadedGroup) {
                    for (int i = this.loadedGroup; i < group; i++) {
                        List<Danmaku> lineInfos = danmakuByGroup.get(i);
                        if (lineInfos != null && lineInfos.size() > 0) {
                            for (Danmaku lineInfo : lineInfos) {
                                view.addDanmaku(lineInfo);
                            }
                        }
                    }
                    this.loadedGroup = group;
                }
                cleared = false;
                return;
            }
            this.position = position;
            // An equal or smaller position lands here. Near the top, every group can be reloaded
            // from group 0; further down, only groups from the new one onward.
            if (this.position <= this.viewHeight) {
                this.loadedGroup = 0;
            } else {
                this.loadedGroup = this.position / 10;
            }
            // cleared limits the clean-up request to once per run of backward moves; the next
            // forward move resets it.
            if (!cleared) {
                cleared = true;
                view.removeBelowScreen();
            }
        }
    }

    public final void addComments(List<CommentInfo> comments, boolean startNow, float extraOffset) {
        if (comments != null && comments.size() > 0) {
            for (CommentInfo lineInfo : comments) {
                Danmaku danmaku = new BottomDanmaku();
                danmaku.setText(lineInfo.comment_txt);
                danmaku.setColor(ConvertTool.parseColor(lineInfo.color));
                danmaku.setOffset(extraOffset);
                int group = 0;
                // A mark_pos of 0 or less goes to group 0.
                if (lineInfo.mark_pos > 0) {
                    group = lineInfo.mark_pos / 10;
                }
                List<Danmaku> danmakuList = danmakuByGroup.get(group);
                if (danmakuList == null) {
                    danmakuList = new ArrayList<>();
                    danmakuByGroup.put(group, danmakuList);
                }
                danmakuList.add(danmaku);
                // Comments shown at once are still bucketed, so setPosition may send them again;
                // DanmakuBox.add ignores one already in its list.
                if (startNow) {
                    danmaku.type = 2;
                    view.addDanmaku(danmaku);
                }
            }
        }
    }
}
