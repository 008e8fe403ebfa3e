/*
 * Per-episode effect settings, covering the background color, effect version, fallback policy and
 * frame effects, plus a copy method that duplicates them.
 */
package com.fentera.comi.data.model;

import java.util.ArrayList;
import java.util.List;

public class EpisodeEffectInfo {
    /**
     * Values for lower_impl_action.
     */
    public static final int LOWER_IMPL_ACTION_NOTIP_USE_EFFECT     = 0;
    public static final int LOWER_IMPL_ACTION_NOTIP_IGNORE_EFFECT  = 1;
    public static final int LOWER_IMPL_ACTION_TIP_USE_EFEECT       = 2;
    public static final int LOWER_IMPL_ACTION_TIP_IGNORE_EFFECT    = 3;

    public static final int CLIENT_IMPL_VERSION = 3;

    // 背景色
    public String bg_color;

    // 效果版本
    public int effect_version;

    // 降级实现策略
    public int lower_impl_action;

    // 效果列表
    public List<FrameEffectInfo> effect_list;

    /**
     * Deep-copies the effect list, copying each element through FrameEffectInfo.copy, so the two
     * objects share no list. A null source changes nothing, and a null source list keeps this
     * object's current list.
     */
    public void copy(EpisodeEffectInfo frome) {
        if (frome != null) {
            this.bg_color = frome.bg_color;
            this.effect_version = frome.effect_version;
            this.lower_impl_action = frome.lower_impl_action;
            if (frome.effect_list != null) {
                this.effect_list = new ArrayList<>();
                for (FrameEffectInfo t : frome.effect_list) {
                    FrameEffectInfo tmp = new FrameEffectInfo();
                    tmp.copy(t);
                    this.effect_list.add(tmp);
                }
            }
        }
    }

}
