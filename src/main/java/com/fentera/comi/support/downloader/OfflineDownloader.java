/*
 * Keeps one in-memory map of episode download entities, keyed by comic and episode id, and hands
 * the actual transfer to a DownloadScheduler. A background task fills the map once from the
 * database, rechecking every stored resource against the files on disk, and its event callback
 * adds the results and wakes any caller blocked in getEntities. startDownload adds or restarts
 * entities and asks the scheduler to run. deleteEntities drops entities from the map and the
 * scheduler, then removes their database rows and files on a background task. Registered listeners
 * hear about additions, removals and the end of loading.
 */
package com.fentera.comi.support.downloader;

import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.db.ComicDownloadData;
import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.FileTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

// 离线章节下载管理
public class OfflineDownloader {

    /**
     * Created in loadDownloadInfo; deleteEntities calls it with no null check, so loading has to
     * be started before anything is deleted.
     */
    public DownloadScheduler scheduler;
    /**
     * ConcurrentHashMap lets getDownloadedSize and callers of getEntities iterate while entities
     * are being added or removed without a ConcurrentModificationException.
     */
    public ConcurrentHashMap<DownloadEntityKey, EpDownloadEntity> entities = new ConcurrentHashMap<>();

    /**
     * Stops the load task from being submitted twice; reset clears it so a later load reads the
     * database again.
     */
    public boolean loadStarted = false;
    /** set once the stored download info is in the map */
    public volatile boolean loaded = false;
    public boolean paused;

    private static OfflineDownloader instance = new OfflineDownloader();

    /**
     * Monitor shared by getEntities, which waits on it, and the load task's onEvent, which calls
     * notifyAll on it.
     */
    final private String lock = "waitobj";

    /**
     * Notified in the order of registration; addListener skips a listener that is already present
     * by equals.
     */
    ArrayList<SimpleOfflineDownloaderListener> listeners;

    /**
     * The scheduler is built only while it is null and the task is submitted only while
     * loadStarted is false, so repeated calls do nothing until reset.
     */
    public final void loadDownloadInfo() {
        if (scheduler == null) {
            scheduler = new DownloadScheduler(this);
        }
        if (!loadStarted) {
            loadStarted = true;
            DownInfoLoadTask downInfoLoadTask = new DownInfoLoadTask();
            ComiTaskExecutor.getInstance().submit(downInfoLoadTask);
        }
    }

    /**
     * Stops the download manager only if it has a current entity, then clears the flags and the
     * map so the next load starts from the database; listeners get no removal callbacks for the
     * cleared entities.
     */
    public final void reset() {
        if (scheduler != null) {
            if (scheduler.downloaderManager.currentEntity != null) {
                scheduler.downloaderManager.stop();
            }
            scheduler.currentComicId = 0L;
            scheduler.stopScheduling();
        }
        loadStarted = false;
        loaded = false;
        entities.clear();
    }

    public static OfflineDownloader getInstance() {
        return instance;
    }

    public OfflineDownloader() {
        paused = false;
        listeners = new ArrayList<>();
    }

    /**
     * Each lookup builds a fresh key, so hits depend on DownloadEntityKey comparing by value.
     */
    public final EpDownloadEntity getEntity(long comicId, long epId) {
        return entities.get(new DownloadEntityKey(comicId, epId));
    }

