/*
 * Holds one country's name, code, ISO code and sort letter, and orders countries by the sort
 * letter.
 */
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
        // Entries with an empty or missing sort letter sort after those that have one.
        boolean mineEmpty = TextTool.isEmpty(mSortLetter);
        boolean theirsEmpty = TextTool.isEmpty(another.mSortLetter);
        if (!mineEmpty && !theirsEmpty) {
            // Uses plain String ordering, so "A" precedes "B" and uppercase letters precede
            // lowercase ones.
            compVal = mSortLetter.compareTo(another.mSortLetter);
        } else {
            // Boolean.compare(false, true) is -1, so a lettered entry comes first, and two empty
            // entries compare equal.
            compVal = Boolean.compare(mineEmpty, theirsEmpty);
        }
        return compVal;
    }
}
