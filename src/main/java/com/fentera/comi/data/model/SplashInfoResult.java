package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

/**
 * Splash screens, together with the server update_time to send back next time.
 */
public class SplashInfoResult extends ProtocolResult {
    public int ret;
    public String msg;
    public long update_time;

    public List<SplashInfoResult$SplashItem> splash_list;
}
