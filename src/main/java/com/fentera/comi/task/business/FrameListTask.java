/*
 * Loads one episode's frames, effects, extra info and web data, first from the local database and
 * then from the frame-list API, and reports each stage to a listener through task events. doWork
 * builds the cached* fields from the stored FrameListResult and may send an early event. It then
 * posts a request carrying the cached update_time, and when the reply counts as new it saves the
 * reply and fills the remote* fields. filterFrames and filterEffects drop repeated ids and pass
 * media paths through the offline downloader or resolveImageInfo, so a downloaded episode can use
 * local files. onEvent and onDirectEvent read the cached* or remote* fields matching each event
 * type, so those fields are set before the event is sent.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.Configs.ImageInfo;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.EpisodeEffectInfo;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.FrameEffectInfo;
import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.data.model.FrameListBody;
import com.fentera.comi.data.model.FrameListResult;
import com.fentera.comi.data.model.FrameListResult.WebEpData;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.downloader.DownloadEntityKey;
import com.fentera.comi.support.downloader.EpDownloadEntity;
import com.fentera.comi.support.downloader.EpDownloadEntityPrivate;
import com.fentera.comi.support.downloader.OfflineDownloader;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FrameListTask extends ComiTaskBase
{
    private static final String TAG4 = FrameListTask.class.getSimpleName();

    /**
     * Receives the results; while it is null, onEvent and onDirectEvent drop every event.
     */
    public FrameListTask.FrameListTaskListener listener = null;

    private long   comicId;
    private long   epId;

    /**
     * Each kind of data is kept twice: a cached copy built from the database and a remote copy
     * built from the API reply. The event type decides which copy the listener gets.
     */
    private EpisodeExtInfo cachedExtInfo;
    private EpisodeExtInfo remoteExtInfo;

    private List<FrameInfo> cachedFrames;
    private List<FrameInfo> remoteFrames;

    private EpisodeEffectInfo cachedEffectInfo;
    private EpisodeEffectInfo remoteEffectInfo;

    private FrameListResult.WebEpData        cachedWebEpData;
    private FrameListResult.WebEpData        remoteWebEpData;

    private FrameListBody requestBody;

    /**
     * When false, resolveImageInfo and filterFrames skip the offline downloader and every
     * size-fixing step, so URLs and sizes stay exactly as given.
     */
    public boolean offlineEnabled = true;

    /**
     * Only stores the ids and the stat info. The ids are copied into the request body in doWork,
     * and update_time is added only when a cached result exists, so with no cache it keeps the
     * body's default.
     */
    public FrameListTask( long comic_id, long ep_id, StatInfo extra_stat )
    {
        cachedExtInfo = null;
        remoteExtInfo = null;
        cachedFrames = null;
        remoteFrames = null;
        cachedEffectInfo = null;
        remoteEffectInfo = null;
        requestBody = null;

        requestBody = new FrameListBody();
        requestBody.stat_info = extra_stat;

        comicId = comic_id;
        epId = ep_id;
    }

    /**
     * Maps one media path to the URL and size to use. With offline mode on, a non-empty path and a
     * download entity for this episode whose status is 4, the path becomes a file URI under the
     * episode's resource path; otherwise the original string is kept. Configs.fixImageSize runs
     * only for a path that was not redirected, and only when fixSize is true and both sizes are
     * positive. For example, width 0, or a path that became a local file, keeps the given width
     * and height.
     */
    private Configs.ImageInfo resolveImageInfo( String image, int image_width, int image_height, boolean fixSize )
    {
        String remoteImage = image;
        boolean hasOffline = false;
        if (offlineEnabled)
        {
            OfflineDownloader downloader = OfflineDownloader.getInstance();
            if (!TextTool.isEmpty( image ))
            {
                // use the local file when the episode's download entity is in state 4
                EpDownloadEntity entity = downloader.entities.get( new DownloadEntityKey( comicId, epId ) );
                if (entity != null && entity.status == 4)
                {
                    remoteImage = FileTool.toFileUri( EpDownloadEntityPrivate.getResourcePath( comicId, epId, image ) );
                }
            }
            // A null image leaves remoteImage null, so hasOffline is false and the size branch
            // below still runs.
            hasOffline = remoteImage != null && !remoteImage.equals( image );
        }

        Configs.ImageInfo imageInfo = new Configs.ImageInfo();
        imageInfo.url = remoteImage;

        if (offlineEnabled && !hasOffline)
        {
            if (fixSize && image_width > 0 && image_height > 0)
            {
                // fixImageSize returns a new ImageInfo, which replaces the one built above; its
                // url comes from that call.
                imageInfo = Configs.fixImageSize( remoteImage, image_width, image_height );
            }
            else
            {
                imageInfo.width = image_width;
                imageInfo.height = image_height;
            }
        }
        else
        {
            imageInfo.width = image_width;
            imageInfo.height = image_height;
        }

        return imageInfo;
    }

    /**
     * Returns a new sorted list of copied frames, or null for a null input. The first frame seen
     * for each frame_id wins, and frames with an empty frame_url are dropped. For example, ids [3,
     * 1, 3] keep the first 3 and the 1, and Collections.sort then orders them by FrameInfo's
     * natural ordering.
     */
    private List<FrameInfo> filterFrames( List<FrameInfo> list )
    {
        List<FrameInfo> result = null;
        if (list != null)
        {
            result = new ArrayList<>();

            Set<Long> validFrameIDs = new HashSet<>();
            for (FrameInfo frameInfo : list)
            {
                if (!validFrameIDs.contains( frameInfo.frame_id ) && !TextTool.isEmpty( frameInfo.frame_url ))
                {
                    FrameInfo newInfo = new FrameInfo( frameInfo );
                    // fix frame size
                    newInfo.fixed_frame_width = frameInfo.frame_width;
                    newInfo.fixed_frame_height = frameInfo.frame_height;

                    result.add( newInfo );
                    validFrameIDs.add( newInfo.frame_id );
                }
            }

            // Starts true so that with offline mode off the size fix is skipped. With it on,
            // resolveFrameUrls receives the filtered list, and a false result triggers
            // Configs.fixFrameSizes.
            boolean hasOffline = true;
            if (offlineEnabled)
            {
                hasOffline = OfflineDownloader.getInstance().resolveFrameUrls( comicId, epId, result );
            }

            // fix frame size
            if (offlineEnabled && !hasOffline)
            {
                Configs.fixFrameSizes( result );
            }

            // sort frame list
            Collections.sort( result );
        }
        return result;
    }

    /**
     * Returns copied effects, or null for a null input. Null items, repeated effect_id values and
     * empty types are dropped. For each known media type, the path goes through resolveImageInfo
     * and the resulting URL and size are written back into the copy. Unknown types and vibrate are
     * kept unchanged, and only an ani_image with a null imagelist is skipped entirely.
     */
    private List<FrameEffectInfo> filterEffects( List<FrameEffectInfo> list )
    {
        List<FrameEffectInfo> result = null;
        if (list != null)
        {
            result = new ArrayList<>();

            Set<Long> validEffectIDs = new HashSet<>();

            for (FrameEffectInfo effectInfoItem : list)
            {
                if (effectInfoItem != null)
                {
                    // copy and filter effect item
                    FrameEffectInfo effectInfo = new FrameEffectInfo();
                    effectInfo.copy( effectInfoItem );

                    // The id check runs before the type switch, so the first effect with a given
                    // id decides which one is kept.
                    if (validEffectIDs.contains( effectInfo.effect_id ) || TextTool.isEmpty( effectInfo.type ))
                    {
                        continue;
                    }

                    switch (effectInfo.type)
                    {
                        case "ani_image":
                            if (effectInfo.ani_image.imagelist != null)
                            {
                                Configs.ImageInfo aniImageInfo = null;
                                // Every image of the animation is resolved with the shared list
                                // size, but only the last call's width and height are written
                                // back. With three images, the list ends with the size from the
                                // third.
                                for (int i = 0; i < effectInfo.ani_image.imagelist.size(); i++)
                                {
                                    aniImageInfo = resolveImageInfo( effectInfo.ani_image.imagelist.get( i ).image,
                                                                     effectInfo.ani_image.image_list_width,
                                                                     effectInfo.ani_image.image_list_height, true );
                                    effectInfo.ani_image.imagelist.get( i ).image = aniImageInfo.url;
                                }

                                // An empty imagelist leaves aniImageInfo null, so the list size
                                // stays as received.
                                if (null != aniImageInfo)
                                {
                                    effectInfo.ani_image.image_list_width = aniImageInfo.width;
                                    effectInfo.ani_image.image_list_height = aniImageInfo.height;
                                }
                            }
                            else
                            {
                                // image animations without an image list are dropped
                                continue;
                            }
                            break;
                        case "ani_property":
                        {
                            Configs.ImageInfo aniPropertyImageInfo = resolveImageInfo( effectInfo.ani_property.image,
                                                                               effectInfo.ani_property.image_width,
                                                                               effectInfo.ani_property.image_height,
                                                                               true );
                            effectInfo.ani_property.image = aniPropertyImageInfo.url;
                            effectInfo.ani_property.image_width = aniPropertyImageInfo.width;
                            effectInfo.ani_property.image_height = aniPropertyImageInfo.height;
                            break;
                        }
                        case "ani_gradient":
                        {
                            Configs.ImageInfo aniGradientImageInfo = resolveImageInfo( effectInfo.ani_gradient.image,
                                                                               effectInfo.ani_gradient.image_width,
                                                                               effectInfo.ani_gradient.image_height,
                                                                               true );
                            effectInfo.ani_gradient.image = aniGradientImageInfo.url;
                            effectInfo.ani_gradient.image_width = aniGradientImageInfo.width;
                            effectInfo.ani_gradient.image_height = aniGradientImageInfo.height;
                            break;
                        }
                        case "sound":
                        {
                            // Sounds pass zero sizes and no size fix, so only the URL is taken
                            // from the result.
                            Configs.ImageInfo soundImageInfo = resolveImageInfo( effectInfo.sound.sound, 0, 0, false );
                            effectInfo.sound.sound = soundImageInfo.url;
                            break;
                        }
                        case "state_image":
                        {
                            Configs.ImageInfo stateImageInfo = resolveImageInfo( effectInfo.state_image.image,
                                                                         effectInfo.state_image.image_width,
                                                                         effectInfo.state_image.image_height, true );
                            effectInfo.state_image.image = stateImageInfo.url;
                            effectInfo.state_image.image_width = stateImageInfo.width;
                            effectInfo.state_image.image_height = stateImageInfo.height;
                            break;
                        }
                        case "vibrate":
                            break;
                    }

                    // The id is recorded only after the effect is kept. An ani_image skipped for
                    // lacking a list therefore does not block a later effect with the same id.
                    result.add( effectInfo );
                    validEffectIDs.add( effectInfo.effect_id );
                }
            }
        }
        return result;
    }

    /**
     * Order matters here. The cached stage must set requestBody.update_time before the request is
     * built, and it must fill cachedExtInfo, cachedFrames and cachedWebEpData before event 501 or
     * 503 is sent, because the listener reads those fields.
     */
    @Override
    protected final void doWork()
    {
        FrameListResult cacheResult = ComiDB.getFrame( comicId, epId );

        // cached episode extra data
        EpisodeExtInfo currentExtInfo = ComiDB.getEpisodeExtInfo( comicId, epId,
                ComiAccount.getCcid() );

        if (cacheResult != null)
        {
            // extra data
            if (null != currentExtInfo)
            {
                // Builds a separate object so the fields set below leave currentExtInfo unchanged,
                // since the remote branch starts from it too.
                cachedExtInfo = new EpisodeExtInfo( currentExtInfo );
            }
            else
            {
                cachedExtInfo = new EpisodeExtInfo();
                cachedExtInfo.mComicID = comicId;
                cachedExtInfo.mEPID = epId;
            }

            if (cacheResult.extend_info != null)
            {
                cachedExtInfo.mEPTitle = cacheResult.extend_info.ep_title;
                cachedExtInfo.mEPShareUrl = cacheResult.extend_info.ep_share_url;
                cachedExtInfo.mTotalBytes = cacheResult.extend_info.ep_total_size;
                cachedExtInfo.mPraiseCount = cacheResult.extend_info.ep_praise;
            }

            // copy and filter frame list
            if(cacheResult.frame_list != null)
            {
                cachedFrames = filterFrames( cacheResult.frame_list );

                // When the stored frames already begin with a file URI, update_time is forced to
                // 0. The check below then treats any reply that has extend_info and frame_list as
                // new.
                if (cacheResult.frame_list.size() > 0 && FileTool.isFileUri(cacheResult.frame_list.get(0).frame_url))
                {
                    cacheResult.update_time = 0;
                }
            }

            // copy and filter effects
            cachedEffectInfo = new EpisodeEffectInfo();
            cachedEffectInfo.copy( cacheResult.effect_info );

            if (cachedEffectInfo != null && cachedEffectInfo.effect_list != null)
            {
                cachedEffectInfo.effect_list = filterEffects( cachedEffectInfo.effect_list );
            }

            // web episode data
            cachedWebEpData = cacheResult.web_ep_data;

            requestBody.update_time = cacheResult.update_time;
        }

        // Cached web data with both URLs and null cached frames sends 503 with 499. Otherwise a
        // non-empty cached frame list with ext info sends 501 with 499. An empty cached list sends
        // neither event.
        if (cachedWebEpData != null && !TextTool.isEmpty(cachedWebEpData.source_url) && !TextTool.isEmpty(cachedWebEpData.inject_js_url)
            && cachedFrames == null)
        {
            sendEventWithExtra(503, 499);
        }
        else if (cachedFrames != null && cachedExtInfo != null && cachedFrames.size() > 0)
        {
            sendEventWithExtra(501, (cachedFrames != null && cachedExtInfo != null && cachedFrames.size() > 0) ?
                    499 : 498);
        }

        requestBody.comic_id = comicId;
        requestBody.ep_id = epId;

        String apiUrl = Configs.getFrameListUrl();
        ProtocolRequest.Builder<FrameListResult> builder = new ProtocolRequest.Builder<>(apiUrl, FrameListResult.class);
        builder.method = 1;
        builder.body = requestBody;
        ProtocolRequest<FrameListResult> apiRequest = builder.build();

        FrameListResult result = null;

        try
        {
            // A VolleyError leaves result null, and the rest of doWork treats that as no reply,
            // falling back to the cached data or to event 502 with 498.
            result = performVolley( apiRequest ).result;
        }
        catch ( VolleyError volleyError )
        {
            volleyError.printStackTrace();
        }

        // remote data differs from the cached data
        boolean cacheValid = result != null
                && result.extend_info != null
                && result.frame_list != null
                && (requestBody.update_time == 0 || result.update_time != requestBody.update_time);

        // A reply with web data but no frames is judged by update_time alone, without needing
        // extend_info.
        if (result != null && result.frame_list == null && result.web_ep_data != null )
        {
            remoteWebEpData = result.web_ep_data;
            cacheValid = (requestBody.update_time == 0 || result.update_time != requestBody.update_time);
        }

        // remoteExtInfo is built for any reply, including one that is not saved, so the 505 and
        // 502 checks below can use it.
        if (result != null)
        {
            if (null != currentExtInfo)
            {
                remoteExtInfo = new EpisodeExtInfo( currentExtInfo );
            }
            else
            {
                remoteExtInfo = new EpisodeExtInfo();
                remoteExtInfo.mComicID = comicId;
                remoteExtInfo.mEPID = epId;
            }

            if (result.extend_info != null)
            {
                remoteExtInfo.mEPTitle = result.extend_info.ep_title;
                remoteExtInfo.mEPShareUrl = result.extend_info.ep_share_url;
                remoteExtInfo.mTotalBytes = result.extend_info.ep_total_size;
                remoteExtInfo.mPraiseCount = result.extend_info.ep_praise;

                // When the reply is not new but cached frames or web data exist, only the stored
                // extend_info is replaced and 505 is sent. cachedFrames and cachedWebEpData are
                // set only inside the cacheResult branch, so cacheResult is non-null here.
                if (!cacheValid && (null != cachedFrames || null != cachedWebEpData))
                {
                    cacheResult.extend_info = result.extend_info;
                    ComiDB.saveFrame( comicId, epId, cacheResult );

                    sendEventWithExtra(505, 499);
                }
            }
        }

        if (cacheValid)
        {
            // save to cache
            ComiDB.saveFrame( comicId, epId, result );

            if (result.frame_list != null)
            {
                List<FrameInfo> frameList = result.frame_list;
                List<FrameInfo> cacheList = null;
                if (frameList != null)
                {
                    cacheList = new ArrayList<>();
                    for (FrameInfo frameItem : frameList)
                    {
                        cacheList.add( new FrameInfo( frameItem ) );
                    }
                }

                remoteFrames = filterFrames( cacheList );
                // remoteEffectInfo is the reply's own object, so filterEffects replaces
                // effect_list on the in-memory result after the save above.
                remoteEffectInfo = result.effect_info;
                if (remoteEffectInfo != null && remoteEffectInfo.effect_list != null)
                {
                    remoteEffectInfo.effect_list = filterEffects( remoteEffectInfo.effect_list );
                }

                // Sends 502 with extra 501 when both frames and ext info exist, and with 498
                // otherwise.
                sendEventWithExtra(502, (remoteFrames != null && remoteExtInfo != null) ?
                        501 : 498);
            }
            else if (result.web_ep_data != null)
            {
                remoteWebEpData = result.web_ep_data;
                // Sends 504 with 499 when the web data has a non-empty source_url, and with 498
                // otherwise.
                sendEventWithExtra(504, (null != remoteWebEpData && !TextTool.isEmpty(remoteWebEpData.source_url)) ?
                        499 : 498);
            }
        }
        else if (cachedWebEpData == null && (cachedFrames == null || cachedExtInfo == null))
        {
            sendEventWithExtra(502, 498);
        }
        else if ((cachedWebEpData != null && TextTool.isEmpty(cachedWebEpData.source_url)) ||
                 (cachedFrames != null && cachedFrames.size() == 0 && remoteExtInfo == null))
        {
            sendEventWithExtra(502, 498);
        }
    }

    /**
     * Types 501 and 503 read the cached* fields, and 502, 504 and 505 read the remote* fields.
     * doWork sends 503 and 504 only after the matching web data field is non-null, and these
     * callbacks read that field directly.
     */
    @Override
    protected final void onEvent( ComiTaskEvent event )
    {
        if (listener != null)
        {
            switch ( event.type )
            {
            case 502:
                listener.onFrameListLoaded(event.type, event.extra, remoteExtInfo, remoteFrames, remoteEffectInfo);
                break;
            case 501:
                listener.onFrameListLoaded(event.type, event.extra, cachedExtInfo, cachedFrames, cachedEffectInfo);
                break;

            case 505:
                listener.onExtInfoUpdated(remoteExtInfo);
                break;

            case 503:
                // accepted is true only when the extra code is 499.
                listener.onWebEpDataLoaded(event.extra == 499, cachedWebEpData.source_url, cachedWebEpData.inject_js_url, cachedExtInfo);
                break;

            case 504:
                listener.onWebEpDataLoaded(event.extra == 499, remoteWebEpData.source_url, remoteWebEpData.inject_js_url, remoteExtInfo);
                break;

            default:
                break;
            }
        }
    }

    @Override
    protected final void onDirectEvent( ComiTaskEvent event )
    {
        if (listener != null)
        {
            switch ( event.type )
            {
            case 502:
                listener.onFrameListLoaded(event.type, event.extra, remoteExtInfo, remoteFrames, remoteEffectInfo);
                break;
            case 501:
                listener.onFrameListLoaded(event.type, event.extra, cachedExtInfo, cachedFrames, cachedEffectInfo);
                break;

            case 503:
                listener.onWebEpDataLoaded(event.extra == 499, cachedWebEpData.source_url, cachedWebEpData.inject_js_url, cachedExtInfo);
                break;

            case 504:
                listener.onWebEpDataLoaded(event.extra == 499, remoteWebEpData.source_url, remoteWebEpData.inject_js_url, remoteExtInfo);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Frame-list callbacks receive the event type and extra code unchanged, while web-data
     * callbacks receive the extra as a boolean.
     */
    public static interface FrameListTaskListener
    {
        void onFrameListLoaded( int event, int error, EpisodeExtInfo aExtInfo, List<FrameInfo> aFrames, EpisodeEffectInfo effectInfo );
        void onExtInfoUpdated(EpisodeExtInfo currentExtInfo);
        void onWebEpDataLoaded(boolean accepted, String aHtml, String aInjectJS, EpisodeExtInfo aExtInfo);
    }
}
