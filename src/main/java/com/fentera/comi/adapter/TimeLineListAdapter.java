/*
 * Adapts a caller-filled list of BriefComiItem entries to a timeline with a tall top padding row,
 * one row per item, then a short bottom padding row. Item rows also show an up tag, a praise count
 * and a vertically laid out slogan. The slogan's colors come from the item's style, which is
 * derived from the slogan text when the style is 0. The caller sets context and items directly;
 * setHasMore triggers a refresh only when the flag changes.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.model.BriefComiItem;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ListItemPlaceHolder;
import com.fentera.comi.view.TimeLineListItemView;
import com.fentera.comi.view.VerticalTextView;

import java.util.ArrayList;

public class TimeLineListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<BriefComiItem> items;
    private boolean hasMore = true;
    public long latestId = 0;

    /** 获取时间线的位置对应的单条数据记录, pos - 1 */
    public final BriefComiItem getBriefItem(int position) {
        if (items != null && position > 0 && position <= items.size()) {
            return items.get(position - 1);
        } else {
            return null;
        }
    }

    /**
     * Calls notifyDataSetChanged only when the flag actually changes.
     */
    public final void setHasMore(boolean hasMore) {
        if (hasMore != this.hasMore) {
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }
        this.hasMore = hasMore;
    }

    @Override
    public int getCount() {
        // Items plus the two padding rows; a null list gives 0 rows.
        if (items != null) {
            return items.size() + 2;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getBriefItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /** 0 - 时间线， 1 - PlaceHolder, 2 - Header */
    @Override
    public int getItemViewType(int position) {
        // E.g. with 4 items, position 0 is type 2, positions 1 to 4 are type 0, and position 5 is
        // type 1.
        if (items != null && position > 0 && position <= items.size()) {
            return 0;
        } else if (position == 0){
            return 2;
        }
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                TimeLineListItemView itemView;
                // A convert view of another class is replaced rather than cast.
                if (view instanceof TimeLineListItemView) {
                    itemView = (TimeLineListItemView) view;
                } else {
                    itemView = new TimeLineListItemView(context);
                    view = itemView;
                }

                BriefComiItem briefComiItem = getBriefItem(position);
                if (briefComiItem != null) {
                    String iconUrl = Configs.getImageUrl(briefComiItem.mIconKey, 3);
                    itemView.poster.loadImage(iconUrl);
                    itemView.titleText.setText(briefComiItem.mTitle);
                    itemView.descText.setText(briefComiItem.mDescribe);

                    String authorTemplate = itemView.getResources().getString(R.string.t_author);
                    itemView.authorText.setText(String.format(authorTemplate, briefComiItem.mAuthor));

                    // display up icon
                    if (briefComiItem.mIsUpTag) {
                        // A right padding of the m_38 dimension keeps the title clear of the up
                        // icon; otherwise it is reset to 0, since a recycled view may still carry
                        // that padding.
                        itemView.titleText.setPadding(itemView.titleText.getPaddingLeft(), itemView.titleText.getPaddingTop(),
                                itemView.getResources().getDimensionPixelSize(R.dimen.m_38),
                                itemView.titleText.getPaddingBottom());
                        itemView.upIcon.setVisibility(View.VISIBLE);
                    } else {
                        itemView.titleText.setPadding(itemView.titleText.getPaddingLeft(), itemView.titleText.getPaddingTop(),
                                0, itemView.titleText.getPaddingBottom());
                        itemView.upIcon.setVisibility(View.GONE);
                    }

                    // background of vertical container;
                    int style = briefComiItem.mStyle;
                    // Style 0 with a slogan is refined by comparing the slogan with localized
                    // status strings: status_fin or status_fios give 3, the four update-like
                    // strings give 2, and any other text keeps 0. E.g. a slogan equal to the
                    // status_update string turns style 0 into 2. A non-zero mStyle from the data
                    // is used as is.
                    if (style == 0 && !TextTool.isEmpty(briefComiItem.mLeftSlogan)) {
                        if (briefComiItem.mLeftSlogan.equals(itemView.getResources().getString(R.string.status_fin))
                                || briefComiItem.mLeftSlogan.equals(itemView.getResources().getString(R.string.status_fios))) {
                            style = 3;
                        } else if (briefComiItem.mLeftSlogan.equals(itemView.getResources().getString(R.string.status_finished))
                                || briefComiItem.mLeftSlogan.equals(itemView.getResources().getString(R.string.status_update))
                                || briefComiItem.mLeftSlogan.equals(itemView.getResources().getString(R.string.status_nfin))
                                || briefComiItem.mLeftSlogan.equals(itemView.getResources().getString(R.string.status_serialization))) {
                            style = 2;
                        }
                    }

                    // Style 2 tints the whole row and uses the up colors, and style 3 uses the
                    // down colors on a transparent row. Every other value, including 0 and 1,
                    // falls back to the debut title background on a transparent row.
                    int vtextColor;
                    if (style == 2) {
                        itemView.verticalTitle.setBackgroundColor(itemView.getResources().getColor(R.color.up_vertical_title_bg));
                        vtextColor = itemView.getResources().getColor(R.color.up_brief_left_text);

                        itemView.mainLayout.setBackgroundColor(itemView.getResources().getColor(R.color.up_brief_bg));
                    } else if (style == 3) {
                        itemView.verticalTitle.setBackgroundColor(itemView.getResources().getColor(R.color.down_vertical_title_bg));
                        vtextColor = itemView.getResources().getColor(R.color.down_brief_left_text);

                        itemView.mainLayout.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        itemView.verticalTitle.setBackgroundColor(itemView.getResources().getColor(R.color.debut_vertical_title_bg));
                        vtextColor = itemView.getResources().getColor(R.color.down_vertical_title_bg);

                        itemView.mainLayout.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // Converted to a string first, since an int passed to setText would be taken
                    // as a string resource id.
                    itemView.praiseCountText.setText(String.valueOf(briefComiItem.mPraiseCount));

                    // vertical title
                    VerticalTextView verticalTextView = itemView.verticalTitle;
                    String textToSet = briefComiItem.mLeftSlogan;

                    // Clears the children left from a recycled row before new ones are added;
                    // otherwise slogans would pile up.
                    verticalTextView.removeAllViews();

                    if (!TextTool.isEmpty(textToSet)) {
                        // Latin text goes into one TextView; any other text gets one TextView per
                        // char, so a four-character slogan adds four children, all in the color
                        // chosen above.
                        if (TextTool.isLatinText(textToSet))  {
                            TextView tv = new TextView(verticalTextView.getContext());
                            tv.setText(textToSet);
                            tv.setTextColor(vtextColor);
                            // getDimension returns pixels, so the size is set in pixel units.
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, verticalTextView.getResources().getDimension(
                                    R.dimen.text_view_text_size_small));
                            tv.setGravity(Gravity.CENTER);

                            verticalTextView.addView(tv);
                        } else  {
                            for (int i = 0; i < textToSet.length(); i++) {
                                TextView tv = new TextView(verticalTextView.getContext());
                                tv.setText(textToSet.substring(i, i + 1));
                                tv.setTextColor(vtextColor);
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, verticalTextView.getResources().getDimension(
                                        R.dimen.text_view_text_size_small));
                                tv.setGravity(Gravity.CENTER);

                                verticalTextView.addView(tv);
                            }
                        }
                    }
                }

                break;

            case 1:
                ListItemPlaceHolder holder;
                if (view instanceof ListItemPlaceHolder) {
                    holder = (ListItemPlaceHolder) view;
                } else {
                    holder = new ListItemPlaceHolder(context);
                    view = holder;
                }
                // Bottom padding row: background and height are set on each bind because both
                // padding rows share ListItemPlaceHolder.
                holder.setBackgroundRes(R.drawable.card_bg_color);
                holder.setHeightDimens(R.dimen.m_30);
                break;

            case 2:
                ListItemPlaceHolder footerHolder;
                if (view instanceof ListItemPlaceHolder) {
                    footerHolder = (ListItemPlaceHolder) view;
                } else {
                    footerHolder = new ListItemPlaceHolder(context);
                    view = footerHolder;
                }
                // Top row at position 0: list_item_bg color and m_64 height.
                footerHolder.setBackgroundCol(R.color.list_item_bg);
                footerHolder.setHeightDimens(R.dimen.m_64);
                break;

            default:
                break;
        }

        return view;
    }
}
