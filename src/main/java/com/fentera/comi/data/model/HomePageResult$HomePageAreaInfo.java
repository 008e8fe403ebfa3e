package com.fentera.comi.data.model;

/**
 * Header data of a home page area; area_action holds one of the AREA_ACTION codes.
 */
public class HomePageResult$HomePageAreaInfo {
    public String area_title;
    public String area_subtitle;
    public String area_poster;
    public int    area_action;
}
