/*
 * Caches ad material (videos and images) in the ad directory taken from DirectoryManager.AD_DIR:
 * it downloads files over HTTP, checks for and deletes cached copies, and decodes cached or
 * freshly fetched images into Bitmaps. The one-argument downLoadFile and loadImgFile name the
 * local file after the URL's last path segment, which is the same key that
 * compareLocalAdFromRemote, loadImgFromSdcard and getAdPathInSdcardByUrl use to look it up.
 * Writers call createNewAdFolder first, which creates the directory when external storage is
 * mounted and places a .nomedia marker there. Image decoding picks an inSampleSize from the byte
 * count and the screen area, then raises it by one after each OutOfMemoryError. Failed downloads
 * delete the partly written file.
 */
package com.zalnera.videoplayer.Vast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

import com.zalnera.videoplayer.DirectoryManager;
import com.zalnera.videoplayer.utils.LogUtils;
import com.zalnera.videoplayer.utils.UnicomHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class AdUtils {

	/* 广告文件存放目录 */
	private static String adDir = DirectoryManager.AD_DIR;

	/**
	 * 检查本地是否存在该广告文件
	 * 
	 * @param fileNameFromUrl
	 *            广告url
	 * @return
	 */
	public static boolean compareLocalAdFromRemote(String fileNameFromUrl) {

		// A null URL counts as not cached.
		if (fileNameFromUrl == null) {
			return false;
		}

		/* 拿到文件名 */
		int lastIndexOf = fileNameFromUrl.lastIndexOf("/");
		String adFilename = fileNameFromUrl.substring(lastIndexOf + 1);
		LogUtils.error("compareLocalAdFromRemote  adFilename:" + adFilename);

		/* 本地广告文件 */
		File file = new File(adDir + adFilename);
		// Only the file's existence decides the result; its size and content are not read.
		if (file == null || !file.exists()) {
			LogUtils.error("zhangsan SD卡上不存在广告" + fileNameFromUrl);
			return false;
		} else {
			LogUtils.error("zhangsan SD卡上存在广告,开始比较大小" + fileNameFromUrl);
			return true;
		}

	}

	/**
	 * 检查本地是否存在该广告文件
	 * 
	 * @param fileNameFromUrl
	 *            广告url
	 * @return
	 */
	public static boolean compareLocalFileToRemote(String fileNameFromUrl) {

		if (fileNameFromUrl == null) {
			return false;
		}

		/* 拿到文件名 */
		int lastIndexOf = fileNameFromUrl.lastIndexOf("/");
		String adFilename = fileNameFromUrl.substring(lastIndexOf + 1);
		LogUtils.error("compareLocalAdFromRemote  adFilename:" + adFilename);

		/* 本地广告文件 */
		File file = new File(adDir + adFilename);

		// Same name derivation and existence test as compareLocalAdFromRemote; the only difference
		// is an extra log line when the file is found.
		if (file == null || !file.exists()) {
			LogUtils.error("zhangsan SD卡上不存在广告" + fileNameFromUrl);
			return false;
		} else {
			LogUtils.error("zhangsan SD卡上存在广告,开始比较大小" + fileNameFromUrl);
			LogUtils.error("跳过比较大小");
			return true;
		}

	}

	/**
	 * 删除单个广告文件
	 * 
	 * @param fileName
	 */
	public static void removeAdFile(String fileName) {
		LogUtils.debug("zhangsan removeFile " + fileName);
		// fileName is appended directly to adDir, so it must be the bare file name, such as
		// getFileNameFromUrl produces, not a full URL; the result of delete is ignored.
		File file = new File(adDir + fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 根据本地文件路径生成对应的bitmap
	 * 
	 * @param context
	 * @param url
	 * @param file_length
	 */
	public static Bitmap createBitmap(Context context, String url, long file_length) {
		// 为Bitmap申请空间时,释放内存后重新在申请这种方式可防止crash

		BitmapFactory.Options opts = null;
		opts = new BitmapFactory.Options();
		// The starting sample size comes from the file's size on disk, passed in by the caller.
		int i = calculateSampleSize(file_length, context);

		// Each OutOfMemoryError raises inSampleSize by one and retries; the loop ends only when
		// decodeFile returns, and it returns null for a path it cannot decode.
		while (true) {
			try {
				opts.inSampleSize = i;
				LogUtils.error("opts.inSampleSize=" + i);

				return BitmapFactory.decodeFile(url, opts);
			} catch (OutOfMemoryError e) {
				LogUtils.error(e.toString(), e);
				// Asks the VM to collect garbage before retrying, so the next attempt has a chance
				// of finding memory freed.
				System.gc();
				i++;
			}
		}
	}

	/**
	 * 计算sampleSize
	 * 
	 * @param file_length
	 * @param context
	 * @return
	 */
	private static int calculateSampleSize(long file_length, Context context) {

		long maxSize = getMaxSize(context);
		int sampleSize = 1;
		// Finds the smallest n >= 1 with n*n*maxSize >= file_length, squared because inSampleSize
		// n cuts the pixel count by n²; with maxSize 61440 and 300000 bytes: 1 gives 61440, 2
		// gives 245760, 3 gives 552960, so n = 3. A zero length yields 1.
		while (sampleSize * sampleSize * maxSize < file_length) {
			sampleSize++;
		}
		return sampleSize;

	}

	/**
	 * 根据手机分辨率计算图片大小
	 * 
	 * @param context
	 * @return
	 */
	public static long getMaxSize(Context context) {
		long TAKS_ICON_MAX_SIZE = 20 * 1024;
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Thresholds compare total pixel counts, 153600 and 518400; a 1080x1920 screen has 2073600
		// pixels and gets 120 KiB (122880 bytes).
		final int screenSize = dm.widthPixels * dm.heightPixels;
		if (screenSize <= (480 * 320)) {
			TAKS_ICON_MAX_SIZE = 20 * 1024;
		} else if (screenSize <= (960 * 540)) {
			TAKS_ICON_MAX_SIZE = 60 * 1024;
		} else {
			TAKS_ICON_MAX_SIZE = 120 * 1024;
		}
		return TAKS_ICON_MAX_SIZE;
	}

	/**
	 * Same retry scheme as createBitmap but decodes an in-memory byte array, sizing the first
	 * sample from the array length; decodeByteArray returns null for bytes it cannot decode.
	 */
	private static Bitmap decodeSampledBitmap(Context context, byte[] data) {

		BitmapFactory.Options opts = null;

		opts = new BitmapFactory.Options();
		int i = calculateSampleSize(data.length, context);

		while (true) {
			try {
				opts.inSampleSize = i;
				LogUtils.error("opts.inSampleSize=" + i);

				return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			} catch (OutOfMemoryError e) {
				LogUtils.error(e.toString(), e);
				System.gc();
				i++;
			}
		}
	}

	/**
	 * 获取文件后缀名
	 * 
	 * @param url
	 * @return
	 */
	private static String getFileExtension(String url) {
		int dotPos = url.lastIndexOf(".");
		return url.substring(dotPos + 1, url.length());
	}

	/**
	 * sd卡是否存在
	 * 
	 * @return
	 */
	public static boolean existSdCard() {
		// MEDIA_MOUNTED means external storage is present with read and write access.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/* 文件类型 */
	public static boolean isVideoAd(final String mimeType) {
		if (TextUtils.isEmpty(mimeType)) {
			return false;
		}
		// The argument is compared as a MIME type, ignoring case; only these three video types
		// qualify.
		return ("video/3gpp".equalsIgnoreCase(mimeType) || "video/x-flv".equalsIgnoreCase(mimeType) || "video/mp4".equalsIgnoreCase(mimeType));
	}

	/**
	 * Saves urlStr under the caller-supplied name in adDir; success and failure are only logged,
	 * not returned.
	 */
	public static void downLoadFile(String urlStr, String fileName) {

		// 如果没有sd card 则不下载
		if (!existSdCard()) {
			LogUtils.error("SDCARD 不存在");
			return;
		} else {
			LogUtils.error("SDCARD 存在");
		}

		LogUtils.error("zhangsan 下载文件:" + urlStr);
		if (!URLUtil.isValidUrl(urlStr)) {
			LogUtils.error("文件名不合法");
			return;
		}

		InputStream in = null;
		FileOutputStream fos = null;

		try {
			// 获取服务器的文件流
			HttpURLConnection con = (HttpURLConnection) UnicomHttpUtil.getConntion(urlStr, null);
			con.setDoInput(true);
			// Timeouts are in milliseconds: 10 s to connect and 15 s between reads.
			con.setConnectTimeout(10000);
			con.setReadTimeout(15000);
			// 开始连接
			con.connect();
			in = con.getInputStream();

			byte[] buff = new byte[1024];// 用于存放循环读取的临时数据
			int rc = 0;
			// 创建广告文件夹
			boolean createNewAdFolder = createNewAdFolder();
			if (createNewAdFolder) {
				File file = new File(adDir + fileName);// 写到SDcard上面

				// createNewFile does nothing if the file already exists; FileOutputStream then
				// truncates it, so a stale copy is overwritten from the start.
				file.createNewFile();
				fos = new FileOutputStream((file));// 获取手机指定的目录和文件
			} else {

				LogUtils.error("zhangsan 创建广告文件夹失败");
				// Returning inside try still runs the finally block, which closes the input
				// stream.
				return;
			}
			// 循环将流写出到上方指定文件
			while ((rc = in.read(buff)) != -1) {
				// 将流循环写出到buff
				if (createNewAdFolder) {
					fos.write(buff, 0, rc);
				}
			}

			if (createNewAdFolder) {
				fos.flush();
			}

			LogUtils.error("zhangsan 广告文件下载成功" + urlStr);
		} catch (Exception e) {
			// Any exception, including one thrown before the file was opened, deletes adDir plus
			// fileName, so an older cached copy with that name is removed as well.
			removeAdFile(fileName);
			LogUtils.error(urlStr, e);
			// 下载失败删除文件
		} finally {
			// 关闭流
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtils.error(e.toString(), e);
				}
			}
			// Each stream is closed in its own try so a failure closing one does not skip the
			// other.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LogUtils.error(e.toString(), e);
				}
			}
		}
	}

	/**
	 * 下载MP4或者图片等文件
	 * 
	 * @param urlStr
	 */
	public static boolean downLoadFile(String urlStr) {
		// 如果没有sd card 则不下载
		if (!existSdCard()) {
			LogUtils.error("zhangsan SDCARD 不存在");
			return false;
		} else {
			LogUtils.error("zhangsan SDCARD 存在" + " 下载文件:" + urlStr);
		}

		if (!URLUtil.isValidUrl(urlStr)) {
			LogUtils.error("zhangsan 文件名不合法" + urlStr);
			return false;
		}

		InputStream in = null;
		FileOutputStream fos = null;

		try {
			// 获取服务器的文件流
			HttpURLConnection con = (HttpURLConnection) UnicomHttpUtil.getConntion(urlStr, null);
			con.setDoInput(true);
			con.setConnectTimeout(10000);
			con.setReadTimeout(15000);
			// 开始连接
			con.connect();
			in = con.getInputStream();
			byte[] buff = new byte[1024];// 用于存放循环读取的临时数据
			int rc = 0;

			boolean createNewAdFolder = createNewAdFolder();

			// The cache key is the URL's last path segment, the same one the lookup methods
			// derive.
			String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
			if (createNewAdFolder) {
				File file = new File(adDir + fileName);// 写到SDcard上面
				file.createNewFile();
				fos = new FileOutputStream((file));// 获取手机指定的目录和文件
			} else {
				LogUtils.error("zhangsan 创建广告文件夹失败" + urlStr);
				return false;
			}

			// 循环将流写出到上方指定文件
			while ((rc = in.read(buff)) != -1) {
				// 将流循环写出到buff
				if (createNewAdFolder) {
					// 使用fos流保存
					fos.write(buff, 0, rc);
				}

			}
			if (createNewAdFolder) {
				fos.flush();
			}

			LogUtils.error("zhangsan 广告文件下载成功" + urlStr);

			// true only after the whole response body has been written and flushed.
			return true;
		} catch (Exception e) {
			LogUtils.error("zhangsan 下载广告失败: error=" + e.toString() + ", url=" + urlStr);
			removeAdFile(urlStr.substring(urlStr.lastIndexOf("/") + 1));
			return false;
		} finally {
			// 关闭流
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtils.error(e.toString(), e);
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LogUtils.error(e.toString(), e);
				}
			}
		}
	}

	/**
	 * 获取文件名
	 * 
	 * @param urlPath
	 * @return
	 */
	private static String getFileNameFromUrl(String urlPath) {
		// Trims before validating and slicing; returns null for a null or invalid URL.
		if (urlPath != null && URLUtil.isValidUrl(urlPath.trim())) {

			urlPath = urlPath.trim();
			int lastIndexOf = urlPath.lastIndexOf("/");
			return urlPath.substring(lastIndexOf + 1);
		} else {
			return null;
		}
	}

	/**
	 * 清除SD卡上的广告文件夹
	 * 
	 * @return
	 */
	public static boolean removeAdFileInSdcard() {
		// Unmounted storage or a missing folder returns true: nothing to remove counts as success.
		if (existSdCard()) {
			File file = new File(adDir);
			if (file.exists()) {
				// File.delete removes only an empty directory, so removeAdFolder empties the folder
				// before deleting it.
				removeAdFolder();
				// Reports whether the directory is gone after removeAdFolder ran.
				return !file.exists();
			}
		}
		return true;
	}

	/**
	 * 是否为图片类型的广告
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isImgAd(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		// Despite the parameter name, the value is compared as a MIME type; only JPEG and PNG
		// count.
		return ("image/jpeg".equalsIgnoreCase(url) || "image/png".equalsIgnoreCase(url));
	}

	/**
	 * 从本地加载图片
	 * 
	 * @param fileName
	 * @return
	 */
	public static Bitmap loadImgFromSdcard(Context context, String fileName) {
		// The .nomedia marker is re-checked on every load.
		createNoMediaFile(adDir);

		LogUtils.error("zhangsan 获取本地图片" + fileName);

		// fileName must be a full valid URL; a bare name fails URLUtil.isValidUrl, gives null, and
		// the method returns null.
		String adFilename = getFileNameFromUrl(fileName);
		if (adFilename == null) {
			LogUtils.error("zhangsan 文件名为空,文件不存在" + fileName);
		} else {

			File file = new File(adDir + "/" + adFilename);
			if (file.exists()) {
				LogUtils.error("zhangsan 文件存在" + fileName);
				// The file length lets createBitmap choose a starting sample size before decoding.
				Bitmap bitmap = createBitmap(context, adDir + "/" + adFilename, file.length());
				return bitmap;
			} else {
				LogUtils.error("广告文件不存在" + fileName);
			}
		}

		return null;
	}

	private static void createNoMediaFile(String adDir) {
		// 创建.nomedia文件
		String filePathString = adDir + ".nomedia";
		File file = new File(filePathString);
		if (!file.exists()) {
			try {
				file.createNewFile();
				LogUtils.error("nomedia文件创建成功");
			} catch (IOException e) {
				LogUtils.error(e.toString(), e);
				LogUtils.error("nomedia文件创建失败");
			}
		} else {
			LogUtils.error(".nomedia文件存在");
		}

	}

	/**
	 * 从网络加载图片，并保存到SD卡
	 * 
	 * @param imgUrl
	 * @return
	 */
	public static Bitmap loadImgFile(Context context, String imgUrl) {

		LogUtils.error("zhangsan 获取网络图片" + imgUrl);

		// Bytes are kept in memory for decoding and, when the folder exists, also copied to the
		// cache file in the same read loop.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		if (URLUtil.isValidUrl(imgUrl)) {

			InputStream inStream = null;
			byte[] buff = new byte[1024];// 用于存放循环读取的临时数据
			int rc = 0;
			long totalLen = 0;

			FileOutputStream fos = null;

			Bitmap bitmap = null;

			try {

				HttpURLConnection con = (HttpURLConnection) UnicomHttpUtil.getConntion(imgUrl, context);
				con.setDoInput(true);
				con.setConnectTimeout(10000);
				con.setReadTimeout(15000);
				// 开始连接
				con.connect();

				long contentLenth = 0;
				try {
					// A missing header makes getHeaderField return null and parseLong throw
					// NumberFormatException, so contentLenth stays 0, which turns off the length
					// check below.
					contentLenth = Long.parseLong(con.getHeaderField("Content-Length"));
				} catch (NumberFormatException e) {
					LogUtils.error("ad debug: invalid content length " + con.getHeaderField("Content-Length"));
				}

				inStream = con.getInputStream();

				// 写到SD卡，保存
				boolean createNewAdFolder = createNewAdFolder();

				// 获取文件名
				String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);

				if (createNewAdFolder) {
					File file = new File(adDir + fileName);// 写到SDcard上面
					file.createNewFile();
					fos = new FileOutputStream((file));// 获取手机指定的目录和文件
				}

				// 循环将流写出到上方指定文件
				while ((rc = inStream.read(buff)) != -1) {
					// 将流循环写出
					baos.write(buff, 0, rc);

					if (createNewAdFolder) {// 同时保存图片到SD卡
						// totalLen counts only bytes written to disk; if folder creation failed it
						// stays 0 and the "totalLen == 0" line is logged even though the image was
						// read.
						totalLen += rc;
						fos.write(buff, 0, rc);
					}

				}

				// A length mismatch is only logged; the bitmap is still decoded.
				if (contentLenth != 0 && contentLenth != totalLen) {
					LogUtils.error("contentLength error: contentLength=" + contentLenth + ", totalLen=" + totalLen);
				}

				if (totalLen == 0) {
					LogUtils.error("totalLen == 0");
				}

				if (fos != null && createNewAdFolder) {
					fos.flush();
				}

				// Decoding uses the in-memory copy, so the result does not depend on the file
				// write.
				bitmap = decodeSampledBitmap(context, baos.toByteArray());
				LogUtils.error("zhangsan 获取图片成功" + imgUrl);

			} catch (ConnectTimeoutException e) {
				// Timeouts get their own log label; every failure path deletes the partial cache
				// file and leaves bitmap null.
				LogUtils.error("zhangsan 获取图片失败" + imgUrl);
				LogUtils.error("AdMaterialTimeoutException");
				removeAdFile(getFileNameFromUrl(imgUrl));
				LogUtils.error(e.toString(), e);

			} catch (SocketTimeoutException e) {
				LogUtils.error("zhangsan 获取图片失败" + imgUrl);
				LogUtils.error("AdMaterialTimeoutException");
				removeAdFile(getFileNameFromUrl(imgUrl));
				LogUtils.error(e.toString(), e);

			}

			catch (Exception e) {
				LogUtils.error("zhangsan 获取图片失败" + imgUrl);
				LogUtils.error("AdMaterialException");
				removeAdFile(getFileNameFromUrl(imgUrl));
				LogUtils.error(e.toString(), e);
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						LogUtils.error(e.toString(), e);
					}
				}
				// 内存
				try {
					// Closing a ByteArrayOutputStream has no effect; the try only satisfies the
					// checked IOException.
					baos.close();
				} catch (IOException e) {
					LogUtils.error(e.toString(), e);
				}
				// SD卡
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						LogUtils.error(e.toString(), e);
					}
				}
			}
			// null when any step above threw.
			return bitmap;
		} else {
			LogUtils.error("AdMaterialException");
			return null;
		}
	}

	/**
	 * 实例化根目录
	 * 
	 * @param path
	 */
	public static void makeRootDirectory(String path) {
		try {
			File file = new File(path);
			if (!file.exists()) {
				// mkdir creates only the last path level and returns false if the parent is
				// missing; that result is ignored.
				file.mkdir();
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 获得文件
	 * 
	 * @param path
	 * @param fileName
	 * @return
	 */
	public static File getFilePath(String path, String fileName) {
		File file = null;
		makeRootDirectory(path);
		try {
			// path and fileName are joined as strings, so path must end with a separator for the
			// file to land inside the directory just ensured.
			file = new File(path + fileName);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	/* 判断url是否以jpg、png、jpeg结尾 */
	public static boolean isValidImgUrl(String urlPath) {
		if (urlPath != null && URLUtil.isValidUrl(urlPath.trim())) {

			urlPath = urlPath.trim();

			String fileExtension = getFileExtension(urlPath);
			if (fileExtension != null) {
				// Matching ignores case; a URL with a query after the extension fails, because the
				// query stays part of the extension.
				String[] string = new String[] { "jpg", "png", "jpeg" };
				for (int i = 0; i < string.length; i++) {
					if (fileExtension.equalsIgnoreCase(string[i])) {

						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 比较安全的新建广告文件夹
	 * 
	 * @return
	 */
	public static boolean createNewAdFolder() {
		File file = new File(adDir);
		if (file.exists()) {
			// A plain file sitting at the directory path is deleted; mkdirs runs only in the
			// branch where nothing exists.
			if (file.isFile()) {
				file.delete();
			}
		} else {
			if (!existSdCard()) {
				return false;
			}
			file.mkdirs();
		}

		createNoMediaFile(adDir);

		return true;
	}

	/**
	 * Same extension test as isValidImgUrl, against the video suffixes mp4, 3gp and flv.
	 */
	public static boolean isValidMp4File(String urlPath) {

		if (urlPath != null && URLUtil.isValidUrl(urlPath.trim())) {

			urlPath = urlPath.trim();

			String fileExtension = getFileExtension(urlPath);
			if (fileExtension != null) {
				String[] string = new String[] { "mp4", "3gp", "flv" };
				for (int i = 0; i < string.length; i++) {
					if (fileExtension.equalsIgnoreCase(string[i])) {

						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		} else {

			return false;
		}
	}

	/**
	 * 清空并删除广告文件夹
	 */
	public static void removeAdFolder() {
		String filePathString = adDir;
		File file = new File(filePathString);
		if (file.exists()) {
			LogUtils.error("zhangsan removeAdFolder 文件夹已经存在,开始清空");
			// A plain file is deleted directly; a directory has only its direct children deleted
			// before the directory itself.
			if (file.isFile()) {
				file.delete();
			} else {
				if (file.isDirectory()) {
					File[] listFiles = file.listFiles();
					for (int i = 0; i < listFiles.length; i++) {
						listFiles[i].delete();
						LogUtils.error(listFiles[i].getName() + "被删除");
					}
					file.delete();
					return;
				}
			}
		}
	}

	/**
	 * @param imageUrl
	 * @return
	 */
	public static Uri getAdUri(String imageUrl) {
		File file = new File(adDir + imageUrl);
		if (file.exists()) {
			return Uri.parse("file://" + adDir + imageUrl);
		}
		return null;
	}

	public static String getAdUriStr(String imageUrl) {
		File file = new File(adDir + imageUrl);
		if (file.exists()) {
			return "file://" + adDir + imageUrl;
		}
		return null;
	}

	public static String getAdPathInSdcardByUrl(String url) {
		LogUtils.error("获取文件在sdcard中的路径");
		// Uses the same last-segment key as the one-argument downLoadFile and returns the path
		// only when that file exists.
		String adFilename = getFileNameFromUrl(url);
		File file = new File(adDir + "/" + adFilename);
		LogUtils.error(file.getPath());
		if (file.exists()) {
			return file.getPath();
		} else {
			return null;
		}
	}

}
