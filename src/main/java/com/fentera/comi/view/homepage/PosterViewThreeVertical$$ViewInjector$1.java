package com.fentera.comi.view.homepage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PosterViewThreeVertical$$ViewInjector$1 extends DebouncingOnClickListener {
  final PosterViewThreeVertical owner;

  PosterViewThreeVertical$$ViewInjector$1(PosterViewThreeVertical owner) {
    this.owner = owner;
  }

  /**
   * Left slot clicks go to handleClick, which picks the entry by view id.
   */
  @Override public final void doClick(View view) {
    owner.handleClick(view);
  }
}
