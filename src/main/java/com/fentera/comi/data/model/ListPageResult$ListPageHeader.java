package com.fentera.comi.data.model;

/**
 * Header shown above a list page.
 */
public class ListPageResult$ListPageHeader {
    public String listpage_title; //分类header显示
    public String listpage_desc;
    public String listpage_poster;
}
