/*
 * Plain data model for a recharge card offer; status holds STATUS_SOLDOUT (0, withdrawn) or
 * STATUS_NORMAL (1), as the field comments describe.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.IUnProguardComi;

/**
 * 充值卡信息
 */
public class RechargeCardInfo implements IUnProguardComi {

    public static final int STATUS_SOLDOUT = 0;
    public static final int STATUS_NORMAL = 1;

    public String   card_id;    // 卡编号
    public String   name;       // 卡标题
    public String   value;      // 商品价值
    public String   price;      // 商品原价
    public int      status;     // 0下架 1正常
    public String   label;      // 标签
    public String   card_desc;  // 文案
}
