/*
 * Keeps an activity's root content view sized to the visible window area when the soft keyboard
 * opens or closes. The constructor records whether the window has translucent status set, takes
 * the first child of the android.R.id.content frame, removes any layout listener previously stored
 * in that child's R.id.justFlag tag and registers a new one. Each global layout then runs
 * resizeOnLayoutChange, which reads the visible frame and rewrites the child's layout height. The
 * instance is reachable only through that listener, so assistActivity keeps no reference; the
 * activity's content view must already be set.
 */
package com.fentera.comi.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fentera.comi.R;

/**
 * Android Bug 5497 Workaround
 *
 * To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
 */
public class AndroidBug5497WorkaroundSupportingTranslucentStatus {
    /**
     * Extra pixels that are added while the keyboard is shown or subtracted while it is hidden,
     * depending on applyOffsetOnShow.
     */
    private int extraHeight = 0;
    private boolean applyOffsetOnShow = true;
    private View contentView;
    /**
     * Last visible height acted on; it starts at 0, so the first layout with a nonzero visible
     * height always resizes.
     */
    private int previousUsableHeight;
    private FrameLayout.LayoutParams contentParams;
    private boolean translucentStatus = false;

    public AndroidBug5497WorkaroundSupportingTranslucentStatus(Activity activity, boolean applyOffsetOnShow, int extraHeight) {
        this.extraHeight = extraHeight;
        this.applyOffsetOnShow = applyOffsetOnShow;

        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int translucent = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if ((attributes.flags & translucent) != 0) {
                translucentStatus = true;
            }
        }
        // Assumes the content frame already has a child; its layout params are later cast to
        // FrameLayout.LayoutParams.
        contentView = content.getChildAt( 0 );

        // Keeping the listener in a view tag lets a repeated construction or removeLayoutListener
        // find and detach the earlier one, so listeners do not pile up.
        // removeOnGlobalLayoutListener needs API 16, so below that the old listener stays
        // registered.
        Object originTag = contentView.getTag( R.id.justFlag );
        if( null != originTag && (originTag instanceof  ViewTreeObserver.OnGlobalLayoutListener) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener( (ViewTreeObserver.OnGlobalLayoutListener) originTag );
        }

        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                AndroidBug5497WorkaroundSupportingTranslucentStatus.this.resizeOnLayoutChange();
            }
        };
        contentView.setTag(R.id.justFlag, listener);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener( listener );

        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * Detaches the listener stored in the tag on API 16 and above; the tag keeps its reference.
     */
    public static void removeLayoutListener(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);

        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();

        int translucent = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if ((attributes.flags & translucent) != 0) {
                translucent = 0;
            }
        }

        View contentView = content.getChildAt(0);

        Object originTag = contentView.getTag( R.id.justFlag );
        if( null != originTag && (originTag instanceof  ViewTreeObserver.OnGlobalLayoutListener) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener( (ViewTreeObserver.OnGlobalLayoutListener) originTag );
        }
    }

    public static void assistActivity(Activity activity, boolean applyOffsetOnShow, int extraHeight) {
        new AndroidBug5497WorkaroundSupportingTranslucentStatus(activity, applyOffsetOnShow, extraHeight);
    }

    public final void resizeOnLayoutChange() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        if (translucentStatus) {
            // With translucent status the content is drawn under the status bar, so the frame is
            // measured from the top of the window.
            rect.top = 0;
        }
        int usableHeight = rect.bottom - rect.top;

        if (usableHeight != previousUsableHeight) {
            int heightRoot = contentView.getRootView().getHeight();
            int heightDiff = heightRoot - usableHeight;
            // A gap larger than a quarter of the root height is taken as the keyboard being shown.
            // Example with root 1920: visible 1000 gives a gap of 920 > 480, so height = 1000 plus
            // extraHeight when applyOffsetOnShow; visible 1850 gives 70, so height = 1920 minus
            // extraHeight when not applyOffsetOnShow.
            if (heightDiff > (heightRoot / 4)) {
                contentParams.height = (applyOffsetOnShow ? extraHeight : 0) + (heightRoot - heightDiff);
            } else {
                contentParams.height = heightRoot - ((applyOffsetOnShow ? 0 : extraHeight));
            }
            // requestLayout applies the new params; storing the height afterwards stops the layout
            // pass this triggers from resizing again for the same frame.
            contentView.requestLayout();
            previousUsableHeight = usableHeight;
        }
    }
}
