package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

/**
 * Protocol result for the home page; the constants below are the codes the server uses for area
 * type, content style and area action.
 */
public class HomePageResult extends ProtocolResult{
    public static final int AREA_TYPE_POSTER_V      = 2;
    public static final int AREA_TYPE_BANNER        = 1;
    public static final int AREA_TYPE_POSTER_H      = 3;
    public static final int AREA_TYPE_POSTER_V_HL   = 6;
    public static final int AREA_TYPE_POSTER_RANK   = 5;
    /**
     * Type 2 (poster_v) and type 7 (update) are declared but isValidArea does not accept them.
     */
    public static final int AREA_TYPE_UPDATE        = 7;

    public static final String AREA_CONTENT_STYLE_POSTER_V    = "poster_v";
    public static final String AREA_CONTENT_STYLE_POSTER_H_L  = "poster_h_l";
    public static final String AREA_CONTENT_STYLE_INFO_COMIC  = "info_comic";
    public static final String AREA_CONTENT_STYLE_INFO_EP_DETAIL  = "info_ep_detail";
    public static final String AREA_CONTENT_STYLE_INFO_EP_SIMPLE  = "info_ep_simple";

    /**
     * Codes for HomePageAreaInfo.area_action.
     */
    public static final int AREA_ACTION_LISTPAGE     = 1;
    public static final int AREA_ACTION_EVENTPAGE    = 2;
    public static final int AREA_ACTION_RANKPAGE     = 3;

    public int    ret;
    public String msg;
    public List<HomePageResult$HomePageArea> area_list;
}
