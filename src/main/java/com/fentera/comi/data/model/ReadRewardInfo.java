/*
 * Holds one reading reward: its kind (floating or embedded), status, images with their animation
 * interval, and the position and size used to place it.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.IUnProguardComi;

import java.util.List;

public class ReadRewardInfo implements IUnProguardComi {
    public static final String TYPE_READ_FLOAT = "read_float";
    public static final String TYPE_READ_EMBED = "read_embed";

    /**
     * Values for reward_status, from not yet won, to won, to received.
     */
    public static final int REWARD_STATUS_NOT_PRIZE = 0;
    public static final int REWARD_STATUS_PRIZED = 1;
    public static final int REWARD_STATUS_RECEIVED = 2;

    public int reward_id;
    public String reward_type;
    public String reward_img;

    public String reward_url;
    public String reward_txt;
    public int reward_status;
    public String pressed_img;
    /**
     * Frames shown in turn, with normal_imgs_interval between them.
     */
    public List<String> normal_imgs;
    public int normal_imgs_interval;
    public float float_screen_x;// 屏幕坐标系
    public float float_screen_y;// 屏幕坐标系
    public int float_when_y;
    public int img_width;
    public int img_height;
    public int embed_x;
    public int embed_y;
}
