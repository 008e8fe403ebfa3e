/*
 * Base for fragments that build their view once and reuse it. onCreateView calls createView only
 * while rootView is null; otherwise it detaches the kept view from its old parent. Both paths, and
 * refresh, run onShow unless needRefresh is false. In that case the one call is skipped and the
 * flag is reset to true. releaseView calls onRelease and detaches the view but keeps it for reuse.
 */
package com.fentera.comi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentera.comi.view.ComiBasicImageView;

/**
 * 需要优化的Fragment基类
 *
 */
public abstract class ComiFragmentBase extends BaseFragment
{
	public	 	FragmentActivity 	hostActivity;

	public View 					rootView;

	public		boolean				rootViewAttached;

	public		boolean				needRefresh			= true;

	protected 	boolean				visible 			= true;

	/**
	 * 递归回收ImageBitmap图像
	 */
	protected static void recycleImages(ViewGroup parent)
	{
		// Recurses through nested ViewGroups. A ComiBasicImageView is cleared but not descended
		// into, and both its bitmap and its drawable are set to null.
		int count = parent.getChildCount();

		for (int i = 0; i < count; i++)
		{
			View child = parent.getChildAt(i);

			if (child instanceof ComiBasicImageView)
			{
				ComiBasicImageView img = (ComiBasicImageView) child;
				img.getImageView().setImageBitmap(null);
				img.getImageView().setImageDrawable(null);
			}
			else if (child instanceof ViewGroup)
			{
				recycleImages((ViewGroup) child);
			}
		}
	}

	/**
	 * 创建视图
	 */
	public abstract View createView(LayoutInflater inflater, ViewGroup container);

	/**
	 * 显示从始至终只执行一次 onCreateView优化
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(rootView == null)
		{
			rootView 		= createView(inflater, container);
			if(needRefresh)
			{
				onShow();
			}
			else
			{
				needRefresh = true;
			}
		}
		else
		{
			ViewGroup parent = (ViewGroup)rootView.getParent();

			// A view can have only one parent, so the kept view is removed from the old container
			// before it is returned for the new one.
			if(parent != null)
			{
				parent.removeView(rootView);
			}

			if(needRefresh)
			{
				onShow();
			}
			else
			{
				needRefresh = true;
			}
		}

		return rootView;
	}

	protected void onShow()
	{
	}

	protected void onRelease()
	{

	}

	public final void markVisible()
	{
		visible 	= true;
	}

	public final void refresh()
	{
		if(needRefresh)
		{
			onShow();
		}
		else
		{
			needRefresh = true;
		}
	}

	final void releaseView()
	{
		onRelease();

		if(rootView != null)
		{
			ViewGroup parent = (ViewGroup)rootView.getParent();

			if(parent != null)
			{
				parent.removeView(rootView);
			}
		}
	}

	protected final FragmentActivity getHostActivity()
	{
		// Falls back to getActivity() when hostActivity has not been set.
		return hostActivity != null ? hostActivity : getActivity();
	}
}
