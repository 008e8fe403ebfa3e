/*
 * Base of one recommendation content view. The poster height is set from the width and posterRatio
 * at measure time, and bind fills the image and texts or hides the view. A click opens the content
 * through AreaContentNavigator with the stat info of whatever area the subclass returns.
 */
package com.fentera.comi.view.recarea;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.comi.Configs;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.model.RecArea;
import com.fentera.comi.widget.ComiImageView;

/**
 * One content of a recommendation area: poster over title and subtitle. A click opens the
 * content with the stat info of the area that getArea() gives.
 */
abstract class RecContentItem extends LinearLayout implements View.OnClickListener {
    final ComiImageView posterView;
    final TextView titleView;
    final TextView subtitleView;
    RecArea.AreaContent content;
    /**
     * Poster height over width.
     */
    private final float posterRatio;

    /**
     * The poster gets a 0 height here; onMeasure gives it the real one.
     */
    RecContentItem(Context context, float posterRatio) {
        super(context);
        this.posterRatio = posterRatio;
        setOrientation(VERTICAL);
        posterView = new ComiImageView(context);
        posterView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        addView(posterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        addView(titleView);
        subtitleView = new TextView(context);
        subtitleView.setSingleLine(true);
        subtitleView.setTextSize(12);
        addView(subtitleView);
        setOnClickListener(this);
    }

    abstract RecArea getArea();

    public void bind(RecArea.AreaContent content) {
        // With no explicit index the content's own mIndex is used.
        bind(content, content != null ? content.mIndex : 0);
    }

    /**
     * index is the content's place in its area (1-based), shown before a ranked title.
     */
    public void bind(RecArea.AreaContent content, int index) {
        this.content = content;
        if (content == null) {
            // INVISIBLE keeps the slot's space, so an item without content does not shift its
            // neighbours.
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        posterView.loadImage(Configs.getImageUrl(content.mPoster, 2));
        // For example, index 3 and title "A" show "3. A"; contents with mIndex 0 show the bare
        // title.
        titleView.setText(content.mIndex > 0 ? index + ". " + content.mTitle : content.mTitle);
        subtitleView.setText(content.mSubtitle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) posterView.getLayoutParams();
        // For example, a width of 300 with ratio 1.33 gives a 399 px poster.
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * posterRatio);
        if (params.height != height) {
            // The params are changed in place just before the parent measure, so that same pass
            // uses the new height.
            params.height = height;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View view) {
        RecArea area = getArea();
        if (content != null) {
            // Unbound items do nothing on click; a missing area still navigates, but with null
            // stat info.
            AreaContentNavigator.navigate(getContext(), content, area != null ? area.getStatInfo() : null);
        }
    }
}
