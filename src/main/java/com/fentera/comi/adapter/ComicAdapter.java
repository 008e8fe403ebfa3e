/*
 * Keeps the label guide's comics in one list and the selected comic ids in a second list, which a
 * tap on a card toggles. addComics and removeComics change both lists and send item-level insert
 * and remove notifications, so the caller does not need a full refresh. onBindViewHolder reads the
 * selection to set each card's selected state and opacity, and a tap rebinds only that card before
 * telling selectionChangedListener. Ids are matched by a linear scan over the comics shown.
 */
package com.fentera.comi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.comi.Configs;
import com.fentera.comi.task.business.LabelGuideTask;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.widget.ComiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Comics of the label guide, in a row: each shows its cover and title; a comic added for a label
 * starts selected, a tap selects or unselects it.
 */
public class ComicAdapter extends RecyclerView.Adapter<ComicAdapter.ComicHolder> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public OnSelectionChangedListener selectionChangedListener;
    /**
     * Ids in the order they were selected; this class never adds the same id twice.
     */
    public final List<Long> selectedIds = new ArrayList<>();
    private final List<LabelGuideTask.ComicItem> comics = new ArrayList<>();

    /**
     * Returns a copy, so the caller can keep it while later taps change the selection.
     */
    public final List<Long> getSelectedIds() {
        return new ArrayList<>(selectedIds);
    }

    /** Adds the comics not shown yet, at the front, selected. */
    public final void addComics(RecyclerView recyclerView, List<LabelGuideTask.ComicItem> list) {
        // added is also the next insert index, so new comics keep their order at the front: with
        // [A] shown and list [B, C], comics become [B, C, A].
        int added = 0;
        for (LabelGuideTask.ComicItem item : list) {
            // A comic already shown is skipped, and its selection stays as the user left it.
            if (indexOf(item.comic_id) < 0) {
                comics.add(added++, item);
                if (!selectedIds.contains(item.comic_id)) {
                    selectedIds.add(item.comic_id);
                }
            }
        }
        if (added > 0) {
            notifyItemRangeInserted(0, added);
            // Scrolls to the start so the newly added, selected comics come into view.
            recyclerView.scrollToPosition(0);
        }
    }

    public final void removeComics(RecyclerView recyclerView, List<LabelGuideTask.ComicItem> list) {
        for (LabelGuideTask.ComicItem item : list) {
            int index = indexOf(item.comic_id);
            if (index >= 0) {
                comics.remove(index);
                selectedIds.remove(item.comic_id);
                // Each removal is notified with its index at that moment, so later indexes already
                // take earlier removals into account.
                notifyItemRemoved(index);
            }
        }
    }

    private int indexOf(long comicId) {
        for (int i = 0; i < comics.size(); i++) {
            if (comics.get(i).comic_id == comicId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return comics.size();
    }

    @Override
    public ComicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        ComiImageView poster = new ComiImageView(parent.getContext());
        // The cover is 90 by 120 dp, and the title below it shares the 90 dp width and wraps.
        row.addView(poster, new LinearLayout.LayoutParams(ConvertTool.dpToPx(90), ConvertTool.dpToPx(120)));
        TextView title = new TextView(parent.getContext());
        row.addView(title, new LinearLayout.LayoutParams(ConvertTool.dpToPx(90), ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ComicHolder(row, poster, title);
    }

    @Override
    public void onBindViewHolder(ComicHolder holder, int position) {
        LabelGuideTask.ComicItem item = comics.get(position);
        // Kept so the click handler knows which id to toggle without searching the list.
        holder.comicId = item.comic_id;
        holder.title.setText(item.comic_title);
        holder.poster.loadImage(Configs.getImageUrl(item.comic_cover_url, 3), null);
        holder.itemView.setSelected(selectedIds.contains(item.comic_id));
        // Unselected cards are drawn at half opacity.
        holder.itemView.setAlpha(holder.itemView.isSelected() ? 1.0f : 0.5f);
    }

    final class ComicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ComiImageView poster;
        final TextView title;
        long comicId;

        ComicHolder(View itemView, ComiImageView poster, TextView title) {
            super(itemView);
            this.poster = poster;
            this.title = title;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (selectedIds.contains(comicId)) {
                selectedIds.remove(comicId);
            } else {
                selectedIds.add(comicId);
            }
            // Rebinds only this card, so its selected state and opacity follow selectedIds.
            notifyItemChanged(getAdapterPosition());
            if (selectionChangedListener != null) {
                selectionChangedListener.onSelectionChanged();
            }
        }
    }
}
