/*
 * Page adapter that shows fragments by adding them to a FragmentManager. instantiateItem and
 * destroyItem queue adds and removes on one shared transaction, which finishUpdate commits and
 * executes. setPrimaryItem hides the page that stops being current. Subclasses supply pages by
 * overriding getItem or createFragment.
 */
package com.fentera.comi.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager of fragments; it can also be the pager's page change listener (onPageSelected).
 */
public abstract class ComiFragmentPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
{
	  /** Page cache of the subclasses that keep one. */
	  protected ComiFragmentCacher fragmentCache;
	  private FragmentManager 		fragmentManager;
	  private FragmentTransaction 	transaction 	= null;
	  private Fragment 				currentFragment = null;

	  public ComiFragmentPagerAdapter(FragmentManager fm)
	  {
	    fragmentManager = fm;
	  }

	  @Override
	  public final Object instantiateItem(ViewGroup container, int position)
	  {
	    // The default createFragment returns null, which fails on the next line, so subclasses
	    // must return a fragment.
	    Fragment  fragment 	= getItem(position);

	    // setMenuVisibility(false) and setUserVisibleHint(false) are called on each new item, and on the previously current one in setPrimaryItem,
	    // before it is added.
	    fragment.setMenuVisibility(false);
	    fragment.setUserVisibleHint(false);

	    // One pending transaction collects all the adds and removes until finishUpdate commits it.
	    if (transaction == null)
	    {
	      transaction 		= fragmentManager.beginTransaction();
	    }

	    transaction.add(container.getId(), fragment);
	    
	    return fragment;
	  }
	  
	  public final void setFragmentManager(FragmentManager fm)
	  {
		  fragmentManager 	= fm;
		  // Any pending adds or removes are dropped along with the old transaction.
		  transaction 		= null;
	  }

	  @Override
	  public void destroyItem(ViewGroup container, int position, Object object)
	  {
	    Fragment fragment 	= (Fragment) object;

	    if (transaction == null)
	    {
	      transaction = fragmentManager.beginTransaction();
	    }

	    // The fragment is removed rather than detached, so a destroyed page leaves the manager and
	    // is created again through getItem.
	    transaction.remove(fragment);
	  }

	  @Override
	  public final void setPrimaryItem(ViewGroup container, int position, Object object)
	  {
	    Fragment fragment 			= (Fragment) object;

	    if (fragment != currentFragment)
	    {
	      if (currentFragment != null)
	      {
	        currentFragment.setMenuVisibility(false);
	        currentFragment.setUserVisibleHint(false);
	      }

	      	currentFragment 		= fragment;
	    }
	  }

	  @Override
	  public final boolean isViewFromObject(View view, Object object)
	  {
	    // True only once the fragment's view exists, which finishUpdate ensures by executing the
	    // transaction.
	    return ((Fragment) object).getView() == view;
	  }

	  public Fragment getItem(int position)
	  {
		  return createFragment(position);
	  }

	  protected Fragment createFragment(int position)
	  {
		  return null;
	  }

	  @Override
	  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	  {
	  }

	  @Override
	  public void onPageSelected(int position)
	  {
	  }

	  @Override
	  public void onPageScrollStateChanged(int state)
	  {
	  }

	  @Override
	  public final void finishUpdate(ViewGroup container)
	  {
	    if (transaction != null)
	    {
	    	// State loss is allowed so that a commit after state saving does not throw. Executing
	    	// at once creates the added fragments' views before the pager looks for them.
	    	transaction.commitAllowingStateLoss();

	    	transaction 			= null;
	    	fragmentManager.executePendingTransactions();
	    }
	  }

	  @Override
	  public final int getItemPosition(Object object)
	  {
		// Every item counts as changed, so notifyDataSetChanged destroys and re-creates all pages.
		return POSITION_NONE;
	  }
}
