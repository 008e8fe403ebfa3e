/*
 * One page of a bookcase pager. createView inflates a list and lets the shared data listener bind
 * this page's empty view. It then gives the list an adapter built from the page position and that
 * listener; notifyDataChanged refreshes that adapter later.
 */
package com.fentera.comi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.adapter.BookCasePageListAdapter;
import com.fentera.comi.view.EmptyView;

/**
 * 书架页分页项
 *
 */
public class BookCasePageFragment extends ComiFragmentBase
{
	RelativeLayout 							layout;
	ListView 								listView;
	EmptyView 								emptyView;

	/**
	 * Stays -1 unless it is set through newInstance.
	 */
	int 									position 					= -1;
	private BookCasePageListAdapter.BookCasePageDataListener 	dataListener= null;
	private BookCasePageListAdapter 								adapter 			= null;

	public static BookCasePageFragment newInstance(int position, BookCasePageListAdapter.BookCasePageDataListener dataListener)
	{
		BookCasePageFragment 	fragment = new BookCasePageFragment();
		fragment.position 				= position;
		fragment.dataListener 			= dataListener;

		// The arguments Bundle is empty; position and listener are kept only in fields.
		Bundle args 					= new Bundle();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container)
	{
		// 初始化Fragment视图
		View 	rootView = inflater.inflate(R.layout.page_book_case, container, false);
		ButterKnife.inject(this, rootView);

		if(dataListener != null)
		{
			dataListener.bindEmptyView(position, emptyView);
		}

		// Page 0 gets the dark list selector; every other page gets the normal one.
		if(position == 0)
		{
			listView.setBackgroundResource(R.drawable.list_view_selector_dark);
		}
		else
		{
			listView.setBackgroundResource(R.drawable.list_view_selector);
		}

		listView.setEmptyView(emptyView);

		// 初始化Adapter
		adapter = new BookCasePageListAdapter(position, dataListener);
		listView.setAdapter(adapter);

		return rootView;
	}

	public final void notifyDataChanged()
	{
		// Does nothing before createView has built the adapter.
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
}
