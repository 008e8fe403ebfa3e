/*
 * Comment list page of the details screen. newInstance makes the adapter with deletion turned off,
 * and setComments hands comments to it. onShow is called from the base class when the view is
 * shown or refreshed; it notifies the adapter and switches between the list and the empty area. A
 * scroll listener keeps atTop current for the details activity.
 */
package com.fentera.comi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.adapter.CommentListAdapter;
import com.fentera.comi.data.model.CommentInfo;

import java.util.List;

/**
 * 评论列表
 * 
 *
 */
public class CommentListFragment extends ComiFragmentBase implements DetailsPageActivity.ScrollPositionAble
{
	public ListView 							listView;
	public RelativeLayout 						emptyArea;
	public LinearLayout 						emptyLayout;
	public LinearLayout 						loadingLayout;
	
	public  CommentListAdapter 					adapter 			= null;

	boolean										atTop				= true;
	
	public static CommentListFragment newInstance(Context context)
	{
		CommentListFragment 	fragment 					= new CommentListFragment();
		
		fragment.adapter 									= new CommentListAdapter(context);
		fragment.adapter.needDelete 						= false;
		
		Bundle 					args 						= new Bundle();
		fragment.setArguments(args);

		return fragment;
	}

	public final void setComments(List<CommentInfo> comments)
	{
		// Does not notify the adapter; the change appears on the next onShow.
		if(adapter != null)
		{
			adapter.appendComicComments(comments);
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
		return false;
	}	
	
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container)
	{
		// 初始化Fragment视图
		View 	rootView = inflater.inflate(R.layout.page_comic_comments, container, false);
		ButterKnife.inject(this, rootView);
	
		if (listView != null) 
		{
			// 取消拉动到顶部/底部效果
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// 设置滚动监听
			listView.setOnScrollListener(scrollListener);
			// 初始化列表
			listView.setAdapter(adapter);
		}
	
		if (adapter != null)
		{
			// The adapter is given the host activity each time the view is created.
			adapter.activity = getActivity();
		}
		
		return rootView;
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
			// atTop holds only when position 0 is first and its top edge is at 0; with no laid-out
			// child it keeps its value.
			if(firstVisibleItem == 0)
			{
				if (listView != null)
				{
					View listViewItem 	= CommentListFragment.this.listView.getChildAt(0);
	
					if (listViewItem != null)
					{
						int top = listViewItem.getTop();
						int firstItemPosition 	  = CommentListFragment.this.listView.getFirstVisiblePosition();
	
						if(top == 0 && firstItemPosition == 0)
						{
							atTop 	= true;
						}
						else
						{
							atTop 	= false;
						}
					}
				}
			}
			else
			{
				atTop 	= false;
			}
		}
	};

	@Override
	protected final void onShow()
	{
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();

			// Both are null before createView. emptyLayout and loadingLayout are not checked here,
			// since they are bound in the same inject.
			if(listView != null && emptyArea != null)
			{
				if(adapter.getCount() > 0)
				{
					listView.setVisibility(View.VISIBLE);
					emptyArea.setVisibility(View.GONE);
				}
				else
				{
					// With no rows there is nothing to scroll, so atTop is reset. The list is made
					// invisible rather than gone, which keeps its place in the layout. The loading
					// layout is hidden in favor of the empty one.
					atTop 	= true;
					listView.setVisibility(View.INVISIBLE);
					emptyArea.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
				}
			}
		}
	}
}
