package com.fentera.comi.activity;

import com.fentera.comi.data.model.ComiGsonDataBase;

/**
 * Weekly launch count and the last score dialog choice, stored as JSON under "app_use_data_json".
 */
class MainActivity$UseDataForScore implements ComiGsonDataBase {
    public static final String CLICK_TYPE_GOOD      = "good";
    public static final String CLICK_TYPE_BAD       = "bad";
    public static final String CLICK_TYPE_CANCEL    = "cancel";

    public long mCurWeekFirstUseTime    = 0;
    public int  mCurWeekUseCount        = 0;
    /**
     * Holds one of the CLICK_TYPE values; null means no choice has been made yet.
     */
    public String mClikcType;
    public int mClickVersionCode;
}
