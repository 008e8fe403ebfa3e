/*
 * Looks up a PosterViewHorizontal's layouts, images and titles through the ButterKnife finder and
 * stores them in its fields. Clicks on both poster images are routed to its handleClick.
 */
package com.fentera.comi.view.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PosterViewHorizontal$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.fentera.comi.view.homepage.PosterViewHorizontal target, Object source)
    {
        // Each lookup is required, so a missing view makes the finder throw instead of leaving a
        // null field.
        target.layoutLeft = (RelativeLayout)finder.findRequiredView(source, 2131231306, "field 'mLayoutLeft'");
        target.layoutRight = (RelativeLayout)finder.findRequiredView(source, 2131231309, "field 'mLayoutRight'");
        View leftImageView = finder.findRequiredView(source, 2131231308, "field 'mImgLeft' and method 'handleClick'");
        target.imgLeft = ((ImageView)leftImageView);
        // The debouncing listener ignores a second click that arrives before the first has been
        // processed, so a double tap opens one screen.
        leftImageView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View clickedView)
            {
                target.handleClick(clickedView);
            }
        });
        View rightImageView = finder.findRequiredView(source, 2131231311, "field 'mImgRight' and method 'handleClick'");
        target.imgRight = ((ImageView)rightImageView);
        rightImageView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View clickedView)
            {
                target.handleClick(clickedView);
            }
        });
        target.txtLeft = ((TextView)finder.findRequiredView(source, 2131231307, "field 'mTxtLeft'"));
        target.txtRight = ((TextView)finder.findRequiredView(source, 2131231310, "field 'mTxtRight'"));
    }
    
    /**
     * Clears every field set by inject; the click listeners stay attached to the image views.
     */
    public static void reset(com.fentera.comi.view.homepage.PosterViewHorizontal target)
    {
        target.layoutLeft = null;
        target.layoutRight = null;
        target.imgLeft = null;
        target.imgRight = null;
        target.txtLeft = null;
        target.txtRight = null;
    }
}
