package com.fentera.comi.view;

/**
 * Callback fired after every scroll-state change of the title bar's pager.
 */
public abstract interface TimeLineTitleBar$OnPageChangeListener
{
  public abstract void onPageStateChanged();
}
