/*
 * Turns a VAST XML string into a list of VastAdInfo objects using dom4j. parse() reads the
 * document and passes the root to parseAdList. parseAdList builds one entry per Ad child, fills
 * either its InLine or its Wrapper part, and calls doCreatives for the Creatives block.
 * doCreatives uses parseCreativeExtensions, parseTrackingEvent and parseClickTracking to fill a
 * Linear builder for each creative, from either a Linear or a NonLinearAds element. BackupAdList
 * elements inside Extensions are parsed by calling parseAdList again, so backup ads nest as deep
 * as the XML does. Any exception during parsing is logged, and the whole result becomes null.
 */
package com.zalnera.videoplayer.Vast;

import android.text.TextUtils;

import com.zalnera.videoplayer.Vast.VastAdInfo.AdOrder;
import com.zalnera.videoplayer.Vast.VastAdInfo.InLine;
import com.zalnera.videoplayer.Vast.VastAdInfo.InLine.Creative;
import com.zalnera.videoplayer.Vast.VastAdInfo.InLine.Creative.Linear;
import com.zalnera.videoplayer.Vast.VastAdInfo.InLine.Creative.Linear.ClickThrough;
import com.zalnera.videoplayer.Vast.VastAdInfo.InLine.Creative.Linear.ClickTracking;
import com.zalnera.videoplayer.Vast.VastAdInfo.InLine.Creative.Linear.CreativeExtension;
import com.zalnera.videoplayer.Vast.VastAdInfo.InLine.Creative.Linear.Extension;
import com.zalnera.videoplayer.Vast.VastAdInfo.InLine.Creative.Linear.MediaFile;
import com.zalnera.videoplayer.Vast.VastAdInfo.InLine.Creative.Linear.TrackingEvent;
import com.zalnera.videoplayer.Vast.VastAdInfo.InLine.Creative.Linear.Wrapper;
import com.zalnera.videoplayer.utils.LogUtils;
import com.zalnera.videoplayer.utils.ParseUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class VastAdInfoParser {

    /**
     * Raw VAST document text, set once in the constructor and read by each parse() call.
     */
    private String xml;

    public VastAdInfoParser(String xml) {
        this.xml = xml;
    }

    /**
     * Builds one Creative per Creative child of the given element, in document order. A null
     * element gives an empty list rather than null, so callers can store the result directly.
     */
    public ArrayList<Creative> doCreatives(Element creatives, int order) {
        ArrayList<Creative> creative_list = new ArrayList<Creative>();
        if (creatives == null)
            return creative_list;

        for (Iterator<?> iter_creative = creatives.elementIterator("Creative"); iter_creative.hasNext();) {
            Element iter_creative_el = (Element) iter_creative.next();
            Creative.Builder builder_creative = new Creative.Builder();
            // The creative joins the list before its sequence or Linear is set, so every Creative
            // child yields an entry even when it has neither a Linear nor a NonLinearAds child.
            creative_list.add(builder_creative.getCreative());
            builder_creative.setSequence(iter_creative_el.attributeValue("sequence"));
            Element linear_el = iter_creative_el.element("Linear");
            if (linear_el != null) {
                Linear.Builder builder_linear = new Linear.Builder();
                builder_creative.setLinear(builder_linear.getLinear());
                // Creative extensions come from the Linear element's CreativeExtensions child and
                // tracking events from its TrackingEvents child. Both helpers return early on a
                // null element or builder.
                parseCreativeExtensions(linear_el, builder_linear);
                // In dom4j, elementTextTrim gives the trimmed Duration text, or null when there is
                // no Duration child. The string is stored unparsed.
                builder_linear.setDuration(linear_el.elementTextTrim("Duration"));
                parseTrackingEvent(linear_el, builder_linear);
                Element videoclicks_el = linear_el.element("VideoClicks");
                if (videoclicks_el != null) {
                    // Each ClickThrough child becomes one entry whose URL is its trimmed text, in
                    // document order. ClickTracking siblings are collected separately by
                    // parseClickTracking with hasthamROT false.
                    ArrayList<ClickThrough> click_throuth_list = new ArrayList<ClickThrough>();
                    for (Iterator<?> iter_video_clicks = videoclicks_el.elementIterator("ClickThrough"); iter_video_clicks
                            .hasNext();) {
                        Element iter_video_clicks_el = (Element) iter_video_clicks.next();
                        ClickThrough.Builder builder_click_throuth = new ClickThrough.Builder();
                        builder_click_throuth.setClickThroughUrl(iter_video_clicks_el.getTextTrim());
                        click_throuth_list.add(builder_click_throuth.getClickThrough());
                    }
                    builder_linear.setVideoClicks(click_throuth_list);
                    parseClickTracking(false, videoclicks_el, builder_linear);
                }
                else {
                    // Without VideoClicks, empty click-through and click-tracking lists are set
                    // instead of leaving those fields unset.
                    builder_linear.setVideoClicks(new ArrayList<ClickThrough>());
                    builder_linear.setClickTrackings(new ArrayList<ClickTracking>());
                }
                Element mediafiles_el = linear_el.element("MediaFiles");
                if (mediafiles_el != null) {
                    ArrayList<Linear.MediaFile> mediafiles_list = new ArrayList<Linear.MediaFile>();
                    // Each MediaFile child keeps its delivery, id and type attributes, and its
                    // trimmed text becomes the URL. Height, width and maintainAspectRatio go
                    // through ParseUtil; the other values stay strings.
                    for (Iterator<?> iter_media_files = mediafiles_el.elementIterator("MediaFile"); iter_media_files
                            .hasNext();) {
                        Element iter_media_files_el = (Element) iter_media_files.next();
                        MediaFile.Builder builder_media_file = new MediaFile.Builder();
                        builder_media_file.setDelivery(iter_media_files_el.attributeValue("delivery"));
                        builder_media_file.setHeight(ParseUtil.parseInt(iter_media_files_el.attributeValue("height")));
                        builder_media_file.setWidth(ParseUtil.parseInt(iter_media_files_el.attributeValue("width")));
                        builder_media_file.setId(iter_media_files_el.attributeValue("id"));
                        builder_media_file.setMaintainAspectRatio(ParseUtil.parseBoolean(iter_media_files_el

                                .attributeValue("maintainAspectRatio")));
                        builder_media_file.setType(iter_media_files_el.attributeValue("type"));
                        builder_media_file.setUrl(iter_media_files_el.getTextTrim());

                        mediafiles_list.add(builder_media_file.getMediaFile());
                    }
                    builder_linear.setMediaFiles(mediafiles_list);
                }
            }

            // 非线性广告在元素NonLinearAds下
            Element nonlinearad_el = iter_creative_el.element("NonLinearAds");
            // NonLinearAds gets its own Linear builder, attached by a second setLinear call after
            // the one in the Linear branch above, so this call comes last when a creative has
            // both.
            if (nonlinearad_el != null) {
                Linear.Builder builder_linear = new Linear.Builder();
                if (nonlinearad_el != null) {
                    // Tracking events come from NonLinearAds itself, while duration, size,
                    // extensions and click tracking come from its first NonLinear child.
                    parseTrackingEvent(nonlinearad_el, builder_linear);
                    Element nonlinear_el = nonlinearad_el.element("NonLinear");
                    if (nonlinear_el != null) {
                        // The NonLinear's minSuggestedDuration attribute fills the Linear duration
                        // field as an unparsed string.
                        builder_linear.setDuration(nonlinear_el.attributeValue("minSuggestedDuration"));
                        // 只有一个mediaFile
                        Linear.MediaFile.Builder builder_media_file = new MediaFile.Builder();
                        // Size comes from the NonLinear attributes, while type and URL come from
                        // StaticResource. Without StaticResource, the single MediaFile has only
                        // its height and width set.
                        builder_media_file.setHeight(ParseUtil.parseInt(nonlinear_el.attributeValue("height")));
                        builder_media_file.setWidth(ParseUtil.parseInt(nonlinear_el.attributeValue("width")));
                        Element static_el = nonlinear_el.element("StaticResource");
                        if (static_el != null) {
                            builder_media_file.setType(static_el.attributeValue("creativeType"));
                            builder_media_file.setUrl(static_el.getTextTrim());
                        }
                        Linear.MediaFile mediafile = builder_media_file.getMediaFile();
                        ArrayList<Linear.MediaFile> mediafiles_list = new ArrayList<Linear.MediaFile>();
                        mediafiles_list.add(mediafile);
                        builder_linear.setMediaFiles(mediafiles_list);
                        parseCreativeExtensions(nonlinear_el, builder_linear);
                        // With hasthamROT true, click tracking URLs are read from
                        // NonLinearClickTracking children of the NonLinear element instead of
                        // ClickTracking children.
                        parseClickTracking(true, nonlinear_el, builder_linear);
                    }
                }
                builder_creative.setLinear(builder_linear.getLinear());
            }
        }
        return creative_list;
    }

    /**
     * Returns the list built by parseAdList. It returns null when reading or any later step
     * throws, after logging the exception text. A root with no Ad children also yields null, so
     * callers must handle null in both cases.
     */
    public ArrayList<VastAdInfo> parse() {
        String error = null;
        try {
            SAXReader reader = new SAXReader();
            // external entities resolve to empty input
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // The string is parsed from memory through a StringReader, with no file or URL as
            // input.
            Document adDocument = reader.read(new StringReader(xml));
            Element xml_el = adDocument.getRootElement();
            return parseAdList(xml_el);
        } catch (DocumentException e) {
            error = e.toString();
        } catch (Exception e) {
            error = e.toString();
        }
        LogUtils.error(error);
        return null;
    }

    /**
     * Returns null when the element has no Ad children; otherwise one VastAdInfo per Ad, in
     * document order. It is called for the VAST root and, recursively, for each BackupAdList
     * element, reading that element's own Ad children.
     */
    public ArrayList<VastAdInfo> parseAdList(Element xml_el) {
        Iterator<?> iter_ad = xml_el.elementIterator("Ad");
        if (!iter_ad.hasNext())
            return null;
        ArrayList<VastAdInfo> ad_list = new ArrayList<VastAdInfo>();
        while (iter_ad.hasNext()) {
            Element iter_ad_el = (Element) iter_ad.next();
            VastAdInfo.Builder builder_ad = new VastAdInfo.Builder();
            // The ad is added before its type is known. An Ad holding neither InLine nor Wrapper
            // reaches the continue below and stays in the list with only its id set.
            ad_list.add(builder_ad.getAd());
            builder_ad.setId(iter_ad_el.attributeValue("id"));
            // InLine is checked first, so an Ad with both InLine and Wrapper is parsed as
            // INLINE_FIRST and its Wrapper is not read.
            if (iter_ad_el.element("InLine") != null) {
                builder_ad.setOrder(AdOrder.INLINE_FIRST);
                Element inline_el = iter_ad_el.element("InLine");
                InLine.Builder builder_inline = new InLine.Builder();
                builder_ad.setInLine(builder_inline.getInLine());
                Element ad_system_el = inline_el.element("AdSystem");
                if (ad_system_el != null) {
                    builder_inline.setAdSystem(ad_system_el.getTextTrim());
                }
                Element ad_title_el = inline_el.element("AdTitle");
                if (ad_title_el != null) {
                    builder_inline.setAdTitle(ad_title_el.getTextTrim());
                }
                // Blank Impression texts are dropped. For example, two Impression children, one
                // empty and one holding a URL, give a one-element list.
                ArrayList<String> impression_list = new ArrayList<String>();
                for (Iterator<?> iter_iml_list = inline_el.elementIterator("Impression"); iter_iml_list.hasNext();) {
                    Element iter_iml_list_el = (Element) iter_iml_list.next();
                    String iml = iter_iml_list_el.getTextTrim();
                    if (!TextUtils.isEmpty(iml))
                        impression_list.add(iml);
                }
                builder_inline.setImpressions(impression_list);
                Element creatives_list_el = inline_el.element("Creatives");
                // A missing Creatives element passes null, which doCreatives turns into an empty
                // list.
                builder_inline.setCreatives(doCreatives(creatives_list_el, AdOrder.INLINE_FIRST));
                Element extensions_el = inline_el.element("Extensions");
                // Only the first Extension child is read, and only its BackupAdList. An Extensions
                // element yields a one-entry list even when it has no Extension child.
                if (extensions_el != null) {
                    ArrayList<Extension> extensions_list = new ArrayList<Extension>();
                    builder_inline.setExtensions(extensions_list);
                    Extension.Builder builder_extension = new Extension.Builder();
                    extensions_list.add(builder_extension.getExtension());
                    Element extension_el = extensions_el.element("Extension");
                    if (extension_el != null) {
                        Element backupModule_el = extension_el.element("BackupAdList");
                        if (backupModule_el != null) {
                            // The backup list follows the same rules and is null when BackupAdList
                            // has no Ad children.
                            builder_extension.setBackupAdList(parseAdList(backupModule_el));
                        }
                    }
                }
            }
            else if (iter_ad_el.element("Wrapper") != null) {
                builder_ad.setOrder(AdOrder.WRAPPER_FIRST);
                Element wrapper_el = iter_ad_el.element("Wrapper");
                Wrapper.Builder builder_wrapper = new Wrapper.Builder();
                builder_ad.setWrapper(builder_wrapper.getWrapper());

                // Unlike the InLine branch, AdSystem is read with elementTextTrim, so a missing
                // element stores null instead of leaving the field unset.
                builder_wrapper.setAdSystem(wrapper_el.elementTextTrim("AdSystem"));
                // The VASTAdTagURI text is stored as a string; nothing is fetched here.
                builder_wrapper.setVastAdTagUri(wrapper_el.elementTextTrim("VASTAdTagURI"));
                ArrayList<String> impression_list = new ArrayList<String>();
                for (Iterator<?> iter_iml_list = wrapper_el.elementIterator("Impression"); iter_iml_list.hasNext();) {
                    Element iter_iml_list_el = (Element) iter_iml_list.next();
                    String iml = iter_iml_list_el.getTextTrim();
                    if (!TextUtils.isEmpty(iml))
                        impression_list.add(iml);
                }

                builder_wrapper.setImpressions(impression_list);
                builder_wrapper.setCreatives(doCreatives(wrapper_el.element("Creatives"), AdOrder.WRAPPER_FIRST));

                // Extensions are handled as in the InLine branch: one entry, filled only from the
                // first Extension's BackupAdList.
                Element extensions_el = wrapper_el.element("Extensions");
                if (extensions_el != null) {
                    ArrayList<Extension> extensions_list = new ArrayList<Extension>();
                    builder_wrapper.setExtensions(extensions_list);
                    Extension.Builder builder_extension = new Extension.Builder();
                    extensions_list.add(builder_extension.getExtension());
                    Element extension_el = extensions_el.element("Extension");
                    if (extension_el != null) {
                        Element module_el = extension_el.element("BackupAdList");
                        if (module_el != null) {
                            builder_extension.setBackupAdList(parseAdList(module_el));
                        }
                    }
                }
            }
            else {
                continue;
            }

        }
        return ad_list;
    }

    /**
     * Collects the trimmed text of each matching child as a click tracking URL and sets the list,
     * even when it is empty. hasthamROT picks NonLinearClickTracking when true and ClickTracking
     * when false. The element must not be null, because it is used without a check.
     */
    protected void parseClickTracking(boolean hasthamROT, Element videoclick_el, Linear.Builder builder_linear) {
        ArrayList<ClickTracking> click_tracking_list = new ArrayList<ClickTracking>();
        for (Iterator<?> iter_video_clicks = videoclick_el.elementIterator(hasthamROT ? "NonLinearClickTracking"
                : "ClickTracking"); iter_video_clicks.hasNext();) {
            Element iter_video_clicks_el = (Element) iter_video_clicks.next();
            ClickTracking.Builder builder_click_tracking = new ClickTracking.Builder();
            builder_click_tracking.setClickTrackingUrl(iter_video_clicks_el.getTextTrim());
            click_tracking_list.add(builder_click_tracking.getClickTracking());
        }
        builder_linear.setClickTrackings(click_tracking_list);
    }

    /**
     * Reads every CreativeExtension under the element's CreativeExtensions child. The list is set
     * only when that child exists, so without it the builder's extensions are left as they were.
     * PositionId, Mute, ThirdPartyCreative and IgnoreDuration must be present, because their text
     * is trimmed or compared directly; a missing one throws, and parse() then returns null.
     */
    protected void parseCreativeExtensions(Element element, Linear.Builder creative) {
        if (creative == null || element == null)
            return;
        Element creative_extensions_ele = element.element("CreativeExtensions");
        if (creative_extensions_ele != null) {
            ArrayList<CreativeExtension> creative_extension_builder = new ArrayList<CreativeExtension>();
            for (Iterator<?> iter_creative_extensions = creative_extensions_ele
                    .elementIterator("CreativeExtension"); iter_creative_extensions.hasNext();) {
                Element iter_creative_extensions_el = (Element) iter_creative_extensions.next();
                CreativeExtension.Builder builder = new CreativeExtension.Builder();
                builder.setPositionId(iter_creative_extensions_el.element("PositionId").getTextTrim());
                // Only the exact text true sets these flags; True, 1 or an empty value all give
                // false.
                if (iter_creative_extensions_el.element("Mute").getTextTrim().equals("true"))
                    builder.setMute(true);
                else builder.setMute(false);
                if (iter_creative_extensions_el.elementTextTrim("ThirdPartyCreative").equals("true")) {
                    builder.setThirdPartyCreative(true);
                } else {
                    builder.setThirdPartyCreative(false);
                }

                builder.setSdkExtension(iter_creative_extensions_el.elementTextTrim("SDKextension"));

                // Owner, Ui and IgnoreAdvert are converted by ParseUtil, while SDKextension and
                // SDKmonitor are kept as raw strings.
                builder.setOwner(ParseUtil.parseInt(iter_creative_extensions_el.elementTextTrim("Owner")));
                builder.setUi(ParseUtil.parseInt(iter_creative_extensions_el.elementTextTrim("Ui")));
                builder.setIgnoreAdvert(ParseUtil.parseInt(iter_creative_extensions_el.elementTextTrim("IgnoreAdvert")));
                builder.setIgnoreDuration(iter_creative_extensions_el.elementTextTrim("IgnoreDuration").equals("true"));
                builder.setSdkMonitor(iter_creative_extensions_el.elementTextTrim("SDKmonitor"));
                // IsOralAd is true only for the text 1. The constant-first equals gives false when
                // the element is missing.
                if("1".equals(iter_creative_extensions_el.elementTextTrim("IsOralAd"))){
                    builder.setIsOraAd(true);
                }   else {
                    builder.setIsOraAd(false);
                }
                // The three notice URLs are set only when non-empty, so absent or blank elements
                // leave the builder's values as they were.
                final String noAdReturnNoticeUrl = iter_creative_extensions_el.elementTextTrim("NoAdReturnNoticeUrl");
                if (!TextUtils.isEmpty(noAdReturnNoticeUrl)) {
                    builder.setNoAdReturnNoticeUrl(noAdReturnNoticeUrl);
                }
                final String wrapperFillNoticeUrl = iter_creative_extensions_el.elementTextTrim("WrapperFillNoticeUrl");
                if (!TextUtils.isEmpty(wrapperFillNoticeUrl)) {
                    builder.setWrapperFillNoticeUrl(wrapperFillNoticeUrl);
                }

                final String wrapperBackupNoticeUrl = iter_creative_extensions_el.elementTextTrim("WrapperBackupNoticeUrl");
                if (!TextUtils.isEmpty(wrapperBackupNoticeUrl)) {
                    builder.setWrapperBackupNoticeUrl(wrapperBackupNoticeUrl);
                }

                // The macro list is attached before it is filled and stays empty when there is no
                // Macros element.
                ArrayList<CreativeExtension.Macro> macro_list_builder = new ArrayList<CreativeExtension.Macro>();
                builder.setMacros(macro_list_builder);
                Element iter_creative_extensions_macros_el = iter_creative_extensions_el.element("Macros");
                if (iter_creative_extensions_macros_el != null) {
                     Iterator<?> iter_macro = iter_creative_extensions_macros_el.elementIterator("Macro");
                     if (iter_macro != null) {
                          while (iter_macro.hasNext()) {
                                Element macro_el = (Element) iter_macro.next();
                                if (macro_el != null) {
                                     CreativeExtension.Macro macro = new CreativeExtension.Macro();
                                     macro.name = macro_el.elementTextTrim("Name");
                                     macro.value = macro_el.elementTextTrim("Value");
                                     // Regex metacharacters in the name get a backslash before
                                     // them, so a.b becomes a\.b. Backslash is first in the list
                                     // so that backslashes added for later characters are not
                                     // escaped again: with it last, $x would end up as \\$x
                                     // instead of \$x. Name must be present, because contains is
                                     // called on it.
                                     String[] specialChars = {"\\", "$","(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
                                     for (int i = 0; i < specialChars.length; ++i) {
                                           String specialChar = specialChars[i];
                                           if (macro.name.contains(specialChar)) {
                                                macro.name = macro.name.replace(specialChar,"\\"+specialChar);
                                           }
                                     }
                                     // A macro whose name is empty is not kept. Its value may be
                                     // null when there is no Value child.
                                     if (!TextUtils.isEmpty(macro.name)) {
                                          macro_list_builder.add(macro);
                                     }
                                }
                          }
                     }
                }
                creative_extension_builder.add(builder.getCreativeExtension());
            }
            creative.setCreativeExtensions(creative_extension_builder);
        }
    }

    /**
     * Sets one TrackingEvent per Tracking child of TrackingEvents, holding its event attribute and
     * trimmed URL text. Without TrackingEvents an empty list is set, so a non-null builder gets a
     * list either way.
     */
    protected void parseTrackingEvent(Element element, Linear.Builder creative) {
        if (creative == null || element == null)
            return;
        Element tracking_events_ele = element.element("TrackingEvents");
        if (tracking_events_ele != null) {
            ArrayList<TrackingEvent> tracking_events_list = new ArrayList<TrackingEvent>();
            for (Iterator<?> iter_tracking_events_el = tracking_events_ele.elementIterator("Tracking"); iter_tracking_events_el
                    .hasNext();) {
                Element iter_tracking_events_el_el = (Element) iter_tracking_events_el.next();
                TrackingEvent.Builder builder = new TrackingEvent.Builder();
                builder.setEvent(iter_tracking_events_el_el.attributeValue("event"));
                builder.setTracking(iter_tracking_events_el_el.getTextTrim());
                tracking_events_list.add(builder.getTrackingEvent());
            }
            creative.setTrackingEvents(tracking_events_list);
        } else {
            creative.setTrackingEvents(new ArrayList<TrackingEvent>());
        }
    }

}
