/*
 * Turns each Item in items into a row view for a ListView. The item's type picks the view class,
 * and its value picks an entry in comicList, otherInfoList or extraComicList, or else the title
 * text or the gap height. The caller fills items and the three lists, and must keep every value a
 * valid index into the list its type reads. A recycled row is reused when convertView already has
 * the needed class; otherwise a new view is made, and every content row gets the scroll listener
 * again on each bind.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentera.comi.R;
import com.fentera.comi.task.business.AuthorTask;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.view.ListItemPlaceHolder;
import com.fentera.comi.view.author.AuthorFavorComicView;
import com.fentera.comi.view.author.AuthorInfoView;
import com.fentera.comi.view.author.AuthorListTitle;
import com.fentera.comi.view.author.AuthorOwnComicView;
import com.fentera.comi.view.linkage.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the author page, in the order AuthorInfoFragment puts in items: type 0 an own comic,
 * 1 an other-info line, 2 a gap (value 2: the thin one above a list's first comic), 3 a comic the
 * author favors, 4 a list title (value 0 own comics, 1 favored comics).
 */
public class AuthorInfoAdapter extends BaseAdapter {

    /**
     * One row: type chooses the view and value is that view's index or choice; isGroupEnd marks
     * the last other-info line of its group.
     */
    public static class Item {
        final int type;
        final int value;
        public boolean isGroupEnd;

        public Item(int type, int value) {
            this.type = type;
            this.value = value;
        }
    }

    private final Context context;
    public final List<Item> items = new ArrayList<>();
    public ViewEventListener viewEventListener;
    public List<AuthorTask.AuthorComicInfo> comicList;
    public List<AuthorTask.AuthorOtherInfo> otherInfoList;
    public List<AuthorTask.AuthorComicInfo> extraComicList;

    public AuthorInfoAdapter(Context context) {
        this.context = context;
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
        // Must cover every type in use, because getItemViewType returns type unchanged and the
        // framework expects 0 to 4 here.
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
                AuthorOwnComicView view = convertView instanceof AuthorOwnComicView ? (AuthorOwnComicView) convertView : new AuthorOwnComicView(context);
                view.setLinkageSrollListener(viewEventListener);
                view.setAuthorComicInfo(comicList.get(item.value));
                return view;
            }
            case 1: {
                AuthorInfoView view = convertView instanceof AuthorInfoView ? (AuthorInfoView) convertView : new AuthorInfoView(context);
                view.setLinkageSrollListener(viewEventListener);
                view.setOtherInfo(otherInfoList.get(item.value));
                // The divider under an other-info line is hidden on the last line of its group, so
                // a group does not end with a line.
                view.setLineVisible(!item.isGroupEnd);
                return view;
            }
            case 3: {
                AuthorFavorComicView view = convertView instanceof AuthorFavorComicView ? (AuthorFavorComicView) convertView : new AuthorFavorComicView(context);
                view.setLinkageSrollListener(viewEventListener);
                view.setAuthorComicInfo(extraComicList.get(item.value));
                return view;
            }
            case 4: {
                AuthorListTitle view = convertView instanceof AuthorListTitle ? (AuthorListTitle) convertView : new AuthorListTitle(context);
                // Any value other than 0 shows the favored-comics title.
                view.setTitle(context.getString(item.value == 0 ? R.string.author_list_own : R.string.author_list_favor));
                return view;
            }
            // Type 2 lands here, as would any type not matched above; value 2 gives
            // ConvertTool.dpToPx(1), and any other value, such as 0, gives dpToPx(8).
            default: {
                ListItemPlaceHolder view = convertView instanceof ListItemPlaceHolder ? (ListItemPlaceHolder) convertView : new ListItemPlaceHolder(context);
                view.setHeightPixel(ConvertTool.dpToPx(item.value == 2 ? 1 : 8));
                return view;
            }
        }
    }
}
