/*
 * Shows a two-column staggered grid of categories fetched by a background task and switches
 * between loading, error and content views as results arrive. createView binds the views, shows
 * the loading state, wires the adapter, layout manager, divider decoration, scroll listener and
 * bottom padding, and then starts the first load. The error view's retry button and the initial
 * load both go through loadCategories, whose listener either fills the adapter or shows the error
 * view. Scroll events are passed on to the inherited linkage listeners as a pixel offset, with an
 * extra over-limit signal after a long upward scroll.
 */
package com.fentera.comi.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.adapter.CategoryRecyclerAdapter;
import com.fentera.comi.data.model.CategoryResult;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.CategoryTask;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.Refreshable;

import java.util.List;

public class CategoryFragment extends BaseFragment implements Refreshable {
    @BindView(R.id.category_error)
    ErrorView	mErrorView;
    @BindView(R.id.category_loading)
    LoadingView	mLoadingView;
    @BindView(R.id.category_page_content)
    View		mContentView;
    @BindView(R.id.rv_category)
    RecyclerView mRvCategory;

    private int categoryId;

    private int scrollOffset;
    private CategoryRecyclerAdapter adapter = null;
    private int extraBottomPadding = 0;

    /**
     * scrollOffset collects only upward movement (dy <= 0) and resets to zero on any downward
     * step. For example, dy -500 then -600 gives -1100; with a screen height of 500, 1100 > 1000,
     * so each listener gets onScrollOverLimit before onScrollOffsetChanged.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy <= 0) {
                scrollOffset += dy;
            } else {
                scrollOffset = 0;
            }

            if (linkageListeners != null) {
                int paddingTop = mRvCategory.getPaddingTop();
                int offset = mRvCategory.computeVerticalScrollOffset();
                // createView sets the top padding to 0, so pxDy is normally just -offset. With a
                // top padding of 40 and an offset of 100 it would be -60.
                int pxDy = paddingTop > 0 ? paddingTop - offset : -offset;

                // This is computed once per scroll event. A screen height of zero or less disables
                // the limit entirely.
                final boolean maxHit = (DeviceInfo.getScreenHeight() > 0) && (-scrollOffset > DeviceInfo.getScreenHeight() * 2);
                for(LinkageScrollListener listener : linkageListeners) {
                    if (maxHit) {
                        listener.onScrollOverLimit();
                    }
                    listener.onScrollOffsetChanged(pxDy);
                }
            }
        }

		@Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

    /**
     * The id and padding are set straight on fields rather than through a Bundle. The padding is
     * used later in createView.
     */
    public static CategoryFragment newInstance(int categoryId, int extraBottomPadding) {
        final CategoryFragment fragment = new CategoryFragment();
        fragment.categoryId = categoryId;
        fragment.extraBottomPadding = extraBottomPadding;
        return fragment;
    }

