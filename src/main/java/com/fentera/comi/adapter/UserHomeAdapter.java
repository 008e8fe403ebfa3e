/*
 * Builds list rows from items. Each Item's type is both the row kind and the ListView view type,
 * and its value either indexes one of the data lists or picks a title or a gap height. comicList,
 * favorList and otherInfos hold the data the values point into, and linkageListener is passed to
 * every comic and info row. The caller fills these alongside items, so every value must be a valid
 * index in the list its type reads.
 */
package com.fentera.comi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentera.comi.R;
import com.fentera.comi.task.business.UserHomePageTask;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.view.ListItemPlaceHolder;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.user.UserFavorComicView;
import com.fentera.comi.view.user.UserInfoView;
import com.fentera.comi.view.user.UserListTitle;
import com.fentera.comi.view.user.UserOwnComicView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a user's home page, in the order UserHomePageFragment puts in items: type 0 a comic of
 * the user's own, 1 an info line, 2 a gap (value 2: the thin one above a list's first comic), 3 a
 * comic the user favors, 4 a list title (value 0 own comics, 1 favored comics, 2 the info).
 */
public class UserHomeAdapter extends BaseAdapter {

    public static class Item {
        /**
         * Must be 0 to 4, because it is returned as the view type and getViewTypeCount allows five
         * types.
         */
        final int type;
        /**
         * Set on the last info line of a group to hide that row's separator line.
         */
        final int value;
        public boolean lastInGroup;

        public Item(int type, int value) {
            this.type = type;
            this.value = value;
        }
    }

    private final Activity activity;
    public final List<Item> items = new ArrayList<>();
    public final List<UserHomePageTask.UserOtherInfo> otherInfos = new ArrayList<>();
    public LinkageScrollListener linkageListener;
    public UserHomePageTask.UserInfoPageResult userInfo;
    public List<UserHomePageTask.UserComicInfo> comicList;
    public List<UserHomePageTask.UserComicInfo> favorList;

    public UserHomeAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = items.get(position);
        switch (item.type) {
            case 0: {
                UserOwnComicView view = convertView instanceof UserOwnComicView ? (UserOwnComicView) convertView : new UserOwnComicView(activity);
                view.setLinkageSrollListener(linkageListener);
                // value indexes comicList, so an index past its end throws.
                view.setUserComicInfo(comicList.get(item.value));
                return view;
            }
            case 1: {
                UserInfoView view = convertView instanceof UserInfoView ? (UserInfoView) convertView : new UserInfoView(activity);
                view.setLinkageSrollListener(linkageListener);
                view.setOtherInfo(otherInfos.get(item.value));
                view.setLineVisible(!item.lastInGroup);
                return view;
            }
            case 3: {
                UserFavorComicView view = convertView instanceof UserFavorComicView ? (UserFavorComicView) convertView : new UserFavorComicView(activity);
                view.setLinkageSrollListener(linkageListener);
                view.setUserComicInfo(favorList.get(item.value));
                return view;
            }
            case 4: {
                UserListTitle view = convertView instanceof UserListTitle ? (UserListTitle) convertView : new UserListTitle(activity);
                // Every value other than 0 and 1 gives the info title.
                int title = item.value == 0 ? R.string.author_list_own : item.value == 1 ? R.string.author_list_favor : R.string.user_list_info;
                view.setTitle(activity.getString(title));
                return view;
            }
            // Type 2, and any type not handled above, ends here as a blank spacer row.
            default: {
                ListItemPlaceHolder view = convertView instanceof ListItemPlaceHolder ? (ListItemPlaceHolder) convertView : new ListItemPlaceHolder(activity);
                // A gap with value 2 is 1 dp high; every other gap is 8 dp.
                view.setHeightPixel(ConvertTool.dpToPx(item.value == 2 ? 1 : 8));
                return view;
            }
        }
    }
}
