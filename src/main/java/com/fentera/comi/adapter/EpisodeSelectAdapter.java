/*
 * Wraps each episode in an EpisodeItem whose selected flag holds the selection, and shows one
 * CheckBox row per item. setData rebuilds the wrappers but sends no notification, so the caller
 * must call notifyDataSetChanged. Through the observer registered in the constructor, that call
 * also fires selectionListener. A tap writes the box's new checked state into its item, then tells
 * selectionListener and then itemListener.
 */
package com.fentera.comi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.fentera.comi.data.model.ComicEpisode;
import com.fentera.comi.data.model.ComicInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Episodes to pick for download, one checkable row each (its title); a tap selects or unselects
 * the episode and tells the listeners, as does a change of the whole list.
 */
public class EpisodeSelectAdapter extends RecyclerView.Adapter<EpisodeSelectAdapter.EpisodeHolder> {

    public interface SelectionListener {
        void onSelectionChanged();
    }

    public static class EpisodeItem {
        public final ComicEpisode episode;
        public boolean selected;

        EpisodeItem(ComicEpisode episode) {
            this.episode = episode;
        }
    }

    public SelectionListener selectionListener;
    public SelectionListener itemListener;
    public boolean descending;
    /**
     * Null until setData runs; getItemCount and isAllSelected treat null as having no rows.
     */
    public List<EpisodeItem> items;

    public EpisodeSelectAdapter() {
        // a change of the whole list (new data, select all, order) changes the selection too
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
            }
        });
    }

    /** Shows the comic's episodes in their order (reversed when descending); nothing is selected. */
    public final void setData(ComicInfo comic, List<ComicEpisode> episodes) {
        items = new ArrayList<>();
        if (episodes != null) {
            for (ComicEpisode episode : episodes) {
                items.add(new EpisodeItem(episode));
            }
            // descending is read only here, so a change to it takes effect at the next setData.
            if (descending) {
                Collections.reverse(items);
            }
        }
    }

    public final boolean isAllSelected() {
        // An empty or unset list counts as not all selected, so a select-all state stays off when
        // there are no episodes.
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (EpisodeItem item : items) {
            if (!item.selected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public EpisodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox row = new CheckBox(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EpisodeHolder(row);
    }

    @Override
    public void onBindViewHolder(EpisodeHolder holder, int position) {
        EpisodeItem item = items.get(position);
        // The holder keeps the item itself, so a tap updates it directly without a position
        // lookup.
        holder.item = item;
        holder.check.setText(item.episode.ep_title);
        holder.check.setChecked(item.selected);
    }

    final class EpisodeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final CheckBox check;
        EpisodeItem item;

        EpisodeHolder(CheckBox check) {
            super(check);
            this.check = check;
            check.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A CheckBox flips its checked state before calling the click listener, so isChecked
            // already returns the new value.
            item.selected = check.isChecked();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
            // Skipped when both fields hold the same listener, so that listener is told only once
            // per tap.
            if (itemListener != null && itemListener != selectionListener) {
                itemListener.onSelectionChanged();
            }
        }
    }
}
