package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards first-button clicks; DebouncingOnClickListener drops repeated clicks arriving before
 * the current one finishes.
 */
final class VerticalThreeBtnDialog$$ViewInjector$1 extends DebouncingOnClickListener
{
final VerticalThreeBtnDialog dialog;
VerticalThreeBtnDialog$$ViewInjector$1(VerticalThreeBtnDialog dialog)
{
this.dialog = dialog;
}

@Override
public final void doClick(View view)
{
this.dialog.handleClick(view);
}
}
