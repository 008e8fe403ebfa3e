package com.fentera.comi.data.model;

/**
 * One splash screen, shown between start_time and end_time.
 */
public class SplashInfoResult$SplashItem {
    public long splash_id;
    public long start_time;
    public long end_time;
    public String splash_url;
    public String splash_text_color;
    public String splash_action_url;
    public long splash_show_time;
    /**
     * Defaults to false when the server leaves it out.
     */
    public boolean show_client_logo = false;
}
