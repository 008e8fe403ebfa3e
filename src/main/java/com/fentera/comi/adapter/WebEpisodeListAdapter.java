/*
 * Feeds a list with rows of up to four episode titles each, followed by one trailing placeholder
 * row. getCount derives the row count from mEpisodes, and getView maps each row position to a
 * slice of four episodes. It fills a WebEpisodeItemView with those titles and records the
 * EpisodeInfo behind each slot, so that a tap can open the reader for that episode. setSortMode
 * reorders mEpisodes in place but does not itself refresh the list. activity and edIdList are
 * public fields that are handed to an item view only when that view is first created.
 */
package com.fentera.comi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.view.ListItemPlaceHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 单话列表适配器。每项显示4个单话
 */
public class WebEpisodeListAdapter extends BaseAdapter {

    public Context mContext;
    public Activity activity;

    /**
     * Passed by reference to each newly created item view and from there into the reader intent;
     * views that already exist keep the list they were given, so assign this before the list is
     * first drawn.
     */
    public List<Long> edIdList;

    public List<EpisodeInfo> mEpisodes = null;
    /**
     * Mode 0 orders episodes in reverse of EpisodeInfo's natural order and mode 1 in natural
     * order; because the field starts at 0, a freshly assigned mEpisodes is not sorted until the
     * mode actually changes.
     */
    public int mSortMode = 0;
    public final void setSortMode(int mode){
        if (mode != mSortMode){
            mSortMode = mode;

            if (null != mEpisodes) {

                switch (mSortMode) {
                    case 0:
                        Collections.sort(mEpisodes, new Comparator<EpisodeInfo>() {
                            @Override
                            public int compare(EpisodeInfo lhs, EpisodeInfo rhs) {
                                // Negating compareTo flips the natural order, giving the
                                // descending sort.
                                return -1 * lhs.compareTo(rhs);
                            }
                        });
                        break;
                    case 1:
                        Collections.sort(mEpisodes);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public WebEpisodeListAdapter(Context context){
        mContext = context;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        if (mEpisodes != null && mEpisodes.size() > 0){
            int num = mEpisodes.size();
            // Rounds the number of rows up, so 9 episodes need 3 rows; the extra +1 adds the
            // placeholder row, giving 4, while a null or empty list gives 0 rows and no
            // placeholder.
            int count = num % 4 == 0 ? num / 4 : num /4 + 1;
            return count + 1;
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the placeholder (type 0); with a count of 4, position 3 is the
        // placeholder and positions 0 to 2 are episode rows.
        if (position >= getCount() - 1){
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View ret = view;

        int type = getItemViewType(position);

        switch (type) {
            case 0: {
                // ListView recycles views per view type, so a recycled view here is normally
                // already a placeholder and is reused as it is.
                if (ret instanceof ListItemPlaceHolder) {
                    // do nothing
                } else {
                    ret = new ListItemPlaceHolder(mContext);
                }

                ListItemPlaceHolder view2 = (ListItemPlaceHolder)ret;
                view2.setBackgroundRes(android.R.color.transparent);
                view2.setHeightDimens(2131165237);
            }
            break;
            case 1: {
                WebEpisodeItemView view2 = null;

                // A recycled view is cast directly, which relies on getItemViewType keeping
                // placeholder views out of this branch; activity and edIdList are set only on
                // views created here.
                if (view == null){
                    view2 = new WebEpisodeItemView(mContext);
                    view2.setActivity(activity);
                    view2.setEdIdList(edIdList);
                    ret = view2;
                }else{
                    view2 = (WebEpisodeItemView)view;
                }

                // 获取当前position要显示的单话
                int epH = position * 4;
                // Row p covers episode indices 4p to 4p+3, so position 2 shows indices 8 to 11.
                int epT = epH + 4;
                List<EpisodeInfo> currEpList = mEpisodes;

                Resources res = view2.getContext().getResources();

                for (int i = epH; i < epT; ++i) {
                    int idx = i - epH;
                    // Slots past the end of a partial last row, or with a null entry, are hidden
                    // and their episode cleared, so a recycled view does not keep a stale click
                    // target.
                    if (i < currEpList.size() && currEpList.get(i) != null) {
                        EpisodeInfo epInfo = currEpList.get(i);
                        view2.titleViews[idx].setVisibility(View.VISIBLE);
                        view2.titleViews[idx].setText(epInfo.ep_title);
                        // Stored so that onClick can find the episode behind the tapped title.
                        view2.episodes[idx] = epInfo;

                        // Episodes with no bookmark, or with mark type 4 or 5, get one background
                        // and text colour; any other bookmark gets the other pair.
                        if (epInfo.mBookmark == null || epInfo.mBookmark.mMarkType == 4 || epInfo.mBookmark.mMarkType == 5) {
                            view2.titleViews[idx].setBackgroundResource(2130837840);
                            view2.titleViews[idx].setTextColor(res.getColor(2131099659));
                        } else {
                            view2.titleViews[idx].setBackgroundResource(2130837841);
                            view2.titleViews[idx].setTextColor(res.getColor(2131099682));
                        }
                    } else {
                        view2.titleViews[idx].setVisibility(View.GONE);
                        view2.episodes[idx] = null;
                    }
                }

            }
            break;
            default:
                break;
        }

        return ret;
    }

    /**
     * 单话列表中每项要显示的生成
     */
    public static class WebEpisodeItemView extends LinearLayout {

        @InjectView(R.id.web_episode_ep_title1)
        TextView mTv1;

        @InjectView(R.id.web_episode_ep_title2)
        TextView mTv2;

        @InjectView(R.id.web_episode_ep_title3)
        TextView mTv3;

        @InjectView(R.id.web_episode_ep_title4)
        TextView mTv4;

        private Activity activity;

        private List<Long> edIdList;

        /**
         * Parallel to titleViews by slot 0 to 3: titleViews[i] shows episodes[i], and getView
         * keeps both in step.
         */
        EpisodeInfo[] episodes = new EpisodeInfo[4];
        TextView[] titleViews = new TextView[4];

        public WebEpisodeItemView(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context){
            // Injection has to follow inflation so that the four TextViews exist before they are
            // copied into titleViews.
            LayoutInflater.from(context).inflate(2130903132, this);
            ButterKnife.inject(this);

            titleViews[0] = mTv1;
            titleViews[1] = mTv2;
            titleViews[2] = mTv3;
            titleViews[3] = mTv4;

            for (int i = 0; i < 4; ++i) {
                episodes[i] = null;
            }
        }

        /**
         * Taps are ignored while a DetailsPageActivity reports that its comments are showing.
         * Otherwise the tapped view's id selects the slot, and only a slot that holds an episode
         * opens the reader.
         */
        @OnClick({R.id.web_episode_ep_title1,R.id.web_episode_ep_title2,R.id.web_episode_ep_title3,R.id.web_episode_ep_title4})
        public final void onClick(View view){
            boolean isResposeClick = true;
            if (activity != null && activity instanceof DetailsPageActivity) {
                isResposeClick = !((DetailsPageActivity) activity).isCommentShowing();
            }

            if (isResposeClick) {
                for (int i = 0; i < 4; ++i) {
                    if (view.getId() == titleViews[i].getId() && episodes[i] != null) {
                        EpisodeInfo epInfo = episodes[i];
                        if (epInfo != null) {
                            if (activity != null) {
                                // With an activity, the reader is started for a result with
                                // request code 0, so the details page can react when the reader
                                // returns.
                                activity.startActivityForResult(
                                        new Intents.Builder(activity, CoolReaderActivity.class)
                                                .setComicInfo(epInfo.comic_id, epInfo.ep_id, "detailspage_item")
                                                .setSourceInfo(0L, "详情页单话列表项")
                                                .setEpIdList(edIdList)
                                                .intent,
                                        0
                                );
                            } else {
                                // Without an activity, the reader starts from the view's own
                                // context, and no result comes back.
                                getContext().startActivity(
                                        new Intents.Builder(getContext(), CoolReaderActivity.class)
                                                .setComicInfo(epInfo.comic_id, epInfo.ep_id, "detailspage_item")
                                                .setSourceInfo(0L, "详情页单话列表项")
                                                .setEpIdList(edIdList)
                                                .intent
                                );
                            }
                        }
                        // Stops at the first slot whose id matches the tapped view.
                        break;
                    }
                }
            }
        }

        public void setActivity(Activity activity){
            this.activity =activity;
        }

        public void setEdIdList(List<Long> edIdList){
            this.edIdList = edIdList;
        }
    }
}
