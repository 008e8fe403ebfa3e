package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards second-button clicks; the shared handleClick tells the buttons apart by view id.
 */
final class VerticalThreeBtnDialog$$ViewInjector$2 extends DebouncingOnClickListener
{
final VerticalThreeBtnDialog dialog;
VerticalThreeBtnDialog$$ViewInjector$2(VerticalThreeBtnDialog dialog)
{
this.dialog = dialog;
}

@Override
public final void doClick(View view)
{
this.dialog.handleClick(view);
}
}
