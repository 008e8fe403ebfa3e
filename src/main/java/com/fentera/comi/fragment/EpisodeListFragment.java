/*
 * Shows the episodes of a comic, a web book or an anime in one ListView, with an empty view in its
 * place when there is nothing to list. setEpisodeData fills a comic adapter or a web-book adapter,
 * and setData fills the inner anime adapter. refreshViewState then attaches the first non-empty
 * one in the order comic, web, anime. The first time web data meets the view, a header is inflated
 * from a ViewStub. After that the header is shown and hidden through the stub. A scroll listener
 * keeps atTop and atBottom for the hosting details page. Bookmark events, received from createView
 * until onDestroyView, move the reading mark and refresh every adapter.
 */
package com.fentera.comi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.activity.DetailsPageActivity.ScrollPositionAble;
import com.fentera.comi.adapter.EpisodeListAdapter;
import com.fentera.comi.adapter.WebEpisodeListAdapter;
import com.fentera.comi.data.model.AnimeEpisode;
import com.fentera.comi.data.model.AnimeInfo;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.event.BookmarkEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.view.WebEplistHeader;
import com.fentera.comi.view.WebEplistHeader.WebeplistHeaderListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.fentera.comi.Intents;
import com.fentera.comi.activity.CoolReaderActivity;

/**
 * The flags kept by ListEdgeScrollListener are what the isAtTop and isAtBottom overrides of
 * ScrollPositionAble report.
 */
public class EpisodeListFragment extends ComiFragmentBase implements DetailsPageActivity.ScrollPositionAble
{	
	// UI components
	ListView         episodeList;
	/**
	 * Swapped with episodeList. Each path that shows one hides the other.
	 */
	LinearLayout     emptyView;
	/**
	 * After inflate() the stub passes setVisibility on to the inflated header, so later visibility
	 * calls on the stub show or hide the header itself.
	 */
	ViewStub   webHeaderStub; 
	
	// Data components
	WebEpisodeListAdapter   webAdapter = null;
	public EpisodeListAdapter       adapter = null;
	/**
	 * Starts true, so a list that has not scrolled yet counts as at its top and its bottom.
	 */
	public boolean                  atTop = true;
	boolean                  atBottom = true;
	
	/**
	 * Stays null until the stub is inflated. Every inflate call is guarded by webHeader == null,
	 * because a ViewStub can be inflated only once.
	 */
	private WebEplistHeader             webHeader = null;
	/**
	 * Comes from newInstance rather than getActivity(). It builds both adapters and the header, so
	 * it is set before the fragment is attached.
	 */
	private Context context;

	public static EpisodeListFragment newInstance(Context context) 
	{
		EpisodeListFragment fragment = new EpisodeListFragment();
		fragment.context=context;
		// An empty argument Bundle, so the fragment has arguments when it is recreated.
		fragment.setArguments(new Bundle()); 
		return fragment;
	}

	/**
	 * Episode list of an anime (AnimeActivity): its rows hand the chosen episode to
	 * episodeSelectListener. The list reads neither the favor type nor the stat info.
	 */
	public static EpisodeListFragment newInstance(int favorType, int contentType, StatInfo statInfo)
	{
		return newInstance(null);
	}

	/**
	 * Implemented by the host. Anime rows call it when clicked.
	 */
	public interface EpisodeSelectListener
	{
		void onEpisodeSelected(AnimeEpisode episode);
	}

	public EpisodeSelectListener    episodeSelectListener = null;
	// 1 正序, 2 倒序
	public int                      sortOrder = 1;
	AnimeEpisodeAdapter             animeAdapter = null;

	/**
	 * Replaces the whole anime list. A null list leaves it empty, and refreshViewState then shows
	 * the empty view unless another adapter has rows. Re-applying sortOrder keeps the new data in
	 * the order already chosen.
	 */
	public final void setData(AnimeInfo anime, List<AnimeEpisode> episodes)
	{
		if(animeAdapter == null) animeAdapter = new AnimeEpisodeAdapter();

		animeAdapter.episodes.clear();
		if(episodes != null) animeAdapter.episodes.addAll(episodes);
		setSortOrder(sortOrder);
		refreshViewState();
	}

