// Replacement for MagicIndicator's view (net.lucode.hackware.magicindicator), written from the app's calls: a frame
// that shows one tab navigator (b.a.a_2, set up by d_2).
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.b.a.a_2;

public class MagicIndicator extends FrameLayout {
    private a_2 navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(a_2 navigator) {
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
