/*
 * Builds the request URL for one video's detail record and parses the SAX reply into the
 * ChannelDetailInfo held in result. The constructor fixes baseUrl from the EPG host, the auth
 * query, the app version and the release channel, and genUrl adds the vid passed as the handler
 * parameter. startElement creates Video, Series and Item objects and opens a fresh text buffer,
 * characters fills that buffer, and endElement copies the trimmed text into the open object or
 * into result. currentElement, textBuffer, inSeries and the current Video, Series and Item are
 * shared by these callbacks, so the callbacks must arrive in document order.
 */
package com.zalnera.videoplayer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalnera.videoplayer.bean.ChannelDetailInfo;
import com.zalnera.videoplayer.bean.ChannelDetailInfo.Item;
import com.zalnera.videoplayer.bean.ChannelDetailInfo.Series;
import com.zalnera.videoplayer.bean.Video;
import com.zalnera.videoplayer.handler.BaseXmlHandler;
import com.zalnera.videoplayer.utils.ConfigUtil;
import com.zalnera.videoplayer.utils.LogUtils;
import com.zalnera.videoplayer.utils.ParseUtil;
import com.zalnera.videoplayer.utils.common.DataCommon;

import org.xml.sax.Attributes;

public class ChannelInfoDetailXmlHandler extends BaseXmlHandler<String, ChannelDetailInfo> {
	/**
	 * Appended as the first query parameter of every detail URL built by getChannelDetailInfoPath.
	 */
	public static final String AUTH = "auth=YOUR_AUTH_KEY";

	/**
	 * Holds the name from the last start tag, and every end tag resets it to empty, so text is
	 * gathered only between a start tag and the next end tag.
	 */
	private String currentElement = "";
	private Video currentVideo;
	private StringBuilder textBuffer;

	/**
	 * True between the start and end of a series element; while it is set, every end tag writes
	 * into currentSeries instead of result.
	 */
	private boolean inSeries;
	private ChannelDetailInfo.Item currentItem;
	private ChannelDetailInfo.Series currentSeries;

	public ChannelInfoDetailXmlHandler(Context context, String vid) {
		super(vid);
		result = new ChannelDetailInfo();
		this.baseUrl = getChannelDetailInfoPath(context);
	}

	public final static String getChannelDetailInfoPath(Context context) {
		StringBuilder str = new StringBuilder();
		str.append(getDomainEPG(context)).append("/detail.api?").append(AUTH).append("&appver=")
				.append(getLocalVersionName(context)).append("&canal=").append(DataService.getReleaseChannel());
		return str.toString();
	}

	public static String getDomainEPG(Context context) {
		// A positive status from ConfigUtil selects the inner EPG host; zero or a negative status
		// selects the public one.
		if (ConfigUtil.getEpgOpenStatus(context) > 0) {
			return "http://epg.inner.example";
		} else {
			return "http://epg.api.example";
		}
	}

	/**
	 * Returns an empty string when ctx is null or when the package lookup throws
	 * NameNotFoundException, which is logged, and the appver parameter is then left blank.
	 */
	public static String getLocalVersionName(Context ctx) {
		String localVersion = "";
		try {
			if (ctx == null) {
				return localVersion;
			}
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			localVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException nnfe) {
			LogUtils.error(nnfe.toString(), nnfe);
		}
		return localVersion;
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		// Text that arrives after an end tag and before the next start tag is dropped, because
		// endElement resets currentElement to empty.
		if (!currentElement.equals("")) {
			String str = new String(ch, start, length);
			textBuffer.append(str);
		}
	}

	@Override
	protected int checkData(ChannelDetailInfo object) {
		// Always reports 0 without inspecting the parsed object.
		return 0;
	}

