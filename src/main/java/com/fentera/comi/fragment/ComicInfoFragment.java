/*
 * Details page that shows a comic's info list. newInstance builds the adapter at once, so
 * setComicInfo can fill it before the view exists. createView then binds that adapter, plus a
 * scroll listener that keeps atTop current for the details activity.
 */
package com.fentera.comi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.adapter.ComicInfoListAdapter;
import com.fentera.comi.data.model.ComicInfo;

import java.util.ArrayList;

public class ComicInfoFragment extends ComiFragmentBase implements DetailsPageActivity.ScrollPositionAble
{
	ListView 							listView;
	
	private ComicInfoListAdapter 		adapter 			= null;

	boolean								atTop				= true;
	
	public static ComicInfoFragment newInstance(Context context)
	{
		ComicInfoFragment 	fragment 	= new ComicInfoFragment();
		fragment.adapter 							= new ComicInfoListAdapter(context);
		Bundle 				args 					= new Bundle();
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Leaves extItems untouched when the comic or its ext_list is null, and does not notify the
	 * adapter; call notifyDataChanged afterwards.
	 */
	public final void setComicInfo(ComicInfo comic)
	{
		if(adapter != null)
		{
			adapter.comicInfo = comic;

			if(adapter.comicInfo != null && adapter.comicInfo.ext_list != null)
			{
				// 每两项扩展信息合并为一行
				adapter.extItems = new ArrayList<>();

				// Example: 5 entries give the rows (0,1), (2,3) and (4), and the last row has an
				// empty label2 and value2. A null entry leaves its half of the row empty.
				for(int i = 0; i < adapter.comicInfo.ext_list.size(); i += 2)
				{
					ComicInfoListAdapter.ComicInfoExtItem item = new ComicInfoListAdapter.ComicInfoExtItem();

					if(i < adapter.comicInfo.ext_list.size())
					{
						ComicInfo.ComicExtItem extItem = adapter.comicInfo.ext_list.get(i);

						if(extItem != null)
						{
							item.label1 = extItem.title;
							item.value1 = extItem.getDescTxt();
						}
					}

					if(i + 1 < adapter.comicInfo.ext_list.size())
					{
						ComicInfo.ComicExtItem extItem = adapter.comicInfo.ext_list.get(i + 1);

						if(extItem != null)
						{
							item.label2 = extItem.title;
							item.value2 = extItem.getDescTxt();
						}
					}

					adapter.extItems.add(item);
				}
			}
		}
	}

	@Override
	public final boolean isAtTop()
	{
		return atTop;
	}
	
	@Override
	public final boolean isAtBottom()
	{
		// Always false, so this page never reports being at the bottom.
		return false;
	}	
	
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container)
	{
		// 初始化Fragment视图
		View 	rootView = inflater.inflate(R.layout.page_comic_info, container, false);
		ButterKnife.inject(this, rootView);
	
		// The adapter is the one made in newInstance; it is null for an instance built any other
		// way.
		if (listView != null) 
		{
			// 取消拉动到顶部/底部效果
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			listView.setOnScrollListener(scrollListener);
			listView.setAdapter(adapter);
		}
		
		return rootView;
	}

	public final void notifyDataChanged()
	{
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	private final AbsListView.OnScrollListener scrollListener 	= new AbsListView.OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// atTop holds only when position 0 is first and its top edge is at 0. Scrolled 10
			// pixels into the first row, top is -10 and atTop turns false. If no child is laid
			// out, atTop keeps its value.
			if(firstVisibleItem == 0)
			{
				if (listView != null)
				{
					View listViewItem 	= ComicInfoFragment.this.listView.getChildAt(0);

					if (listViewItem != null)
					{
						int top = listViewItem.getTop();
						int firstItemPosition 	  = ComicInfoFragment.this.listView.getFirstVisiblePosition();

						atTop 	= (top == 0 && firstItemPosition == 0);
					}
				}
			}
			else
			{
				atTop 	= false;
			}
		}
	};
}
