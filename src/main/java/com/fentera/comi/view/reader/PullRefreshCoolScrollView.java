/*
 * Wraps a CoolReadScrollView in the pull-to-refresh reader base, so the reading content scrolls
 * inside a pull-to-refresh container. The loading page background color comes from a color
 * resource, and a reader listener can be stored on the view.
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fentera.comi.R;
import com.fentera.comi.view.PullRefreshReadBase;

public class PullRefreshCoolScrollView extends PullRefreshReadBase {
	
	private PullRefreshReadBaseListener readListener;

	/**
	 * Constructor used when inflating from XML layouts; the attributes pass through to the base
	 * class.
	 */
	public PullRefreshCoolScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullRefreshCoolScrollView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	public PullRefreshCoolScrollView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}
	
	public PullRefreshCoolScrollView(Context context) {
		super(context);
	}

	@Override
	public int getLoadingLayotuBgColor() {
		// The color is looked up from the current resources on every call rather than cached.
		return getResources().getColor(R.color.read_content_loading_page_bg_color);
	}
	
	@Override
	public final ViewGroup createInnerView(AttributeSet attrs) {
		// Final, so subclasses keep CoolReadScrollView as the inner view; the given attrs are
		// forwarded to it unchanged.
		return new CoolReadScrollView(getContext(), attrs);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The message is built but never output.
		new StringBuilder("onScrollChanged left: ").append(l).append(", top:").append(t).append(", right: ").append(oldl)
				.append(", bottom:").append(oldt);
	}
	
	/**
	 * set PullReadListener
	 * 
	 * @param listener
	 *            listener
	 */
	public void setPullReadListener(PullRefreshReadBaseListener listener) {
		// Replaces any earlier listener; passing null clears it.
		readListener = listener;
	}
	
	/**
	 * PULL READ LISTENER
	 */
	public interface PullRefreshReadBaseListener {
	}
}
