package com.fentera.comi.adapter;

import android.widget.TextView;

import com.fentera.comi.view.ComiBasicImageView;

/**
 * Caches an inflated event row's child views and background drawable in the row's tag, so recycled
 * rows skip findViewById.
 */
class EventListAdapter$Holder
{
	public EventListAdapter$BackState	backState;
	public ComiBasicImageView				posterView;
	public TextView						titleView;
	public TextView						descView;
	public TextView						dateView;

	private EventListAdapter$Holder()
	{
	}

	EventListAdapter$Holder(byte unused)
	{
		this();
	}
}
