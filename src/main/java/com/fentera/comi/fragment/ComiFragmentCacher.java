package com.fentera.comi.fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComiFragmentCacher
{
	private static final String TAG 	= ComiFragmentCacher.class.getSimpleName();

	ComiFragmentBase[] fragments;

	public ComiFragmentCacher(int size)
	{
		fragments = new ComiFragmentBase[size];
	}

	public final int size()
	{
		return fragments == null ? 0 : fragments.length;
	}

	public final ComiFragmentBase get(int position)
	{
		// Positions outside the array return null instead of throwing.
		if(position >= 0 && position < fragments.length)
		{
			return fragments[position];
		}
		else
		{
			return null;
		}
	}

	public final void put(int position, ComiFragmentBase fragment)
	{
		// Only the upper bound is checked; a negative position throws.
		if(position < fragments.length)
		{
			fragments[position] 	= fragment;
		}
	}

	public final List<ComiFragmentBase> toList()
	{
		ArrayList<ComiFragmentBase> list = new ArrayList<ComiFragmentBase>();

		if(fragments != null && fragments.length > 0)
		{
			Collections.addAll(list, fragments);
		}

		return list;
	}

	public final void updateSize(int extra)
	{
		ComiFragmentBase[] old = fragments;
		fragments = new ComiFragmentBase[old.length + extra];
		System.arraycopy(old, 0, fragments, 0, old.length);
	}

	public final void markInvisible(int position)
	{
		if(fragments[position] != null)
		{
			fragments[position].visible = false;
		}
	}

	public final void releaseAt(int position)
	{
		// The position is not range-checked here.
		if(fragments[position] != null)
		{
			fragments[position].releaseView();
		}
	}
}
