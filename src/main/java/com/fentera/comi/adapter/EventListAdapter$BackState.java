package com.fentera.comi.adapter;

import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

// Dims the poster image while the item is pressed or focused
class EventListAdapter$BackState extends StateListDrawable
{
	private boolean		pressed;
	public ImageView	imageView;

	private EventListAdapter$BackState()
	{
		this.pressed = false;
	}

	EventListAdapter$BackState(byte unused)
	{
		this();
	}

	@Override
	public boolean onStateChange(int[] states)
	{
		boolean result;
		if (this.imageView == null)
		{
			result = super.onStateChange(states);
		}
		else
		{
			// Operator precedence makes this read as null OR (empty AND pressed). The pressed flag
			// is never reset to false, so later non-pressed states keep re-applying full alpha.
			if ((states == null) || (states.length == 0) && (this.pressed))
			{
				ViewHelper.a(this.imageView, 1.0F);
			}
			else
			{
				boolean hasSelected = false;
				for (int state : states)
				{
					if ((state == android.R.attr.state_pressed) || (state == android.R.attr.state_focused))
					{
						ViewHelper.a(this.imageView, 0.5F);
						this.pressed = true;
						hasSelected = true;
						break;
					}
				}
				if ((!hasSelected) && (this.pressed))
				{
					ViewHelper.a(this.imageView, 1.0F);
				}
			}

			result = super.onStateChange(states);
		}

		return result;
	}
}