    /**
     * Does nothing until loading has been started. An existing entity with status 2, -2 or -1 is
     * set to status 1, other statuses are left as they are, and the scheduler is asked to start in
     * either case; an unknown episode is added through addEntity so listeners see it.
     */
    public final void startDownload(long comicId, long epId) {
        if (loadStarted) {
            EpDownloadEntity ent = findEntity(comicId, epId);
            if (ent != null) {
                // restart the entity
                if (ent.status == 2 || ent.status == -2 || ent.status == -1) {
                    ent.setStatus(1);
                }
                scheduler.startDownloads();
            } else {
                addEntity(new EpDownloadEntity(comicId, epId));
                scheduler.startDownloads();
            }
        }
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void load() {
        loadDownloadInfo();
    }

    /**
     * Each id goes through the single-episode path, so startDownloads is called once per id.
     */
    public final void startDownload(long comicId, List<Long> epIds) {
        for (Long epId : epIds) {
            startDownload(comicId, epId);
        }
    }

    /**
     * Bytes downloaded over all episodes.
     */
    public final long getDownloadedSize() {
        // An empty map gives 0.
        long size = 0;
        for (EpDownloadEntity entity : entities.values()) {
            size += entity.downloadedBytes;
        }
        return size;
    }

    public final EpDownloadEntity findEntity(long comicId, long epId) {
        return entities.get(new DownloadEntityKey(comicId, epId));
    }

    /**
     * The first caller starts the load and waits on the lock for up to 40 * 1000 = 40,000 ms,
     * until onEvent notifies. After a timeout or an interrupt it returns whatever the map holds. A
     * caller arriving after loadStarted is already true does not wait. The returned collection is
     * a live view of the map.
     */
    public final Collection<EpDownloadEntity> getEntities() {
        if (!loadStarted) {
            synchronized (lock) {
                if (!loadStarted) {
                    loadDownloadInfo();
                    try {
                        lock.wait(40 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return entities.values();
    }

    private void addEntity(EpDownloadEntity ent) {
        // put replaces any entity with the same key, and listeners are told even in that case.
        entities.put(ent.key, ent);
        for (SimpleOfflineDownloaderListener listener : listeners) {
            listener.onEntityAdded();
        }
    }

    private EpDownloadEntity removeEntity(DownloadEntityKey key) {
        EpDownloadEntity entity = entities.remove(key);
        // Listeners are notified only when an entity was actually removed.
        if (entity != null) {
            for (SimpleOfflineDownloaderListener listener : listeners) {
                listener.onEntityRemoved();
            }
        }
        return entity;
    }

    // 删除已经下载的章节
    public final void deleteEntities(long comicId, List<Long> epList) {
        List<EpDownloadEntity> entityDeleteList = new ArrayList<>();
        for (Long epId : epList) {
            EpDownloadEntity ent = removeEntity(new DownloadEntityKey(comicId, epId));
            if (ent != null) {
                ent.detail.deleted = true;
                entityDeleteList.add(ent);
                scheduler.cancelEntity(ent);
            }
        }
        if (entityDeleteList.size() > 0) {
            EntityDeleteTask deleteTask = new EntityDeleteTask(entityDeleteList);
            ComiTaskExecutor.getInstance().submit(deleteTask);
        }
    }

    /**
     * Rewrites each frame_url in place, first to the local resource path and then to a file URI,
     * and returns true only when the entity exists with status 4. An empty list, a missing entity
     * or any other status returns false and leaves the URLs untouched. Example: three frames and
     * an entity with status 4 give three rewritten URLs and true.
     */
    public final boolean resolveFrameUrls(long comicId, long epId, List<FrameInfo> frameInfoList) {
        boolean ret = false;
        if (frameInfoList.size() == 0) {
            return ret;
        }

        EpDownloadEntity dEntity = entities.get(new DownloadEntityKey(comicId, epId));
        if (dEntity != null && dEntity.status == 4) {
            for (FrameInfo info : frameInfoList) {
                info.frame_url = EpDownloadEntityPrivate.getResourcePath(comicId, epId, info.frame_url);
                info.frame_url = FileTool.toFileUri(info.frame_url);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Every callback is an empty method, so a subclass overrides only the events it needs.
     */
    public static class SimpleOfflineDownloaderListener {

        public void onEntityUpdated(EpDownloadEntity entity) {
        }

        public void onEntityAdded() {
        }

        public void onEntityRemoved() {
        }

        public void onDownloadChanged() {
        }

        public void onLoadFinished() {
        }
    }

    public final void addListener(SimpleOfflineDownloaderListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(SimpleOfflineDownloaderListener listener) {
        listeners.remove(listener);
    }

    // 下载内容加载
    private class DownInfoLoadTask extends ComiTaskBase {
        /**
         * Filled in doWork and consumed and nulled in onEvent; it stays null when the database
         * returns no rows.
         */
        private List<EpDownloadEntity> pendingEntities;

        @Override
        protected void doWork() {
            // A row is dropped when its frameinfo JSON does not yield a non-empty resource list.
            // The rewritten JSON is set on the row object only; nothing here writes it back to the
            // database.
            List<ComicDownloadData> downFromDB = ComiDB.getComicDownloads();
            if (downFromDB != null && downFromDB.size() != 0) {
                pendingEntities = new ArrayList<>();
                for (ComicDownloadData dbEntity : downFromDB) {
                    EpDownloadEntity ent = new EpDownloadEntity(dbEntity.getComic_id(), dbEntity.getEp_id());
                    EpDownloadEntityPrivate.ResouceListJsonData jsonData =
                            ComiParser.fromJson(dbEntity.getFrameinfo(), EpDownloadEntityPrivate.ResouceListJsonData.class);
                    if (jsonData != null && jsonData.resouce_list != null && jsonData.resouce_list.size() != 0) {

                        for (EpDownloadEntityPrivate.ResourceItemInfo item : jsonData.resouce_list) {
                            String localPath = EpDownloadEntityPrivate.getResourcePath(ent.comicId, ent.epId,
                                    item.mUrl);
                            // 检测文件
                            if (FileTool.isFileExists(localPath)) {
                                // A file on disk sets its real length as the downloaded byte
                                // count; a missing file only clears the done flag and leaves the
                                // byte count as it was.
                                item.mDownEndbytes = FileTool.getFileLength(localPath);
                                item.mHaveDownend = true;
                            } else {
                                item.mHaveDownend = false;
                            }
                        }

                        String modifiedJson = ComiParser.toJson(jsonData);
                        dbEntity.setFrameinfo(modifiedJson);

                        // A row becomes an entity only when its JSON is non-empty, loadFromDbData
                        // succeeds and at least one resource is present.
                        if (!dbEntity.getFrameinfo().isEmpty() &&
                                ent.loadFromDbData(dbEntity) &&
                                ent.detail.resources != null &&
                                ent.detail.resources.length > 0) {
                            new StringBuilder("dbjson is :").append(dbEntity.getFrameinfo());
                            pendingEntities.add(ent);
                        }
                    }
                }
                // Both branches send event 499, and onEvent does not look at the event, so it runs
                // the same way after either.
                sendEvent(499);
            } else {
                sendEvent(499);
            }
        }

        @Override
        protected void onEvent(ComiTaskEvent event) {
            // loaded turns true before the pending entities reach the map. When there is nothing
            // pending, waiters are woken but onLoadFinished is not sent.
            loaded = true;
            if (pendingEntities == null) {
                synchronized (lock) {
                    lock.notifyAll();
                }
            } else {
                // 加载进入列表
                for (EpDownloadEntity ent : pendingEntities) {
                    // Entities are added before notifyAll, so a woken getEntities caller sees
                    // them; onLoadFinished follows after that.
                    addEntity(ent);
                }
                pendingEntities = null;
                synchronized (lock) {
                    lock.notifyAll();
                }
                // 通知列表
                for (SimpleOfflineDownloaderListener listener : listeners) {
                    listener.onLoadFinished();
                }
            }
        }
    }

    // 下载内容删除
    class EntityDeleteTask extends ComiTaskBase {
        /**
         * Holds the entities already removed from the outer map, not the map itself.
         */
        private List<EpDownloadEntity> entities;

        /**
         * The raw List is assigned unchecked; any element that is not an EpDownloadEntity fails
         * with ClassCastException once doWork iterates.
         */
        public EntityDeleteTask(List entities) {
            this.entities = entities;
        }

        @Override
        protected void doWork() {
            for (EpDownloadEntity ent : entities) {
                ComiDB.deleteComicDownload(ent.toDbData());
            }

            // 应先删除数据库中记录, 再执行文件删除.
            for (EpDownloadEntity entity: entities){
                // Removes each episode's whole directory recursively.
                FileTool.deleteRecursively(EpDownloadEntityPrivate.getEpDir(entity.comicId, entity.epId));
            }
        }
    }
}
