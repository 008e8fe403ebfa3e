package com.fentera.comi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the outbox tab label to the activity's onClick.
 */
final class MsgCenterActivity$$ViewInjector$2 extends DebouncingOnClickListener
{

    @Override
    public final void doClick(View view)
    {
        target.onClick(view);
    }

     final MsgCenterActivity target;

    MsgCenterActivity$$ViewInjector$2(MsgCenterActivity activity)
    {
        target = activity;
    }
}
