/*
 * Event that carries the outcome of a bet on a comic: result holds the reply fields, and payload
 * returns whatever marker the sender attached. bet_state starts as BET_STATE_BET_NOONE.
 */
package com.fentera.comi.event;

import com.fentera.comi.data.IUnProguardComi;

/**
 * 押注消息
 */
public final class BetEvent extends AbstractEvent {

    public static class BetResult implements IUnProguardComi {

        public static final int BET_STATE_BET_NOONE = 0;
        public static final int BET_STATE_BET_CURRENT = 1;
        public static final int BET_STATE_BET_ANOTHER = 2;

        public long comic_id    = 0;
        public String ccid;
        public int ret;
        public String msg;
        public int bet_count;
        public int bet_state    = BET_STATE_BET_NOONE;
    }

    public BetResult    result;
    public Object       payload;    // 发送该消息时的标记
}
