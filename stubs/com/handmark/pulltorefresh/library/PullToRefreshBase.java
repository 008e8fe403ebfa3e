// Replacement for the app's fork of Android-PullToRefresh (com.handmark.pulltorefresh.library), written from its
// subclasses: a LinearLayout that holds the refreshable view between a start and an end LoadingLayout. Pulling past
// the edge (isReadyForPullStart/End) grows the loading layout; releasing past its content size tells the
// OnRefreshListener2. The hooks take the library's names: createRefreshableView(Context, AttributeSet) creates the
// refreshable view (kept in field mRefreshableView), createLoadingLayout(Context, Mode, TypedArray) a loading layout.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Lacks the library's DISABLED and MANUAL_REFRESH_ONLY modes.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    /**
     * The library's OnRefreshListener2 declares onPullDownToRefresh and onPullUpToRefresh, each
     * given the PullToRefreshBase; these take nothing.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDown();

        void onPullUp();
    }

    protected T mRefreshableView;
    private Mode mode;
    private LoadingLayout startLayout;
    private LoadingLayout endLayout;
    private LoadingLayout pulling;
    private OnRefreshListener2<T> listener;
    private float startMotion;
    private int offset;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null, Mode.BOTH);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No mode is read from the attributes here: BOTH is fixed, whereas the library reads
        // ptrMode and defaults to PULL_FROM_START.
        init(context, attrs, Mode.BOTH);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        init(context, null, mode);
    }

    /**
     * The animation style is ignored; the library keeps it to choose rotating or flipping loading
     * layouts.
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        super(context);
        init(context, null, mode);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context, AttributeSet attrs, Mode mode) {
        this.mode = mode;
        setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
        mRefreshableView = (T) createRefreshableView(context, attrs);
        // A null TypedArray is passed, where the library passes the view's styled attributes.
        startLayout = createLoadingLayout(context, Mode.PULL_FROM_START, null);
        endLayout = createLoadingLayout(context, Mode.PULL_FROM_END, null);
        addView(startLayout, sized(0));
        addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
        addView(endLayout, sized(0));
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    /** Creates the refreshable view. */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    /** Creates the loading layout shown when pulling from the given end. */
    protected abstract LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs);

    /** Whether the refreshable view shows its start, so a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its end, so a pull from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Ends the refreshing state that a loading layout asked for (getIsNeedRefreshing). */
    public void onRefreshComplete() {
        refreshing = false;
        reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float motion = motion(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startMotion = motion;
            pulling = null;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && pulling == null && !refreshing) {
            float diff = motion - startMotion;
            if (Math.abs(diff) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                if (diff > 0 && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                    pulling = startLayout;
                } else if (diff < 0 && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                    pulling = endLayout;
                }
                if (pulling != null) {
                    startMotion = motion;
                    pulling.setVisibility(View.VISIBLE);
                    pulling.pullToRefresh();
                }
            }
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == null) {
            return false;
        }
        int size = Math.max(pulling.getContentSize(), 1);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int previous = offset;
                offset = (int) Math.max(0, Math.abs(motion(event) - startMotion) / 2);
                pulling.setLayoutParams(sized(offset));
                pulling.onPull(offset / (float) size);
                if (offset >= size && previous < size) {
                    pulling.releaseToRefresh();
                } else if (offset < size && previous >= size) {
                    pulling.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LoadingLayout released = pulling;
                if (offset >= size) {
                    if (released.refreshing()) {
                        refreshing = true;
                        released.setLayoutParams(sized(size));
                    }
                    if (listener != null) {
                        if (released == startLayout) {
                            listener.onPullDown();
                        } else {
                            listener.onPullUp();
                        }
                    }
                }
                if (!refreshing) {
                    reset();
                }
                pulling = null;
                return true;
            default:
                return true;
        }
    }

    private void reset() {
        offset = 0;
        for (LoadingLayout layout : new LoadingLayout[]{startLayout, endLayout}) {
            layout.setLayoutParams(sized(0));
            layout.setVisibility(View.INVISIBLE);
            layout.reset();
        }
    }

    private float motion(MotionEvent event) {
        return getOrientation() == VERTICAL ? event.getY() : event.getX();
    }

    private LinearLayout.LayoutParams sized(int size) {
        return getOrientation() == VERTICAL ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, size)
                : new LinearLayout.LayoutParams(size, LayoutParams.MATCH_PARENT);
    }
}
