/*
 * Holds one privilege tier entry: its level, title, images, link and the function it unlocks,
 * named by a FUNCTION_ value.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.IUnProguardComi;

public class PrivilegeInfo implements IUnProguardComi {

    public static final String FUNCTION_CUSTOM_AVATAR = "custom_avatar";
    public static final String FUNCTION_AVATAR_BORDER = "avatar_border";
    public static final String FUNCTION_REPLY_BORDER = "post_reply_border";

    public static final String FUNCTION_SENDDANMAKU = "send_danmaku";

    public int level;
    public String title;
    public String url;
    public String small_img_url;
    public String function;
}
