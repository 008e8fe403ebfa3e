package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards third-button clicks; one listener instance per button, all pointing at the same dialog.
 */
final class VerticalThreeBtnDialog$$ViewInjector$3 extends DebouncingOnClickListener
{
final VerticalThreeBtnDialog dialog;
VerticalThreeBtnDialog$$ViewInjector$3(VerticalThreeBtnDialog dialog)
{
this.dialog = dialog;
}

@Override
public final void doClick(View view)
{
this.dialog.handleClick(view);
}
}