    /**
     * Clears the inherited loadFailed flag before each attempt. The listener reads the adapter, so
     * it relies on createView having created it before this first runs.
     */
    private void loadCategories() {
        loadFailed = false;
        CategoryTask task = new CategoryTask();
        task.listener = new CategoryTask.CategoryTaskListener() {
            @Override
            public void onCategoryResult(int event, int errcode, List<CategoryResult.CategoryItem> categories) {
                // Only two (event, errcode) pairs apply the result: 501 with 499, and 502 with
                // 501. Event 502 with any other code is a failure, and every other event is
                // ignored.
                switch (event) {
                case 501:
                    if (errcode == 499) {
                        break;
                    }

                    return;
                case 502:
                    if (errcode == 501) {
                        break;
                    }

                    // A count of at most 1 counts as no content. A failure that comes after
                    // categories are already shown leaves them on screen instead of replacing them
                    // with the error view.
                    if (adapter.getItemCount() <= 1) {
                        loadFailed = true;
                        mErrorView.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                        mContentView.setVisibility(View.INVISIBLE);
                    }
                    return;
                default:
                    return;
                }

                // Replaces the adapter data and rebinds every item, then shows the content in
                // place of the loading and error views.
                adapter.setCategories(categories);
                adapter.notifyDataSetChanged();

                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);
                mRvCategory.setVisibility(View.VISIBLE);

            }
        };
        task.key = "CategoryFragment_Category";
        ComiTaskExecutor.getInstance().submit(task);
    }

    /**
     * The content is made INVISIBLE rather than GONE, so it keeps its layout space while the
     * loading view is shown.
     */
    private void showLoading() {
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_category, container, false);
        // Binding has to happen before showLoading and the lines below, because they use the bound
        // view fields.
        ButterKnife.bind(this, view);
        showLoading();

        adapter = new CategoryRecyclerAdapter(getHostActivity());
        mRvCategory.setAdapter(adapter);
        mRvCategory.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Reads container's context, so container must be non-null here. The decoration casts the
        // layout manager, so it depends on the staggered grid set on the line above.
        mRvCategory.addItemDecoration(new GridDividerDecoration(container.getContext()));
        mRvCategory.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Removing the listener first keeps a second createView on the same fragment from
        // registering it twice.
        mRvCategory.removeOnScrollListener(scrollListener);
        mRvCategory.addOnScrollListener(scrollListener);
        int interval = container.getResources().getDimensionPixelSize(R.dimen.category_list_bottom_interval);
        // The bottom padding is extraBottomPadding plus the dimension resource, and the other
        // three sides are reset to 0.
        mRvCategory.setPadding(0, 0, 0, extraBottomPadding + interval);

        mErrorView.setErrorViewListener(new ErrorView.ErrorViewListener() {
            @Override
            public void onRetryClick() {
                showLoading();
                loadCategories();
            }
        });
        loadCategories();
        return view;
    }

    @Override
    protected final void onVisibilityChanged(int offset) {
        super.onVisibilityChanged(offset);
        // visibleToUser is inherited. All rows are rebound only when the fragment becomes visible
        // and the adapter already has items.
        if (visibleToUser) {
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final boolean canScrollUp() {
        return false;
    }

    @Override
    public final void scrollToTop() {
        // mRvCategory is null until createView has bound the views.
        if (null != mRvCategory) {
            RecyclerView recyclerView = mRvCategory;
            // Skipped while the layout is frozen; with no layout manager it logs and returns instead
            // of scrolling.
            if (!recyclerView.isLayoutFrozen()) {
                if (recyclerView.getLayoutManager() == null) {
                    Log.e("RecyclerView",
                            "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    return;
                }
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /*
     * Grid Item Decoration
     */
    public final class GridDividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * spanCount and childCount are refreshed at the start of every onDraw pass.
         */
        private int spanCount;
        private int childCount;
        /**
         * Pixel amount by which divider ends are shortened on edge rows and items.
         */
        private int dividerInset = 30;
        private Drawable divider;
        /**
         * The loops start at child index 1, so the first visible child never gets dividers. These
         * are indices of attached children, not adapter positions.
         */
        private int firstItemIndex = 1;

        public GridDividerDecoration(Context context) {
            divider = context.getResources().getDrawable(R.drawable.category_grid_divider);
        }

        @Override
        public final void onDraw(Canvas c, RecyclerView parent) {
            // The cast assumes a StaggeredGridLayoutManager, which is what createView installs.
            spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            childCount = parent.getChildCount();
            // vertical dividers at the end of each row, inset on the first and last rows
            for (int i = firstItemIndex; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int top = child.getTop();
                int bottom = child.getBottom();
                int left = child.getLeft();
                int right = left + divider.getIntrinsicWidth();

                // With 2 spans, i = 2, 4, 6 are the right items ((i-1+1) % 2 == 0). The divider is
                // drawn along the left edge of that child, one divider wide.
                final boolean isRight = (i != 0) && ((i - firstItemIndex + 1) % spanCount == 0);
                if (isRight) {
                    // Only i = 2 or 3 have (i-1)/2 == 0 with two spans, so only i = 2 gets its top
                    // inset.
                    if (((i - 1) / spanCount == 0)) {
                        top = top + dividerInset;
                    }
                    // childCount 7 gives (7-1) % 2 == 0, so row = 5, and i = 6 gets the bottom
                    // inset. childCount 6 gives row = 6, so no loop index meets i-1 >= 6.
                    int row = (childCount - firstItemIndex) % spanCount == 0 ? childCount - spanCount : childCount - (childCount % spanCount);
                    if (i - firstItemIndex >= row) {
                        bottom = bottom - dividerInset;
                    }

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
            // horizontal dividers along the top of each item
            for (int i = firstItemIndex; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int left = child.getLeft();
                int right = child.getRight();
                int top = child.getTop();
                int bottom = top + divider.getIntrinsicHeight();
                // With 2 spans, i = 1, 3, 5 get their left end inset and the others their right
                // end. Each line is the divider's intrinsic height, measured down from the child's
                // top.
                final boolean isLeft = (i != 0) && (i - firstItemIndex) % spanCount == 0;
                if (isLeft) {
                    left = left + dividerInset;
                } else {
                    right = right - dividerInset;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
