/*
 * Content item that can stand for an ad slot. isValid switches on content_type to decide whether
 * an ad item counts as valid, and getScale supplies the poster ratio with a fallback.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.TextTool;

/**
 * 支持广告位的content结构
 */
public class AdContent extends BaseContent {
    public String ad_placement_id;		// 广告位id
    public int index_in_recommend;		// 广告位置
    public float scale = 0;								// 海报比例

    public AdContent() {
        super();
    }

    /**
     * A scale of zero (the field default) or any negative value yields 2.0; a stored 1.5 is
     * returned as is.
     */
    public float getScale() {
        if (scale > 0f) {
            return scale;
        }
        return 2.0f;
    }

    @Override
    public boolean isValid() {
        // Types 20 and 23 read global AppInfo flags on each call, so toggling a flag changes the
        // validity of items already loaded; every other type uses the base rule.
        switch (content_type) {
            case 20: { // 广告位
                return AppInfo.adPlacementEnabled;
            }

            case 23: { // 广告位 V1，需要广告位id
                return AppInfo.adPlacementV1Enabled
                        && !TextTool.isEmpty(ad_placement_id);
            }

            default:
                return super.isValid();
        }
    }
}
