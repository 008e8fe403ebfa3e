package com.zalnera.videoplayer.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import com.zalnera.sdk.BipHelper;
import com.zalnera.videoplayer.Vast.CookieUtils;
import com.zalnera.videoplayer.model.BaseLocalModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	/**
	 * Milliseconds, applied to both connect and socket timeouts; httpGet2 also falls back to it
	 * when given a timeout of zero or less.
	 */
	public static final int DEFAULT_TIMEOUT = 30000;
	/**
	 * Matched case-insensitively as a substring of Content-Encoding, so "GZIP" or "x-gzip" both
	 * select decompression.
	 */
	public static final String HEADER_GZIP_VALUE = "gzip";

	/**
	 * Turns caching headers into an absolute expiry time in epoch milliseconds, or 0 when it
	 * cannot be derived. Header names are compared exactly and case-sensitively, and a later
	 * header with the same name overwrites the value taken from an earlier one.
	 */
	private static long getExpireTime(HttpResponse response) {
		Date lastModifiedDate = null;
		Date expiresDate = null;
		Date serverDate = null;
		long expires = 0;
		long maxAge = -1;
		Header[] hs = response.getAllHeaders();
		for (Header h : hs) {
			if ("Cache-Control".equals(h.getName())) {
				String value = h.getValue();
				if (value != null) {
					final String maxAgeString = "max-age=";
					int index = value.indexOf(maxAgeString);
					if (index >= 0) {
						// The substring runs to the end of the header value, so directives after
						// max-age stay in the text handed to ParseUtil.parseInt.
						String maxAgeValue = value.substring(index
								+ maxAgeString.length());
						maxAge = ParseUtil.parseInt(maxAgeValue);
						// Seconds to milliseconds: max-age=60 becomes 60000.
						maxAge *= 1000;
					}
				}
			} else if ("Last-Modified".equals(h.getName())) {
				String value = h.getValue();
				SimpleDateFormat df = null;
				try {
					// Values containing "GMT" are read in the RFC 1123 form such as "Sun, 06 Nov
					// 1994 08:49:37 GMT"; others in the asctime form such as "Sun Nov 6 08:49:37
					// 1994". A parse failure is swallowed and leaves the date null.
					if (value.contains("GMT")) {
						df = new SimpleDateFormat(
								"EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
					} else {
						df = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy",
								Locale.US);
					}
					lastModifiedDate = df.parse(value);
				} catch (Exception e) {
				}
			} else if ("Expires".equals(h.getName())) {
				String value = h.getValue();
				SimpleDateFormat df = null;
				try {
					if (value.contains("GMT")) {
						df = new SimpleDateFormat(
								"EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
					} else {
						df = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy",
								Locale.US);
					}
					expiresDate = df.parse(value);
				} catch (Exception e) {
				}
			} else if ("Date".equals(h.getName())) {
				String value = h.getValue();

				SimpleDateFormat df = null;
				try {
					if (value.contains("GMT")) {
						df = new SimpleDateFormat(
								"EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
					} else {
						df = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy",
								Locale.US);
					}
					serverDate = df.parse(value);
				} catch (Exception e) {
				}
			}
		}
		// Lifetime from Expires relative to the server's Date: an Expires one hour after Date
		// gives 3600000.
		if (expiresDate != null && serverDate != null) {
			expires = expiresDate.getTime() - serverDate.getTime();
		}
		// A positive max-age takes priority over the lifetime computed from Expires.
		if (maxAge > 0) {
			expires = maxAge;
		}
		// An expiry time is returned only when Last-Modified, Date and a positive lifetime are all
		// known; otherwise the result is 0. The lifetime counts from Date: max-age=60 with a Date
		// ten seconds before now gives now + 60000 - 10000 = now + 50000 ms.
		if (lastModifiedDate != null && serverDate != null && expires > 0) {
			Date now = new Date();
			long timeDelta = expires - now.getTime()
					+ serverDate.getTime();
			return timeDelta + now.getTime();
		}
		return 0;
	}

	/**
	 * Copies the response body to saveFile and throws when the body is empty or its size differs
	 * from a non-zero Content-Length. The partly written file is deleted in that case.
	 */
	private static void writeResponseToFile(String saveFile,
			HttpResponse response) throws Exception {
		FileOutputStream fos = null;
		boolean written = false;
		try {
			InputStream is = response.getEntity().getContent();
			fos = new FileOutputStream(saveFile);
			byte[] buffer = new byte[512];
			int rn = 0;
			long length = 0;
			long expectedLength;
			try {
				expectedLength = Long.parseLong(response.getFirstHeader(
						"Content-Length").getValue());
			} catch (NumberFormatException e) {
				LogUtils.error("ad debug: invalid content length "
						+ response.getFirstHeader("Content-Length").getValue());
				expectedLength = 0;
			}
			while ((rn = is.read(buffer)) != -1) {
				length += rn;
				fos.write(buffer, 0, rn);
			}
			boolean valid = true;
			// With Content-Length 1000, reading 600 bytes fails; with an unparseable length (0),
			// the same 600 bytes pass.
			if (expectedLength != 0 && expectedLength != length) {
				valid = false;
			}
			if (length == 0) {
				valid = false;
			}
			if (!valid) {
				// This bare Exception reaches httpGet2's catch, where it is not an IOException and
				// so keeps exception type 2.
				throw new Exception();
			}
			written = true;
		} finally {
			if (fos != null) {
				fos.close();
				fos.flush();
				// written becomes true only after both checks pass, so any failure once the file
				// is opened removes it.
				if (!written) {
					new File(saveFile).delete();
				}
			}
		}
	}

	/**
	 * Copies each entry whose key and value are both non-null onto the connection; a null map does
	 * nothing. setRequestProperty replaces any earlier value under the same key.
	 */
	private static void setRequestHeaders(HttpURLConnection connection,
			Map<String, String> header) {
		if (header != null) {
			for (Map.Entry<String, String> entry : header.entrySet()) {
				if (entry != null && entry.getKey() != null
						&& entry.getValue() != null) {
					connection.setRequestProperty(entry.getKey(),
							entry.getValue());
				}
			}
		}
	}

	/**
	 * Reads the whole body into memory, gunzipping it when Content-Encoding says so; a null
	 * response or entity gives "".
	 */
	private static String readResponseBody(HttpResponse response) throws IOException {
		if (response == null) {
			return "";
		}
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return "";
		}
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			is = entity.getContent();
			baos = new ByteArrayOutputStream();
			Header header = response.getFirstHeader("Content-Encoding");
			if (header != null
					&& header.getValue().toLowerCase().indexOf(HEADER_GZIP_VALUE) >= 0) {
				is = new GZIPInputStream(is);
			}
			byte[] buffer = new byte[512];
			int rn = 0;
			while ((rn = is.read(buffer)) != -1) {
				baos.write(buffer, 0, rn);
			}
			// Bytes are decoded with the platform default charset, not a charset taken from the
			// response.
			return new String(baos.toByteArray());
		} finally {
			// Close errors are ignored so they cannot replace the returned body or an exception
			// already in flight.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Same as the two-argument form with URL encoding on.
	 */
	public static String generateQuery(Bundle parameters) {
		return generateQuery(parameters, true);
	}

	/**
	 * Joins the Bundle's entries as name=value pairs separated by "&", or returns "" for a null or
	 * empty Bundle.
	 */
	public static String generateQuery(Bundle parameters, boolean encode) {
		if (parameters == null || parameters.isEmpty()) {
			return "";
		}
		StringBuffer bBuffer = new StringBuffer();
		if (parameters != null && parameters.size() > 0) {
			int j = 0;
			for (String name : parameters.keySet()) {
				// Bundle.getString gives null for a missing key or a value that is not a String.
				String value = parameters.getString(name);
				// The condition reduces to value == null, so such entries are skipped.
				if (value == null && !"".equals(value)) {
					j++;
					continue;
				}
				if (j != 0) {
					bBuffer.append("&");
				}
				try {
					// URLEncoder uses form encoding: name "q" with value "a b" becomes "q=a+b";
					// with encode false the raw text is written.
					bBuffer.append(encode ? URLEncoder.encode(name, "UTF-8")
							+ "=" + URLEncoder.encode(value, "UTF-8") : name
							+ "=" + value);
				} catch (UnsupportedEncodingException e) {
					LogUtils.error(e.toString(), e);
				}
				j++;
			}
		}
		LogUtils.debug(bBuffer.toString());
		return bBuffer.toString();
	}

	/**
	 * Returns the text after the last "/" of a trimmed, valid URL, or null for a null or invalid
	 * one. A URL ending in "/dir/clip.mp4" gives "clip.mp4"; a query string after that slash stays
	 * in the result, and a trailing slash gives "".
	 */
	public static String getFileNameByUrl(String url) {
		String retStr = null;
		if (url != null && URLUtil.isValidUrl(url.trim())) {
			url = url.trim();
			retStr = url.substring(url.lastIndexOf("/") + 1);
		}
		return retStr;
	}

	/**
	 * Sends a GET and returns the first value of the named response header, or null on an empty
	 * url, a missing header, a status outside 200 to 400 inclusive, or any exception.
	 */
	public static String getHeader(String url, String name) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		HttpClient httpClient = null;
		if (url.startsWith("https://")) {
			httpClient = getNewHttpsClient();
		} else {
			httpClient = new DefaultHttpClient();
			// Only the plain HTTP client gets RedirectHandlerImpl; the https client keeps its own
			// redirect handling.
			DefaultHttpClient dc = (DefaultHttpClient) httpClient;
			RedirectHandler rh = new RedirectHandlerImpl();
			dc.setRedirectHandler(rh);
		}
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT);
		// The user agent comes from BipHelper.s_userAgent, unlike the other GET helpers here.
		HttpProtocolParams.setUserAgent(params, BipHelper.s_userAgent);
		try {
			String header = null;
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			int stateCode = response.getStatusLine().getStatusCode();
			// The inclusive range admits 3xx responses and 400, so a redirect's headers can be
			// returned.
			if (stateCode >= 200 && stateCode <= 400) {
				Header headerInfo = response.getFirstHeader(name);
				if (headerInfo != null) {
					header = headerInfo.getValue();
				}
			} else {
				LogUtils.error(url + " failed: "
						+ response.getStatusLine());
			}
			return header;
		} catch (Exception ex) {
			LogUtils.error(url, ex);
			return null;
		}
	}

	/**
	 * Builds a DefaultHttpClient on a ThreadSafeClientConnManager with "http" on port 80 and
	 * "https" on 443, using the library's default SSLSocketFactory, HTTP/1.1 and UTF-8 content
	 * charset. Any exception falls back to a plain DefaultHttpClient. Callers then set timeouts
	 * through getParams(), which here is the same params object.
	 */
	public static HttpClient getNewHttpsClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
					params, registry);
			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			LogUtils.error("e.getMessage:" + e.getMessage());
			return new DefaultHttpClient();
		}

	}

	/**
	 * Sends a full GET, not a HEAD, and returns the entity's content length, which is -1 when the
	 * server gives none. A status outside 200 to 300, or any exception during the request, also
	 * gives -1. url must be non-null because startsWith runs before the try.
	 */
	public static long getRemoteFileLength(String url) {
		HttpClient httpClient = null;
		long totalSize = -1;
		if (url.startsWith("https://")) {
			httpClient = getNewHttpsClient();
		} else {
			httpClient = new DefaultHttpClient();
		}
		HttpParams params = httpClient.getParams();
		// Ten-second timeouts here instead of DEFAULT_TIMEOUT.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			int stateCode = response.getStatusLine().getStatusCode();
			if (stateCode >= 200 && stateCode <= 300) {
				totalSize = response.getEntity().getContentLength();
			} else {
				LogUtils.error(url + " failed: "
						+ response.getStatusLine());
			}
		} catch (Exception ex) {
			totalSize = -1;
		}
		return totalSize;
	}

	public static String httpGet(String url, String queryString) {
		return httpGet(url, queryString, DEFAULT_TIMEOUT);
	}

	public static String httpGet(String url, String queryString, int timeout) {
		return httpGet(url, queryString, timeout, true);
	}

	/**
	 * Returns the body decoded as UTF-8 for a status from 200 to 300 inclusive, or null for an
	 * empty url, another status or any exception. The query is appended after "?" without checking
	 * whether url already has one.
	 */
	public static String httpGet(String url, String queryString, int timeout, boolean useNetType) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		if (!TextUtils.isEmpty(queryString)) {
			url += "?" + queryString;
		}
		LogUtils.debug(url);
		HttpClient httpClient = null;
		if (url.startsWith("https://")) {
			httpClient = getNewHttpsClient();
		} else {
			httpClient = new DefaultHttpClient();
		}
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		String responseData = null;
		try {
			HttpGet request = new HttpGet(url);

			HttpResponse response = httpClient.execute(request);
			int stateCode = response.getStatusLine().getStatusCode();
			if (stateCode >= 200 && stateCode <= 300) {
				responseData = EntityUtils.toString(response.getEntity(), "UTF-8");
				LogUtils.debug("response:" + responseData);
			} else {
				LogUtils.error(url + " failed: "
						+ response.getStatusLine());
			}
		} catch (Exception ex) {
			LogUtils.error(url, ex);
		}
		return responseData;
	}

	/**
	 * Runs a GET and packs the outcome into a BaseLocalModel. Listener order on a completed
	 * request is doHttpStart, optional saveFileSuccess or httpStateError, then doHttpEnd. Early
	 * returns (empty url, cache hit, existing save file) skip doHttpEnd.
	 */
	public static BaseLocalModel httpGet2(Context context, String url,
			String queryString, int timeout, boolean isUnicom,
			Map<String, String> headers, boolean cookie, String savePath,
			HttpListener listener, int retriesTime, boolean forceCache, boolean ignoreReturn) {
		// Called before any validation, so even an empty url gets doHttpStart before urlError.
		if (listener != null) {
			listener.doHttpStart();
		}
		if (TextUtils.isEmpty(url)) {
			if (listener != null) {
				listener.urlError(url);
			}
			return null;
		}
		BaseLocalModel ret = new BaseLocalModel();
		String responseData = null;
		String originUrl = url;
		long expire = 0;
		int errorCode = 0;
		HttpResponse response = null;
		// "?" is added only when url lacks a trailing one: "/list" with "p=1" gives "/list?p=1",
		// and "/list?" gives the same. originUrl is the cache key and the cookie URL.
		if (!TextUtils.isEmpty(queryString)) {
			if (!url.endsWith("?")) {
				originUrl = url + "?";
			}
			originUrl += queryString;
		}
		// Saving to a file turns off both the cache lookup and the cache store below.
		if (!TextUtils.isEmpty(savePath)) {
			forceCache = false;
		}
		if (forceCache) {
			Pair<Long, String> content = LocalCacheManager.getInstance().get(
					originUrl);
			// A cache hit returns the stored expiry and data with no request and no doHttpEnd.
			if (content != null) {
				ret.setExpire(content.first);
				ret.setData(content.second);
				return ret;
			}
		}
		if (!TextUtils.isEmpty(savePath)) {
			File f = new File(savePath);
			// An existing target file is reported through saveFileExist and returns null, so
			// nothing is downloaded over it.
			if (f != null && f.exists()) {
				if (listener != null) {
					listener.saveFileExist(savePath);
				}
				return null;
			}
		}
		LogUtils.debug(originUrl);
		HttpClient httpClient = null;
		if (originUrl.startsWith("https://")) {
			httpClient = getNewHttpsClient();
		} else {
			httpClient = new DefaultHttpClient();
		}
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout > 0 ? timeout
				: DEFAULT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, timeout > 0 ? timeout
				: DEFAULT_TIMEOUT);
		try {
			HttpGet request;
			if (isUnicom) {
				request = UnicomHttpUtil.getHttpGet(originUrl,null);
			} else {
				request = new HttpGet(originUrl);
			}
			// setHeader replaces any header of the same name already on the request.
			if (headers != null && !headers.isEmpty()) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					if (entry != null) {
						request.setHeader(entry.getKey(), entry.getValue());
					}
				}
			}
			// The cookie policy is set on the client params before CookieUtils adds stored cookies
			// to the request.
			if (cookie) {
				params.setParameter(ClientPNames.COOKIE_POLICY,
						CookiePolicy.BROWSER_COMPATIBILITY);
				CookieUtils.getCookie(context, originUrl, request);
			}
			if (retriesTime > 0) {
				// The cast holds on both creation paths, since getNewHttpsClient returns a
				// DefaultHttpClient in its fallback too. The handler retries up to retriesTime
				// times, including requests already sent.
				DefaultHttpClient client = (DefaultHttpClient) httpClient;
				client
						.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
								retriesTime, true));
			}
			response = httpClient.execute(request);
			int stateCode = response.getStatusLine().getStatusCode();
			errorCode = stateCode;
			// Response cookies are stored for every status, before the success check.
			if (cookie) {
				CookieUtils.setCookie(context, originUrl, response);
			}
			if (stateCode >= 200 && stateCode <= 300) {
				expire = getExpireTime(response);
				if (!TextUtils.isEmpty(savePath)) {
					writeResponseToFile(savePath, response);
					if (listener != null) {
						listener.saveFileSuccess(savePath);
					}
				}
				// ignoreReturn gives "" rather than null, so a successful result always carries
				// non-null data.
				if (ignoreReturn) {
					responseData = "";
				} else {
					responseData = readResponseBody(response);
				}
				LogUtils.debug("response:" + responseData);
			} else {
				// A status outside 200 to 300 returns at once with the code, an empty message and
				// the headers; expiry and data stay unset and nothing is cached.
				ret.setErrorCode(stateCode);
				ret.setMessage("");
				ret.setHeaders(response.getAllHeaders());
				LogUtils.error(originUrl + " failed: "
						+ response.getStatusLine());
				if (listener != null) {
					listener.httpStateError(errorCode, null);
				}
				if (listener != null) {
					listener.doHttpEnd(errorCode, "");
				}
				return ret;
			}
		} catch (Exception ex) {
			// Type 2 stays for exceptions matching none of the checks, such as the bare Exception
			// from writeResponseToFile; an IOException gives type 1.
			ret.setExpType(2);
			ret.setMessage(ex.getMessage());
			if (listener != null) {
				listener.httpStateError(errorCode, ex);
			}
			if (ex instanceof IOException) {
				ret.setExpType(1);
			} else if (ex instanceof ConnectTimeoutException) {
				ret.setExpType(0);
			} else if (ex instanceof SocketTimeoutException) {
				ret.setExpType(4);
			} else if (ex instanceof ClientProtocolException) {
				ret.setExpType(3);
			}
			LogUtils.error(originUrl, ex);
		}
		// errorCode is the HTTP status when execute returned, and 0 when the exception came before
		// it.
		ret.setExpire(expire);
		ret.setData(responseData);
		ret.setErrorCode(errorCode);
		if (response != null) {
			ret.setHeaders(response.getAllHeaders());
		}
		// Reached on success and after a caught exception alike, so the result is added under
		// originUrl whenever forceCache still holds.
		if (forceCache) {
			LocalCacheManager.getInstance().add(originUrl, ret);
		}

		if (listener != null) {
			listener.doHttpEnd(errorCode, "");
		}
		return ret;
	}

	/**
	 * Fires a GET through HttpURLConnection with 30-second timeouts and records only the status
	 * code; the body is never read. With cookies on, stored cookies go out with the request and
	 * every Set-Cookie value that comes back is saved. Failures are logged and the result is
	 * returned without a status.
	 */
	public static BaseLocalModel httpGetForAD(Context context, String url, boolean cookie) {
		BaseLocalModel ret = new BaseLocalModel();
		HttpURLConnection conn = null;
		try {
			String ua = NetworkUtils.USER_AGENT;
			conn = openConnection(new URL(url), false, null, DEFAULT_TIMEOUT);
			conn.setRequestProperty("User-Agent", ua);
			if (cookie && context != null) {
				CookieUtils.setCookieInConnection(context, url, conn);
				if (cookie && context != null) {
					// getHeaderFields sends the request, so cookies must already be attached to
					// the connection at this point.
					Map<String, List<String>> headers = conn.getHeaderFields();
					if (headers != null && !headers.isEmpty()) {
						for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
							// equalsIgnoreCase(null) is false, so the status line's null key never
							// matches.
							if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
								List<String> cookies = entry.getValue();
								if (cookies != null) {
									for (String setCookie : cookies) {
										CookieUtils.setCookie(context, url, setCookie);
									}
								}
								// Only the first Set-Cookie entry is processed.
								break;
							}
						}
					}
				}
			}
			// Without cookies, this call is what sends the request.
			ret.setErrorCode(conn.getResponseCode());
		} catch (Exception e) {
			LogUtils.error("send ad err:" + e);
		} finally {
			if (conn != null) {
				try {
					// Disconnecting in finally releases the connection on success and failure
					// alike.
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}
		return ret;
	}

	/**
	 * Builds a URL-encoded query from the Bundle and runs httpGet with DEFAULT_TIMEOUT.
	 */
	public static String httpGets(String url, Bundle extParam) {
		return httpGet(url, generateQuery(extParam));
	}

	public static String httpGets(String url, Bundle extParam, boolean useNetType) {
		return httpGet(url, generateQuery(extParam), DEFAULT_TIMEOUT, useNetType);
	}

	public static String httpPost(String url, Bundle extParam) {
		return httpPost(url, extParam, DEFAULT_TIMEOUT);
	}

	public static String httpPost(String url, Bundle extParam, int timeout) {
		return httpPost(url, extParam, timeout, null);
	}

	public static String httpPost(String url, Bundle extParam, int timeout, String cookie) {
		return httpPost(url, extParam, timeout, cookie, true);
	}

	/**
	 * Sends the Bundle's entries as a UTF-8 form body, with cookie, when given, as a raw Cookie
	 * header. A status other than 200 is only logged; the body is still returned. null comes back
	 * for an empty url or any exception.
	 */
	public static String httpPost(String url, Bundle extParam, int timeout, String cookie, boolean useNetType) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		LogUtils.debug(url + " " + extParam);
		HttpClient httpClient = null;
		if (url.startsWith("https://")) {
			httpClient = getNewHttpsClient();
		} else {
			httpClient = new DefaultHttpClient();
		}
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		String responseData = null;
		try {
			HttpPost request = new HttpPost(url);
			if (extParam != null && !extParam.isEmpty()) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				Iterator<String> itr = extParam.keySet().iterator();
				while (itr.hasNext()) {
					String key = itr.next();
					nvps.add(new BasicNameValuePair(key, extParam
							.getString(key)));
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps,
						"UTF-8");
				request.setEntity(entity);
			}
			if (!TextUtils.isEmpty(cookie)) {
				request.setHeader("Cookie", cookie);
			}
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() != 200) {
				LogUtils
						.error("HttpPost Method failed: " + response.getStatusLine());
			}
			// Without a charset argument, EntityUtils uses the entity's declared charset and the
			// library default otherwise.
			responseData = EntityUtils.toString(response.getEntity());
			LogUtils.debug("responseData = " + responseData);
		} catch (Exception ex) {
			LogUtils.error(url, ex);
		}
		return responseData;
	}

	public static String httpPost(String url, Bundle extParam, boolean useNetType) {
		return httpPost(url, extParam, DEFAULT_TIMEOUT, null, useNetType);
	}

	/**
	 * These overloads default to isUnicom false, no headers, timeout 0 and no proxy.
	 */
	public static HttpURLConnection openConnection(URL url) throws IOException {
		return openConnection(url, false);
	}

	public static HttpURLConnection openConnection(URL url, boolean isUnicom) throws IOException {
		return openConnection(url, isUnicom, null);
	}

	public static HttpURLConnection openConnection(URL url, boolean isUnicom, Map<String, String> headers) throws IOException {
		return openConnection(url, isUnicom, headers, 0);
	}

	public static HttpURLConnection openConnection(URL url, boolean isUnicom, Map<String, String> headers, int timeout) throws IOException {
		return openConnection(url, isUnicom, headers, timeout, null);
	}

	/**
	 * Returns an unconnected connection; the caller sends the request. For https, and for http
	 * through a proxy, isUnicom has no effect; only plain http without a proxy can use
	 * UnicomHttpUtil.
	 */
	public static HttpURLConnection openConnection(URL url,boolean isUnicom,Map<String, String> headers, int timeout, Proxy proxy) throws IOException {
		HttpURLConnection conn = null;
		if (url.getProtocol().toLowerCase().equals("https")) {
			conn = (HttpsURLConnection) (proxy != null ? url.openConnection(proxy) : url.openConnection());
		} else {
			if (proxy == null) {
				if (isUnicom) {
					conn = (HttpURLConnection) UnicomHttpUtil.getConntion(url.toString(), null);
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
			} else {
				conn = (HttpURLConnection) url.openConnection(proxy);
			}
		}
		if (headers != null) {
			setRequestHeaders(conn, headers);
		}
		// A timeout of 0 leaves the connection's own defaults; any other value sets both connect
		// and read timeouts.
		if (timeout != 0) {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
		}
		return conn;
	}
}
