/*
 * Every instance reports itself focused to TextView's own checks, whatever the real focus state,
 * so focus-dependent behaviour such as marquee scrolling keeps running.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字显示由于系统需要拿到焦点才能滚动,
 * 这里强化此功能,直接返回true告知系统不断滚动
 */

public class MarqueeTextView extends TextView {


	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
