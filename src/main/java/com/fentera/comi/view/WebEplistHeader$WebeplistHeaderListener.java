package com.fentera.comi.view;

import com.fentera.comi.data.model.EpisodeInfo;

/**
 * sorted is the state after the toggle, true first.
 */
public interface WebEplistHeader$WebeplistHeaderListener
{
public abstract void onEpisodeSelected(EpisodeInfo episode);

public abstract void onSortChanged(boolean sorted);
}