	/**
	 * Sorts by AnimeEpisode's own ordering and then reverses only for 2, so any value other than 2
	 * gives the plain sorted order. For example, items that sort to A, B, C become C, B, A for
	 * order 2. Before setData has run, only the value is stored.
	 */
	public final void setSortOrder(int order)
	{
		sortOrder = order;
		if(animeAdapter != null)
		{
			Collections.sort(animeAdapter.episodes);
			if(order == 2) Collections.reverse(animeAdapter.episodes);
			animeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each time the fragment is shown, adapters are renotified so their rows and bookmark marks
	 * are redrawn.
	 */
	@Override
	protected void onShow()
	{
		refreshList();
	}

	/** One row an episode: its title, in pink where the account's mark stands. */
	final class AnimeEpisodeAdapter extends BaseAdapter
	{
		final List<AnimeEpisode> episodes = new ArrayList<>();
		// the account's mark in this anime, read once a change rather than once a row
		Bookmark mark = null;

		/**
		 * Looks the bookmark up once per data change instead of once per row. It keys on the first
		 * episode's anime_id, so the list is taken to hold one anime.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			mark = episodes.isEmpty() ? null : ComiAccount.getBookmark(episodes.get(0).anime_id);
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return episodes.size();
		}

		@Override
		public Object getItem(int position)
		{
			return episodes.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The episode id doubles as the row id.
			return episodes.get(position).ep_id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses the recycled view only when it is a TextView. Any other view is replaced with
			// a new one.
			TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
			int pad = parent.getResources().getDimensionPixelSize(R.dimen.common_min_gap);
			row.setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
			final AnimeEpisode episode = episodes.get(position);
			row.setText(episode.ep_title);
			// Pink marks only the row whose ep_id equals the bookmark's mEPID. Every other row is
			// gray, as are all rows while no bookmark exists.
			row.setTextColor(parent.getResources().getColor(mark != null && mark.mEPID == episode.ep_id ? R.color.common_color_pink : R.color.tab_textcolor_gray));
			// The listener is set again on every bind, so a recycled row reports the episode it
			// now shows, which is captured in the final local.
			row.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(episodeSelectListener != null) episodeSelectListener.onEpisodeSelected(episode);
				}
			});
			return row;
		}
	}

	/**
	 * Hands the current activity to the adapters and the header, then shows the first adapter with
	 * rows in the order comic, web, anime. With none, the empty view is shown. getActivity() can
	 * be null while the fragment is detached, and that null is passed on as is.
	 */
	private void refreshViewState()
	{
		if(adapter != null)
		{
			adapter.activity = getActivity();
		}

		if(webAdapter != null)
		{
			webAdapter.activity = getActivity();
		}
		
		if(webHeader != null)
		{
			webHeader.activity = getActivity();
		}
		
		if(adapter != null && adapter.getCount() > 0)
		{
			if(episodeList != null)
			{
				// The adapter is reattached only when it differs from the one in place, so a
				// repeat refresh does not rebuild the list.
				if(episodeList.getAdapter() != adapter)
				{
					episodeList.setAdapter(adapter);
				}
				
				// 章节列表头只跟网络小说有关,重设Adapter后须隐藏之
				if(webHeader != null)
				{
					webHeaderStub.setVisibility(View.GONE);
				}
				episodeList.setVisibility(View.VISIBLE);
			}
			
			if(emptyView != null)
			{
				emptyView.setVisibility(View.GONE);
			}			
		}
		else if(webAdapter != null && webAdapter.getCount() > 0)
		{
			if(episodeList != null)
			{
				if(episodeList.getAdapter() != webAdapter)
				{
					episodeList.setAdapter(webAdapter);
				}
				
				if(webHeader != null)
				{
					webHeaderStub.setVisibility(View.VISIBLE);
				}
				episodeList.setVisibility(View.VISIBLE);
			}
			
			// Inflates the header the first time web rows are on screen. The first entry of
			// mEpisodes becomes its cover, and the size check keeps get(0) off an empty list.
			if(webHeaderStub != null && webHeader == null)
			{
				webHeader = new WebEplistHeader(this.context, webHeaderStub.inflate());
				webHeader.listener = this.webHeaderListener;
				
				// 初始最新的一集作为封面
				if(webAdapter.mEpisodes != null && webAdapter.mEpisodes.size() > 0)
				{
					webHeader.setEpisode(webAdapter.mEpisodes.get(0));
				}
				
				webHeaderStub.setVisibility(View.VISIBLE);
			}
			
			if(emptyView != null)
			{
				emptyView.setVisibility(View.GONE);
			}			
		}
		else if(animeAdapter != null && animeAdapter.getCount() > 0)
		{
			if(episodeList != null)
			{
				// Unlike the other branches, this one attaches the anime adapter on every call.
				episodeList.setAdapter(animeAdapter);
				episodeList.setVisibility(View.VISIBLE);
			}

			if(emptyView != null)
			{
				emptyView.setVisibility(View.GONE);
			}
		}
		else
		{			
			if(episodeList != null)
			{
				if(webHeader != null)
				{
					webHeaderStub.setVisibility(View.GONE);
				}
				// INVISIBLE rather than GONE keeps the list's space in the layout while the empty
				// view shows.
				episodeList.setVisibility(View.INVISIBLE);
			}
			
			if(emptyView != null)
			{
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// 设置单话列表数据
	public final void setEpisodeData(ComicInfo info, Bookmark bookmark, List<EpisodeInfo> episodes, List<Long>  episodeIds)
	{
		// A null info is ignored, and nothing is refreshed.
		if(info != null)
		{
			if(info.isWebBook())
			{
				if(this.webAdapter == null) this.webAdapter = new WebEpisodeListAdapter(this.context);
				
				webAdapter.mEpisodes  = episodes;
				webAdapter.edIdList  = episodeIds;
				// Re-applies the adapter's current sort mode to the newly assigned list.
				webAdapter.setSortMode(webAdapter.mSortMode);
				
				if(episodeList != null)
				{
					episodeList.setAdapter(webAdapter);
				}
				
				// This is the same inflate-once step as in refreshViewState. It runs here so the
				// header exists as soon as web data arrives while the view is present.
				if(webHeaderStub != null && webHeader == null)
				{
					webHeader = new WebEplistHeader(this.context, webHeaderStub.inflate());
					webHeader.listener = this.webHeaderListener;
					
					// 初始最新一话作为封面
					if(episodeIds != null &&  episodeIds.size() > 0)
						webHeader.setEpisode(episodes.get(0));
					
					webHeaderStub.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(adapter == null) adapter = new EpisodeListAdapter(this.context);
				
				// The bookmark is applied before the new lists are assigned.
				adapter.applyBookmark(bookmark);
				adapter.episodes = episodes;
				adapter.episodeIds = episodeIds;
				
				if(episodeList != null)
				{
					episodeList.setAdapter(adapter);
				}		
				
				// A comic that is not a web book keeps any inflated header hidden.
				if(webHeaderStub != null)
				{
					webHeaderStub.setVisibility(View.GONE);
				}
			}
			
			refreshViewState();
		}
	}

    /**
     * Stores the notice image and text on the comic adapter only, so the call does nothing until
     * setEpisodeData has created that adapter. It then re-checks whether the list or the empty
     * view should show.
     */
    public final void setComicIds(String noticeImageUrl, String noticeText)
    {
        if(adapter != null)
        {
            adapter.noticeImageUrl = noticeImageUrl;
            adapter.noticeText     = noticeText;
            
            if(episodeList != null && emptyView != null)
			{
            	if(adapter.getCount() > 0)
    			{
            		episodeList.setVisibility(View.VISIBLE);
        			emptyView.setVisibility(View.GONE);
    			}
    			else
    			{
    				episodeList.setVisibility(View.INVISIBLE);
        			emptyView.setVisibility(View.VISIBLE);
    			}
			}
        }
    }
	
	@Override
	public final boolean isAtTop()
	{
		return this.atTop;
	}

	@Override
	public final boolean isAtBottom()
	{
		return this.atBottom;
	}
	
	// 列表滚动控制
	private final AbsListView.OnScrollListener scrollListener = new ListEdgeScrollListener(this);
	
	// WebHeader事件处理
	private WebEplistHeader.WebeplistHeaderListener webHeaderListener = new WebHeaderListener(this);
	
    /**
     * Set by the host. While it is null, scrolling only updates the flags.
     */
    public DetailsPageActivity.OnInnerListScrollListener innerScrollListener = null;

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container)
	{
		// Layout and ButterKnife binding must come before any use of episodeList, emptyView or
		// webHeaderStub.
		View rootView = inflater.inflate(R.layout.frag_layout_episodelist, container, false);
		ButterKnife.inject(this, rootView);
		
		if(episodeList != null)
		{
			episodeList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			episodeList.setOnScrollListener(this.scrollListener);
			// adapter may still be null here. refreshViewState just after it attaches whichever
			// adapter holds rows.
			episodeList.setAdapter(adapter);
		}
		
		refreshViewState();		
		refreshList();
		
		// Registration here is paired with unregister in onDestroyView(); both must stay in place or bookmark
		// events leak to a dead fragment.
		EventCenter.register(this);
		
		return rootView;
	}
	
	@Override
	public final void onDestroyView()
	{	
		// Unregisters before the base class tears the view down, so no bookmark event reaches
		// views that are going away.
		EventCenter.unregister(this);
		
		super.onDestroyView();
	}
	
	// 书签变更事件
	public void onEventMainThread(BookmarkEvent event)
    {
        if (event != null && event.type == 2)
        {
        	if(adapter != null)
        	{
        		adapter.applyBookmark(event.bookmark);
        	}
        	else if(webAdapter != null)
        	{
        		Bookmark bookmark = event.bookmark;
        		if(bookmark != null && webAdapter.mEpisodes != null)
        		{
        			for(EpisodeInfo episode : webAdapter.mEpisodes)
        			{
        				if(episode.ep_id == bookmark.mEPID)
        				{
        					episode.mBookmark = bookmark;
        				}
        			}
        		}
        	}
        	
        	refreshList();
        }
    }
	
	/**
	 * Comic and web blocks can both run, and when both adapters exist the web block's visibility
	 * choice is applied last. Each adapter present is then notified.
	 */
	public final void refreshList()
    {
        if(adapter != null)
        {
        	if(episodeList != null && emptyView != null)
			{
        		if(adapter.getCount() > 0)
    			{
    				if(webHeader != null)
    				{
    					webHeaderStub.setVisibility(View.VISIBLE);
    				}
    				
    				episodeList.setVisibility(View.VISIBLE);
        			emptyView.setVisibility(View.GONE);
    			}
    			else
    			{
    				episodeList.setVisibility(View.INVISIBLE);
        			emptyView.setVisibility(View.VISIBLE);
    			}
			}
        	
			// Notifying follows the visibility change, so new rows are drawn in a list already
			// made visible.
			adapter.notifyDataSetChanged();
		}
			
		if(webAdapter != null)
        {
        	if(episodeList != null && emptyView != null)
			{
        		if(webAdapter.getCount() > 0)
    			{
        			if(webHeader != null)
    				{
    					webHeaderStub.setVisibility(View.VISIBLE);
    				}
    				
    				episodeList.setVisibility(View.VISIBLE);
        			emptyView.setVisibility(View.GONE);
    			}
    			else
    			{
    				if(webHeader != null)
					{
						webHeaderStub.setVisibility(View.VISIBLE);
					}
    				
    				episodeList.setVisibility(View.INVISIBLE);
        			emptyView.setVisibility(View.VISIBLE);
    			}
			}
        	
			webAdapter.notifyDataSetChanged();
		}

		if(animeAdapter != null)
		{
			animeAdapter.notifyDataSetChanged();
		}
    }

    /**
     * A static class holding the fragment explicitly, instead of an anonymous one, so the fragment
     * it updates is plain to see.
     */
    static class ListEdgeScrollListener implements AbsListView.OnScrollListener
    {
        final EpisodeListFragment fragment;

        ListEdgeScrollListener(EpisodeListFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            // 当前列表状态是否已经拉动到顶
            if (firstVisibleItem == 0)
            {
                if (fragment.episodeList != null)
                {
                    View view0 = fragment.episodeList.getChildAt(0);
                    if (view0 != null)
                    {
                        int top = view0.getTop();

                        // 获取位于最上面的控件的位置
                        int firstHolderItemId = fragment.episodeList.getFirstVisiblePosition();

                        // 当高度=0，且得到的holder id也等于0，说明已经拉到了listview的顶部
                        // 如果不加第一个holder id的判断，则可能listview的第一子项占满整个屏，话有可能此时并未拉到顶部，但得到的高度却为0.
                        fragment.atTop = top == 0 && firstHolderItemId == 0;
                    }
                }
            }
            else
            {
                fragment.atTop = false;
            }

            // The last item is on screen. For example, with 20 items, first visible 15 and 5
            // visible, 15 + 5 = 20 meets the test, and the last visible child's bottom decides
            // atBottom.
            if (firstVisibleItem + visibleItemCount >= totalItemCount)
            {
                if (fragment.episodeList != null)
                {
                    View bottomChildView = fragment.episodeList.getChildAt(visibleItemCount - 1);
                    if (bottomChildView != null)
                    {
                        int bottom = bottomChildView.getBottom();
                        int listViewBottom = fragment.episodeList.getBottom();

                        fragment.atBottom = bottom <= listViewBottom;
                    }
                }
            }
            else
            {
                fragment.atBottom = false;
            }

            if (fragment.innerScrollListener != null)
            {
                if (fragment.atBottom)
                {
                    fragment.innerScrollListener.onInnerListTop();
                }
                else
                {
                    fragment.innerScrollListener.onInnerListBottom();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }
    }

    /**
     * Opens the reader for the episode chosen in the header and passes the whole id list. It uses
     * startActivityForResult with request code 0 when the adapter has an activity, and otherwise
     * startActivity from the adapter's context.
     */
    static class WebHeaderListener implements WebEplistHeader.WebeplistHeaderListener
    {
        final EpisodeListFragment fragment;

        WebHeaderListener(EpisodeListFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public final void onEpisodeSelected(EpisodeInfo episode)
        {
            if (fragment.webAdapter != null)
            {
                WebEpisodeListAdapter adapter = fragment.webAdapter;
                // A null episode, or no web adapter, opens nothing.
                if (episode != null)
                {
                    if (adapter.activity != null)
                    {
                        adapter.activity.startActivityForResult(new Intents.Builder(adapter.activity, CoolReaderActivity.class)
                                .setComicEpisode(episode.comic_id, episode.ep_id, "detailspage_item")
                                .setStatInfo(0L, "\u8be6\u60c5\u9875\u5355\u8bdd\u5217\u8868\u9879")
                                .setEpisodeIds(adapter.edIdList).intent, 0);
                    }
                    else
                    {
                        adapter.mContext.startActivity(new Intents.Builder(adapter.mContext, CoolReaderActivity.class)
                                .setComicEpisode(episode.comic_id, episode.ep_id, "detailspage_item")
                                .setStatInfo(0L, "\u8be6\u60c5\u9875\u5355\u8bdd\u5217\u8868\u9879")
                                .setEpisodeIds(adapter.edIdList).intent);
                    }
                }
            }
        }

        @Override
        public final void onSortChanged(boolean desc)
        {
            // Descending maps to sort mode 1 and ascending to 0. refreshList then redraws the list
            // in the new order.
            if (fragment.webAdapter != null)
            {
                fragment.webAdapter.setSortMode(desc ? 1 : 0);
                fragment.refreshList();
            }
        }
    }
}
