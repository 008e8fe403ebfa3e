/*
 * Declares a per-file accept test plus a no-argument clear hook.
 */
package com.umeng.analytics;

import java.io.File;

public abstract interface CacheFilter
{
  public abstract void clear();

  public abstract boolean accept(File file);
}
