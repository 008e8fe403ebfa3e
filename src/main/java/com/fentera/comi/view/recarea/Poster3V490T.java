/*
 * Shows up to three posters from a RecArea side by side in one row. Each poster is an inner
 * PosterItemView with a title, subtitle, poster image and play icon, and it handles its own
 * clicks. setData creates, rebinds or removes the three child views to match the first three list
 * entries. onMeasure derives one column width and height from the parent width and caches them,
 * and onLayout places the children from those cached sizes, so layout depends on an earlier
 * measure. While attached, the view follows theme changes and reloads its poster images on refresh
 * events.
 */
package com.fentera.comi.view.recarea;


import com.fentera.comi.Configs;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.base.ui.theme.ThemeObserver;
import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.R;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.model.RecArea;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.RefreshEvent;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.widget.ComiImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Poster3V490T extends ViewGroup implements ThemeObserver {

    /**
     * Each slot is null when the list has too few entries to fill it.
     */
    private PosterItemView        firstItem       = null;
    private PosterItemView        secondItem      = null;
    private PosterItemView        thirdItem       = null;
    private RecArea               recArea         = null;
    /**
     * Width the column sizes were last computed for. Setting it to 0 forces the next onMeasure to
     * recompute the sizes and measure every child.
     */
    private int                   lastMeasuredWidth   = 0;
    private int                   sidePadding     = 0;
    private int                   gap             = 0;
    /**
     * Column size in pixels, 0 until the first measure with a usable width.
     */
    private int                   itemWidth       = 0;
    private int                   itemHeight      = 0;
    /**
     * Used to ignore clicks while a linked scroll is moving.
     */
    private LinkageScrollListener linkageListener = null;

    public Poster3V490T(Context context) {
        super(context);
        initLayer();
    }

    public Poster3V490T(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayer();
    }

    private void initLayer() {
        // Below Jelly Bean, the view is drawn in a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void applyThemeBackground() {
        setBackgroundColor(ThemeManager.getInstance().getColor(R.color.ns_common_color_white));
    }

    private void loadDimens() {
        // Loaded lazily on the first measure or layout, and loaded again while either value is
        // still not positive.
        if (gap <= 0 || sidePadding <= 0) {
            if (getResources() != null) {
                sidePadding = getResources().getDimensionPixelSize(R.dimen.rec_item_side_interval);
                // Gap and side padding come from the same dimension, so columns are spaced as far
                // from each other as from the edges.
                gap = getResources().getDimensionPixelSize(R.dimen.rec_item_side_interval);
            }
        }
    }

    public final void setData(RecArea area) {
        recArea = area;
        // A null area or a null list only stores the area; existing children stay as they are.
        if (recArea == null || recArea.mDataList == null) {
            return;
        }
        if (recArea.mDataList.size() > 0) {
            if (firstItem == null) {
                firstItem = new PosterItemView(getContext());
                // A new child has never been measured, and onMeasure skips measuring when the
                // width is unchanged, so the cache is cleared here.
                lastMeasuredWidth = 0;
                addView(firstItem);
            }
            // Slot positions are 1-based and are later added to mIndexStart for analytics.
            firstItem.bindContent(recArea.mDataList.get(0), 1);
        } else {
            // With fewer entries than this slot needs, its view is dropped, so the row shows only
            // what the list holds.
            if (firstItem != null) {
                removeView(firstItem);
                firstItem = null;
            }
        }

        if (recArea.mDataList.size() > 1) {
            if (secondItem == null) {
                secondItem = new PosterItemView(getContext());
                lastMeasuredWidth = 0;
                addView(secondItem);
            }
            secondItem.bindContent(recArea.mDataList.get(1), 2);
        } else {
            if (secondItem != null) {
                removeView(secondItem);
                secondItem = null;
            }
        }

        if (recArea.mDataList.size() > 2) {
            if (thirdItem == null) {
                thirdItem = new PosterItemView(getContext());
                lastMeasuredWidth = 0;
                addView(thirdItem);
            }
            thirdItem.bindContent(recArea.mDataList.get(2), 3);
        } else {
            if (thirdItem != null) {
                removeView(thirdItem);
                thirdItem = null;
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, and only while the view is attached, because
     * registration follows attach and detach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(RefreshEvent param) {
        if (param != null) {
            if (firstItem != null) {
                firstItem.refresh();
            }
            if (secondItem != null) {
                secondItem.refresh();
            }
            if (thirdItem != null) {
                thirdItem.refresh();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The background is reapplied on each attach, since the theme may have changed while the
        // view was detached.
        applyThemeBackground();
        // Both registrations are undone in onDetachedFromWindow.
        ThemeManager.getInstance().registerObserver(this);
        EventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().unregisterObserver(this);
        EventCenter.unregister(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        loadDimens();
        // Nothing is placed until a measure has produced positive sizes.
        if (itemWidth <= 0 || itemHeight <= 0) {
            return;
        }
        if (firstItem != null) {
            // Column k starts at sidePadding + k*(gap+itemWidth); all columns sit at the top with
            // the same height.
            firstItem.layout(sidePadding, 0, sidePadding + itemWidth, itemHeight);
        }
        if (secondItem != null) {
            secondItem.layout(sidePadding + gap + itemWidth, 0, sidePadding + gap + itemWidth * 2, itemHeight);
        }
        if (thirdItem != null) {
            thirdItem.layout(sidePadding + gap * 2 + itemWidth * 2, 0, sidePadding + gap * 2 + itemWidth * 3,
                    itemHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        loadDimens();
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Children are measured only when the width changes or the cache was cleared; otherwise
        // they keep their previous size.
        if (totalWidth != lastMeasuredWidth) {
            lastMeasuredWidth = totalWidth;
            // Example: width 1080 with padding and gap of 30 gives (1080 - 60 - 60) / 3 = 320, and
            // a height of (int)(1.3611*320) = 435 plus the text height.
            itemWidth = (lastMeasuredWidth - sidePadding * 2 - gap * 2) / 3;
            itemHeight = (int) (1.3611f * itemWidth) + getResources().getDimensionPixelSize(R.dimen.rec_poster_3_v_490_t_text_height);

            if (firstItem != null) {
                firstItem.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            }
            if (secondItem != null) {
                secondItem.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            }
            if (thirdItem != null) {
                thirdItem.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            }
        }

        // The row's height is forced to the column height, which stays 0 until a width has been
        // measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onThemeUpdate() {
        applyThemeBackground();
    }

    public void setLinkageScrollListener(LinkageScrollListener linkageScrollListener) {
        this.linkageListener = linkageScrollListener;
    }

    private final class PosterItemView extends RelativeLayout implements OnClickListener {

        /**
         * Entry shown in this slot; while null, clicks and refresh do nothing.
         */
        private RecArea.AreaContent content  = null;
        /**
         * 1-based slot index within the row.
         */
        private int             position = 0;
        private TextView        titleView;
        private TextView        subtitleView;
        private ComiImageView   posterView;
        private ImageView       playIcon;

        public PosterItemView(Context context) {
            super(context);
            View root = LayoutInflater.from(context).inflate(R.layout.rec_poster_3_v_490_t, this);
            titleView = ButterKnife.findById(root, R.id.rec_poster_3_v_490_t_txt_title);
            subtitleView = ButterKnife.findById(root, R.id.rec_poster_3_v_490_t_txt_subtitle);
            posterView = ButterKnife.findById(root, R.id.rec_poster_3_v_490_t_img_poster);
            playIcon = ButterKnife.findById(root, R.id.rec_poster_3_v_490_t_img_play);
            setOnClickListener(this);
        }

        public final void refresh() {
            // Reloads only when the image view reports display state 3, so other images are left
            // as they are.
            if (posterView != null && null != content && posterView.getImageDisplayState() == 3) {
                posterView.loadImage(Configs.getImageUrl(content.mPoster, 3), null);
            }
        }

        public final void bindContent(RecArea.AreaContent info, int pos) {
            content = info;
            position = pos;
            // With null info, the previous texts and image stay on screen even though content is
            // now null.
            if (content != null) {
                titleView.setText(content.mTitle);
                subtitleView.setText(content.mSubtitle);
                posterView.loadImage(Configs.getImageUrl(content.mPoster, 3), null);

                // Action type 15 shows the play icon; any other type hides it.
                if (content.getActionType() == 15) {
                    playIcon.setVisibility(View.VISIBLE);
                } else {
                    playIcon.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public final void onClick(View v) {
            // Clicks are dropped while the linked scroll is moving.
            if (linkageListener != null && linkageListener.isScrolling()) {
                return;
            }
            if (content != null && recArea != null) {
                AreaContentNavigator.navigate(getContext(), content, recArea.getStatInfo());
                // Only area uses 1 and 2 report the click. The index is mIndexStart plus the
                // 1-based slot, so the second poster with mIndexStart 10 reports 12.
                switch (recArea.mAreaUse) {
                case 1:
                case 2:
                    Analytics.reportAreaClick(recArea.mAreaFor, recArea.mAreaTitle, recArea.mIndexStart + position);
                    break;
                default:
                    break;
                }
            }
        }
    }
}
