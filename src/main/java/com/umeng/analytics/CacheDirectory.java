/*
 * Wraps a ".um" folder under the app's files directory, creating it when absent. Its filter picks
 * out the "um_cache_" files that saveToCache writes.
 */
package com.umeng.analytics;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;

public class CacheDirectory {
	public File directory;
	private final int maxFiles = 10;
	public FilenameFilter fileFilter;

	private CacheDirectory(Context ctx, String name)
	{
		// The filter matches only on the name prefix, so other files in the folder are skipped.
		this.fileFilter = new FilenameFilter() {
			public boolean accept(File dir, String fileName)
			{
				return fileName.startsWith("um_cache_");
			}
		};

		this.directory = new File(ctx.getFilesDir(), name);
		if ((!this.directory.exists()) || (!this.directory.isDirectory()))
			this.directory.mkdir();
	}

	public CacheDirectory(Context ctx)
	{
		this(ctx, ".um");
	}
}
