/*
 * Holder for a comic row. bindContent stores the content and sets the title and poster, and a tap
 * on the row hands the stored content and statInfo to AreaContentNavigator.
 */
package com.fentera.comi.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentera.comi.R;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.model.ComicContent;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.widget.ComiImageView;

/**
 * Comic row of a content list: poster, title and one info line (ids comic_item_poster,
 * comic_item_title, comic_item_info). Subclasses fill the info line; a tap opens the comic.
 */
public class ComicItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected ComicContent content;
    /**
     * Public so the owner can set it. It is passed as it is, null included, to the navigator.
     */
    public StatInfo statInfo;
    protected final ComiImageView poster;
    protected final TextView titleText;
    protected final TextView infoText;

    public ComicItemHolder(View itemView) {
        super(itemView);
        poster = (ComiImageView) itemView.findViewById(R.id.comic_item_poster);
        titleText = (TextView) itemView.findViewById(R.id.comic_item_title);
        infoText = (TextView) itemView.findViewById(R.id.comic_item_info);
        // The whole row is the click target.
        itemView.setOnClickListener(this);
    }

    protected void initLayout() {
    }

    public void bindContent(ComicContent comicContent) {
        content = comicContent;
        // A null content sets the title to null and hands loadImage a null url, instead of leaving
        // the previous row's values.
        titleText.setText(content != null ? content.content_title : null);
        poster.loadImage(content != null ? content.content_poster : null, null);
    }

    @Override
    public void onClick(View view) {
        // Rows bound with null ignore taps.
        if (content != null) {
            AreaContentNavigator.navigate(view.getContext(), content, statInfo);
        }
    }
}
