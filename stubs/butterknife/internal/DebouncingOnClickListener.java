// Replacement for ButterKnife's DebouncingOnClickListener: a click runs doClick once, and further clicks are
// dropped until the main loop has moved on. Subclasses override doClick.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            new Handler(Looper.getMainLooper()).post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    /**
     * Empty body here, where ButterKnife declares doClick abstract.
     */
    public void doClick(View v) {
    }
}
