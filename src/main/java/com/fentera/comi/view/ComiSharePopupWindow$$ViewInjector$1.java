package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards cancel taps to onClick, with debouncing against rapid double taps.
 */
final class ComiSharePopupWindow$$ViewInjector$1 extends DebouncingOnClickListener {
    ComiSharePopupWindow$$ViewInjector$1(ComiSharePopupWindow _window) {
        window = _window;
    }

    final ComiSharePopupWindow window;

    @Override
    public final void doClick(View view) {
        window.onClick(view);
    }
}
