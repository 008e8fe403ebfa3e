/*
 * Fills a comic detail list with one description row, one row per extra info item and a trailing
 * placeholder row. getCount and getItemViewType share the same layout of positions, and getView
 * builds or reuses the matching view for each row type. The comicInfo and extItems fields are
 * public and read on every getView call, so changes to them appear the next time rows are drawn.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ListItemPlaceHolder;
import com.fentera.comi.view.detailspage.ComicInfoBaseItemView;
import com.fentera.comi.view.detailspage.ComicInfoExtItemView;

import java.util.List;

public class ComicInfoListAdapter extends BaseAdapter {
    public ComicInfo comicInfo = null;
    public List<ComicInfoListAdapter.ComicInfoExtItem> extItems = null;
    private Context context;

    public ComicInfoListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // One fixed row comes before the extra items and one after: 3 items give 5 rows, and a
        // null list gives 2.
        return extItems != null
                ? (extItems.size() + 2)
                : 2;
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return fixed values; getView reads the fields directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        boolean isDescription = position == 0;
        // With 3 items, position 0 is type 0, positions 1 to 3 are type 1 and position 4 is type
        // 2; with a null list, position 1 is already the placeholder.
        return isDescription
                ? 0
                : extItems != null && (position - 1) < extItems.size()
                ? 1
                : 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ComicInfoBaseItemView descriptionView;
        ComicInfoExtItemView extensionView;
        ListItemPlaceHolder placeHolderView;

        switch (getItemViewType(position)) {
            case 0: {
                // Each row type has its own view class, so a recycled view is reused only when its
                // class matches the row.
                if (view instanceof ComicInfoBaseItemView) {
                    descriptionView = ((ComicInfoBaseItemView) view);
                } else {
                    descriptionView = new ComicInfoBaseItemView(context);
                }

                // Without comicInfo the view is returned unfilled, so a recycled row keeps its
                // previous text.
                if (comicInfo != null) {
                    ComiImageLoader.getInstance()
                            .displayRounded(Configs.getIconUrl(this.comicInfo.comic_auth_icon),
                                    descriptionView.imgAvatar);
                    descriptionView.txtAuthor.setText(this.comicInfo.comic_auth);
                    descriptionView.txtIntro.setText(this.comicInfo.comic_desc);
                }
                view = descriptionView;
                break;
            }

            case 1: {
                if (view instanceof ComicInfoExtItemView) {
                    extensionView = (ComicInfoExtItemView) view;
                } else {
                    extensionView = new ComicInfoExtItemView(context);
                }

                // The bounds check repeats getItemViewType's rule, so position 1 maps to extItems
                // index 0.
                if (extItems != null
                        && position > 0
                        && (position - 1) < extItems.size()) {
                    ComicInfoExtItem item = extItems.get(position - 1);
                    if (item != null) {
                        // Each half of the row is shown only when both its label and its value are
                        // non-empty; a null item leaves the reused view as it was.
                        if (!TextTool.isEmpty(item.label1)
                                && !TextTool.isEmpty(item.value1)) {
                            extensionView.txtLeftTitle.setText(item.label1);
                            extensionView.txtLeftDese.setText(item.value1);
                            extensionView.layoutLeftArea.setVisibility(View.VISIBLE);
                        } else {
                            extensionView.layoutLeftArea.setVisibility(View.GONE);
                        }

                        if (!TextTool.isEmpty(item.label2)
                                && !TextTool.isEmpty(item.value2)) {
                            extensionView.txtRightTitle.setText(item.label2);
                            extensionView.txtRightDese.setText(item.value2);
                            extensionView.layoutRightArea.setVisibility(View.VISIBLE);
                        } else {
                            extensionView.layoutRightArea.setVisibility(View.GONE);
                        }
                    }
                }
                view = extensionView;
                break;
            }
            case 2: {
                if (view instanceof ListItemPlaceHolder) {
                    placeHolderView = ((ListItemPlaceHolder) view);
                } else {
                    placeHolderView = new ListItemPlaceHolder(context);
                }

                // Every time it is bound, the placeholder is given a fixed background and the
                // frame_tab_bar_height dimension as its height.
                placeHolderView.setBackgroundRes(R.color.comic_detail_placeholder_bg);
                placeHolderView.setHeightDimens(
                        R.dimen.frame_tab_bar_height);
                view = placeHolderView;
                break;
            }

            default:
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 2, so the list keeps a separate
        // recycle pool for each row type.
        int count = 3;
        return count;
    }

    public static class ComicInfoExtItem {
        public String label1;
        public String label2;
        public String value1;
        public String value2;
    }
}
