/*
 * Shows the user's favorites as a vertical list of poster rows backed by one in-memory list,
 * loaded from ComiAccount and reloaded when favorites or bookmark events arrive on the main
 * thread. Each row is a hand-laid-out ViewGroup whose child views are built lazily on first bind,
 * and its check state is kept on the Favorites model so recycled and off-screen rows stay in step.
 * A long press enters edit mode, which slides a check column in by animating a shared offset and
 * re-laying out the visible rows. Select-all and delete arrive through onMenuAction. Selection
 * changes and edit-mode entry or exit are reported to a parent BookCaseFragment when one was
 * given.
 */
package com.fentera.comi.fragment;

import android.content.Context;
import android.content.DialogInterface;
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
import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.AnimeActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.util.UrlOpener;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.holder.EmptyViewHolder;
import com.fentera.comi.holder.ListEndViewHolder;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.event.BookmarkEvent;
import com.fentera.comi.user.event.FavoritesEvent;
import com.fentera.comi.user.task.FavorTask;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.linkage.Refreshable;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.dialog.ConfirmDialog;
import com.fentera.comi.widget.dialog.LabelGuideDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * editMode is inherited from the base class and is read by every row during click handling and
 * layout; in this class it is set only in enterEditMode and exitEditMode.
 */
public class FavoritesFragment extends BaseFragment implements Refreshable{

    @BindView(R.id.favorites_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.favorites_loading)
    LoadingView mLoadingView;

    /**
     * Runs when the empty view's button is clicked. The dialog is built lazily, and its dismiss
     * listener drops the reference, so each click after a dismissal builds a fresh dialog; a click
     * while it is showing does nothing.
     */
    private EmptyViewHolder.EmptyViewCallback labelGuideListener = new EmptyViewHolder.EmptyViewCallback() {
        @Override
        public final void onButtonClick(String content) {
            if (labelGuideDialog == null) {
                labelGuideDialog = new LabelGuideDialog(getHostActivity(), "bookcase_fav");
                labelGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public final void onDismiss(DialogInterface dialog) {
                        labelGuideDialog = null;
                    }
                });
            }