	@Override
	public void endDocument() {
		currentElement = null;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.length() > 0)
			qName = localName;
		ChannelDetailInfo result = this.result;
		// Inside a series only the six Series fields are read and other tags are ignored; the
		// series end tag switches routing back to result.
		if (inSeries) {
			if ("vid".equals(qName)) {
				currentSeries.vid = textBuffer.toString().trim();
			} else if ("title".equals(qName)) {
				currentSeries.title = textBuffer.toString().trim();
			} else if ("imgurl".equals(qName)) {
				currentSeries.imgurl = textBuffer.toString().trim();
			} else if ("ftAll".equals(qName)) {
				currentSeries.ftAll = textBuffer.toString().trim();
			} else if ("vsValue".equals(qName)) {
				currentSeries.vsValue = textBuffer.toString().trim();
			} else if ("vsTitle".equals(qName)) {
				currentSeries.vsTitle = textBuffer.toString().trim();
			} else if ("series".equals(qName)) {
				inSeries = false;
			}
			currentElement = "";
			textBuffer = null;
		} else {
			if ("video".equals(qName)) {
				// The buffer is null when the video element had a child element, because that
				// child's end tag cleared it; the play code is then left unset, but the video is
				// still added.
				if (textBuffer != null)
					currentVideo.setPlayCode(textBuffer.toString().trim());
				result.getVideoList().add(currentVideo);
				currentVideo = null;
			}
			if ("playlink2".equals(qName)) {
				result.getVideoList().add(currentVideo);
				currentVideo = null;
			}

			if ("source".equals(qName)) {
				currentVideo.setPlayCode(textBuffer.toString().trim());
			}
			// These checks use currentElement, which matches the closing tag only for a leaf
			// element: a child's end tag resets it to empty, so a parent's end never reaches these
			// branches. The branches that test qName match whichever element closes.
			if ("vid".equals(currentElement)) {
				result.setVid(ParseUtil.parseInt(textBuffer.toString().trim()));
			} else if ("playlink".equals(currentElement)) {
				result.setPlayCode(textBuffer.toString().trim());
			} else if ("title".equals(currentElement)) {
				result.setTitle(textBuffer.toString().trim());
			} else if ("type".equals(currentElement)) {
				result.setType(textBuffer.toString().trim());
			} else if ("cataId".equals(currentElement)) {
				result.cataId = textBuffer.toString().trim();
			} else if ("catalog".equals(currentElement)) {
				result.setCatalog(textBuffer.toString().trim());
			} else if ("director".equals(currentElement)) {
				result.setDirector(textBuffer.toString().trim());
			} else if ("act".equals(currentElement)) {
				result.setAct(textBuffer.toString().trim());
			} else if ("year".equals(currentElement)) {
				result.setYear(textBuffer.toString().trim());
			} else if ("area".equals(currentElement)) {
				result.setArea(textBuffer.toString().trim());
			} else if ("imgurl".equals(currentElement)) {
				result.setImgurl(textBuffer.toString().trim());
			} else if ("state".equals(currentElement)) {
				result.setState(ParseUtil.parseInt(textBuffer.toString().trim(), 1));
			} else if ("note".equals(currentElement)) {
				result.setNote(textBuffer.toString().trim());
			} else if ("mark".equals(currentElement)) {
				result.setMark(ParseUtil.parseDouble(textBuffer.toString().trim()));
			} else if ("hot".equals(currentElement)) {
				result.setHot(textBuffer.toString().trim());
			} else if ("vip".equals(qName)) {
				result.setVip(textBuffer.toString().trim());
			} else if ("bitrate".equals(currentElement)) {
				result.setBitrate(ParseUtil.parseInt(textBuffer.toString().trim()));
			} else if ("resolution".equals(currentElement)) {
				result.setResolution(textBuffer.toString().trim());
			} else if ("flag".equals(currentElement)) {
				result.setFlags(textBuffer.toString().trim());
			} else if ("duration".equals(currentElement)) {
				result.setDuration(ParseUtil.parseFloat(textBuffer.toString().trim()));
			} else if ("content".equals(currentElement)) {
				result.setContent(textBuffer.toString().trim());
			} else if ("video_list_count".equals(currentElement)) {
				result.setVideo_list_count(ParseUtil.parseInt(textBuffer.toString().trim()));
			} else if ("video_list_page_count".equals(currentElement)) {
				result.setVideo_list_page_count(ParseUtil.parseInt(textBuffer.toString().trim()));
			} else if ("pay".equals(qName)) {
				result.pay = ParseUtil.parseInt(textBuffer.toString().trim());
			} else if ("ftAll".equals(qName)) {
				result.ftAll = ParseUtil.parseInt(textBuffer.toString().trim());
			} else if ("vsValue".equals(qName)) {
				result.vsValue = textBuffer.toString().trim();
			} else if ("vsTitle".equals(qName)) {
				result.vsTitle = textBuffer.toString().trim();
			} else if ("durationSecond".equals(qName)) {
				result.durationSecond = ParseUtil.parseInt(textBuffer.toString().trim());
			} else if ("upHot".equals(qName)) {
				result.upHot = ParseUtil.parseInt(textBuffer.toString().trim());
			} else if ("upHotAbsolute".equals(qName)) {
				result.upHotAbsolute = ParseUtil.parseInt(textBuffer.toString().trim());
			} else if ("contype".equals(qName)) {
				result.contype = ParseUtil.parseInt(textBuffer.toString().trim());
			}


			else if ("pv".equals(qName)) {
				result.setPv(ParseUtil.parseInt(textBuffer.toString().trim()));
			} else if ("sloturl".equals(qName)) {
				result.setSloturl(textBuffer.toString().trim());
			} else if ("vt".equals(qName)) {
				result.vt = (textBuffer.toString().trim());
			} else if ("infoId".equals(qName)) {
				result.infoid = (textBuffer.toString().trim());
			} else if ("programNO".equals(qName)) {
				result.programNO = (textBuffer.toString().trim());
			} else if ("denyDownload".equals(qName)) {
				result.denyDownload = ParseUtil.parseInt(textBuffer.toString().trim());
			} else if ("item".equals(qName)) {
				if (currentItem !=null) {
					currentItem.data = (textBuffer.toString().trim());
					currentItem = null;
				}
			}

			currentElement = "";
			textBuffer = null;
		}
	}

	@Override
	public String genUrl() {
		// Example: with param 123 the URL is baseUrl followed by &vid=123&series=1&virtual=1 and
		// then DataCommon.urlTail.
		StringBuilder sb = new StringBuilder(String.valueOf(baseUrl));
		sb.append("&vid=");
		sb.append(this.param);
		sb.append("&series=1");
		sb.append("&virtual=1");
		String url =sb.toString() + DataCommon.urlTail;
		return url;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.length() > 0)
			qName = localName;
		// The attributes of playlink2 become a new Video holding title, sloturl, duration as a
		// double, id parsed as the vid, and date; the Video is added to the list when playlink2
		// ends.
		if ("playlink2".equals(qName)) {
			String title = attributes.getValue("title");	
			double duration = ParseUtil.parseDouble(attributes.getValue("duration"));
			String slotUrl = attributes.getValue("sloturl");
			String id = attributes.getValue("id");
			String date = attributes.getValue("date");
			currentVideo = new Video();
			currentVideo.setTitle(title);
			currentVideo.sloturl = slotUrl;
			currentVideo.duration = duration;
			currentVideo.setVid(ParseUtil.parseLong(id));
			currentVideo.date = date;
		}
		
		if ("source".equals(qName)) {
			currentVideo.setFileLength(ParseUtil.parseLong(attributes.getValue("filelength")));
		}
		// A video element also starts a new Video titled from its attribute, and the element's own
		// text becomes the play code at its end tag.
		if ("video".equals(qName)) {
			currentVideo = new Video();
			String videoTitle =attributes.getValue("title");
			currentVideo.setTitle(videoTitle);
		}else if("video_list".equals(qName)||"video_list2".equals(qName)){
			// isNumber decides whether titles are numbered: a missing value or 1 gives true, 0
			// gives false, and any other value goes through ParseUtil.parseBoolean.
			boolean videoTitleNumber=true;
			((ChannelDetailInfo) result).setMaxChars(ParseUtil.parseInt(attributes.getValue("maxChars")));
			String isNumber = attributes.getValue("isNumber");
			if(isNumber != null && !isNumber.equalsIgnoreCase("1")){
				if(isNumber.equalsIgnoreCase("0"))videoTitleNumber=false;
				else videoTitleNumber=ParseUtil.parseBoolean(isNumber);
			}
			((ChannelDetailInfo) result).setVideoTitleNumber(videoTitleNumber);
		}else if("series".equals(qName)) {
			inSeries = true;
		}else if("v".equals(qName) && inSeries) {
			currentSeries = new ChannelDetailInfo.Series();
			result.series.add(currentSeries);
		}

		// Items are stored in itemMap under their parsed id as soon as they start, and their text
		// is attached at the end tag.
		if("item".equals(qName) && result!=null){
			int id = ParseUtil.parseInt(attributes.getValue("id"));
			int intValue = ParseUtil.parseInt(attributes.getValue("intValue"));
			currentItem = new ChannelDetailInfo.Item();
			currentItem.id = (id);
			currentItem.intValue = (intValue);
			result.itemMap.put(id, currentItem);
		}

		// Every start tag, including those handled above, becomes the current element with an
		// empty buffer.
		currentElement = qName;
		textBuffer = new StringBuilder();

	}
}
