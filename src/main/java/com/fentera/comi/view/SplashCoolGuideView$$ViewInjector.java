/*
 * Binds a SplashCoolGuideView's reader and finger-hint fields and puts debouncing click listeners
 * on the finger image and the skip button. Both listeners forward to onGuideClick, which tells the
 * two views apart by id. reset clears only the two fields; the listeners stay attached.
 */
package com.fentera.comi.view;


import butterknife.ButterKnife;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;
import com.fentera.comi.view.reader.CoolReaderView;
import butterknife.internal.DebouncingOnClickListener;

public class SplashCoolGuideView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, SplashCoolGuideView splashCoolGuideView, Object obj) {
        splashCoolGuideView.readerView = (CoolReaderView) finder.findRequiredView(obj, R.id.cool_read_view, "field 'mCoolReadView'");
        // The finger image is both stored and used as a click target, so one lookup serves both
        // and the message names both uses.
        View view = finder.findRequiredView(obj, R.id.iv_finger_btn, "field 'mIvFingerBtn' and method 'onClick'");
        splashCoolGuideView.fingerHint = (ImageView) view;
        view.setOnClickListener(new FingerClickListener(splashCoolGuideView));
        // The skip button is only a click target and keeps no field.
        finder.findRequiredView(obj, R.id.btn_skip, "method 'onClick'").setOnClickListener(new SkipClickListener(splashCoolGuideView));
    }

    public static void reset(SplashCoolGuideView splashCoolGuideView) {
        splashCoolGuideView.readerView = null;
        splashCoolGuideView.fingerHint = null;
    }

    /**
     * Debouncing filters rapid repeat taps before onGuideClick runs.
     */
    static final class FingerClickListener extends DebouncingOnClickListener {
        final SplashCoolGuideView guideView;

        FingerClickListener(SplashCoolGuideView guideView2) {
            super();
            guideView = guideView2;
        }

        @Override
        public final void doClick(View view) {
            guideView.onGuideClick(view);
        }
    }

    static final class SkipClickListener extends DebouncingOnClickListener {
        final SplashCoolGuideView guideView;

        SkipClickListener(SplashCoolGuideView guideView2) {
            super();
            guideView = guideView2;
        }

        @Override
        public final void doClick(View view) {
            guideView.onGuideClick(view);
        }
    }
}