            if (!labelGuideDialog.isShowing()) {
                labelGuideDialog.show();
                guideShown = true;
            }
        }
    };

    /**
     * Stays null unless newInstance received a BookCaseFragment; every parent callback is guarded
     * by a null check.
     */
    private BookCaseFragment bookCaseFragment = null;
    private FavoritesAdapter adapter = null;
    /**
     * Cached height for the empty-list row; 0 means it has not been computed yet.
     */
    private int emptyViewHeight = 0;
    /**
     * The one list that the adapter renders and the selection loops walk; it is final, so reloads
     * clear and refill it in place instead of replacing it.
     */
    private final List<Favorites> favorites = new ArrayList<>();
    private LabelGuideDialog labelGuideDialog = null;
    // set once the label guide was opened from the empty view; passed on the next favorites reload
    private boolean guideShown = false;
    /**
     * 0 means the 62 dp width has not been converted yet; see getCheckWidth.
     */
    private int cachedCheckWidth = 0;
    /**
     * Current horizontal shift of poster and info in edit mode, shared by all rows; the edit-mode
     * animators write it and onLayout reads it.
     */
    private int animOffset = 0;

    /**
     * Any other fragment type is ignored, which leaves bookCaseFragment null.
     */
    public static FavoritesFragment newInstance(BaseFragment fragment) {
        FavoritesFragment favoritesFragment = new FavoritesFragment();
        if (fragment instanceof BookCaseFragment) {
            favoritesFragment.bookCaseFragment = (BookCaseFragment) fragment;
        }
        return favoritesFragment;
    }

    /**
     * Converts 62 dp to pixels once and then reuses it; the check column width, the animation end
     * value and the check column's measure spec all come from here.
     */
    private int getCheckWidth() {
        if (cachedCheckWidth == 0) {
            cachedCheckWidth  = ConvertTool.dpToPx(62.0f);
        }
        return cachedCheckWidth ;
    }

    /**
     * Starts with the loading view shown and the list hidden; onLoadData swaps them once the
     * adapter exists.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        ButterKnife.bind(this, rootView);

        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FavoritesAdapter();

        mRecyclerView.setAdapter(adapter);
        return rootView;
    }

    /**
     * Mode 1 only reveals the list already held; any other mode first reloads favorites with
     * getFavorites(true). Before onCreateView has run the adapter is null and nothing happens,
     * including the visibility swap.
     */
    @Override
    protected void onLoadData(int mode) {
        super.onLoadData(mode);
        EventCenter.register(this);
        if (adapter != null) {
            if (mode != 1) {
                favorites.clear();
                favorites.addAll(ComiAccount.getFavorites(true));
                adapter.notifyDataSetChanged();
            }
            // These run for every mode, so mode 1 also hides the loading view.
            mLoadingView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Mode 2 unregisters from EventCenter, so the event handlers stop refreshing the list in that
     * state.
     */
    @Override
    protected void onStateChanged(int mode) {
        super.onStateChanged(mode);
        if (mode == 2) {
            EventCenter.unregister(this);
        }
    }

    /**
     * Action 1 toggles select-all and action 2 asks to delete the checked items; other values are
     * ignored.
     */
    @Override
    protected void onMenuAction(int action) {
        switch (action) {
            case 1:
                // Starts true, so an empty list counts as fully selected and takes the clear
                // branch.
                boolean isSelectedAll = true;
                Iterator<Favorites> iterator2 = favorites.iterator();
                while (true) {
                    if (!iterator2.hasNext()) {
                        break;
                    }
                    if (!iterator2.next().isChecked) {
                        isSelectedAll = false;
                        break;
                    }
                }
                // If every item is checked the selection is cleared, otherwise all are checked.
                // Example with three items, two of them checked: the loop finds the unchecked one,
                // so all three become checked.
                if (isSelectedAll) {
                    clearSelection();
                } else {
                    // Checking all happens only in edit mode; the model flags cover rows off
                    // screen, and the child loop updates the rows attached now.
                    if (editMode) {
                        Iterator<Favorites> iterator1 = favorites.iterator();
                        while (iterator1.hasNext()) {
                            Favorites favorites = iterator1.next();
                            favorites.isChecked = true;
                        }
                        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                            if (mRecyclerView.getChildAt(i) instanceof FavoritesItemView) {
                                ((FavoritesItemView)mRecyclerView.getChildAt(i)).setChecked(true);
                            }
                        }
                    }
                }
                // Reports the new state to the parent after either branch.
                updateSelectAll();
                break;
            case 2:
                final ConfirmDialog dialog = new ConfirmDialog(getHostActivity());
                dialog.setTitle(R.string.favorites_delete_title);
                dialog.setCancelText(R.string.cancel);
                dialog.setConfirmText(R.string.confirm);
                dialog.setContent(R.string.favorites_delete_content);
                // The checked list must be built before exitEditMode, which calls clearSelection
                // and would reset every isChecked flag. This method does not remove the items from
                // favorites itself. The parent leaves edit mode before this fragment's own
                // exitEditMode runs.
                dialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public final void onConfirm() {
                        List<Favorites> list = new ArrayList<>();
                        for (Favorites item : favorites) {
                            if (item.isChecked) {
                                list.add(item);
                            }
                        }
                        FavorTask.removeFavorites("favor_page", list);
                        if (bookCaseFragment != null) {
                            bookCaseFragment.onChildExitEditMode();
                        }
                        exitEditMode();
                        dialog.dismiss();
                    }

                    @Override
                    public final void onCancel() {
                        dialog.dismiss();
                    }
                };
                dialog.show();
                break;
        }
    }

    /**
     * Sets editMode before starting the animator so layouts on the first frame already show the
     * check column. The 300 ms animator then moves animOffset from 0 to the check width and
     * re-lays out each visible row on every frame. A second call while already in edit mode does
     * nothing.
     */
    @Override
    public void enterEditMode() {
        if (!editMode) {
            ValueAnimator objectAnimator = ValueAnimator.ofInt(new int[]{0, getCheckWidth()}).setDuration(300L);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    animOffset = (Integer) animation.getAnimatedValue();
                    for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                        mRecyclerView.getChildAt(i).requestLayout();
                    }
                }
            });
            editMode = true;
            objectAnimator.start();
        }
    }

    /**
     * Clears the selection first, while editMode is still true, because clearSelection does
     * nothing outside edit mode. editMode stays true until the animator ends or is cancelled, so
     * onLayout keeps the check column visible while animOffset slides back to 0.
     */
    @Override
    public void exitEditMode() {
        if (editMode) {
            clearSelection();
            ValueAnimator objectAnimator = ValueAnimator.ofInt(new int[]{getCheckWidth(), 0}).setDuration(300L);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    animOffset = (Integer) animation.getAnimatedValue();
                    for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                        mRecyclerView.getChildAt(i).requestLayout();
                    }
                }
            });
            objectAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                @Override
                public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                }

                @Override
                public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                    editMode = false;
                }

                @Override
                public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                    editMode = false;
                }

                @Override
                public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * Resets the model flag on every item and the check icon on each attached row; detached rows
     * pick the state up from the model on bind or attach. Outside edit mode it does nothing.
     */
    private void clearSelection() {
        if (editMode) {
            Iterator<Favorites> iterator = favorites.iterator();
            while (iterator.hasNext()) {
                Favorites favorites = iterator.next();
                favorites.isChecked = false;
            }
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                if (mRecyclerView.getChildAt(i) instanceof FavoritesItemView) {
                    ((FavoritesItemView)mRecyclerView.getChildAt(i)).setChecked(false);
                }
            }
        }
    }

    /**
     * Scans all items: isSelectedAll becomes false if any item is unchecked, and selectedOne
     * becomes true if any is checked. Example: flags true,false give (false, true); an empty list
     * gives (true, false). Nothing is reported outside edit mode or without a parent.
     */
    private void updateSelectAll() {
        boolean isSelectedAll = true;
        boolean selectedOne = false;
        if (editMode && bookCaseFragment != null) {
            Iterator<Favorites> favoritesIterator = favorites.iterator();
            while (true) {
                if (favoritesIterator.hasNext()) {
                    if (favoritesIterator.next().isChecked) {
                        selectedOne = true;
                    } else {
                        isSelectedAll = false;
                    }
                } else {
                    break;
                }
            }
            bookCaseFragment.onChildSelectionChanged(isSelectedAll, selectedOne);
        }
    }

    /**
     * Created only by onCreateViewHolder for type 1, always with a FavoritesItemView, so the cast
     * holds.
     */
    private final class FavoritesViewHolder extends RecyclerView.ViewHolder {

        FavoritesItemView itemView = null;
        public FavoritesViewHolder(View itemView) {
            super(itemView);
            this.itemView = (FavoritesItemView)itemView;
        }
    }

    /**
     * Row laid out by hand: a background, an optional check column, the poster on the left and the
     * info block to its right. Its children are created and added by onBindViewHolder, so every
     * child field may be null until the first bind; favorites is the bound model and checked
     * mirrors its isChecked flag.
     */
    private final class FavoritesItemView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

        View checkLayout = null;
        View backgroundView = null;
        ImageView checkIcon = null;

        /**
         * Last width seen by onMeasure; the poster size is recomputed only when this changes.
         */
        private int width = 0;
        Favorites favorites = null;

        private int padding = 0;
        private int interval = 0;
        private int posterWidth = 0;
        private int posterHeight = 0;
        private int minPosterWidth = 0;

        View posterLayout;
        ComiImageView posterImage;
        ImageView playIcon;
        private boolean checked = false;

        View infoLayout;
        TextView titleText;
        TextView unreadText;
        TextView updateText;
        TextView readEpText;
        ImageView updateIcon;
        Button continueButton;

        /**
         * The row handles its own clicks and long clicks. onBindViewHolder also makes it the
         * continue button's listener, so onClick tells the two apart by view id.
         */
        public FavoritesItemView(Context context) {
            super(context);
            setOnClickListener(this);
            setOnLongClickListener(this);
        }

        /**
         * Does nothing until a model is bound. In edit mode any click, including one on the
         * continue button, toggles the check and reports the selection.
         */
        @Override
        public final void onClick(View v) {
            if (favorites != null) {
                if (editMode) {
                    setChecked(!checked);
                    updateSelectAll();
                } else {
                    if (v.getId() == R.id.favorites_item_btn_continue) {
                        Bookmark bookmark = null;
                        // mFavorFor 2 selects the anime bookmark and anime screens; any other
                        // value is treated as a comic.
                        if (favorites.mFavorFor != 2) {
                            bookmark = ComiAccount.getComicBookmark(favorites.mID);
                        } else {
                            bookmark = ComiAccount.getAnimeBookmark(favorites.mID);
                        }

                        // A bookmark with a non-empty reference URL is opened directly, and a read
                        // is reported with kind 1 for comics or 2 for anime. Otherwise a comic
                        // opens in the reader at the bookmarked episode, or at 0 without a
                        // bookmark, and anime opens its page with -1.
                        if (bookmark != null && TextTool.isNotEmpty(bookmark.mRefUrl)) {
                            UrlOpener.open(getContext(), bookmark.mRefUrl);
                            if (favorites.mFavorFor != 2) {
                                FavorTask.reportRead(1, bookmark.mComicID, bookmark.mEPID, 0);
                            } else {
                                FavorTask.reportRead(2, bookmark.mComicID, bookmark.mEPID, 0);
                            }
                        } else {
                            if (favorites.mFavorFor != 2) {
                                long ep = bookmark != null ? bookmark.mEPID : 0;
                                startActivity(new Intents.Builder(getHostActivity(), CoolReaderActivity.class).setComicParams(favorites.mID, ep, null, null, "other").setFrom("favorites", "订阅列表").build());
                            } else {
                                startActivity(new Intents.Builder(getHostActivity(), AnimeActivity.class).setAnime(favorites.mID, -1L).setFrom("favorites", "订阅列表").build());
                            }
                        }
                    } else {
                        // A click on the row body opens the comic details page or the anime page.
                        if (favorites.mFavorFor != 2) {
                            Intents.Builder builder = new Intents.Builder(getHostActivity(), DetailsPageActivity.class);
                            builder.setComicId(favorites.mID);
                            startActivity(builder.setFrom("favorites", "订阅列表").build());
                        } else {
                            startActivity(new Intents.Builder(getHostActivity(), AnimeActivity.class).setAnime(favorites.mID, -1L).setFrom("favorites", "订阅列表").build());
                        }
                    }
                }
            }
        }

        /**
         * Outside edit mode a long press enters it, tells the parent, checks this row and reports
         * the selection, returning true to consume the press. In edit mode it returns false and
         * leaves the press unconsumed.
         */
        @Override
        public final boolean onLongClick(View v) {
            if (!editMode) {
                enterEditMode();
                if (bookCaseFragment != null) {
                    bookCaseFragment.onChildEnterEditMode();
                }
                setChecked(true);
                updateSelectAll();
                return true;
            }
            return false;
        }

        /**
         * Reads padding, interval and minimum poster width from resources until padding and
         * interval are both positive; after that the cached values are reused.
         */
        private void loadDimensions() {
            if (interval <= 0 || padding <= 0) {
                if (getResources() != null) {
                    padding = getResources().getDimensionPixelSize(R.dimen.content_item_inner_padding);
                    interval = getResources().getDimensionPixelSize(R.dimen.content_item_interval);
                    minPosterWidth = getResources().getDimensionPixelSize(R.dimen.content_item_poster_width);
                }
            }
        }

        /**
         * Writes the state to both the row and its model so it survives recycling. It needs
         * favorites and checkIcon set, which holds only after onBindViewHolder has run for this
         * row.
         */
        final void setChecked(boolean b) {
            checked = b;
            favorites.isChecked = checked;
            checkIcon.setSelected(checked);
        }

        /**
         * Re-applies the model's check state when a row is reattached, because select-all and
         * clear reach only the rows attached at that moment.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (favorites != null) {
                setChecked(favorites.isChecked);
            }
        }

        /**
         * The background spans the row below a top gap of interval. In edit mode the check column
         * sits at the left edge at full check width; otherwise it is hidden and value stays 0.
         * Only the background is placed until onMeasure has sized the poster.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            loadDimensions();
            int value = 0;
            if (backgroundView != null) {
                backgroundView.layout(0, interval, getMeasuredWidth(), getMeasuredHeight());
            }
            if (checkLayout != null) {
                if (editMode) {
                    checkLayout.setVisibility(VISIBLE);
                    checkLayout.layout(0, interval, getCheckWidth(), getMeasuredHeight());
                    // shift poster and info by the animated width of the check column
                    value = animOffset;
                } else {
                    checkLayout.setVisibility(GONE);
                }
            }
            if (posterWidth > 0 && posterHeight > 0) {
                if (posterLayout != null) {
                    posterLayout.layout(padding + value, padding + interval, padding + value + posterWidth, padding + interval + posterHeight);
                }
                if (infoLayout != null) {
                    // The info block starts right of the poster and ends at width minus padding,
                    // so an offset of value narrows it rather than moving its right edge. Example:
                    // width 1080, padding 20, poster 324 and value 100 give left 444 and right
                    // 1060.
                    infoLayout.layout(padding + posterWidth + value, padding + interval, width - padding, padding + interval + posterHeight);
                }
            }
        }

        /**
         * Poster width is 30% of the row width but at least the minimum, and its height follows a
         * 3:2 ratio. Example: width 1080 gives a poster of 324 by 216; with interval 10 and
         * padding 20 the row height is 216 + 10 + 40 = 266.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            loadDimensions();
            int tmp = View.MeasureSpec.getSize(widthMeasureSpec);
            if (tmp != width) {
                width = tmp;
                posterWidth = (int) (0.3f * width);
                if (posterWidth < minPosterWidth) {
                    posterWidth = minPosterWidth;
                }
                posterHeight = (int) (posterWidth / 1.5f);
            }

            if (backgroundView != null) {
                int childWidthSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth() - interval, View.MeasureSpec.EXACTLY);
                backgroundView.measure(widthMeasureSpec, childWidthSpec);
            }
            // Children are measured only once the poster size is known. The check column is as
            // tall as the poster plus both paddings, and the info block gets the width left after
            // the poster and two paddings.
            if (posterWidth > 0 && posterHeight > 0) {
                if (checkLayout != null) {
                    int cwidth = View.MeasureSpec.makeMeasureSpec(getCheckWidth(), View.MeasureSpec.EXACTLY);
                    int cheight = View.MeasureSpec.makeMeasureSpec(posterHeight + 2 * padding, View.MeasureSpec.EXACTLY);
                    checkLayout.measure(cwidth, cheight);
                }
                if (posterLayout != null) {
                    int cwidth = View.MeasureSpec.makeMeasureSpec(posterWidth, View.MeasureSpec.EXACTLY);
                    int cheight = View.MeasureSpec.makeMeasureSpec(posterHeight, View.MeasureSpec.EXACTLY);
                    posterLayout.measure(cwidth, cheight);
                }
                if (infoLayout != null) {
                    int cwidth = View.MeasureSpec.makeMeasureSpec(width - posterWidth - 2 * padding, View.MeasureSpec.EXACTLY);
                    int cheight = View.MeasureSpec.makeMeasureSpec(posterHeight, View.MeasureSpec.EXACTLY);
                    infoLayout.measure(cwidth, cheight);
                }
            }
            // The height is forced to the computed row height whatever the parent asks; the width
            // follows the parent's spec.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(posterHeight + interval + 2 * padding, View.MeasureSpec.EXACTLY));
        }
    }

    /**
     * Backs the list with favorites plus one trailing row, whose type getItemViewType chooses.
     */
    private final class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private FavoritesAdapter() {
        }

        // one extra row for the list end or the empty view
        @Override
        public final int getItemCount() {
            return favorites.size() + 1;
        }

        /**
         * Type 1 for each favorite, type 2 for the trailing list-end row, and type 3 when the list
         * is empty, so the only row is the empty view. Example: three favorites give four rows,
         * with positions 0 to 2 of type 1 and position 3 of type 2.
         */
        @Override
        public final int getItemViewType(int position) {
            int type = 0;
            if (favorites.size() > 0) {
                if (position < 0 || position >= favorites.size()) {
                    type = 2;
                } else {
                    type = 1;
                }
            } else {
                type = 3;
            }
            return type;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    return new FavoritesViewHolder(new FavoritesItemView(parent.getContext()));
                case 2:
                    return new ListEndViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_end_view, parent, false));
                case 3:
                    return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false));
                // getItemViewType never returns another value, so this branch is not reached
                // through it.
                default:
                    return null;
            }
        }

        /**
         * List-end rows need no binding; type 1 fills a favorite row and type 3 configures the
         * empty view.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            Favorites favorites = null;
            switch (viewType) {
                case 1:
                    if (holder instanceof FavoritesViewHolder) {
                        // Leaves the model null for an out-of-range position, which skips the data
                        // binding below.
                        if (position >= 0 && position < FavoritesFragment.this.favorites.size()) {
                            favorites = FavoritesFragment.this.favorites.get(position);
                        }
                        FavoritesViewHolder favoritesViewHolder = (FavoritesViewHolder) holder;
                        if (favoritesViewHolder.itemView != null) {
                            // Child views are built and added once per row view and reused when
                            // the holder is recycled; only the background drawable, taken from
                            // ThemeManager, is reapplied on each bind.
                            if (favoritesViewHolder.itemView.backgroundView == null) {
                                favoritesViewHolder.itemView.backgroundView = new View(favoritesViewHolder.itemView.getContext());
                                favoritesViewHolder.itemView.addView(favoritesViewHolder.itemView.backgroundView);
                            }
                            if (favoritesViewHolder.itemView.backgroundView != null) {
                                // setBackground exists from API 16; older versions use
                                // setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    favoritesViewHolder.itemView.backgroundView.setBackground(ThemeManager.getInstance().getDrawable(R.drawable.selector_common_background_white));
                                } else {
                                    favoritesViewHolder.itemView.backgroundView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.selector_common_background_white));
                                }
                            }

                            if (favoritesViewHolder.itemView.checkLayout == null) {
                                // Inflated without a parent, so the layout's own size params are
                                // not applied; the row sizes it with exact specs in onMeasure.
                                favoritesViewHolder.itemView.checkLayout = LayoutInflater.from(favoritesViewHolder.itemView.getContext()).inflate(R.layout.content_item_check, null);
                                favoritesViewHolder.itemView.checkIcon = ButterKnife.findById(favoritesViewHolder.itemView.checkLayout, R.id.content_item_check_icon);
                                favoritesViewHolder.itemView.addView(favoritesViewHolder.itemView.checkLayout);
                            }
                            if (favoritesViewHolder.itemView.posterLayout == null) {
                                favoritesViewHolder.itemView.posterLayout = LayoutInflater.from(favoritesViewHolder.itemView.getContext()).inflate(R.layout.content_item_poster, null);
                                favoritesViewHolder.itemView.posterImage = ButterKnife.findById(favoritesViewHolder.itemView.posterLayout, R.id.content_item_poster_img_poster);
                                favoritesViewHolder.itemView.playIcon = ButterKnife.findById(favoritesViewHolder.itemView.posterLayout, R.id.content_item_poster_img_play);
                                favoritesViewHolder.itemView.addView(favoritesViewHolder.itemView.posterLayout);
                            }
                            if (favoritesViewHolder.itemView.infoLayout == null) {
                                favoritesViewHolder.itemView.infoLayout = LayoutInflater.from(favoritesViewHolder.itemView.getContext()).inflate(R.layout.content_item_favorites_info, null);
                                favoritesViewHolder.itemView.titleText = ButterKnife.findById(favoritesViewHolder.itemView.infoLayout, R.id.favorites_comic_title);
                                favoritesViewHolder.itemView.unreadText = ButterKnife.findById(favoritesViewHolder.itemView.infoLayout, R.id.favorites_unread);
                                favoritesViewHolder.itemView.updateText = ButterKnife.findById(favoritesViewHolder.itemView.infoLayout, R.id.favorites_update);
                                favoritesViewHolder.itemView.readEpText = ButterKnife.findById(favoritesViewHolder.itemView.infoLayout, R.id.favorites_read_ep);
                                favoritesViewHolder.itemView.updateIcon = ButterKnife.findById(favoritesViewHolder.itemView.infoLayout, R.id.favorites_update_icon);
                                favoritesViewHolder.itemView.continueButton = ButterKnife.findById(favoritesViewHolder.itemView.infoLayout, R.id.favorites_item_btn_continue);
                                favoritesViewHolder.itemView.addView(favoritesViewHolder.itemView.infoLayout);
                                // With the row as the button's click listener, onClick sees the
                                // button's id and takes the continue path.
                                favoritesViewHolder.itemView.continueButton.setOnClickListener(favoritesViewHolder.itemView);
                            }

                            // The model is assigned before setChecked, which writes through to it.
                            favoritesViewHolder.itemView.favorites = favorites;
                            if (favoritesViewHolder.itemView.favorites != null) {
                                favoritesViewHolder.itemView.setChecked(favoritesViewHolder.itemView.favorites.isChecked);
                                String unreadFormat = null;
                                String currentFormat = null;
                                String allReadText = null;
                                Bookmark bookmark = null;
                                // Comic and anime rows differ in bookmark source, text formats and
                                // whether the play icon shows.
                                if (favoritesViewHolder.itemView.favorites.mFavorFor != 2) {
                                    bookmark = ComiAccount.getComicBookmark(favoritesViewHolder.itemView.favorites.mID);
                                    unreadFormat = getString(R.string.favorites_unread);
                                    currentFormat = getString(R.string.favorites_current_read);
                                    allReadText = getString(R.string.favorites_all_read);
                                    favoritesViewHolder.itemView.playIcon.setVisibility(View.GONE);
                                } else {
                                    bookmark = ComiAccount.getAnimeBookmark(favoritesViewHolder.itemView.favorites.mID);
                                    unreadFormat = getString(R.string.favorites_unplay);
                                    currentFormat = getString(R.string.favorites_current_play);
                                    allReadText = getString(R.string.favorites_all_play);
                                    favoritesViewHolder.itemView.playIcon.setVisibility(View.VISIBLE);
                                }
                                favoritesViewHolder.itemView.titleText.setText(favoritesViewHolder.itemView.favorites.mComicTitle);
                                favoritesViewHolder.itemView.posterImage.loadImage(
                                        Configs.getImageUrl(favoritesViewHolder.itemView.favorites.mPosterURL, 3),
                                        null);
                                // The model computes the unread count and read index from the
                                // bookmark, which may be null.
                                int unreadEpCount = favoritesViewHolder.itemView.favorites.getUnreadEpisodeCount(bookmark);
                                // When everything is read, or there are no unread episodes, the
                                // unread label is hidden and the all-read text is shown. Otherwise
                                // the unread count is shown, and the current-episode label appears
                                // only for a positive read index, using INVISIBLE to keep its
                                // space.
                                if (favoritesViewHolder.itemView.favorites.isAllRead || unreadEpCount <=0) {
                                    favoritesViewHolder.itemView.unreadText.setText(null);
                                    favoritesViewHolder.itemView.unreadText.setVisibility(View.GONE);
                                    favoritesViewHolder.itemView.readEpText.setText(allReadText);
                                    favoritesViewHolder.itemView.readEpText.setVisibility(View.VISIBLE);
                                } else {
                                    favoritesViewHolder.itemView.unreadText.setText(String.format(unreadFormat, unreadEpCount));
                                    favoritesViewHolder.itemView.unreadText.setVisibility(View.VISIBLE);
                                    long readIndex = favoritesViewHolder.itemView.favorites.getReadIndex(bookmark);
                                    if (readIndex <= 0) {
                                        favoritesViewHolder.itemView.readEpText.setText(null);
                                        favoritesViewHolder.itemView.readEpText.setVisibility(View.INVISIBLE);
                                    } else {
                                        favoritesViewHolder.itemView.readEpText.setText(String.format(currentFormat, readIndex));
                                        favoritesViewHolder.itemView.readEpText.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Without update text, the text and icon are both made INVISIBLE
                                // so the row keeps its layout.
                                if (!TextTool.isEmpty(favoritesViewHolder.itemView.favorites.mLastEPUpdateStr)) {
                                    favoritesViewHolder.itemView.updateText.setText(favoritesViewHolder.itemView.favorites.mLastEPUpdateStr);
                                    favoritesViewHolder.itemView.updateText.setVisibility(View.VISIBLE);
                                    // the update icon is shown only for unread episodes updated within the last day
                                    if (!favoritesViewHolder.itemView.favorites.isAllRead
                                            && unreadEpCount > 0
                                            && System.currentTimeMillis() / 1000 - favoritesViewHolder.itemView.favorites.mLastEPUpdateTime <= 24 * 3600) {
                                        // Times are compared in seconds. Example: now 100000 and
                                        // update 20000 differ by 80000, which is within 86400, so
                                        // the icon shows.
                                        favoritesViewHolder.itemView.updateIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        favoritesViewHolder.itemView.updateIcon.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    favoritesViewHolder.itemView.updateText.setText(null);
                                    favoritesViewHolder.itemView.updateText.setVisibility(View.INVISIBLE);
                                    favoritesViewHolder.itemView.updateIcon.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    // The empty view's button opens the label guide through labelGuideListener.
                    if (holder instanceof EmptyViewHolder) {
                        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                        emptyViewHolder.setMessage(R.string.empty_favorites_line_1, -1);
                        emptyViewHolder.showButton();
                        emptyViewHolder.setButtonText(R.string.empty_favorites_btn);
                        if (AppInfo.emptyButtonHighlight) {
                            emptyViewHolder.setHighlighted(true);
                        }
                        // The empty row is sized to fill the list's inner height, computed once
                        // from the RecyclerView. Example: measured 1600 with top and bottom
                        // padding of 20 and 40 gives 1540. If the list is not measured yet the
                        // result is 0, no height is set, and the next bind tries again.
                        if (emptyViewHeight > 0) {
                            emptyViewHolder.setHeight(emptyViewHeight);
                        } else {
                            if (mRecyclerView != null) {
                                emptyViewHeight = mRecyclerView.getMeasuredHeight() - mRecyclerView.getPaddingBottom() - mRecyclerView.getPaddingTop();
                            }
                            if (emptyViewHeight > 0) {
                                emptyViewHolder.setHeight(emptyViewHeight);
                            }
                        }
                        emptyViewHolder.setCallback(labelGuideListener, null);
                    }
                    break;
            }
        }
    }

    /**
     * Bookmark types 5, 6 and 7 only rebind the rows, whose unread counts and read positions come
     * from bookmarks; the list itself is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BookmarkEvent bookmarkEvent) {
        if (bookmarkEvent == null) {
            return;
        }
        switch (bookmarkEvent.type) {
            case 5:
            case 6:
            case 7: {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Takes the same BookmarkEvent as handleEvent, so each such event reaches both methods. Types
     * 1, 2 and 3 reload the list with getFavorites(false) and rebind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUserBookmarkEvent(BookmarkEvent userBookmarkEvent) {
        if (userBookmarkEvent == null) {
            return;
        }
        switch (userBookmarkEvent.type) {
            case 1:
            case 2:
            case 3: {
                if (adapter != null) {
                    favorites.clear();
                    favorites.addAll(ComiAccount.getFavorites(false));
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Favorites types 1, 2, 3 and 10 reload the list, passing guideShown to getFavorites, and then
     * reset guideShown so it applies to a single reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(FavoritesEvent favoritesEvent) {
        if (favoritesEvent == null) {
            return;
        }
        switch (favoritesEvent.type) {
            case 1:
            case 2:
            case 3:
            case 10: {
                if (adapter != null) {
                    favorites.clear();
                    favorites.addAll(ComiAccount.getFavorites(guideShown));
                    adapter.notifyDataSetChanged();
                    guideShown = false;
                }
                break;
            }
        }
    }

    /**
     * Registers for events at creation; the unregister in onDestroy balances it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.unregister(this);
    }
}
