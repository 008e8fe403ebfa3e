/*
 * Builds a row in code: a single-line title with weight, then a praise count shown only when it is
 * above zero. bind stores the EpisodeInfo that getEpId and onClick read later; epIds and the
 * activity are set from outside and go into the reader intent. Only the one-argument constructor
 * registers the view as its own click listener.
 */
package com.fentera.comi.view.detailspage;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.comi.Intents;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.EpisodeInfo;

import java.util.List;

/**
 * One episode row: title and praise count. Built with (Context) for the details page, where a
 * click opens the reader at this episode (for a result when an activity is set); built with
 * (Context, byte) for the reader's catalog, whose adapter handles the click.
 */
public class EpisodeListItemView extends LinearLayout implements View.OnClickListener {
    public List<Long> epIds;
    private Activity activity;
    private EpisodeInfo episode;
    final TextView titleText;
    final TextView praiseText;

    public EpisodeListItemView(Context context) {
        // Delegates to the catalog constructor and then adds the click listener, which is the only
        // difference between the two.
        this(context, (byte) 0);
        setOnClickListener(this);
    }

    /**
     * The byte only tells the overloads apart.
     */
    public EpisodeListItemView(Context context, byte catalog) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(pad, pad, pad, pad);
        titleText = new TextView(context);
        titleText.setSingleLine(true);
        // Width 0 with weight 1 gives the title all the width the count leaves.
        addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        praiseText = new TextView(context);
        praiseText.setTextSize(12);
        addView(praiseText);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void bind(EpisodeInfo episode, EpisodeExtInfo extInfo) {
        this.episode = episode;
        titleText.setText(episode != null ? episode.ep_title : null);
        // A count of zero or no extInfo hides the count with GONE, so the title takes its width.
        if (extInfo != null && extInfo.mPraiseCount > 0) {
            praiseText.setText(String.valueOf(extInfo.mPraiseCount));
            praiseText.setVisibility(View.VISIBLE);
        } else {
            praiseText.setVisibility(View.GONE);
        }
    }

    public long getEpId() {
        // 0 means no episode is bound.
        return episode != null ? episode.ep_id : 0;
    }

    @Override
    public void onClick(View view) {
        // A click before bind does nothing.
        if (episode == null) {
            return;
        }
        // Prefers the set activity, so the reader can return a result to it.
        Context context = activity != null ? activity : getContext();
        Intents.Builder builder = new Intents.Builder(context, CoolReaderActivity.class)
                .setComicEpisode(episode.comic_id, episode.ep_id, "detailspage_item")
                .setStatInfo(0L, "\u8be6\u60c5\u9875\u5355\u8bdd\u5217\u8868\u9879")
                .setEpisodeIds(epIds);
        if (activity != null) {
            // Request code 0; the result arrives in that activity's onActivityResult.
            activity.startActivityForResult(builder.intent, 0);
        } else {
            context.startActivity(builder.intent);
        }
    }
}
