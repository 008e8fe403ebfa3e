package com.fentera.comi.user.model;

import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.IUnProguardComi;

/**
 * 国家信息
 */
public class CountryInfo implements IUnProguardComi, Comparable<CountryInfo> {
    public String mCountryName;
    public String mCountryCode;
    public String mCountryISO;
    public String mSortLetter;
    // 构造函数
    public CountryInfo(String name, String code, String iso, String sort) {
        mCountryName = name;
        mCountryCode = code;
        mCountryISO  = iso;
        mSortLetter  = sort;
    }
    // 排序
    @Override
    public int compareTo(CountryInfo another) {
        int compVal = 0;
        // An empty sort letter on this side compares equal to anything. A non-empty one compared
        // with a null sort letter on the other side throws.
        if (!TextTool.isEmpty((CharSequence) mSortLetter)) {
            compVal = mSortLetter.compareTo(another.mSortLetter);
        }
        return compVal;
    }
}
