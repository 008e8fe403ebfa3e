/*
 * Feeds a RecyclerView laid out by a staggered grid. Position 0 is a full-width header with three
 * image slots, and each later position is one regular category. setCategories splits the incoming
 * list by category_style into the header and content lists that the bind method reads. Image sizes
 * are computed once in the constructor from the screen width. Each image tap records the click
 * through Analytics and opens CategoryActivity for that category.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.CategoryActivity;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.data.model.CategoryResult;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.widget.ComiImageView;

import java.util.ArrayList;
import java.util.List;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Category adapter: a header row with up to three featured categories, followed by the regular category items.
 */
public final class CategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Style-1 categories; only the first three are ever shown.
     */
    private final List<CategoryResult.CategoryItem> headerItems = new ArrayList<>();
    /**
     * Style-0 categories, shown from adapter position 1 onward.
     */
    private final List<CategoryResult.CategoryItem> contentItems = new ArrayList<>();

    private final LayoutInflater inflater;
    final Context context;

    /**
     * Width of each header image, sized so three fit across the screen after padding and margins.
     */
    private int itemWidth;
    private int itemHeight;
    private int contentHeight;

    public CategoryRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        int horizontalSpace = this.context.getResources().getDimensionPixelOffset(R.dimen.category_item_header_view_padding);
        int middleItemMarginSpace = this.context.getResources().getDimensionPixelOffset(R.dimen.category_item_header_middle_margin);
        // Example with a 1080-pixel screen, 30-pixel padding and a 15-pixel middle margin: (1080 -
        // 60 - 30) / 3 = 330.
        itemWidth = (DeviceInfo.getScreenWidth() - horizontalSpace * 2 - middleItemMarginSpace * 2) / 3;
        // Keeps a 110:152 width-to-height ratio, so a width of 330 gives 456.
        itemHeight = (int) ((float) itemWidth / 110.0f * 152.0f);

        // Integer division truncates at each step. A 1080-pixel screen gives 540 / 180 = 3, times
        // 72 = 216. A 1000-pixel screen gives 500 / 180 = 2, times 72 = 144.
        contentHeight = DeviceInfo.getScreenWidth() / 2 / 180 * 72;
    }

    @Override
    public int getItemCount() {
        // Both lists are final and never null, so the count is always the content size plus one
        // for the header; with no data the adapter still reports one row.
        if (contentItems != null && headerItems != null) {
            return contentItems.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1, the header, is used only at position 0; every other position is type 0 content.
        if (position == 0) {
            // header type
            return 1;
        } else {
            // content type
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must agree with getItemViewType, because onBindViewHolder casts the holder by position
        // alone.
        if (viewType == 1) {
            // header
            return new HeaderHolder(inflater.inflate(R.layout.category_item_header_view, parent, false));
        } else {
            // content
            return new ContentHolder(inflater.inflate(R.layout.category_item_content_view, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        boolean headerType = (position == 0);
        if (headerType) {
            HeaderHolder headerHolder = (HeaderHolder) holder;

            // header items
            if (headerItems != null) {
                // A slot is filled only if the list reaches its index. Unfilled slots keep the
                // layout's size and any image and listener left from an earlier bind. Header items
                // after the third are ignored.
                if (headerItems.size() > 0) {
                    final CategoryResult.CategoryItem content = headerItems.get(0);
                    ViewGroup.LayoutParams leftParams = headerHolder.mIvCategoryHeaderLeft.getLayoutParams();
                    leftParams.width = itemWidth;
                    leftParams.height = itemHeight;
                    headerHolder.mIvCategoryHeaderLeft.setLayoutParams(leftParams);
                    headerHolder.mIvCategoryHeaderLeft.loadImage(content.category_cover_url, null);
                    // The listener captures this item, so a later rebind replaces it with one for
                    // the new item.
                    headerHolder.mIvCategoryHeaderLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.trackCategoryClick(content.category_for, content.category_title);
                            context.startActivity(new Intents.Builder(
                                    context, CategoryActivity.class
                            ).setCategory((int) content.category_id, content.category_title, content.category_for)
                                    .build());
                        }
                    });
                }
                if (headerItems.size() > 1) {
                    final CategoryResult.CategoryItem content = headerItems.get(1);
                    ViewGroup.LayoutParams middleParams = headerHolder.mIvCategoryHeaderMiddle.getLayoutParams();
                    middleParams.width = itemWidth;
                    middleParams.height = itemHeight;
                    headerHolder.mIvCategoryHeaderMiddle.setLayoutParams(middleParams);
                    headerHolder.mIvCategoryHeaderMiddle.loadImage(content.category_cover_url, null);
                    headerHolder.mIvCategoryHeaderMiddle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.trackCategoryClick(content.category_for, content.category_title);
                            context.startActivity(new Intents.Builder(
                                    context, CategoryActivity.class
                            ).setCategory((int) content.category_id, content.category_title, content.category_for)
                                    .build());
                        }
                    });
                }
                if (headerItems.size() > 2) {
                    final CategoryResult.CategoryItem content = headerItems.get(2);
                    ViewGroup.LayoutParams rightParams = headerHolder.mIvCategoryHeaderRight.getLayoutParams();
                    rightParams.width = itemWidth;
                    rightParams.height = itemHeight;
                    headerHolder.mIvCategoryHeaderRight.setLayoutParams(rightParams);
                    headerHolder.mIvCategoryHeaderRight.loadImage(content.category_cover_url, null);
                    headerHolder.mIvCategoryHeaderRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.trackCategoryClick(content.category_for, content.category_title);
                            context.startActivity(new Intents.Builder(
                                    context, CategoryActivity.class
                            ).setCategory((int) content.category_id, content.category_title, content.category_for)
                                    .build());
                        }
                    });
                }
            }
        } else {
            // content items
            if (contentItems.size() > 0) {
                // Adapter positions are shifted by the header row, so position 1 maps to
                // contentItems index 0.
                final CategoryResult.CategoryItem content = contentItems.get(position - 1);
                final ContentHolder contentHolder = (ContentHolder) holder;
                ViewGroup.LayoutParams contentParams = contentHolder.mIvCategoryItem.getLayoutParams();
                // Only the height is overridden; the width comes from the layout and the grid
                // column.
                contentParams.height = contentHeight;
                contentHolder.mIvCategoryItem.setLayoutParams(contentParams);
                contentHolder.mIvCategoryItem.loadImage(content.category_cover_url, null);
                contentHolder.mIvCategoryItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.trackCategoryClick(content.category_for, content.category_title);
                        context.startActivity(new Intents.Builder(
                                context, CategoryActivity.class
                        ).setCategory((int) content.category_id, content.category_title, content.category_for)
                                .build());
                    }
                });
            }
        }
    }

    /**
     * Rebuilds both lists from scratch in input order, and a null list leaves both empty. The
     * adapter is not notified here, so the RecyclerView refreshes only once the caller notifies
     * it.
     */
    public void setCategories(List<CategoryResult.CategoryItem> categoryList) {
        headerItems.clear();
        contentItems.clear();
        if (categoryList != null) {
            List<CategoryResult.CategoryItem> items;
            for (CategoryResult.CategoryItem content : categoryList) {
                // Style 1 goes to the header, style 0 to content, and any other style is dropped.
                // For example, styles [1, 0, 2, 1] give two header items and one content item.
                if (content.category_style == 1) {
                    items = headerItems;
                } else if (content.category_style == 0) {
                    items = contentItems;
                } else {
                    continue;
                }
                items.add(content);
            }
        }
    }

    /**
     * ViewHolder for the three header images, bound by field through Butterknife.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_category_header_left)
        ComiImageView mIvCategoryHeaderLeft;
        @BindView(R.id.iv_category_header_middle)
        ComiImageView mIvCategoryHeaderMiddle;
        @BindView(R.id.iv_category_header_right)
        ComiImageView mIvCategoryHeaderRight;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // -2 is WRAP_CONTENT for both dimensions; full span makes the header stretch across
            // every column of the staggered grid instead of taking one.
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(-2, -2);
            lp.setFullSpan(true);
            itemView.setLayoutParams(lp);
        }
    }

    /**
     * Holder for one regular category image.
     */
    public static class ContentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_category_item)
        ComiImageView mIvCategoryItem;

        ContentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Butterknife view binding for the category recycler header holder.
     */

    public static class HeaderHolder_ViewBinding implements Unbinder {
        /**
         * Header holder whose three image fields this binding filled.
         */
        private CategoryRecyclerAdapter.HeaderHolder target;

        /**
         * Each lookup throws an exception naming the field if the header layout lacks the id or
         * the view is not a ComiImageView.
         */
        public HeaderHolder_ViewBinding(CategoryRecyclerAdapter.HeaderHolder target, View source) {
            this.target = target;

            target.mIvCategoryHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_category_header_left, "field 'mIvCategoryHeaderLeft'", ComiImageView.class);
            target.mIvCategoryHeaderMiddle = Utils.findRequiredViewAsType(source, R.id.iv_category_header_middle, "field 'mIvCategoryHeaderMiddle'", ComiImageView.class);
            target.mIvCategoryHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_category_header_right, "field 'mIvCategoryHeaderRight'", ComiImageView.class);
        }
    }

    /**
     * Butterknife view binding for the category recycler content holder.
     */

    public static class ContentHolder_ViewBinding implements Unbinder {
        private CategoryRecyclerAdapter.ContentHolder target;

        /**
         * Binds the single image view; a missing id or a view of another type raises an exception
         * naming the field.
         */
        public ContentHolder_ViewBinding(CategoryRecyclerAdapter.ContentHolder target, View source) {
            this.target = target;

            target.mIvCategoryItem = Utils.findRequiredViewAsType(source, R.id.iv_category_item, "field 'mIvCategoryItem'", ComiImageView.class);
        }
    }
}
