// Replacement for MagicIndicator's view (net.lucode.hackware.magicindicator), written from the app's calls: a frame
// that shows one tab navigator (CommonNavigator, set up by TitleTabHelper).
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes only a CommonNavigator, where the library's setNavigator accepts any IPagerNavigator.
     */
    public void setNavigator(CommonNavigator navigator) {
        removeAllViews();
        this.navigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the background colour behind the tabs. */
    public void setPagerNavigatorColor(int color) {
        if (navigator != null) {
            navigator.setBackgroundColor(color);
        }
    }
}
