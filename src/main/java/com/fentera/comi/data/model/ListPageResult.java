/*
 * Holds a list page response: header info, comic items and generic content entries, plus the page
 * id, type and update time. The copy constructor rebuilds the header and every list element as new
 * objects, so edits to the copy's elements do not reach the source. A ListPageContent can be built
 * from a ListPageItem, turning a comic into a type-1 entry whose action is the comic id.
 * isValidInfo then decides which entries are usable. Contents sort by content_id and items by
 * comic_order.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.ArrayList;
import java.util.List;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.toolbox.TextTool;

public class ListPageResult extends ProtocolResult {
    public int    ret;
    public String msg;
    public long   listpage_id;
    public long   update_time;
    public int    listpage_type;
    public ListPageResult.ListPageHeader listpage_info;
    public List<ListPageResult.ListPageItem> comi_list;
    public List<ListPageResult.ListPageContent> listpage_content;

    //PS: 构造函数复制一个对象
    public ListPageResult(ListPageResult info) {
        super();

        if (info != null) {
            this.ret = info.ret;
            this.msg = info.msg;
            this.listpage_id   = info.listpage_id;
            this.update_time    = info.update_time;
            this.listpage_type  = info.listpage_type;
            this.listpage_info  = createListPageHeader(info.listpage_info);
            this.comi_list = createListPageItemList(info.comi_list);
            this.listpage_content = createListPageContentList(info.listpage_content);
        }
    }

    /**
     * A null list stays null, and an empty list becomes a new empty list. Each element goes
     * through the ListPageContent copy constructor, so a null element becomes an entry with
     * default fields rather than null.
     */
    private List<ListPageResult.ListPageContent> createListPageContentList(List<ListPageResult.ListPageContent> infoList) {
        List<ListPageResult.ListPageContent> result = null;
        if (infoList != null) {
            result = new ArrayList<ListPageResult.ListPageContent>();
            for (ListPageResult.ListPageContent info: infoList) {
                result.add(new ListPageResult.ListPageContent(info));
            }
        }

        return result;
    }

    /**
     * Returns null for a null header; otherwise returns a new header with the three text fields
     * copied.
     */
    private ListPageResult.ListPageHeader createListPageHeader(ListPageResult.ListPageHeader info) {
        ListPageResult.ListPageHeader result = null;

        if (info != null) {
            result = new ListPageResult.ListPageHeader();
            result.listpage_desc   = info.listpage_desc;
            result.listpage_poster = info.listpage_poster;
            result.listpage_title  = info.listpage_title;
        }


        return result;
    }

    /**
     * Follows the same rules as createListPageContentList: null stays null, and each element,
     * including a null one, becomes a new ListPageItem.
     */
    private List<ListPageResult.ListPageItem> createListPageItemList(List<ListPageResult.ListPageItem> infoList) {
        List<ListPageResult.ListPageItem> result = null;
        if (infoList != null) {
            result = new ArrayList<ListPageResult.ListPageItem>();
            for (ListPageResult.ListPageItem info: infoList) {
                result.add(new ListPageResult.ListPageItem(info));
            }
        }

        return result;
    }

    public static class ListPageContent implements  Comparable<ListPageResult.ListPageContent> {
        public long   content_id;     //order ID
        public int    content_type;
        public String content_title;
        public String content_desc_lite;
        public String content_subtitle;  //副标题
        public String content_action;    //type translate to action url
        public String content_poster;

        public ListPageContent() {
        }

        /**
         * Converts a comic item. content_id takes comic_order, and content_action takes the
         * decimal comic_id; for example, comic_id 1024 gives "1024". content_type is fixed at 1,
         * so isValidInfo applies the type-1 checks to the result. A null item leaves all fields at
         * their defaults.
         */
        public ListPageContent(ListPageResult.ListPageItem item) {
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
        public ListPageContent(ListPageResult.ListPageContent item) {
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
         * Returns 0 when content_id values are equal.
         */
        @Override
        public int compareTo(ListPageResult.ListPageContent item1) {
            return Long.compare(this.content_id, item1.content_id);
        }

        /**
         * Both getters pass content_type and content_action to ComiData, so changing either field
         * changes the derived ids.
         */
        public long getComicID() {
            return ComiData.parseIdByType(content_type, content_action);
        }

        public long getEPID() {
            return ComiData.parseSubId(content_type, content_action);
        }

        /**
         * Only types 1 and 2 can pass; any other type, including 3 and 4, is invalid here. Type 1
         * needs a comic id that is not blacklisted and not 0, plus a non-empty title and action.
         * Type 2 also needs getEPID() to be non-zero.
         */
        public boolean isValidInfo() {
            boolean result = true;

            switch (content_type) {
                case 1: {
                    // Each break leaves only the do/while(false) block at the first failed check;
                    // the break after the block leaves the switch.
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

    public static class ListPageHeader {
        public String listpage_title; //分类header显示
        public String listpage_desc;
        public String listpage_poster;
    }

    public static class ListPageItem extends ComicInfo
            implements Comparable<ListPageResult.ListPageItem>  {
        public int   comic_order;
        public String   comic_update_date; //文字描述
        public int max_article_num;
        public int is_end;

        public ListPageItem() {
            super();
        }

        /**
         * Copies only the fields named here onto a freshly constructed object; a null item gives
         * an object with default fields.
         */
        public ListPageItem(ListPageResult.ListPageItem item) {
            super();
            if (item != null) {
                this.comic_id       = item.comic_id;
                this.comic_order    = item.comic_order;
                this.comic_title    = item.comic_title;
                this.comic_auth     = item.comic_auth;
                this.comic_desc_lite = item.comic_desc_lite;
                this.comic_cover_url = item.comic_cover_url;
                this.comic_update_date = item.comic_update_date;
                this.max_article_num = item.max_article_num;
                this.is_end = item.is_end;
            }
        }

        /**
         * Returns 0 when comic_order values are equal.
         */
        @Override
        public int compareTo(ListPageResult.ListPageItem item1) {
            return Integer.compare(this.comic_order, item1.comic_order);
        }
    }
}
