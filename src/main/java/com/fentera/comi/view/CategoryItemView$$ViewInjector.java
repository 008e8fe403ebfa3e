/*
 * Binds CategoryItemView's title and cover views and attaches a debounced click handler to the
 * view with id 2131231003. On a click, when the target has a categoryItem, the handler reports the
 * category title to ComiStat and starts ListPageActivity with the category id, the value 1, the
 * title and "category".
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.ListPageActivity;
import com.fentera.comi.support.stat.ComiStat;

public class CategoryItemView$$ViewInjector {
    public static void inject(Finder finder, final CategoryItemView target, Object source) {
        target.titleView = (TextView) finder.findRequiredView(source, R.id.txt_title, "field 'mTxtTitle'");
        target.coverView = (ImageView) finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'");
        View view;
        view = finder.findRequiredView(source, 2131231003, "method 'handleClick'");
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a
        // rapid double tap starts the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Clicks do nothing while categoryItem is still null.
                if (target.categoryItem != null && v != null) {
                    switch (v.getId()) {
                        case 2131231003:
                            ComiStat.reportCategoryClick(target.categoryItem.category_title);
                            target.getContext()
                                    .startActivity(new Intents.Builder(target.getContext(), ListPageActivity.class)
                                    .putListPageParams(target.categoryItem.category_id, 1, target.categoryItem.category_title, "category").intent);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Only the two view fields are cleared; the click listener stays attached to its view.
     */
    public static void reset(CategoryItemView target) {
        target.titleView = null;
        target.coverView = null;
    }
}
