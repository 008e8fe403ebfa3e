/*
 * A LinearLayout whose setTextColor recolors only its direct TextView children, leaving nested and
 * other views alone.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VerticalTextView extends LinearLayout
{
	public VerticalTextView(Context context)
	{
		super(context);
	}

	public VerticalTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setTextColor(int color) {
		// Children added later keep their own color.
		for (int i=0; i<getChildCount(); ++i) {
			View view = getChildAt(i);
			if (view instanceof TextView) {
				((TextView)view).setTextColor(color);
			}
		}

	}
}
