/*
 * Holds a new user's registration reward and a lottery link.
 */
package com.fentera.comi.user.model;

import com.fentera.comi.data.IUnProguardComi;

/**
 * 新用户注册奖励
 */
public class RegAward implements IUnProguardComi {
    // 注册奖励
    public int      reward_kubi;
    // 抽抽乐链接
    public String   lottery_draw_url;

    // 是否有奖励
    public boolean valid() {
        // A reward of zero or less counts as none.
        return reward_kubi > 0;
    }
}
