/*
 * Fixed-size array of fragments indexed by pager position. It can grow with updateSize, and it
 * forwards visibility and release calls to ComiFragmentBase entries.
 */
package com.fentera.comi.fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComiFragmentCacher
{
	private static final String TAG 	= ComiFragmentCacher.class.getSimpleName();

	public BaseFragment[] fragments;

	public ComiFragmentCacher(int size)
	{
		fragments = new BaseFragment[size];
	}

	public final int size()
	{
		return fragments == null ? 0 : fragments.length;
	}

	@SuppressWarnings("unchecked")
	public final <T extends BaseFragment> T get(int position)
	{
		// Out-of-range positions return null. The cast is unchecked, so a wrong T fails at the
		// caller.
		if(position >= 0 && position < fragments.length)
		{
			return (T) fragments[position];
		}
		else
		{
			return null;
		}
	}

	public final void put(int position, BaseFragment fragment)
	{
		// Positions at or past the end are ignored; position must not be negative.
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
			for (BaseFragment fragment : fragments)
			{
				// Empty slots are added to the list as null.
				list.add((ComiFragmentBase) fragment);
			}
		}

		return list;
	}

	public final void updateSize(int extra)
	{
		BaseFragment[] old = fragments;
		// Keeps each entry at its index: length 3 with extra 2 gives 5 slots, and the last two are
		// null.
		fragments = new BaseFragment[old.length + extra];
		System.arraycopy(old, 0, fragments, 0, old.length);
	}

	public final void markInvisible(int position)
	{
		// instanceof is false for an empty slot, so empty slots are skipped.
		if(fragments[position] instanceof ComiFragmentBase)
		{
			((ComiFragmentBase) fragments[position]).visible = false;
		}
	}

	public final void releaseAt(int position)
	{
		if(fragments[position] instanceof ComiFragmentBase)
		{
			((ComiFragmentBase) fragments[position]).releaseView();
		}
	}
}
