/*
 * Manages a process-wide singleton whose first getInstance call stores the application context and
 * package name in static fields. Every static helper reads those fields, so getInstance with a
 * real context must run before any of them. Report policy and settings live in per-package
 * SharedPreferences. A package-named cache file is read back only while under a size cap.
 * saveToCache writes timestamp-named files into the ".um" folder and trims that folder down to ten
 * files.
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Locale;

import app.analytics.bq;
import app.analytics.cd;

public final class CacheManager {
	private static CacheManager instance = null;
	public static Context appContext;
	public CacheDirectory cacheDir;
	/**
	 * This is two weeks in milliseconds: 604,800,000 ms is seven days, doubled to 1,209,600,000.
	 */
	private static long maxCacheAge = 604800000L * 2;
	/**
	 * The cap is 2,097,152 bytes (2 MiB).
	 */
	private static long maxCacheSize = 1024 * 1024 * 2;
	private static String packageName;

	private CacheManager(Context ctx)
	{
		this.cacheDir = new CacheDirectory(ctx);
		appContext = ctx.getApplicationContext();
		packageName = ctx.getPackageName();
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; later calls ignore ctx
	 * and return the existing instance.
	 */
	public static synchronized CacheManager getInstance(Context ctx)
	{
		if(instance == null)
		{
			instance = new CacheManager(ctx);
		}
		return instance;
	}

	public static void saveReportPolicy(int policy, int interval)
	  {
	    // This passes the already stored context, so it only works after an earlier getInstance
	    // call has set appContext.
	    getInstance(appContext);
	    SharedPreferences.Editor editor = getOnlinePreferences().edit();
	    editor.putInt("umeng_net_report_policy", policy);
	    editor.putLong("umeng_net_report_interval", interval);
	    editor.commit();
	  }

	  public static int[] getReportPolicy()
	  {
	    SharedPreferences preferences = getOnlinePreferences();
	    int[] policy = new int[2];
	    // A value of -1 means no network policy was ever saved, so the local keys apply,
	    // defaulting to policy 1 and interval 0. Intervals are stored as long and cast to int.
	    if (preferences.getInt("umeng_net_report_policy", -1) != -1)
	    {
	      policy[0] = preferences.getInt("umeng_net_report_policy", 1);
	      policy[1] = (int)preferences.getLong("umeng_net_report_interval", 0L);
	    }
	    else
	    {
	      policy[0] = preferences.getInt("umeng_local_report_policy", 1);
	      policy[1] = (int)preferences.getLong("umeng_local_report_interval", 0L);
	    }
	    return policy;
	  }

	  public static int getOcDc()
	  {
	    SharedPreferences preferences = getOnlinePreferences();
	    if (preferences != null)
	      return preferences.getInt("oc_dc", 0);
	    return 0;
	  }

	public static byte[] readCachedData()
	{
		String fileName = getCacheFileName();
		File cacheFile = new File(appContext.getFilesDir(), fileName);
		long length = cacheFile.length();
		// A file over the cap is deleted and null is returned; for example, 3,000,000 bytes
		// exceeds 2,097,152.
		if (((cacheFile.exists()) && (length > maxCacheSize)))
			cacheFile.delete();
		else if (cacheFile.exists())
		{
			byte[] data = null;
			FileInputStream input = null;
			try {
				input = appContext.openFileInput(fileName);
				data = cd.b(input);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cd.c(input);
			}

			// This is null if reading threw, since the exception is only printed.
			return data;
		}
		return null;
	}

	public static void clearCache()
	{
		appContext.deleteFile("mobclick_agent_header_" + packageName);
		appContext.deleteFile(getCacheFileName());
	}

	static SharedPreferences getUserPreferences()
	{
		return appContext.getSharedPreferences("mobclick_agent_user_" + packageName, 0);
	}

	public static SharedPreferences getOnlinePreferences()
	{

		return appContext.getSharedPreferences("mobclick_agent_online_setting_" + packageName, 0);

	}

	
	  public static String getCacheFileName()
	  {


		  // The name depends on the package and on bq.a's result, so readCachedData and clearCache
		  // must both use this method to find the same file.
		  return "mobclick_agent_cached_" + packageName + bq.a(appContext);

	  }


	/*------------------------------cached data-----------------------------------*/

	public void saveToCache(byte[] data)
	{
	    CacheDirectory cacheDirectory = this.cacheDir;
	    // Null or empty data writes nothing and also skips trimming.
	    if ((data == null) || (data.length == 0))
	      return;
	    Locale locale = Locale.US;
	    Object[] formatArgs = new Object[1];
	    formatArgs[0] = Long.valueOf(System.currentTimeMillis());
	    // Names take the form um_cache_<millis>.env, so two saves in the same millisecond share
	    // one name.
	    String fileName = String.format(locale, "um_cache_%d.env", formatArgs);
	    File cacheFile = new File(cacheDirectory.directory, fileName);
	    try
	    {
	      // Write failures are swallowed, and trimming still runs afterwards.
	      cd.a(cacheFile, data);
	    }
	    catch (Exception e)
	    {
	    }
	    // keep only the newest files; names carry the timestamp, so sorting orders them by age
	    File[] files = cacheDirectory.directory.listFiles(cacheDirectory.fileFilter);
	    if ((files != null) && (files.length >= 10))
	    {
	      Arrays.sort(files);
	      int index = 0;
	      // With 12 matching files, the two that sort first are deleted, leaving ten; with exactly
	      // ten, nothing is deleted.
	      int excess = files.length - 10;
	      while (index < excess)
	      {
	        files[index].delete();
	        index++;
	      }
	    }
	}

	public boolean hasCachedFiles()
	{
		// No filter is used here, so any file in the folder counts, not only um_cache_ files.
		File[] files = this.cacheDir.directory.listFiles();
		return (files != null) && (files.length > 0);
	}
}
