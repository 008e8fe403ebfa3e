package com.fentera.comi.data.model;

import com.fentera.comi.data.ComiData;
import com.fentera.comi.toolbox.TextTool;

/**
 * One item inside a home page area; its ids are parsed from content_action according to
 * content_type.
 */
public class HomePageResult$HomePageAreaContent implements Comparable<HomePageResult$HomePageAreaContent> {
    public String content_category;
    public long   content_id;
    public String content_title;
    public String content_subtitle;
    public String content_poster;
    public int    content_type;
    public String content_style;
    public long   update_time;
    public String content_action;
    public String content_rating;
    public String third_title;
    public int praise_count;
    public int comment_count;
    public String update;

    /**
     * Orders by content_id and never returns 0, so equal ids are not treated as equal.
     */
    @Override
    public int compareTo(HomePageResult$HomePageAreaContent item1) {
        return this.content_id < item1.content_id ? -1 : 1;
    }

    /**
     * Each of these getters re-parses content_action on every call; nothing is cached.
     */
    public long getComicID() {
        return ComiData.parseIdByType(content_type, content_action);
    }

    public long getEPID() {
        return ComiData.parseSubId(content_type, content_action);
    }

    public long getTopicID() {
        return ComiData.parseLongByType(content_type, content_action);
    }

    public String getUrl() {
        return ComiData.filterByType(content_type, content_action);
    }

    /**
     * Type 1 needs a comic id, type 2 also needs an episode id, and types 3 and 4 only need a
     * title and action; any other type is invalid.
     */
    public boolean isValidContent() {
        boolean result = true;

        switch (content_type) {
            case 1: {
                do {
                    // The blacklist is checked before the zero id, so an id of 0 is passed to
                    // isBlackListed too.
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

            case 3:
            case 4: {
                do {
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
