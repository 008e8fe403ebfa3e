package com.fentera.comi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the shadow overlay, which closes the reply box.
 */
final class MsgCenterActivity$$ViewInjector$3 extends DebouncingOnClickListener
{

    @Override
    public final void doClick(View view)
    {
        target.onClick(view);
    }

     final MsgCenterActivity target;

    MsgCenterActivity$$ViewInjector$3(MsgCenterActivity activity)
    {
        target = activity;
    }
}
