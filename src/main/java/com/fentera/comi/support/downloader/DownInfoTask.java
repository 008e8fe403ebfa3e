/*
 * Prepares an episode for offline download: it loads the episode's frame list through a
 * FrameListTask run on this thread, gathers each frame image and effect resource into resource
 * items, marking those already on disk, and saves the list with the total byte count to ComiDB.
 * Event 499 means the list is ready and 498 that the work failed; onEvent copies the result onto
 * the EpDownloadEntity and calls the listener's onFinished at most once. An entity that already
 * has a non-zero status and a resource list skips the fetch.
 */
package com.fentera.comi.support.downloader;

import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.db.ComicDownloadData;
import com.fentera.comi.data.model.EpisodeEffectInfo;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.FrameEffectInfo;
import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.FrameListTask;
import com.fentera.comi.task.business.FrameListTask.FrameListTaskListener;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class DownInfoTask extends ComiTaskBase implements FrameListTask.FrameListTaskListener {
    private DownInfoTask.DownInfoTaskListener listener;
    private EpDownloadEntity entity;
    /**
     * Built in onFrameListLoaded and handed to the entity in onEvent; null means no list has been
     * collected in this run.
     */
    private List<EpDownloadEntityPrivate.ResourceItemInfo> resourceList;
    private long totalBytes;

    public DownInfoTask(EpDownloadEntity entity, DownInfoTask.DownInfoTaskListener listener) {
        this.entity = entity;
        this.listener = listener;
    }

    /**
     * Adds one item for a non-empty url, recording its on-disk length and a done flag when a file
     * already exists at this comic and episode's resource path; an empty url adds nothing.
     */
    private void addResourceItem(String mUrl, Collection<EpDownloadEntityPrivate.ResourceItemInfo> resourceSet) {
        if (!TextTool.isEmpty(mUrl)) {
            EpDownloadEntityPrivate.ResourceItemInfo itemInfo = new EpDownloadEntityPrivate.ResourceItemInfo();
            itemInfo.mUrl = mUrl;
            String localPath = EpDownloadEntityPrivate.getResourcePath(entity.comicId, entity.epId, itemInfo.mUrl);
            if (FileTool.isFileExists(localPath)) {
                itemInfo.mDownEndbytes = FileTool.getFileLength(localPath);
                itemInfo.mHaveDownend = true;
            }
            resourceSet.add(itemInfo);
        }
    }

    private void collectResources(List<FrameInfo> frameList, List<FrameEffectInfo> effectsList, List<EpDownloadEntityPrivate.ResourceItemInfo> resourceList) {
        // A HashSet collapses duplicate resources as far as ResourceItemInfo's equals and hashCode
        // allow, and the final list follows the set's order, not the frame order.
        HashSet<EpDownloadEntityPrivate.ResourceItemInfo> resourceSet = new HashSet<EpDownloadEntityPrivate.ResourceItemInfo>();
        // Frames are added even when frame_url is empty, unlike effect resources, which go through
        // addResourceItem's empty check.
        if (frameList != null && resourceList != null) {
            for (FrameInfo frameInfo : frameList) {
                EpDownloadEntityPrivate.ResourceItemInfo itemInfo = new EpDownloadEntityPrivate.ResourceItemInfo();
                itemInfo.mUrl = frameInfo.frame_url;
                // check if have download
                String localPath = EpDownloadEntityPrivate.getResourcePath(entity.comicId, entity.epId, itemInfo.mUrl);
                if (FileTool.isFileExists(localPath)) {
                    itemInfo.mDownEndbytes = FileTool.getFileLength(localPath);
                    itemInfo.mHaveDownend = true;
                }
                resourceSet.add(itemInfo);
            }
        }
        if (effectsList != null && resourceList != null) {
            for (FrameEffectInfo effectInfo : effectsList) {
                // Each effect type adds its image or sound url, with every image of an ani_image
                // list; vibrate, unknown and empty types add nothing.
                if (!TextTool.isEmpty(effectInfo.type)) {
                    switch (effectInfo.type) {
                        case "state_image":
                            addResourceItem(effectInfo.state_image.image, resourceSet);
                            break;
                        case "ani_image":
                            if (effectInfo.ani_image.imagelist != null) {
                                for (int imgIndex = 0; imgIndex < effectInfo.ani_image.imagelist.size(); ++imgIndex) {
                                    addResourceItem(effectInfo.ani_image.imagelist.get(imgIndex).image, resourceSet);
                                }
                            }
                            break;
                        case "ani_gradient":
                            addResourceItem(effectInfo.ani_gradient.image, resourceSet);
                            break;
                        case "ani_property":
                            addResourceItem(effectInfo.ani_property.image, resourceSet);
                            break;
                        case "sound":
                            addResourceItem(effectInfo.sound.sound, resourceSet);
                            break;
                        case "vibrate":
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Items are appended to resourceList, after anything it already holds; nothing is added
        // when it is null.
        if (resourceList != null) {
            for (EpDownloadEntityPrivate.ResourceItemInfo item : resourceSet) {
                resourceList.add(item);
            }
        }
    }

    // ----------------------------------------------------------------------------------------------------------------
    // override functions
    // ----------------------------------------------------------------------------------------------------------------

    @Override
    protected final void doWork() {
        // With a non-zero status and existing resources, 499 is sent without fetching; otherwise
        // the frame list is loaded now, with synchronous delivery, and results arrive in
        // onFrameListLoaded.
        if (entity.status != 0 && entity.detail.resources != null) {
            sendEvent(499);
        } else {
            StatInfo statInfo = new StatInfo();
            statInfo.stat_area_id = 0;
            statInfo.stat_from = "offline_download";
            FrameListTask frameListTask = new FrameListTask(entity.comicId, entity.epId, statInfo);
            frameListTask.offlineEnabled = false;
            frameListTask.listener = this;
            frameListTask.syncDelivery = true;
            frameListTask.executor = ComiTaskExecutor.getInstance();
            frameListTask.run();
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        if (entity != null) {
            // Once all resources are done, the references are cleared without calling the
            // listener.
            if (entity.detail.allResourcesDone) {
                entity = null;
                listener = null;
            } else {
                // On 499 the collected list and byte total go to the entity; when doWork skipped
                // the fetch, resourceList is null and the entity keeps what it had.
                if (event.type == 499) {
                    if (resourceList != null) {
                        entity.detail.setResourceList(resourceList);
                        entity.totalBytes = totalBytes;
                    }
                    resourceList = null;
                } else if (event.type == 498) {
                    entity.detail.infoFetched = true;
                    entity.setStatus(-1);
                    resourceList = null;
                }
                // The listener hears onFinished for 499, 498 and any other event type, then both
                // references are cleared, so a second event finds entity null and does nothing.
                if (listener != null) {
                    listener.onFinished();
                    listener = null;
                    entity = null;
                }
            }
        }
    }
    // ----------------------------------------------------------------------------------------------------------------
    // interface functions
    // ----------------------------------------------------------------------------------------------------------------

    @Override
    public final void onExtInfoUpdated(EpisodeExtInfo epExtInfo) {}

    @Override
    public final void onFrameListLoaded(int frameResult, int webEpResult, EpisodeExtInfo epExtInfo, List<FrameInfo> frameList, EpisodeEffectInfo effectInfo) {
        // Results that arrive after onEvent has cleared the entity are ignored.
        if (entity == null) return;
        // Three result pairs are handled: 501 with 499 collects and saves the list, 502 with 501
        // does the same only if no list exists yet, and 502 with 498 reports failure only when
        // nothing was collected; any other pair sends no event.
        if (frameResult == 501 && webEpResult == 499) {
            resourceList = new ArrayList<EpDownloadEntityPrivate.ResourceItemInfo>();
            // epExtInfo is dereferenced here, so for this pair and the next it must be non-null.
            totalBytes = epExtInfo.mTotalBytes;
            collectResources(frameList, effectInfo != null ? effectInfo.effect_list : null, resourceList);
            // An empty list skips the database write and still reports 499.
            if (resourceList != null && resourceList.size() > 0) {
                EpDownloadEntityPrivate.ResouceListJsonData listData = new EpDownloadEntityPrivate.ResouceListJsonData();
                listData.resouce_list = resourceList;
                ComicDownloadData data = entity.toDbData();
                data.setTotalbytes(totalBytes);
                data.setFrameinfo(ComiParser.toJson(listData));
                // The new row id is stored on the entity even when it is -1; -1 is reported as 498
                // through sendEvent, while a saved list is reported through deliverEvent.
                long newId = ComiDB.saveComicDownload(data);
                entity.detail.listData = listData;
                entity.dbId = newId;
                if (newId == -1) {// insert failed.
                    sendEvent(498);
                } else {
                    deliverEvent(499);
                }
            } else {
                deliverEvent(499);
            }
        } else if (frameResult == 502 && webEpResult == 501) {
            // The null check stops a repeated callback from collecting and saving the list a
            // second time.
            if (resourceList == null) {
                resourceList = new ArrayList<EpDownloadEntityPrivate.ResourceItemInfo>();
                totalBytes = epExtInfo.mTotalBytes;
                collectResources(frameList, effectInfo != null ? effectInfo.effect_list : null, resourceList);
                if (resourceList != null && resourceList.size() > 0) {
                    EpDownloadEntityPrivate.ResouceListJsonData listData = new EpDownloadEntityPrivate.ResouceListJsonData();
                    listData.resouce_list = resourceList;
                    ComicDownloadData data = entity.toDbData();
                    data.setTotalbytes(totalBytes);
                    data.setFrameinfo(ComiParser.toJson(listData));
                    long newId = ComiDB.saveComicDownload(data);
                    entity.detail.listData = listData;
                    entity.dbId = newId;
                    if (newId == -1) {// insert failed.
                        sendEvent(498);
                    } else {
                        deliverEvent(499);
                    }
                } else {
                    deliverEvent(499);
                }
            }
        } else if (frameResult == 502 && webEpResult == 498) {
            // Failure is reported only when nothing was collected, so a list already saved by an
            // earlier callback is not turned into a failure.
            if ((resourceList == null || resourceList.size() == 0)) {
                deliverEvent(498);
            }
        }
    }

    @Override
    public final void onWebEpDataLoaded(boolean isCache, String mUserId, String mComicId, EpisodeExtInfo epExtInfo) {}

    /**
     * Called from onEvent at most once per task, when the info work has finished or failed.
     */
    public static interface DownInfoTaskListener {
        public void onFinished();
    }
}
