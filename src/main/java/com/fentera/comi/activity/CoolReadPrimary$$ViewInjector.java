/*
 * Fills and clears the reader view field of a CoolReadPrimary: inject asks the finder for the
 * required view with the given id and casts it, and reset sets the field back to null.
 */
package com.fentera.comi.activity;

import butterknife.ButterKnife;

import com.fentera.comi.view.reader.CoolReaderView;

public class CoolReadPrimary$$ViewInjector
{
  public static void inject(ButterKnife.Finder paramFinder, CoolReadPrimary paramCoolReadPrimary, Object paramObject)
  {
    paramCoolReadPrimary.readerView = ((CoolReaderView)paramFinder.findRequiredView(paramObject, 2131231388, "field 'mCoolReadView'"));
  }

  public static void reset(CoolReadPrimary paramCoolReadPrimary)
  {
    paramCoolReadPrimary.readerView = null;
  }
}
