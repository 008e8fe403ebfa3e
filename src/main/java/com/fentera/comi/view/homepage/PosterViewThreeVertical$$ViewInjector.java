/*
 * Binds the views of a PosterViewThreeVertical row to its fields and wires up its click handling.
 * inject looks up each required view by resource id in source, casts it to the field's type and
 * stores it on target. The three slot containers also get a debouncing click listener that
 * forwards to target.handleClick. reset nulls every field that inject set. If an id is missing,
 * findRequiredView raises an error; if a view has the wrong type, the cast fails. Either way
 * inject stops partway, with the earlier fields already assigned.
 */
package com.fentera.comi.view.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class PosterViewThreeVertical$$ViewInjector {
  /**
   * source is the object the views are searched in; ButterKnife.inject(View) passes the row
   * itself. Each quoted description names the binding and appears in the error raised when that
   * view is absent.
   */
  public static void inject(Finder finder, final PosterViewThreeVertical target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231318, "field 'mLayoutLeft' and method 'handleClick'");
    target.layoutLeft = (RelativeLayout) view;
    // This listener is the container's only click wiring. handleClick tells the three slots apart
    // by the clicked view's id, not by which listener class fired.
    view.setOnClickListener(
      new LeftSlotClickListener(
        target));
    view = finder.findRequiredView(source, 2131231320, "field 'mMainTitleLeft'");
    target.mainTitleLeft = (TextView) view;
    view = finder.findRequiredView(source, 2131231321, "field 'mSubTitleLeft'");
    target.subTitleLeft = (TextView) view;
    view = finder.findRequiredView(source, 2131231325, "field 'mLayoutMiddle' and method 'handleClick'");
    target.layoutMiddle = (RelativeLayout) view;
    view.setOnClickListener(
      new MiddleSlotClickListener(
        target));
    view = finder.findRequiredView(source, 2131231327, "field 'mMainTitleMiddle'");
    target.mainTitleMiddle = (TextView) view;
    view = finder.findRequiredView(source, 2131231328, "field 'mSubTitleMiddle'");
    target.subTitleMiddle = (TextView) view;
    view = finder.findRequiredView(source, 2131231332, "field 'mLayoutRight' and method 'handleClick'");
    target.layoutRight = (RelativeLayout) view;
    view.setOnClickListener(
      new RightSlotClickListener(
        target));
    view = finder.findRequiredView(source, 2131231334, "field 'mMainTitleRight'");
    target.mainTitleRight = (TextView) view;
    view = finder.findRequiredView(source, 2131231335, "field 'mSubTitleRight'");
    target.subTitleRight = (TextView) view;
    view = finder.findRequiredView(source, 2131231322, "field 'mImgLeft'");
    target.imgLeft = (ImageView) view;
    view = finder.findRequiredView(source, 2131231329, "field 'mImgMiddle'");
    target.imgMiddle = (ImageView) view;
    view = finder.findRequiredView(source, 2131231336, "field 'mImgRight'");
    target.imgRight = (ImageView) view;
    view = finder.findRequiredView(source, 2131231324, "field 'mImgUpdateLeft'");
    target.imgUpdateLeft = (ImageView) view;
    view = finder.findRequiredView(source, 2131231331, "field 'mImgUpdateMiddle'");
    target.imgUpdateMiddle = (ImageView) view;
    view = finder.findRequiredView(source, 2131231338, "field 'mImgUpdateRight'");
    target.imgUpdateRight = (ImageView) view;
    view = finder.findRequiredView(source, 2131231323, "field 'mCategoryLeft'");
    // The cast needs the layout to declare the category views as TrapeTextView, or inject throws
    // here.
    target.categoryLeft = (TrapeTextView) view;
    view = finder.findRequiredView(source, 2131231330, "field 'mCategoryMiddle'");
    target.categoryMiddle = (TrapeTextView) view;
    view = finder.findRequiredView(source, 2131231337, "field 'mCategoryRight'");
    target.categoryRight = (TrapeTextView) view;
  }

  /**
   * Clears the field references only. The listeners on the three containers stay attached and
   * still hold target, so a later click still reaches handleClick.
   */
  public static void reset(PosterViewThreeVertical target) {
    target.layoutLeft = null;
    target.mainTitleLeft = null;
    target.subTitleLeft = null;
    target.layoutMiddle = null;
    target.mainTitleMiddle = null;
    target.subTitleMiddle = null;
    target.layoutRight = null;
    target.mainTitleRight = null;
    target.subTitleRight = null;
    target.imgLeft = null;
    target.imgMiddle = null;
    target.imgRight = null;
    target.imgUpdateLeft = null;
    target.imgUpdateMiddle = null;
    target.imgUpdateRight = null;
    target.categoryLeft = null;
    target.categoryMiddle = null;
    target.categoryRight = null;
  }

  /**
   * DebouncingOnClickListener drops rapid repeat clicks and calls doClick for the rest. This
   * subclass only forwards the clicked view to the row.
   */
  static final class LeftSlotClickListener extends DebouncingOnClickListener {
    final PosterViewThreeVertical owner;

    LeftSlotClickListener(PosterViewThreeVertical owner) {
      this.owner = owner;
    }

    @Override public final void doClick(View view) {
      owner.handleClick(view);
    }
  }

  /**
   * Same forwarding as LeftSlotClickListener, set on the middle container.
   */
  static final class MiddleSlotClickListener extends DebouncingOnClickListener {
    final PosterViewThreeVertical owner;

    MiddleSlotClickListener(PosterViewThreeVertical owner) {
      this.owner = owner;
    }

    @Override public final void doClick(View view) {
      owner.handleClick(view);
    }
  }

  /**
   * Same forwarding as LeftSlotClickListener, set on the right container.
   */
  static final class RightSlotClickListener extends DebouncingOnClickListener {
    final PosterViewThreeVertical owner;

    RightSlotClickListener(PosterViewThreeVertical owner) {
      this.owner = owner;
    }

    @Override public final void doClick(View view) {
      owner.handleClick(view);
    }
  }
}
