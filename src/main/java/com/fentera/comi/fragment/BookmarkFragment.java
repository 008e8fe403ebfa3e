/*
 * Shows the user's bookmarks as a vertical RecyclerView list, filled from ComiAccount when data
 * loads and reloaded when bookmark events arrive over the event bus. Each row is a
 * BookmarkItemView that sizes and places its own children. A long press starts an edit mode: an
 * animator moves slideOffset from 0 to the check-column width, and each frame re-lays out the
 * visible rows so poster and info slide right to reveal a check icon. Check flags live on the
 * Bookmark objects, so rows read them again when they are bound or reattached. When a parent
 * BookCaseFragment is present, it is told about selection changes and edit-mode changes, and it
 * drives the select-all and delete actions through onActionSelected.
 */
package com.fentera.comi.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ValueAnimator;
import com.fentera.comi.R;
import com.fentera.comi.activity.AnimeActivity;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.holder.EmptyViewHolder;
import com.fentera.comi.holder.ListEndViewHolder;
import com.fentera.comi.Intents;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.event.BookmarkEvent;
import com.fentera.comi.user.event.FavoritesEvent;
import com.fentera.comi.user.task.FavorTask;
import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.util.UrlOpener;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.linkage.Refreshable;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.dialog.ConfirmDialog;
import com.fentera.base.ui.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookmarkFragment extends BaseFragment implements Refreshable {

    @BindView(R.id.bookmark_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.bookmark_loading)
    LoadingView mLoadingView;

    /**
     * Set only by newInstance when the parent is a BookCaseFragment, otherwise null; every use
     * checks for null, so without a parent the list still works but reports no selection state.
     */
    private BookCaseFragment bookCaseFragment = null;
    private BookmarkAdapter adapter = null;
    /**
     * Backing list for the adapter. It is refilled in place with clear and addAll, so the adapter
     * keeps pointing at the same list.
     */
    private final List<Bookmark> bookmarks = new ArrayList<>();

    /**
     * Cached height for the empty-state row; stays 0 until a bind finds the RecyclerView already
     * measured.
     */
    private int emptyViewHeight = 0;
    private int itemCheckWidth = 0;
    /**
     * Current horizontal shift of each row's poster and info in pixels, between 0 and
     * getItemCheckWidth(); written by the edit-mode animators and read in
     * BookmarkItemView.onLayout.
     */
    private int slideOffset = 0;

    /**
     * Any parent that is not a BookCaseFragment is ignored, leaving bookCaseFragment null.
     */
    public static BookmarkFragment newInstance(BaseFragment parent) {
        BookmarkFragment fragment = new BookmarkFragment();
        if (parent instanceof BookCaseFragment) {
            fragment.bookCaseFragment = (BookCaseFragment)parent;
        }

        return fragment;
    }

    /**
     * Converted once on first use and cached; 0 means it has not been computed yet.
     */
    private int getItemCheckWidth() {
        if (itemCheckWidth == 0) {
            itemCheckWidth = ConvertTool.dpToPx(62);
        }

        return itemCheckWidth;
    }

    /**
     * isSelectAll stays true only if no bookmark is unchecked, and hasSelect turns true once any
     * is checked. For example, two checked and one unchecked reports (false, true); an empty list
     * reports (true, false).
     */
    private void updateSelectAllState() {
        if (editMode && bookCaseFragment != null) {
            boolean isSelectAll = true;
            boolean hasSelect = false;
            for (Bookmark bookmark : bookmarks) {
                if (bookmark.isChecked) {
                    hasSelect = true;
                } else {
                    isSelectAll = false;
                }
            }

            bookCaseFragment.updateSelectState(isSelectAll, hasSelect);
        }
    }

    /**
     * Clears the flags on the data first, then on the views now attached. Rows that are off screen
     * pick up the cleared flag when they are rebound or reattached.
     */
    private void clearSelection() {
        if (editMode) {
            for (Bookmark bookmark : bookmarks) {
                bookmark.isChecked = false;
            }

            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                if (mRecyclerView.getChildAt(i) instanceof BookmarkItemView) {
                    ((BookmarkItemView) mRecyclerView.getChildAt(i)).setChecked(false);
                }
            }
        }
    }

    /**
     * The list stays hidden behind the loading view until onDataLoaded swaps them.
     */
    @Override
    public final View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);

        ButterKnife.bind(this, rootView);

        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        // 1 is the vertical orientation constant of LinearLayoutManager.
        layoutManager.setOrientation(1);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new BookmarkAdapter();
        mRecyclerView.setAdapter(adapter);

        return rootView;
    }

    /**
     * A resultCode of 1 keeps the current list. Any other code reloads it with getBookmarks(true).
     * In both cases the loading view is replaced by the list, but only once the view and adapter
     * exist.
     */
    @Override
    protected final void onDataLoaded(int resultCode) {
        super.onDataLoaded(resultCode);

        // Registration also happens in onCreate; this call runs on every data load, so the
        // EventCenter wrapper has to tolerate being asked to register twice.
        EventCenter.register(BookmarkFragment.this);

        if (this.adapter != null) {
            if (resultCode != 1) {
                this.bookmarks.clear();
                this.bookmarks.addAll(ComiAccount.getBookmarks(true));
                // notify the adapter that the data changed
                adapter.notifyDataSetChanged();
            }

            mLoadingView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }


    /**
     * Unregisters only when leaving state 2. onDataLoaded registers again on the next load.
     */
    @Override
    protected final void onStopped(int fromState) {
        super.onStopped(fromState);

        if (fromState == 2) {
            EventCenter.unregister(this);
        }
    }

    /**
     * Action 1 toggles select-all and action 2 deletes the checked rows after confirmation. Other
     * values do nothing.
     */
    @Override
    protected final void onActionSelected(int actionType) {
        switch (actionType) {
            case 1: { // toggle select all
                // For example, with three bookmarks of which one is unchecked, allSelected becomes
                // false, all three get checked, and the parent is told (true, true). With an empty
                // list allSelected stays true, so only clearSelection runs.
                boolean allSelected = true;
                for (Bookmark uc : bookmarks) {
                    if (!uc.isChecked) {
                        allSelected = false;
                        break;
                    }
                }
                if (allSelected) {
                    clearSelection();
                } else {
                    // Like clearSelection, checking everything takes effect only in edit mode.
                    if (editMode) {
                        for (Bookmark uc : bookmarks) {
                            uc.isChecked = true;
                        }
                        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                            if (mRecyclerView.getChildAt(i) instanceof BookmarkItemView) {
                                ((BookmarkItemView) mRecyclerView.getChildAt(i)).setChecked(true);
                            }
                        }
                    }
                }

                updateSelectAllState();
            }
            break;
            case 2: { // delete the checked bookmarks

                final ConfirmDialog dialog = new ConfirmDialog(getHostActivity());
                dialog.setTitle(R.string.bookmark_delete_title);
                dialog.setNegativeText(R.string.cancel);
                dialog.setPositiveText(R.string.confirm);
                dialog.setMessage(R.string.bookmark_delete_content);
                dialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {

                        // The checked rows must be collected before exitEditMode runs, because it
                        // calls clearSelection, which resets every isChecked flag.
                        List<Bookmark> toDeleted = new ArrayList<>();
                        for (Bookmark bookmark : bookmarks) {
                            if (bookmark.isChecked) {
                                toDeleted.add(bookmark);
                            }
                        }

                        // The rows are not removed from bookmarks here; the list changes only when
                        // a later reload refills it.
                        FavorTask.deleteBookmarks(toDeleted);

                        if (bookCaseFragment != null) {
                            bookCaseFragment.exitEditMode();
                        }

                        exitEditMode();

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                };
                dialog.show();
            }
            break;
        }
    }

    /**
     * editMode turns true before the animator starts, so onLayout shows the check column from the
     * first frame. Over 300 ms the offset rises from 0 to the check width. Each frame stores it
     * and requests layout on every attached row. Calling this again while already in edit mode
     * does nothing.
     */
    @Override
    public final void enterEditMode() {
        if (!editMode) {
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, getItemCheckWidth()}).setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    slideOffset = (Integer) animator.getAnimatedValue();
                    for (int i = 0; i < BookmarkFragment.this.mRecyclerView.getChildCount(); i++) {
                        BookmarkFragment.this.mRecyclerView.getChildAt(i).requestLayout();
                    }
                }
            });
            editMode = true;
            animator.start();
        }
    }

    /**
     * Selection is cleared first, then the offset animates back to 0. editMode stays true until
     * the animation ends or is cancelled, so the check column stays visible while the rows slide
     * back.
     */
    @Override
    public final void exitEditMode() {
        if (editMode) {
            clearSelection();

            ValueAnimator animator = ValueAnimator.ofInt(new int[]{getItemCheckWidth(), 0}).setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    slideOffset = (Integer) animator.getAnimatedValue();
                    for (int i = 0; i < BookmarkFragment.this.mRecyclerView.getChildCount(); i++) {
                        BookmarkFragment.this.mRecyclerView.getChildAt(i).requestLayout();
                    }
                }
            });
            animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                    editMode = false;
                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                    editMode = false;
                }

                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

                }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * A hand-laid-out row whose background, check column, poster and info children are created on
     * first bind in onBindViewHolder. Until then those fields are null and onLayout and onMeasure
     * skip them. It listens for its own clicks and long clicks, and also for clicks on the favor
     * button.
     */
    private final class BookmarkItemView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

        View checkLayout = null;
        View backgroundView = null;
        View posterLayout = null;
        View infoLayout = null;

        ComiImageView posterImage = null; // 漫画海报
        ImageView playIcon = null; // 播放按钮，只在动漫中显示
        ImageView vipLogo = null;
        ImageView payLogo = null;
        Button favorButton = null;
        TextView titleView = null; // 漫画名/动漫名
        TextView episodeTitleView = null; // 分集名/
        ImageView checkIcon = null;

        Bookmark bookmark = null;

        /**
         * Width from the last measure pass; the poster size is recomputed only when this changes.
         */
        private int itemWidth = 0;
        private int padding = 0;
        private int interval = 0;
        private int posterWidth = 0;
        private int posterHeight = 0;
        private int minPosterWidth = 0;

        /**
         * Mirrors bookmark.isChecked for the view, so a tap can flip it.
         */
        private boolean checked = false;

        public BookmarkItemView(Context context) {
            super(context);

            setOnClickListener(this);
            setOnLongClickListener(this);
        }

        /**
         * Reads the resources while padding or interval is still 0 or less, so once real values
         * are stored it does not run again.
         */
        private void initDimens() {
            if ((interval <= 0 || padding <= 0) && getResources() != null) {
                padding = getResources().getDimensionPixelSize(R.dimen.content_item_inner_padding);
                interval = getResources().getDimensionPixelSize(R.dimen.content_item_interval);
                minPosterWidth = getResources().getDimensionPixelSize(R.dimen.content_item_poster_width);
            }
        }

        /**
         * Writes the flag to both the view and the Bookmark, so the choice survives recycling.
         * Needs bookmark and checkIcon, which exist only after a bind.
         */
        final void setChecked(boolean checked) {
            this.checked = checked;
            bookmark.isChecked = this.checked;
            checkIcon.setSelected(checked);
        }

        /**
         * Reapplies the Bookmark's flag when a row comes back on screen, so bulk select or clear
         * done while it was detached shows up.
         */
        @Override
        protected final void onAttachedToWindow() {
            super.onAttachedToWindow();

            if (bookmark != null) {
                setChecked(bookmark.isChecked);
            }
        }

        /**
         * The row and its favor button both land here. In edit mode any tap, even on the favor
         * button, toggles the check and reports the new selection state. Outside edit mode the
         * view id tells a row tap from a favor tap.
         */
        @Override
        public final void onClick(View v) {
            if (bookmark != null) {

                if (editMode) {
                    setChecked(!checked);

                    updateSelectAllState();
                } else {
                    if (v.getId() != R.id.bookmark_item_btn_favor) {

                        // A bookmark with a URL reference is opened through UrlOpener and its
                        // action is reported with type 1 for comics or 2 for anime. Otherwise the
                        // matching reader or anime activity starts.
                        if (TextTool.isUrl(bookmark.mRefUrl)) {
                            UrlOpener.open(getContext(), bookmark.mRefUrl);
                            // mMarkFor 2 marks an anime bookmark
                            if (bookmark.mMarkFor != 2) {
                                FavorTask.submitAction(1, bookmark.mComicID, bookmark.mEPID, 0);
                            } else {
                                FavorTask.submitAction(2, bookmark.mComicID, bookmark.mEPID, 0);
                            }
                        } else {
                            if (bookmark.mMarkFor != 2) {
                                startActivity(new Intents.Builder(getHostActivity(), CoolReaderActivity.class)
                                        .setComicParams(bookmark.mComicID, bookmark.mEPID, null, null, "other")
                                        .putExtra("bookmark", "\u6d4f\u89c8\u8bb0\u5f55")
                                        .build());
                            } else {
                                startActivity(new Intents.Builder(getHostActivity(), AnimeActivity.class)
                                        .setAnimeParams(bookmark.mComicID, -1)
                                        .putExtra("bookmark", "\u6d4f\u89c8\u8bb0\u5f55")
                                        .build());
                            }
                        }
                    } else {
                        // Adds the favorite as a comic (1) or an anime (2). The button is disabled
                        // and loses its listener once the title is favored, on the next bind.
                        if (bookmark.mMarkFor != 2) {
                            FavorTask.addFavorite(1,
                                    bookmark.mComicID, bookmark.mEPID, "bookmark_page", null);
                        } else {
                            FavorTask.addFavorite(2,
                                    bookmark.mComicID, bookmark.mEPID, "bookmark_page", null);
                        }
                    }
                }
            }
        }

        /**
         * The background spans from interval down to the bottom, leaving a gap of interval above
         * each row. In edit mode poster and info move right by slideOffset while the info's right
         * edge stays at itemWidth - padding. For example, with itemWidth 1080, padding 24,
         * interval 16 and poster 324x216, the poster sits at (24,40)-(348,256) and the info at
         * (348,40)-(1056,256). At an offset of 186 the poster moves to (210,40)-(534,256) and the
         * info to (534,40)-(1056,256).
         */
        @Override
        protected final void onLayout(boolean changed, int l, int t, int r, int b) {
            initDimens();
            int offset = 0;

            if (backgroundView != null) {
                int height = getMeasuredHeight();
                backgroundView.layout(0, interval, getMeasuredWidth(), height);
            }

            if (checkLayout != null) {
                if (editMode) {
                    checkLayout.setVisibility(View.VISIBLE);
                    checkLayout.layout(0, interval, getItemCheckWidth(), getMeasuredHeight());
                    offset = slideOffset;
                } else {
                    checkLayout.setVisibility(View.GONE);
                }
            }

            if (posterWidth > 0 && posterHeight > 0) {
                if (posterLayout != null) {
                    posterLayout.layout(padding + offset, padding + interval,
                            padding + offset + posterWidth, padding + interval + posterHeight);
                }

                if (infoLayout != null) {
                    infoLayout.layout(padding + posterWidth + offset, padding + interval,
                            itemWidth - padding, padding + interval + posterHeight);
                }
            }
        }

        /**
         * Works only outside edit mode. It puts this fragment and the parent into edit mode,
         * checks the pressed row, and returns true so no click follows. In edit mode it returns
         * false.
         */
        @Override
        public final boolean onLongClick(View v) {
            if (!editMode) {
                enterEditMode();
                if (bookCaseFragment != null) {
                    bookCaseFragment.enterEditMode();
                }
                setChecked(true); //长按选中

                updateSelectAllState();

                return true;
            }
            return false;
        }

        /**
         * The poster takes 30% of the width, but no less than minPosterWidth, and its height is
         * width / 1.5. For example, a width of 720 gives 216 by 144 if the minimum is smaller. The
         * row's own height is fixed at posterHeight + interval + 2 * padding, whatever
         * heightMeasureSpec asks.
         */
        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            initDimens();

            int size = View.MeasureSpec.getSize(widthMeasureSpec);
            if (size != itemWidth) {
                itemWidth = size;
                posterWidth = (int) (itemWidth * 0.30f);
                if (posterWidth < minPosterWidth) {
                    posterWidth = minPosterWidth;
                }
                posterHeight = (int) (posterWidth / 1.5f);
            }

            if (backgroundView != null) {
                // getMeasuredHeight() here still holds the height from the previous pass, because
                // the new one is set by super.onMeasure at the end.
                backgroundView.measure(widthMeasureSpec,
                        View.MeasureSpec.makeMeasureSpec(getMeasuredHeight() - interval, View.MeasureSpec.EXACTLY));
            }

            if (posterWidth > 0 && posterHeight > 0) {
                if (checkLayout != null) {
                    // The check column height equals the row height minus the top gap, matching
                    // its onLayout span.
                    checkLayout.measure(
                            View.MeasureSpec.makeMeasureSpec(getItemCheckWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(posterHeight + padding * 2, View.MeasureSpec.EXACTLY));
                }

                if (posterLayout != null) {
                    posterLayout.measure(
                            View.MeasureSpec.makeMeasureSpec(posterWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(posterHeight, View.MeasureSpec.EXACTLY));
                }
                if (infoLayout != null) {
                    // The info width matches its onLayout span when slideOffset is 0.
                    infoLayout.measure(
                            View.MeasureSpec.makeMeasureSpec(itemWidth - padding * 2 - posterWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(posterHeight, View.MeasureSpec.EXACTLY)
                    );
                }
            }

            // The plain View measure takes the width from the spec and the exact computed height.
            super.onMeasure(widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(posterHeight + interval + padding * 2, View.MeasureSpec.EXACTLY));
        }
    }

    private final class BookmarkViewHolder extends RecyclerView.ViewHolder {
        BookmarkItemView bookmarkItemView = null;

        BookmarkViewHolder(View itemView) {
            super(itemView);

            this.bookmarkItemView = (BookmarkItemView) itemView;
        }
    }

    /**
     * The list always has one row more than there are bookmarks. With 3 bookmarks the count is 4:
     * positions 0 to 2 are bookmarks and 3 is the list end. With none, the count is 1 and position
     * 0 is the empty view.
     */
    private final class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public final int getItemCount() {
            // one extra row for the list end or empty view
            return bookmarks.size() + 1;
        }

        @Override
        public final int getItemViewType(int position) {
            // 1: bookmark item, 2: list end, 3: empty view
            if (bookmarks.size() > 0) {
                if (position >= 0 && position < bookmarks.size()) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                return 3;
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            switch (viewType) {
                case 1: {
                    // Created empty; its children are added on the first bind.
                    BookmarkItemView itemView = new BookmarkItemView(parent.getContext());

                    holder = new BookmarkViewHolder(itemView);
                }
                break;
                case 2: {
                    View itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_end_view, parent, false);

                    holder = new ListEndViewHolder(itemView);
                }
                break;
                case 3: {
                    View itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.empty_view, parent, false);

                    holder = new EmptyViewHolder(itemView);
                }
                break;
            }

            return holder;
        }

        /**
         * List-end rows (type 2) need no binding.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);

            switch (viewType) {
                case 1: {
                    if (holder instanceof BookmarkViewHolder) {

                        Bookmark bookmark = null;

                        if (position >= 0 && position < bookmarks.size()) {
                            bookmark = bookmarks.get(position);
                        }

                        BookmarkViewHolder itemHolder = (BookmarkViewHolder) holder;
                        if (itemHolder.bookmarkItemView != null) {

                            BookmarkItemView itemView = itemHolder.bookmarkItemView;

                            // Children are created once per item view and then reused. Their
                            // addView order puts the background first, so it is drawn under the
                            // rest.
                            if (itemView.backgroundView == null) {
                                itemView.backgroundView = new View(itemView.getContext());
                                itemView.addView(itemView.backgroundView);
                            }

                            // setBackground needs API 16 or later; older versions fall back to
                            // setBackgroundDrawable.
                            if (itemView.backgroundView != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    itemView.backgroundView.setBackground(
                                            ThemeManager.getInstance().getDrawable(R.drawable.selector_common_background_white));
                                } else {
                                    itemView.backgroundView.setBackgroundDrawable(
                                            ThemeManager.getInstance().getDrawable(R.drawable.selector_common_background_white));
                                }
                            }

                            if (itemView.checkLayout == null) {
                                // Inflated without a parent, so the layout parameters in the XML
                                // are not used; the item view measures each child with exact specs
                                // instead.
                                itemView.checkLayout = LayoutInflater.from(itemView.getContext())
                                        .inflate(R.layout.content_item_check, null);
                                itemView.checkIcon = (ImageView) ButterKnife.findById(itemView.checkLayout, R.id.content_item_check_icon);
                                itemView.addView(itemView.checkLayout);
                            }

                            if (itemView.posterLayout == null) {
                                itemView.posterLayout = LayoutInflater.from(itemView.getContext())
                                        .inflate(R.layout.content_item_poster, null);
                                itemView.posterImage = (ComiImageView) ButterKnife.findById(itemView.posterLayout,
                                        R.id.content_item_poster_img_poster);
                                itemView.playIcon = (ImageView) ButterKnife.findById(itemView.posterLayout,
                                        R.id.content_item_poster_img_play);
                                itemView.addView(itemView.posterLayout);
                            }

                            if (itemView.infoLayout == null) {
                                itemView.infoLayout = LayoutInflater.from(itemView.getContext())
                                        .inflate(R.layout.content_item_bookmark_info, null);
                                itemView.payLogo =
                                        (ImageView) ButterKnife.findById(itemView.infoLayout, R.id.bookmark_ep_pay_logo);
                                itemView.vipLogo = (ImageView) ButterKnife.findById(itemView.infoLayout, R.id.bookmark_ep_vip_logo);
                                itemView.favorButton =
                                        (Button) ButterKnife.findById(itemView.infoLayout, R.id.bookmark_item_btn_favor);
                                itemView.titleView =
                                        (TextView) ButterKnife.findById(itemView.infoLayout, R.id.bookmark_comic_title);
                                itemView.episodeTitleView =
                                        (TextView) ButterKnife.findById(itemView.infoLayout, R.id.bookmark_ep_title);

                                // The favor button reports to the item view's onClick, which tells
                                // it apart by id.
                                itemView.favorButton.setOnClickListener(itemView);
                                itemView.addView(itemView.infoLayout);
                            }

                            // The bookmark is null only for a position outside the list; the else
                            // branch then hides the optional parts and turns off the favor button.
                            itemView.bookmark = bookmark;
                            if (itemView.bookmark != null) {

                                // Recycled views carry the old row's state, so every field below
                                // is set or hidden on each bind.
                                itemView.setChecked(itemView.bookmark.isChecked);

                                boolean isFavor;
                                // Comic rows show only the episode title. Anime rows add the mark
                                // position formatted by TimeTool and show the play icon. Each kind
                                // checks its own favorites store.
                                if (itemView.bookmark.mMarkFor != 2) {
                                    if (!TextTool.isEmpty(itemView.bookmark.mEPTitle)) {
                                        itemView.episodeTitleView.setText(String.format(
                                                getString(R.string.bookmark_mark_pos_info_comic), itemView.bookmark.mEPTitle));
                                        itemView.episodeTitleView.setVisibility(View.VISIBLE);
                                    } else {
                                        itemView.episodeTitleView.setVisibility(View.GONE);
                                    }

                                    itemView.playIcon.setVisibility(View.GONE);
                                    isFavor = ComiAccount.isComicFavored(itemView.bookmark.mComicID);
                                } else {

                                    if (!TextTool.isEmpty(itemView.bookmark.mEPTitle)) {
                                        itemView.episodeTitleView.setText(String.format(
                                                getString(R.string.bookmark_mark_pos_info_anime),
                                                itemView.bookmark.mEPTitle,
                                                TimeTool.formatTime(itemView.bookmark.mMarkPos)));
                                        itemView.episodeTitleView.setVisibility(View.VISIBLE);
                                    } else {
                                        itemView.episodeTitleView.setVisibility(View.GONE);
                                    }

                                    itemView.playIcon.setVisibility(View.VISIBLE);
                                    isFavor = ComiAccount.isAnimeFavorite(itemView.bookmark.mComicID);
                                }

                                String posterUrl;
                                if (itemView.bookmark.mUseBasePoster ||
                                        TextTool.isEmpty(itemView.bookmark.mPosterURL)) {
                                    posterUrl = itemView.bookmark.mPosterURL;
                                } else {
                                    posterUrl = itemView.bookmark.mPosterURL;
                                }
                                itemView.posterImage.loadImage(
                                        Configs.getImageUrl(posterUrl, 3), null);

                                itemView.titleView.setText(itemView.bookmark.mComicTitle);

                                // The listener is removed or attached again on each bind, because
                                // a recycled button may come from a row in the other state.
                                if (isFavor) {
                                    itemView.favorButton.setText(R.string.read_btn_favor_cancel);
                                    itemView.favorButton.setEnabled(false);
                                    itemView.favorButton.setOnClickListener(null);
                                } else {
                                    itemView.favorButton.setText(R.string.read_btn_favor);
                                    itemView.favorButton.setEnabled(true);
                                    itemView.favorButton.setOnClickListener(itemView);
                                }

                                // The VIP logo shows only when mVipInfo exists and vip_type is not
                                // 0.
                                if (itemView.bookmark.mVipInfo != null && itemView.bookmark.mVipInfo.vip_type != 0) {
                                    itemView.vipLogo.setVisibility(View.VISIBLE);
                                } else {
                                    itemView.vipLogo.setVisibility(View.GONE);
                                }

                                // paid_state 1 picks the paid logo and any other value the pay
                                // logo. Without product info the logo is hidden.
                                if (itemView.bookmark.mProductInfo != null) {
                                    if (itemView.bookmark.mProductInfo.paid_state == 1) {
                                        itemView.payLogo.setImageResource(R.drawable.episode_item_paid_logo);
                                    } else {
                                        itemView.payLogo.setImageResource(R.drawable.episode_item_pay_logo);
                                    }
                                    itemView.payLogo.setVisibility(View.VISIBLE);
                                } else {
                                    itemView.payLogo.setVisibility(View.GONE);
                                }
                            } else {
                                itemView.playIcon.setVisibility(View.GONE);
                                itemView.payLogo.setVisibility(View.GONE);
                                itemView.vipLogo.setVisibility(View.GONE);
                                itemView.favorButton.setEnabled(false);
                                itemView.favorButton.setOnClickListener(null);

                                itemView.episodeTitleView.setVisibility(View.GONE);
                                itemView.titleView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
                case 3: {
                    if (holder instanceof EmptyViewHolder) {
                        EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;

                        emptyHolder.setEmptyText(R.string.empty_bookmark_line_1, R.string.empty_bookmark_line_2);
                        emptyHolder.showEmptyState();

                        // If the RecyclerView has not been measured yet, this yields 0 or less, so
                        // the empty row keeps its inflated height and the next bind tries again.
                        if (emptyViewHeight <= 0) {
                            if (mRecyclerView != null) {
                                emptyViewHeight = mRecyclerView.getMeasuredHeight()
                                        - mRecyclerView.getPaddingBottom() - mRecyclerView.getPaddingTop();
                            }
                        }
                        if (emptyViewHeight > 0) {
                            emptyHolder.setHeight(emptyViewHeight);
                        }
                    }
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BookmarkEvent event) {
        // Only these event types reload the list from ComiAccount, with the false argument; other
        // types are ignored.
        if (event != null) {
            switch (event.type) {
                case 5:
                case 6:
                case 7:
                case 9:
                    if (adapter != null) {
                        bookmarks.clear();
                        bookmarks.addAll(ComiAccount.getBookmarks(false));
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only rebinds the rows, so each favor button reads its favorite state from ComiAccount again;
     * the bookmark list is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(FavoritesEvent event) {
        if (event != null) {
            switch (event.type) {
                case 1:
                case 2:
                case 3:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Both BookmarkEvent handlers get every posted BookmarkEvent. Between them, types 1, 2, 4, 5,
     * 6, 7 and 9 reload the list; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUserBookmarkEvent(BookmarkEvent event) {
        if (event != null) {
            switch (event.type) {
                case 1:
                case 2:
                case 4:
                    if (adapter != null) {
                        bookmarks.clear();
                        bookmarks.addAll(ComiAccount.getBookmarks(false));
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Subscribes as soon as the fragment is created, so events can arrive before the view and
     * adapter exist; every handler checks adapter for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.register(BookmarkFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.unregister(BookmarkFragment.this);
    }

}
