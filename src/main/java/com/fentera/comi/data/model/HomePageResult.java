/*
 * Holds the home page response: a return code, a message and a list of areas, each with header
 * info and a list of content entries. Areas sort by area_order, and isValidArea accepts only some
 * area types. Content entries sort by content_id and are checked by isValidContent. The content
 * getters pass both content_type and content_action to ComiData, so the same action string can
 * yield different ids depending on the type.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.toolbox.TextTool;

public class HomePageResult extends ProtocolResult{
    /**
     * Codes matched against HomePageArea.area_type. isValidArea accepts only 1, 3, 5 and 6, so an
     * area whose type is 2 or 7 reports invalid.
     */
    public static final int AREA_TYPE_POSTER_V      = 2;
    public static final int AREA_TYPE_BANNER        = 1;
    public static final int AREA_TYPE_POSTER_H      = 3;
    public static final int AREA_TYPE_POSTER_V_HL   = 6;
    public static final int AREA_TYPE_POSTER_RANK   = 5;
    public static final int AREA_TYPE_UPDATE        = 7;

    public static final String AREA_CONTENT_STYLE_POSTER_V    = "poster_v";
    public static final String AREA_CONTENT_STYLE_POSTER_H_L  = "poster_h_l";
    public static final String AREA_CONTENT_STYLE_INFO_COMIC  = "info_comic";
    public static final String AREA_CONTENT_STYLE_INFO_EP_DETAIL  = "info_ep_detail";
    public static final String AREA_CONTENT_STYLE_INFO_EP_SIMPLE  = "info_ep_simple";

    public static final int AREA_ACTION_LISTPAGE     = 1;
    public static final int AREA_ACTION_EVENTPAGE    = 2;
    public static final int AREA_ACTION_RANKPAGE     = 3;

    public int    ret;
    public String msg;
    public List<HomePageResult.HomePageArea> area_list;

    public static class HomePageArea implements Comparable<HomePageResult.HomePageArea>{
        public long   area_id;
        public int    area_order;
        public int    area_type;
        public long   update_time;
        public HomePageResult.HomePageAreaInfo    area_info;
        public List<HomePageResult.HomePageAreaContent> area_content;

        /**
         * Ascending by area_order; equal orders compare as 0, so a stable sort keeps their order.
         */
        @Override
        public int compareTo(HomePageResult.HomePageArea item1) {
            return Integer.compare(this.area_order, item1.area_order);
        }

        /**
         * Returns true only when area_type equals AREA_TYPE_BANNER, AREA_TYPE_POSTER_H,
         * AREA_TYPE_POSTER_V_HL or AREA_TYPE_POSTER_RANK. For example, area_type 2 or 7 gives
         * false. The do/while(false) lets break jump straight to the single return.
         */
        public boolean isValidArea() {
            boolean result = false;

            do {
                if (area_type == HomePageResult.AREA_TYPE_BANNER || area_type == HomePageResult.AREA_TYPE_POSTER_H
                        || area_type == HomePageResult.AREA_TYPE_POSTER_V_HL || area_type == HomePageResult.AREA_TYPE_POSTER_RANK) {
                    result = true;
                    break;
                }
            }while(false);

            return result;
        }
    }

    /**
     * One entry inside an area. content_action is the raw string from which ComiData derives the
     * ids and the URL.
     */
    public static class HomePageAreaContent implements Comparable<HomePageResult.HomePageAreaContent> {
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
         * Orders by content_id; equal ids compare as 0.
         */
        @Override
        public int compareTo(HomePageResult.HomePageAreaContent item1) {
            return Long.compare(this.content_id, item1.content_id);
        }

        /**
         * Each getter hands content_type together with content_action to ComiData, so the result
         * depends on both fields. isValidContent treats 0 from getComicID or getEPID as a missing
         * id.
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
         * Starts true, and only the checks below clear it. Types 1 and 2 need a comic id that is
         * not blacklisted and not 0; type 2 also needs a non-zero EP id. Types 3 and 4 need only a
         * non-empty content_title and content_action. Every other type is invalid. Example: type 2
         * with a good comic id but getEPID() returning 0 gives false.
         */
        public boolean isValidContent() {
            boolean result = true;

            switch (content_type) {
                case 1: {
                    // Inside do/while(false), each break leaves only this block, so the remaining
                    // checks are skipped once one fails. The break after the loop then leaves the
                    // switch.
                    do {
                        // The blacklist check runs before the zero check, so an id of 0 is still
                        // passed to ComiData.isBlackListed.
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

                // Types 3 and 4 get no id checks here; only the title and action text must be
                // present.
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

    public static class HomePageAreaInfo {
        public String area_title;
        public String area_subtitle;
        public String area_poster;
        public int    area_action;
    }
}
