/*
 * Wires a Poster3V490TC to its inflated layout. bind casts the target and builds a ViewBinding,
 * whose constructor looks up each required view by id in source and stores it in the matching
 * target field. It also gives the three poster containers click listeners, and each listener
 * forwards the clicked view to the target's handleClick, which tells the slots apart by view id.
 * All lookups finish before bind returns, and a missing id makes the butterknife finder throw with
 * the field named in the description string.
 */
package com.fentera.comi.view.recarea;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

/**
 * The target arrives as Object and is cast to Poster3V490TC, so any other object fails with
 * ClassCastException before any view is looked up.
 */
public class Poster3V490TC$$ViewBinder<T extends Poster3V490TC> implements butterknife.internal.ViewBinder<Object> {
  @Override
  public final Unbinder bind(final butterknife.internal.Finder finder, Object target, Object source) {
    return new ViewBinding<>((Poster3V490TC) target, finder, source);
  }

  protected static final class ViewBinding<T extends Poster3V490TC> implements Unbinder {
    protected T target;

    private View layoutLeftView;

    private View layoutMiddleView;

    private View layoutRightView;

    /**
     * Each container is found, stored and given its listener before its two title views are looked
     * up; images, play icons and the divider come last. castView is an unchecked cast, so a
     * container that is not a RelativeLayout fails only when it is assigned to its field.
     */
    protected ViewBinding(final T target, butterknife.internal.Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is used only in the exception message when the id is absent from
      // source.
      view = finder.findRequiredView(source, R.id.posterview_3v_left, "field 'mLayoutLeft' and method 'handleClick'");
      target.mLayoutLeft = butterknife.internal.Finder.castView(view);
      layoutLeftView = view;
      // A separate listener per container; all three reach the same handleClick, which switches on
      // v.getId().
      view.setOnClickListener(new Poster3V490TCLeftClickListener(this, target));
      // The typed lookup checks against the class passed in, so a widget of the wrong type fails
      // with an error naming mMainTitleLeft.
      target.mMainTitleLeft = finder.findRequiredViewAsType(source, R.id.posterview_3v_left_maintitle, "field 'mMainTitleLeft'", TextView.class);
      target.mSubTitleLeft = finder.findRequiredViewAsType(source, R.id.posterview_3v_left_subtitle, "field 'mSubTitleLeft'", TextView.class);
      view = finder.findRequiredView(source, R.id.posterview_3v_middle, "field 'mLayoutMiddle' and method 'handleClick'");
      target.mLayoutMiddle = butterknife.internal.Finder.castView(view);
      layoutMiddleView = view;
      view.setOnClickListener(new Poster3V490TCMiddleClickListener(this, target));
      target.mMainTitleMiddle = finder.findRequiredViewAsType(source, R.id.posterview_3v_middle_maintitle, "field 'mMainTitleMiddle'", TextView.class);
      target.mSubTitleMiddle = finder.findRequiredViewAsType(source, R.id.posterview_3v_middle_subtitle, "field 'mSubTitleMiddle'", TextView.class);
      view = finder.findRequiredView(source, R.id.posterview_3v_right, "field 'mLayoutRight' and method 'handleClick'");
      target.mLayoutRight = butterknife.internal.Finder.castView(view);
      layoutRightView = view;
      view.setOnClickListener(new Poster3V490TCRightClickListener(this, target));
      target.mMainTitleRight = finder.findRequiredViewAsType(source, R.id.posterview_3v_right_maintitle, "field 'mMainTitleRight'", TextView.class);
      target.mSubTitleRight = finder.findRequiredViewAsType(source, R.id.posterview_3v_right_subtitle, "field 'mSubTitleRight'", TextView.class);
      // The poster images must be ComiImageView because Poster3V490TC loads them through
      // setImageUrl.
      target.mImgLeft = finder.findRequiredViewAsType(source, R.id.posterview_3v_img_left, "field 'mImgLeft'", ComiImageView.class);
      target.mImgMiddle = finder.findRequiredViewAsType(source, R.id.posterview_3v_img_middle, "field 'mImgMiddle'", ComiImageView.class);
      target.mImgRight = finder.findRequiredViewAsType(source, R.id.posterview_3v_img_right, "field 'mImgRight'", ComiImageView.class);
      target.mImgPlayLeft = finder.findRequiredViewAsType(source, R.id.poster_img_play_left, "field 'mImgPlayLeft'", ImageView.class);
      target.mImgPlayMiddle = finder.findRequiredViewAsType(source, R.id.poster_img_play_middle, "field 'mImgPlayMiddle'", ImageView.class);
      target.mImgPlayRight = finder.findRequiredViewAsType(source, R.id.poster_img_play_right, "field 'mImgPlayRight'", ImageView.class);
      target.mLine = finder.findRequiredViewAsType(source, R.id.poster_img_line, "field 'mLine'", ImageView.class);
    }
  }

    /**
     * Debounced click forwarder to Poster3V490TC.handleClick.
     */
    static final class Poster3V490TCLeftClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster3V490TC target;

        Poster3V490TCLeftClickListener(Object binding, Poster3V490TC target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Called only when the debouncing base class accepts the click; taps that come before
            // it re-enables itself are dropped, so a quick double tap navigates once.
            target.handleClick(v);
        }
    }

    /**
     * Debounced click forwarder to Poster3V490TC.handleClick.
     */
    static final class Poster3V490TCMiddleClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster3V490TC target;

        Poster3V490TCMiddleClickListener(Object binding, Poster3V490TC target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Same forwarding as the left slot; handleClick maps this container's id to contents
            // index 1.
            target.handleClick(v);
        }
    }

    /**
     * Debounced click forwarder to Poster3V490TC.handleClick.
     */
    static final class Poster3V490TCRightClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster3V490TC target;

        Poster3V490TCRightClickListener(Object binding, Poster3V490TC target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // handleClick maps the right container's id to contents index 2, and does nothing if
            // the list is shorter than three items.
            target.handleClick(v);
        }
    }
}
