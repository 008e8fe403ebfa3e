/*
 * Lists events as coupon-style rows with a poster, title, description and date range. getView
 * inflates item_coupon only when there is no row to recycle and stores the row's subviews in a
 * Holder tag. Each row also gets its own BackState background, which switches between the selected
 * and normal drawables and dims the poster while the row is pressed or focused. The date comes
 * from the event's display text when present, otherwise from its start and end times in seconds.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentera.comi.R;
import com.fentera.comi.data.model.EventListResult;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ComiBasicImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import com.nineoldandroids.view.ViewHelper;

public class EventListAdapter
	extends BaseAdapter
{
	private Context			context;
	private LayoutInflater	inflater;
	/**
	 * Set by the caller; null counts as an empty list.
	 */
	public List<EventListResult.EventItem>	items;

	public EventListAdapter(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public int getCount()
	{
		return this.items == null ? 0 : this.items.size();
	}

	public Object getItem(int position)
	{
		EventListResult.EventItem item = null;
		// Positions past the end give null.
		if ((this.items != null) && (position < this.items.size()))
		{
			item = this.items.get(position);
		}
		return item;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		EventListAdapter.Holder holder;
		// Views are built and wired only when there is nothing to recycle; recycled rows carry
		// their Holder in the tag.
		if (view == null)
		{
			view = this.inflater.inflate(R.layout.item_coupon, null);
			holder = new EventListAdapter.Holder((byte)0);
			holder.titleView = ((TextView) view.findViewById(R.id.txt_coupon_title));
			holder.posterView = ((ComiBasicImageView) view.findViewById(R.id.img_coupon_poster));
			holder.descView = ((TextView) view.findViewById(R.id.txt_coupon_desc));
			holder.dateView = ((TextView) view.findViewById(R.id.txt_coupon_date));

			holder.backState = new EventListAdapter.BackState((byte)0);
			// A state list uses the first entry whose states all match, so the pressed and focused
			// entries must come before the empty-state fallback.
			holder.backState.addState(new int[] {android.R.attr.state_pressed}, this.context.getResources().getDrawable(R.drawable.bg_attend_btn_sel));

			holder.backState.addState(new int[] {android.R.attr.state_focused}, this.context.getResources().getDrawable(R.drawable.bg_attend_btn_sel));

			holder.backState.addState(new int[] {}, this.context.getResources().getDrawable(R.drawable.bg_attend_btn_nor));

			// BackState needs the poster's inner image view so it can change its alpha.
			holder.backState.imageView = holder.posterView.getImageView();
			// View.setBackground exists only from API 16; older versions use
			// setBackgroundDrawable.
			if (DeviceInfo.isSdkVersionAtLeast(16))
				view.setBackground(holder.backState);
			else
			{
				view.setBackgroundDrawable(holder.backState);
			}

			view.setTag(holder);
		}
		else
		{
			holder = (EventListAdapter.Holder) view.getTag();
		}

		EventListResult.EventItem item = (EventListResult.EventItem) getItem(position);
		// A non-empty event_show_date takes priority over the timestamps.
		if (!TextTool.isEmpty(item.event_show_date))
		{
			holder.dateView.setText(item.event_show_date);
		}
		else if ((item.event_start_time > 0L) && (item.event_end_time > 0L))
		{
			// Times are stored in seconds but Date takes milliseconds, so e.g. 60 becomes 60000.
			Date start = new Date(1000L * item.event_start_time);
			Date end = new Date(1000L * item.event_end_time);
			SimpleDateFormat format = new SimpleDateFormat(this.context.getResources().getString(R.string.coupon_time_text));

			holder.dateView.setText(format.format(start) + " - " + format.format(end));
		}
		else
		{
			// Cleared so a recycled row does not keep another event's date.
			holder.dateView.setText("");
		}

		holder.titleView.setText(item.event_title);
		holder.descView.setText(item.event_desc);
		holder.posterView.loadImage(item.event_poster);
		return view;
	}

    /**
     * Keeps one row's subviews and its background together so getView can rebind a recycled row
     * without looking them up again.
     */
    static class Holder
    {
    	public EventListAdapter.BackState	backState;
    	public ComiBasicImageView				posterView;
    	public TextView						titleView;
    	public TextView						descView;
    	public TextView						dateView;

    	private Holder()
    	{
    	}

    	Holder(byte unused)
    	{
    		this();
    	}
    }

    // Dims the poster image while the item is pressed or focused
    static class BackState extends StateListDrawable
    {
    	/**
    	 * Records that the poster has been dimmed; it is set on press or focus.
    	 */
    	private boolean		pressed;
    	/**
    	 * Poster image to dim; while it is null the drawable only does normal state switching.
    	 */
    	public ImageView	imageView;

    	private BackState()
    	{
    		this.pressed = false;
    	}

    	BackState(byte unused)
    	{
    		this();
    	}

    	/**
    	 * Sets half alpha on any pressed or focused state, and full alpha again when a later state
    	 * set has neither and the poster was dimmed. super.onStateChange still runs so the
    	 * drawable for the new state is chosen, and its result is returned.
    	 */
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
    			// A null state set restores full alpha, as does an empty set after a press.
    			if ((states == null) || (states.length == 0) && (this.pressed))
    			{
    				ViewHelper.setAlpha(this.imageView, 1.0F);
    			}
    			else
    			{
    				boolean hasSelected = false;
    				for (int state : states)
    				{
    					if ((state == android.R.attr.state_pressed) || (state == android.R.attr.state_focused))
    					{
    						ViewHelper.setAlpha(this.imageView, 0.5F);
    						this.pressed = true;
    						hasSelected = true;
    						break;
    					}
    				}
    				if ((!hasSelected) && (this.pressed))
    				{
    					ViewHelper.setAlpha(this.imageView, 1.0F);
    				}
    			}

    			result = super.onStateChange(states);
    		}

    		return result;
    	}
    }
}
