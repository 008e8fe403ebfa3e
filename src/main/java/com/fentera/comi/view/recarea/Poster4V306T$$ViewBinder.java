/*
 * Wires a Poster4V306T to its inflated layout in one pass. bind casts the target and builds a
 * ViewBinding whose constructor looks up every required view by id in source and writes it into
 * the matching target field. Each of the four poster containers gets its own debounced listener,
 * and all four forward the clicked view to the target's handleClick, which maps the view id to a
 * data index. An id absent from the layout, or bound to the wrong widget class, makes the finder
 * throw, so the layout and these ids must change together.
 */
package com.fentera.comi.view.recarea;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

/**
 * The target is cast to Poster4V306T; any other object fails with ClassCastException before the
 * lookups start.
 */
public class Poster4V306T$$ViewBinder<T extends Poster4V306T> implements butterknife.internal.ViewBinder<Object> {
  @Override
  public final Unbinder bind(final butterknife.internal.Finder finder, Object target, Object source) {
    return new ViewBinding<>((Poster4V306T) target, finder, source);
  }

  protected static final class ViewBinding<T extends Poster4V306T> implements Unbinder {
    protected T target;

    private View layout1View;

    private View layout2View;

    private View layout3View;

    private View layout4View;

    /**
     * Slots are wired in order 1 to 4, each as container, titles, then poster image; the four play
     * icons are looked up last. Containers go through castView, an unchecked cast whose type is
     * checked only when it is stored in the RelativeLayout fields.
     */
    protected ViewBinding(final T target, butterknife.internal.Finder finder, Object source) {
      this.target = target;

      View view;
      // The untyped lookup returns the view, so the same object can fill mLayout1 and receive the
      // click listener below.
      view = finder.findRequiredView(source, R.id.posterview_4v_1, "field 'mLayout1' and method 'handleClick'");
      target.mLayout1 = butterknife.internal.Finder.castView(view);
      layout1View = view;
      // The listener is attached right after the lookup; handleClick then reads id posterview_4v_1
      // as index 0 and position mIndexStart + 1.
      view.setOnClickListener(new Poster4V306TItem1ClickListener(this, target));
      target.mTxtMain1 = finder.findRequiredViewAsType(source, R.id.posterview_4v_1_maintitle, "field 'mTxtMain1'", TextView.class);
      target.mTxtSub1 = finder.findRequiredViewAsType(source, R.id.posterview_4v_1_subtitle, "field 'mTxtSub1'", TextView.class);
      // The typed lookup requires ComiImageView, the type whose setImageUrl and
      // getImageDisplayState the poster calls.
      target.mImgPoster1 = finder.findRequiredViewAsType(source, R.id.posterview_4v_img_1, "field 'mImgPoster1'", ComiImageView.class);
      view = finder.findRequiredView(source, R.id.posterview_4v_2, "field 'mLayout2' and method 'handleClick'");
      target.mLayout2 = butterknife.internal.Finder.castView(view);
      layout2View = view;
      view.setOnClickListener(new Poster4V306TItem2ClickListener(this, target));
      target.mTxtMain2 = finder.findRequiredViewAsType(source, R.id.posterview_4v_2_maintitle, "field 'mTxtMain2'", TextView.class);
      target.mTxtSub2 = finder.findRequiredViewAsType(source, R.id.posterview_4v_2_subtitle, "field 'mTxtSub2'", TextView.class);
      target.mImgPoster2 = finder.findRequiredViewAsType(source, R.id.posterview_4v_img_2, "field 'mImgPoster2'", ComiImageView.class);
      view = finder.findRequiredView(source, R.id.posterview_4v_3, "field 'mLayout3' and method 'handleClick'");
      target.mLayout3 = butterknife.internal.Finder.castView(view);
      layout3View = view;
      view.setOnClickListener(new Poster4V306TItem3ClickListener(this, target));
      target.mTxtMain3 = finder.findRequiredViewAsType(source, R.id.posterview_4v_3_maintitle, "field 'mTxtMain3'", TextView.class);
      target.mTxtSub3 = finder.findRequiredViewAsType(source, R.id.posterview_4v_3_subtitle, "field 'mTxtSub3'", TextView.class);
      target.mImgPoster3 = finder.findRequiredViewAsType(source, R.id.posterview_4v_img_3, "field 'mImgPoster3'", ComiImageView.class);
      view = finder.findRequiredView(source, R.id.posterview_4v_4, "field 'mLayout4' and method 'handleClick'");
      target.mLayout4 = butterknife.internal.Finder.castView(view);
      layout4View = view;
      view.setOnClickListener(new Poster4V306TItem4ClickListener(this, target));
      target.mTxtMain4 = finder.findRequiredViewAsType(source, R.id.posterview_4v_4_maintitle, "field 'mTxtMain4'", TextView.class);
      target.mTxtSub4 = finder.findRequiredViewAsType(source, R.id.posterview_4v_4_subtitle, "field 'mTxtSub4'", TextView.class);
      target.mImgPoster4 = finder.findRequiredViewAsType(source, R.id.posterview_4v_img_4, "field 'mImgPoster4'", ComiImageView.class);
      // Play icons are bound apart from their slots; the poster's bindItem methods set their
      // visibility later.
      target.mImgPlay1 = finder.findRequiredViewAsType(source, R.id.poster_img_play_1, "field 'mImgPlay1'", ImageView.class);
      target.mImgPlay2 = finder.findRequiredViewAsType(source, R.id.poster_img_play_2, "field 'mImgPlay2'", ImageView.class);
      target.mImgPlay3 = finder.findRequiredViewAsType(source, R.id.poster_img_play_3, "field 'mImgPlay3'", ImageView.class);
      target.mImgPlay4 = finder.findRequiredViewAsType(source, R.id.poster_img_play_4, "field 'mImgPlay4'", ImageView.class);
    }
  }

    /**
     * Debounced click forwarder to Poster4V306T.handleClick.
     */
    static final class Poster4V306TItem1ClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster4V306T target;

        Poster4V306TItem1ClickListener(Object binding, Poster4V306T target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Runs only when the debouncing base class accepts the click; a second tap before it
            // re-enables itself is dropped, so a quick double tap navigates once.
            target.handleClick(v);
        }
    }

    /**
     * Debounced click forwarder to Poster4V306T.handleClick.
     */
    static final class Poster4V306TItem2ClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster4V306T target;

        Poster4V306TItem2ClickListener(Object binding, Poster4V306T target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Slot 2's container: handleClick reads index 1 and position mIndexStart + 2.
            target.handleClick(v);
        }
    }

    /**
     * Debounced click forwarder to Poster4V306T.handleClick.
     */
    static final class Poster4V306TItem3ClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster4V306T target;

        Poster4V306TItem3ClickListener(Object binding, Poster4V306T target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Slot 3's container: index 2, position mIndexStart + 3.
            target.handleClick(v);
        }
    }

    /**
     * Debounced click forwarder to Poster4V306T.handleClick.
     */
    static final class Poster4V306TItem4ClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster4V306T target;

        Poster4V306TItem4ClickListener(Object binding, Poster4V306T target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Slot 4's container: index 3, position mIndexStart + 4. With fewer than four items
            // the tap does nothing.
            target.handleClick(v);
        }
    }
}
