/*
 * Shows one ranking as a list and opens the details screen for a tapped item. The parent rank
 * fragment feeds it data through setRankData. onShow and onRelease toggle the adapter's hasMore
 * flag, which decides whether new data redraws the list. onRelease also recycles the list's
 * images.
 */
package com.fentera.comi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.adapter.RankListAdapter;
import com.fentera.comi.data.model.BriefComiItem;
import com.fentera.comi.view.PullRefreshComiListView;

import java.util.ArrayList;

/**
 * 排行榜详细内容
 */
public class RankListPageFragment
		extends ComiFragmentBase
		implements
		AdapterView.OnItemClickListener {

	/**
	 * This is the inner list of pullRefreshList; the parent fragment reads it to run its entrance
	 * animation.
	 */
	ListView      listView;
	PullRefreshComiListView pullRefreshList;

	private RankListAdapter adapter = new RankListAdapter();

	public static RankListPageFragment newInstance() {
		RankListPageFragment fragment = new RankListPageFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	public final void setRankData(long updateTime, ArrayList<BriefComiItem> comiList) {
		boolean updateImages = false;
		
		adapter.items = comiList;
		// The list is redrawn only while hasMore is set, which happens in onShow, and only when
		// updateTime differs from the stored one; otherwise the items are replaced without a
		// redraw.
		if (adapter.hasMore && (adapter.latestId != updateTime)) {
			updateImages = true;
		}
		adapter.latestId = updateTime;
		
		if (updateImages) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container)
	{
		View rootView = inflater.inflate(2130903120, container, false);
		ButterKnife.bind(this, rootView);
		
		listView = (ListView) pullRefreshList.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		// The context is set before the adapter is attached, so it is in place before the list
		// first asks the adapter for rows.
		adapter.context = getActivity();
		listView.setAdapter(adapter);

		return rootView;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (adapter == null) {
			return;
		}
		
		// The position comes straight from the ListView; if getBriefItem yields no item for it,
		// the click is ignored.
		BriefComiItem briefComi = adapter.getBriefItem(position);
		if (briefComi == null) {
			return;
		}
		
		startActivity(new Intents.Builder(getActivity(), DetailsPageActivity.class)
			.withComi(briefComi.mComiId, "ranklist")
			.withSource(0L, "排行榜").intent
		);
	}

	@Override
	public final void onShow()
	{
		adapter.setHasMore(true);
	}

	@Override
	public final void onRelease()
	{
		adapter.setHasMore(false);
		
		// Images are recycled when the page is released; hasMore was cleared just before, so
		// incoming data does not redraw the list while it is hidden.
		recycleImages(listView);
	}
}
