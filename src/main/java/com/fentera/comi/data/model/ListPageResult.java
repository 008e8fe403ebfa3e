package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Result for a list page; results from older servers carry comi_list, while listpage_content is
 * the generic form.
 */
public class ListPageResult extends ProtocolResult {
    public int    ret;
    public String msg;
    public long   listpage_id;
    public long   update_time;
    public int    listpage_type;
    public ListPageResult$ListPageHeader listpage_info;
    public List<ListPageResult$ListPageItem> comi_list;
    public List<ListPageResult$ListPageContent> listpage_content;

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
     * A null list stays null and an empty list becomes a new empty list, so callers can still tell
     * "absent" from "empty".
     */
    private List<ListPageResult$ListPageContent> createListPageContentList(List<ListPageResult$ListPageContent> infoList) {
        List<ListPageResult$ListPageContent> result = null;
        if (infoList != null) {
            result = new ArrayList<ListPageResult$ListPageContent>();
            for (ListPageResult$ListPageContent info: infoList) {
                result.add(new ListPageResult$ListPageContent(info));
            }
        }

        return result;
    }

    private ListPageResult$ListPageHeader createListPageHeader(ListPageResult$ListPageHeader info) {
        ListPageResult$ListPageHeader result = null;

        if (info != null) {
            result = new ListPageResult$ListPageHeader();
            result.listpage_desc   = info.listpage_desc;
            result.listpage_poster = info.listpage_poster;
            result.listpage_title  = info.listpage_title;
        }


        return result;
    }

    private List<ListPageResult$ListPageItem> createListPageItemList(List<ListPageResult$ListPageItem> infoList) {
        List<ListPageResult$ListPageItem> result = null;
        if (infoList != null) {
            result = new ArrayList<ListPageResult$ListPageItem>();
            for (ListPageResult$ListPageItem info: infoList) {
                result.add(new ListPageResult$ListPageItem(info));
            }
        }

        return result;
    }
}
