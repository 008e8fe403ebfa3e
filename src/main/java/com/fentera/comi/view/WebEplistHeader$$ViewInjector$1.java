package com.fentera.comi.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the newest-episode title to handleClick.
 */
final class WebEplistHeader$$ViewInjector$1 extends DebouncingOnClickListener
{
final WebEplistHeader header;
WebEplistHeader$$ViewInjector$1(WebEplistHeader header)
{
this.header = header;
}

@Override
public final void doClick(View view)
{
this.header.handleClick(view);
}
}
