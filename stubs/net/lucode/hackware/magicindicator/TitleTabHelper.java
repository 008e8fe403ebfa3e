// Replacement for the app's tab helper kept in MagicIndicator's package: builds a title navigator (CommonNavigator) into a
// MagicIndicator and links it to a ViewPager, with the titles of a PagerAdapter or of a list.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public final class TitleTabHelper {
    private TitleTabHelper() {
    }

    public static CommonNavigator setUp(Context context, PagerAdapter adapter, MagicIndicator indicator, ViewPager pager,
                        int normalColor, int selectedColor, OnTitleTabClickListener listener) {
        CommonNavigator navigator = new CommonNavigator(context, pager, adapter, null, normalColor, selectedColor, listener);
        indicator.setNavigator(navigator);
        return navigator;
    }

    public static CommonNavigator setUp(Context context, List<String> titles, MagicIndicator indicator, ViewPager pager,
                        int normalColor, int selectedColor, int backgroundColor, float tabHeight, float margin) {
        CommonNavigator navigator = new CommonNavigator(context, pager, null, titles, normalColor, selectedColor, null);
        navigator.setBackgroundColor(backgroundColor);
        navigator.setTabSize((int) tabHeight, (int) margin);
        indicator.setNavigator(navigator);
        return navigator;
    }
}
