// Replacement for the app's tab helper kept in MagicIndicator's package: builds a title navigator (b.a.a_2) into a
// MagicIndicator and links it to a ViewPager, with the titles of a PagerAdapter or of a list.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.b.a.a_2;

public final class d_2 {
    private d_2() {
    }

    public static a_2 a(Context context, PagerAdapter adapter, MagicIndicator indicator, ViewPager pager,
                        int normalColor, int selectedColor, c_2 listener) {
        a_2 navigator = new a_2(context, pager, adapter, null, normalColor, selectedColor, listener);
        indicator.setNavigator(navigator);
        return navigator;
    }

    public static a_2 a(Context context, List<String> titles, MagicIndicator indicator, ViewPager pager,
                        int normalColor, int selectedColor, int backgroundColor, float tabHeight, float margin) {
        a_2 navigator = new a_2(context, pager, null, titles, normalColor, selectedColor, null);
        navigator.setBackgroundColor(backgroundColor);
        navigator.setTabSize((int) tabHeight, (int) margin);
        indicator.setNavigator(navigator);
        return navigator;
    }
}
