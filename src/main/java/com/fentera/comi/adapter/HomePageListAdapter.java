/*
 * Feeds a ListView of home page sections, drawing each HomePageListItem with one of several view
 * classes picked by its mListItemType. The host hands over a new list through replaceItems and
 * uses the returned flag to decide whether everything must be redrawn. getCount, getItem and
 * getItemViewType all read that same list and tolerate a null list or a position past its end.
 * getView reuses convertView only when it already has the class the type needs, otherwise it
 * builds one with the stored context, then binds the item into it. The poster rows of types 2, 6
 * and 3 also size their frames from the screen width.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentera.comi.data.model.HomePageListItem;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.view.ListItemPlaceHolder;
import com.fentera.comi.view.homepage.BannerRec;
import com.fentera.comi.view.homepage.BannerView;
import com.fentera.comi.view.homepage.HomePageTitleView;
import com.fentera.comi.view.homepage.PosterViewHorizontal;
import com.fentera.comi.view.homepage.PosterViewHorizontalLarge;
import com.fentera.comi.view.homepage.PosterViewThreeVertical;
import com.fentera.comi.view.homepage.RankNumView;
import com.fentera.comi.view.homepage.UpdateInfoViewComic;
import com.fentera.comi.view.homepage.UpdateInfoViewEPDetail;
import com.fentera.comi.view.homepage.UpdateInfoViewEPSimple;

import java.util.List;

public class HomePageListAdapter extends BaseAdapter {
    private final Context context;

    /**
     * Current section list; null until replaceItems supplies one, and every accessor treats null
     * as an empty list.
     */
    private List<HomePageListItem> items;

    public HomePageListAdapter(Context c) {
        this.context = c;
    }

    /**
     * Returns null when the list is absent or position is at or past its end, so every view that
     * receives the result must cope with a null item.
     */
    private HomePageListItem getItemAt(int position) {
        HomePageListItem item = null;
        if (items != null && position < items.size()) {
            item = items.get(position);
        }

        return item;
    }

    /**
     * Stores newItems and reports whether the whole list needs redrawing. It returns true when
     * either list is null, or when an area ID found in both lists has a different mUpdateTime. For
     * example, old area 3 at time 100 and new area 3 at time 120 gives true. Areas that appear in
     * only one of the lists do not by themselves make it true.
     */
    public final boolean replaceItems(List<HomePageListItem> newItems) {
        boolean refreshAll = false;
        if (items != null && newItems != null) {
            // 查询本次更新的列表与上次的区别
            // 同一区域的更新时间如果出现了不同，就需要整体刷新
            L:
            for (HomePageListItem existedItem : items) {
                for (HomePageListItem newItem : newItems) {
                    if (existedItem.mAreaID == newItem.mAreaID) {
                        // 更新时间有不同，需要整体更新
                        if (existedItem.mUpdateTime != newItem.mUpdateTime) {
                            refreshAll = true;
                            // The labelled break leaves both loops at the first mismatch, because
                            // one difference already decides the result.
                            break L;
                        }
                    }
                }
            }
        } else {
            refreshAll = true;
        }

        // The list is replaced in every case, but only after the comparison, which needs the old
        // list.
        items = newItems;
        return refreshAll;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every type getItemViewType can return; getView handles the types 0 through 9.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list get -1, which ListView treats as a type it will not recycle,
        // and getView then takes its default branch.
        int type = -1;
        if (items != null && position < items.size()) {
            type = items.get(position).mListItemType;
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int vtype = getItemViewType(position);
        switch (vtype) {
            case 0: {
                BannerView bannerView;
                if (convertView instanceof BannerView) {
                    bannerView = (BannerView) convertView;
                } else {
                    bannerView = new BannerView(this.context);
                    convertView = bannerView;
                }

                HomePageListItem item = getItemAt(position);
                if (item != null) {
                    // The section goes into the banner's own adapter, and each mDataList entry is
                    // copied into the BannerRec at the same index, together with the section's
                    // area ID. Null slots are skipped.
                    BannerView.BannerAdapter bannerAdapter = bannerView.adapter;
                    bannerAdapter.homePageItem = item;
                    if (bannerAdapter.homePageItem != null) {
                        bannerAdapter.dataList = bannerAdapter.homePageItem.mDataList;
                        for (int index = 0; index < bannerAdapter.dataList.size(); index++) {
                            BannerRec rec = bannerAdapter.recViews.get(index);
                            if (rec != null) {
                                rec.setData(bannerAdapter.dataList.get(index));
                                rec.areaId = bannerAdapter.homePageItem.mAreaID;
                            }
                        }
                    }
                }

                // Notified after the data is swapped so the pager rebuilds its pages; only then is
                // the page indicator attached to that pager.
                bannerView.adapter.notifyDataSetChanged();
                bannerView.pageNumberView.setViewPager(bannerView.viewPager);// 页数指示器与banner联动
                // Auto-scrolling starts only when there are at least two pages to cycle through.
                if (bannerView.adapter.getCount() > 1) {
                    bannerView.startAutoScroll();
                }
                // The fixed ratio 1.6363 is the same value ListPageAdapter passes for its header
                // poster.
                bannerView.adjustHeight(1.6363F);
                bannerView.setSearchBtnEnable(true);
                break;
            }
            case 1: {
                HomePageTitleView titleView = null;
                if (convertView instanceof HomePageTitleView) {
                    titleView = (HomePageTitleView) convertView;
                } else {
                    titleView = new HomePageTitleView(this.context);
                    convertView = titleView;
                }
                titleView.item = getItemAt(position);
                if (titleView.item != null) {
                    titleView.mainText.setText(titleView.item.mAreaTitle);
                    titleView.subText.setText(titleView.item.mSubTitle);
                    // The arrow icon appears only for clickable sections; otherwise it is GONE and
                    // takes no space.
                    titleView.narrowIcon.setVisibility(titleView.item.mClickAble ? View.VISIBLE : View.GONE);
                }
                HomePageTitleView.noOp();
                break;
            }
            case 2: {
                PosterViewHorizontal rankView = null;
                if (convertView instanceof PosterViewHorizontal) {
                    rankView = (PosterViewHorizontal) convertView;
                } else {
                    rankView = new PosterViewHorizontal(this.context);
                    convertView = rankView;
                }
                // Must be assigned before bindLeft and bindRight, which receive no item as an
                // argument.
                rankView.pageItem = getItemAt(position);
                rankView.bindLeft();
                rankView.bindRight();

                // 调整宽高比
                if (rankView.getResources() != null) {
                    int screenWidth = DeviceInfo.getScreenWidth();
                    int paddingHorizontal = rankView.getResources().getDimensionPixelSize(2131165283);
                    int seperator = rankView.getResources().getDimensionPixelSize(2131165281);
                    int postersPerRow = 2;
                    int extraVtHeight = 0; // posterTitle的高度

                    if (screenWidth > 0) {
                        // Two posters share the row: subtract both side paddings and one
                        // separator, then halve. Example: screen 1080, padding 30 and separator 20
                        // give (1080-20-60)/2 = 500 wide, and int(500*0.4852) = 242 tall plus the
                        // extra dimension.
                        int frameWidth = (screenWidth - seperator - paddingHorizontal * 2) / postersPerRow;
                        int frameHeight = (int) (frameWidth * 0.4852F) + extraVtHeight;
                        frameHeight += rankView.getResources().getDimensionPixelSize(2131165286);
                        // Layout params change only when both sizes are positive, so a screen
                        // narrower than the paddings keeps the existing sizes.
                        if (frameWidth > 0 && frameHeight > 0) {
                            ViewGroup.LayoutParams layoutL = rankView.layoutLeft.getLayoutParams();
                            ViewGroup.LayoutParams layoutR = rankView.layoutRight.getLayoutParams();
                            layoutL.width = frameWidth;
                            layoutL.height = frameHeight;
                            rankView.layoutLeft.setLayoutParams(layoutL);
                            layoutR.width = frameWidth;
                            layoutR.height = frameHeight;
                            rankView.layoutRight.setLayoutParams(layoutR);
                        }
                    }
                }
                break;
            }
            case 6: {
                PosterViewHorizontalLarge rankUpdateView = null;
                if (convertView instanceof PosterViewHorizontalLarge) {
                    rankUpdateView = (PosterViewHorizontalLarge) convertView;
                } else {
                    rankUpdateView = new PosterViewHorizontalLarge(this.context);
                    convertView = rankUpdateView;
                }
                rankUpdateView.pageItem = getItemAt(position);
                // bindData is given the current time from TimeTool instead of reading the clock
                // itself.
                long timeNow = TimeTool.currentTime();
                rankUpdateView.bindData(timeNow);

                // 调整海报框宽高比
                if (rankUpdateView.getResources() != null) {
                    int screenWidth = DeviceInfo.getScreenWidth();
                    int paddingHorizontal = rankUpdateView.getResources().getDimensionPixelSize(2131165283);
                    int paddingVertical = rankUpdateView.getResources().getDimensionPixelSize(2131165281);
                    int titleHeight = rankUpdateView.getResources().getDimensionPixelSize(2131165286);

                    if (screenWidth > 0) {
                        // The single frame spans the screen minus both paddings. Its height adds
                        // the vertical dimension, 0.4074 of the width and the title height.
                        // Example: screen 1080, padding 30, vertical 20 and title 40 give width
                        // 1020 and height 20+415+40 = 475. The container itself gets the full
                        // screen width, not frameWidth.
                        int frameWidth = screenWidth - paddingHorizontal * 2;
                        int frameHeight = paddingVertical + (int) (frameWidth * 0.4074F) + titleHeight;
                        if (frameWidth > 0 && frameHeight > 0) {
                            ViewGroup.LayoutParams layoutPosters = rankUpdateView.layout.getLayoutParams();
                            layoutPosters.width = screenWidth;
                            layoutPosters.height = frameHeight;
                            rankUpdateView.layout.setLayoutParams(layoutPosters);
                        }
                    }
                }
                break;
            }
            case 3: {
                PosterViewThreeVertical tripleView = null;
                if (convertView instanceof PosterViewThreeVertical) {
                    tripleView = (PosterViewThreeVertical) convertView;
                } else {
                    tripleView = new PosterViewThreeVertical(this.context);
                    convertView = tripleView;
                }
                tripleView.item = getItemAt(position);

                // A single timestamp serves all three posters, so they are judged against the same
                // moment.
                long timeNow = TimeTool.currentTime();
                tripleView.refreshLeft(timeNow);
                tripleView.refreshMiddle(timeNow);
                tripleView.refreshRight(timeNow);

                if (tripleView.getResources() != null) {
                    int screenWidth = DeviceInfo.getScreenWidth();
                    int paddingHorizontal = tripleView.getResources().getDimensionPixelSize(2131165283);
                    int seperator = tripleView.getResources().getDimensionPixelSize(2131165281);
                    int postersPerRow = 3;
                    int extraVertical = tripleView.getResources().getDimensionPixelSize(2131165288);

                    if (screenWidth > 0) {
                        // Three posters share the row, with two separators between them. Example:
                        // screen 1080, padding 30, separator 20 gives (1080-60-40)/3 = 326 wide,
                        // and extra + int(326*1.3611) = extra + 443 tall.
                        int frameWidth = (screenWidth - paddingHorizontal * 2 - seperator * (postersPerRow - 1)) / postersPerRow;
                        int frameHeight = extraVertical + (int) (frameWidth * 1.3611F);
                        if (frameWidth > 0 && frameHeight > 0) {
                            ViewGroup.LayoutParams layoutF = tripleView.layoutLeft.getLayoutParams();
                            ViewGroup.LayoutParams layoutS = tripleView.layoutMiddle.getLayoutParams();
                            ViewGroup.LayoutParams layoutT = tripleView.layoutRight.getLayoutParams();
                            layoutF.width = frameWidth;
                            layoutF.height = frameHeight;
                            tripleView.layoutLeft.setLayoutParams(layoutF);
                            layoutS.width = frameWidth;
                            layoutS.height = frameHeight;
                            tripleView.layoutMiddle.setLayoutParams(layoutS);
                            layoutT.width = frameWidth;
                            layoutT.height = frameHeight;
                            tripleView.layoutRight.setLayoutParams(layoutT);
                        }
                    }
                }
                break;
            }
            case 4: {
                ListItemPlaceHolder placeHolder = null;
                if (convertView instanceof ListItemPlaceHolder) {
                    placeHolder = (ListItemPlaceHolder) convertView;
                } else {
                    placeHolder = new ListItemPlaceHolder(this.context);
                    convertView = placeHolder;
                }
                // The placeholder carries no item; its background and height come from fixed
                // resources and are applied again on every bind.
                placeHolder.setBackgroundRes(2131099675);
                placeHolder.setHeightDimens(2131165282);
                break;
            }
            case 5: {
                RankNumView rankView = null;
                if (convertView instanceof RankNumView) {
                    rankView = (RankNumView) convertView;
                } else {
                    rankView = new RankNumView(this.context);
                    convertView = rankView;
                }
                rankView.item = getItemAt(position);
                rankView.bind();
                break;
            }
            case 8: {
                UpdateInfoViewEPDetail epInfoView = null;
                if (convertView instanceof UpdateInfoViewEPDetail) {
                    epInfoView = (UpdateInfoViewEPDetail) convertView;
                } else {
                    epInfoView = new UpdateInfoViewEPDetail(this.context);
                    convertView = epInfoView;
                }
                epInfoView.item = getItemAt(position);
                epInfoView.bindData();
                break;
            }
            case 9: {
                UpdateInfoViewEPSimple epInfoSimpleView = null;
                if (convertView instanceof UpdateInfoViewEPSimple) {
                    epInfoSimpleView = (UpdateInfoViewEPSimple) convertView;
                } else {
                    epInfoSimpleView = new UpdateInfoViewEPSimple(this.context);
                    convertView = epInfoSimpleView;
                }
                epInfoSimpleView.item = getItemAt(position);
                epInfoSimpleView.bindData();
                break;
            }
            case 7: {
                UpdateInfoViewComic comicInfoView = null;
                if (convertView instanceof UpdateInfoViewComic) {
                    comicInfoView = (UpdateInfoViewComic) convertView;
                } else {
                    comicInfoView = new UpdateInfoViewComic(this.context);
                    convertView = comicInfoView;
                }
                comicInfoView.item = getItemAt(position);
                comicInfoView.bindData();

                // Padding is set in code, 2 dp horizontally and 1 dp vertically, converted to
                // pixels, and only when the layout has a category view.
                if (comicInfoView.categoryView != null) {
                    // TODO 移到XML里去
                    int padding_horizontal_category_compat = ConvertTool.dpToPx(2);
                    int padding_vertical_category_compat = ConvertTool.dpToPx(1);
                    comicInfoView.categoryView.setPadding(padding_horizontal_category_compat, padding_vertical_category_compat, padding_horizontal_category_compat, padding_vertical_category_compat);
                }
                break;
            }
            // Unknown types, including -1 for out-of-range positions, hand back convertView
            // untouched, and it may be null.
            default: {
                break;
            }
        }

        return convertView;
    }
}
