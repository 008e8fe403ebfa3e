/*
 * Requests the p2p start settings for this device and parses the XML reply into a P2PStartType.
 * The constructor gathers the device id, manufacturer, model and device name, OS release, app
 * version and platform into a query string, then Base64-encodes it and appends it to the config
 * endpoint as baseUrl. During parsing each start tag opens a fresh text buffer, and each end tag
 * named flag, msg, level, playmode or player copies the trimmed text into result.
 */
package com.zalnera.videoplayer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalnera.videoplayer.handler.BaseXmlHandler;
import com.zalnera.videoplayer.utils.Base64;
import com.zalnera.videoplayer.utils.LogUtils;
import com.zalnera.videoplayer.utils.UtilMethod;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class P2PStartTypeHandler extends BaseXmlHandler<Void, P2PStartType> {
	private StringBuilder textBuffer;

	/**
	 * @param appType
	 *            平台类型，如 android_phone 或 android_pad
	 */
	public P2PStartTypeHandler(Void param, Context context, String appType) {
		super(param);

		result = new P2PStartType();
		// Parameters are joined with & in a fixed order; devicetype is MANUFACTURER|MODEL|DEVICE
		// from android.os.Build.
		StringBuilder sb = new StringBuilder();
		sb.append("deviceid=" + UtilMethod.getUUID(context));
		sb.append("&devicetype=" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE);
		sb.append("&osv=" + Build.VERSION.RELEASE);

		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getP2Pstarttype", "获取软件版本名出错" + e.getMessage());
		}
		sb.append("&sv=" + packageInfo.versionName);
		sb.append("&platform=" + appType);
		baseUrl = "http://android.config.example/getConfig?";

		LogUtils.debug("获取p2p开启方案url(未加密)：" + baseUrl + "?" + sb.toString().trim());
		// The server receives the whole query only as Base64 of its default-charset bytes, placed
		// right after the question mark of baseUrl; the log line above shows the plain form.
		baseUrl += new String(Base64.encode(sb.toString().trim().getBytes()));
		LogUtils.debug("获取p2p开启方案url(加密)：" + baseUrl);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text before the first start tag is ignored, because no buffer exists yet.
		if (textBuffer != null) {
			textBuffer.append(ch, start, length);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (!TextUtils.isEmpty(localName))
			qName = localName;

		// The buffer is not cleared at end tags, so a recognised name must be a leaf element; at a
		// parent's end the buffer would still hold its last child's text plus whatever followed
		// it.
		if (textBuffer != null) {
			if ("flag".equals(qName)) {
				result.setFlag(textBuffer.toString().trim());
			} else if ("msg".equals(qName)) {
				result.setMsg(textBuffer.toString().trim());
			} else if ("level".equals(qName)) {
				result.setLevel(textBuffer.toString().trim());
			} else if ("playmode".equals(qName)) {
				result.setPlaymode(textBuffer.toString().trim());
			} else if ("player".equals(qName)) {//软解开关
				result.playerSoftwareDecode = textBuffer.toString().trim();
			}

		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {

		// Every start tag replaces the buffer, whatever its name.
		textBuffer = new StringBuilder();
	}
}
