/*
 * A WebView subclass that reports scroll position and content-range changes to one optional
 * listener. Each vertical range computation passes the range on, and each scroll change is classed
 * as bottom, top or in between.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView{
	
	private final String logTag = "ComiInnerWebView";
	public WebView.ScrollListener scrollListener = null;

	public WebView(Context context) {
		super(context);
	}

	public WebView(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	@Override
	protected int computeVerticalScrollRange() {
		// The framework calls this whenever it needs the range, so the listener can be told the
		// same value many times.
		final int result = super.computeVerticalScrollRange();
		if(null != scrollListener){
			scrollListener.onVerticalRangeChanged(result);
		}
		return result;
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Bottom when the whole-pixel scaled content height matches the view bottom.
		if((int)(this.getContentHeight()*this.getScale()) == this.getHeight()+this.getScrollY()){
			if(null != scrollListener){
				scrollListener.onReachBottom();
			}
		}
		else if (this.getScrollY() == 0) {
			if(null != scrollListener){
				scrollListener.onReachTop();
			}
		}
		else{
			if(null != scrollListener){
				scrollListener.onScrolling();
			}
		}
	}
	public void setScrollListener(WebView.ScrollListener listener){
		scrollListener = listener;
	}

    public static interface ScrollListener {
    	void onReachTop();
    	void onReachBottom();
    	void onScrolling();
    	void onVerticalRangeChanged(int verticalScrllRange);
    }
}
