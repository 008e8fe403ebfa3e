/*
 * Decides whether the app should update, builds a download plan, and broadcasts the outcome as an
 * AppUpdateEvent. checkUpdate reads the last server reply from DataCache slot 1. It asks the
 * server again only when the check is forced or when the caller's lastUpdateTime is newer than
 * that reply. It then turns the sorted source list into an UpdateState holding an apk path, an
 * expected size and an update type. Next it either starts a background download, with this task as
 * the download callback, or posts the event directly; when a download starts, onTaskStart posts
 * the event instead, reading the state field that checkUpdate wrote, so checkUpdate must run
 * first.
 */
package com.fentera.comi.update;

import com.android.a.i;
import com.android.a.m;
import com.fentera.comi.ApiEndpoints;
import com.fentera.comi.download.DownloadManager;
import com.fentera.comi.download.HttpUtils2;
import com.fentera.comi.util.AppConfig;
import com.fentera.comi.util.FileUtils;
import com.fentera.comi.util.JsonUtils;
import com.fentera.comi.util.ScreenUtil;
import com.fentera.comi.util.StringUtils;
import com.fentera.comi.data.DataCache;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.event.EventBus;
import com.fentera.comi.task.BaseTask;
import com.fentera.comi.task.request.BaseRequestBody;
import com.fentera.comi.task.request.BaseResult;
import com.fentera.comi.task.request.NetRequest;
import com.fentera.comi.task.request.NetRequest.RequestBuilder;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 检查升级任务
 */
public final class UpdateInfoTask extends BaseTask implements DownloadManager.DownloadCallback {
    // 升级状态
    private UpdateState state = null;
    // 手动强制检查
    public boolean forceUpdate = false;
    // 客户端当前最后更新时间
    private long    lastUpdateTime = 0;

    // 构造函数
    public UpdateInfoTask(long lastTime) {
        // Compared against the cached reply's update_time to decide whether a request is needed; a
        // value of 0 with no cache means no request is made.
        lastUpdateTime = lastTime;

        taskName = "com.fentera.comi.task.business.ComiTaskBase";
    }

    // ------------------------------------------------------------------------------------------------------------
    // 功能方法
    // ------------------------------------------------------------------------------------------------------------
    // 检测等待
    private void waitMinDelay(final long startTime) {
        // Only a manual check is held back. Example: if 500 ms have passed since startTime, the
        // thread sleeps 1500 ms, so the result is posted no sooner than 2000 ms after the check
        // began. An interrupt prints the trace and returns without sleeping the rest.
        if (forceUpdate) {
            // run at least 2s whatever.
            long cost = System.currentTimeMillis() - startTime;
            if (cost < 2000) {
                try {
                    Thread.sleep(2000-cost);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------------------------
    // 接口请求参数和返回字段定义
    // ------------------------------------------------------------------------------------------------------------

    /**
     * 检车当前应用程序是否需要更新
     */
    private static class AppUpdateBody extends BaseRequestBody {
        // 客户端当前最后更新时间
        public long     update_time;

        @Override
        public byte[] getBody() {
            // The sign covers the base sign and update_time, so update_time must be set before
            // getBody is called. The sign is assigned before toJsonBytes so that the serialized
            // body carries it.
            sign = StringUtils.digest(getBaseSign() + ";" + update_time + ";" + "fentera");

            return JsonUtils.toJsonBytes(this);
        }
    }

    /**
     * One download source from the reply; sorting puts sources in ascending action_priority.
     */
    public static class UpdateActionItem implements IUnProguardComi, Comparable<UpdateActionItem> {
        // 更新源
        public String   action_source;
        // 更新网址
        public String   action_url;
        // 升级优先级
        public int      action_priority;

        @Override
        public int compareTo(UpdateActionItem item) {
            // Compares rather than subtracting, so extreme priorities cannot overflow. Equal
            // priorities return 0, and because Collections.sort is stable they keep the server's
            // order.
            if (action_priority == item.action_priority) {
                return 0;
            }

            return action_priority < item.action_priority ? -1 : 1;
        }
    }
    /**
     * Reply of the update check; it is also serialized into DataCache slot 1 and read back from
     * there as the fallback when no fresh reply arrives.
     */
    public static class AppUpdateResult extends BaseResult {
        // 更新方式
        public int              update_type;
        // 强制更新的情况
        public int              update_condition;
        // 升级时间
        public long             update_time;
        // 版本号
        public int              version_code;
        // 版本名称
        public String           version_name;
        // 安装包时间戳
        public long             package_time;
        // 更新说明
        public String           update_log;
        // 更新源列表
        public List<UpdateActionItem> update_action;
        // 调用结果
        public int              ret;
        // 错误提示
        public String           msg;
    }

    // ------------------------------------------------------------------------------------------------------------
    // 提交检测结果
    // ------------------------------------------------------------------------------------------------------------
    private static void postResult(boolean isNeedUpdate) {
        // Called only on a manual check that ends without sources. The event carries no state and
        // no new version, only the needUpdate flag the caller passes.
        AppUpdateEvent updateEvent = new AppUpdateEvent();
        updateEvent.updateState = null;
        updateEvent.hasNewVersion = false;
        updateEvent.needUpdate = isNeedUpdate;

        // Broadcast
        EventBus.post(updateEvent);
    }
    // ------------------------------------------------------------------------------------------------------------
    // 抽象类调用实现
    // ------------------------------------------------------------------------------------------------------------

    /**
     * 执行检查升级功能
     */
    @Override
    protected final void checkUpdate(){
        boolean haveUpdate = false;
        AppUpdateResult updateResult = null;
        AppUpdateResult cacheResult = null;

        final AppUpdateBody updateBody = new AppUpdateBody();

        boolean needNetRequst = false;

        // 从缓存中获取更新信息
        String updateCache = DataCache.get(1);
        // With no cached reply, updateBody.update_time stays 0 in the request.
        if (!StringUtils.isEmpty(updateCache)) {
            cacheResult = JsonUtils.fromJson(updateCache, AppUpdateResult.class);

            updateBody.update_time = cacheResult.update_time;
        }

        final long updateStartTime = System.currentTimeMillis();

        // Example: a cached update_time of 100 with lastUpdateTime 150 triggers a request, while
        // lastUpdateTime 100 reuses the cache. With no cache and lastUpdateTime 0, neither happens
        // and the method returns below without posting anything.
        if (forceUpdate) {
            needNetRequst = true;
        } else {
            if (cacheResult != null && lastUpdateTime > cacheResult.update_time) {
                needNetRequst = true;
            } else if (cacheResult == null && lastUpdateTime > 0) {
                needNetRequst = true;
            }
        }

        if (needNetRequst) {
            RequestBuilder builder = new RequestBuilder<>(ApiEndpoints.getUpdateUrl(), AppUpdateResult.class);
            builder.method = 1;
            builder.body = updateBody;
            NetRequest request = builder.build();

            i resultNetResponse;
            try {
                // Failures of type m are treated like an empty reply, so a failed request falls
                // back to the cache below.
                resultNetResponse = performRequest(request);
            } catch (m volleyError) {
                resultNetResponse = null;
                volleyError.printStackTrace();
            }

            // Only a reply with a parsed result overwrites the cache and marks the data as fresh
            // through haveUpdate.
            if (resultNetResponse != null && resultNetResponse.a != null) {
                updateResult = (AppUpdateResult) resultNetResponse.a;

                // 修改缓存项
                DataCache.put(1, JsonUtils.toJson(resultNetResponse.a));
                haveUpdate = true;
            }
        }

        // Without a fresh reply, a manual check reports needUpdate true at once, an automatic
        // check with no cache stops silently, and otherwise the cached reply is used.
        if (updateResult == null) {
            if (forceUpdate) {
                waitMinDelay(updateStartTime);
                postResult(true);
                return;
            } else if (cacheResult == null) {
                return;
            }
            updateResult = cacheResult;
        }

        if (updateResult.update_action != null && updateResult.update_action.size() > 0) {
            // Sorting reorders the result's own list, so sources, downloadUrl and the size lookup
            // below all follow ascending priority.
            Collections.sort(updateResult.update_action);

            state = new UpdateState();

            final int size = updateResult.update_action.size();
            state.sources = new String[size];
            for (int i = 0; i < size; i++) {
                UpdateActionItem item = updateResult.update_action.get(i);
                // When several "fentera" entries exist, the last one after sorting sets
                // downloadUrl.
                if (item.action_source.equals("fentera")) {
                    state.downloadUrl = item.action_url;
                }
                state.sources[i] = item.action_source;
            }
        } else {
            // 判断是否已经更新
            if (forceUpdate) {
                // A reply without sources ends the check; only a manual check reports it, after
                // the minimum delay, with needUpdate false.
                waitMinDelay(updateStartTime);
                postResult(false);
            }

            return;
        }

        if (state != null) {
            state.fileSize = 0;
            state.updateLog = updateResult.update_log;
            state.versionName = updateResult.version_name;
            state.updateType = updateResult.update_type;
            state.forceCheck = forceUpdate;
            state.packageTime = updateResult.package_time;
            String fileFolder = ApiEndpoints.getStorageDir();
            // getName keeps only the last path segment of the version name, so the file name has
            // no directory parts; version "2.1" gives update/2.1.apk under the storage directory.
            String fileName = new File(state.versionName + ".apk").getName();
            state.apkPath = FileUtils.joinPath(fileFolder, "update/" + fileName);

            String apkPath = state.apkPath;
            if (updateResult.update_action != null) {
                for (UpdateActionItem item : updateResult.update_action) {
                    if (!StringUtils.isEmpty(item.action_url) && StringUtils.isEqual(item.action_source, "fentera")) {
                        HttpUtils2 httpUtils2 = new HttpUtils2();
                        // Each "fentera" entry with a URL overwrites fileSize, so the last such
                        // entry decides the expected size.
                        state.fileSize = HttpUtils2.getContentLength(item.action_url);
                    }
                }
            }

            // The apk counts as downloaded only when the expected size is known (above zero), the
            // local file matches it exactly, and "fentera" is the only source.
            if (state.fileSize > 0 && FileUtils.exists(apkPath) && FileUtils.getFileSize(apkPath) == state.fileSize) {
                if (state.sources.length == 1 && state.sources[0].equals("fentera")) {
                    state.downloaded = true;
                }
            }

            // Order matters here: a stale reply first demotes type 1 to 2 when no apk is present,
            // and then a manual check promotes type 2 to 1. A manual check that reaches this point
            // always has fresh data, because without it the method returned earlier.
            if (!haveUpdate && state.updateType == 1 && !state.downloaded) {
                // 没有取到新数据且未下载时，强制更新改为提示更新
                state.updateType = 2;
            }

            if (forceUpdate && state.updateType == 2) {
                // 手动检查时，提示更新改为强制更新
                state.updateType = 1;
            }

            // 可提示时候，没下载文件才执行，否开通知到UI处理
            if (state.updateType == 2 && !state.downloaded) {
                // A background download starts only for type 2 with no local apk, and only when
                // the server version exceeds the installed one. update_condition must also permit
                // the current network: condition 1 needs network type 110, condition 2 accepts any
                // type but 100, and any other condition never downloads.
                final int versionCode = AppConfig.getVersionCode();
                if (updateResult.version_code > versionCode) {
                    boolean onShow = false;
                    if (updateResult.update_condition == 1) {
                        onShow = (ScreenUtil.getNetworkType() == 110);
                    } else if (updateResult.update_condition == 2) {
                        onShow = !(ScreenUtil.getNetworkType() == 100);
                    }

                    if (onShow) {
                        // This path returns without waiting or posting; listeners hear about it
                        // from onTaskStart once the download reports its start through this
                        // callback.
                        state.callback = this;
                        state.startDownload();
                        return;
                    }
                }
            }
        }

        // Reached when no download was started; on a manual check this honours the two-second
        // minimum before posting.
        waitMinDelay(updateStartTime);

        AppUpdateEvent updateEvent = new AppUpdateEvent();
        updateEvent.hasNewVersion = state != null;
        updateEvent.updateState = state;

        // Example: with installed version 12 and server version 12, the state is still posted but
        // hasNewVersion is false, so listeners get the apk path and log without an offer to
        // update.
        final int versionCode = AppConfig.getVersionCode();
        if (updateResult.version_code <= versionCode) {
            // 目标版本已经安装
            updateEvent.hasNewVersion = false;
        }

        // Broadcast
        EventBus.post(updateEvent);
    }

    @Override
    public final void onTaskStart(String taskId, String localPath) {
        // Posted when the background download begins, carrying the same state; hasNewVersion ends
        // up true here.
        AppUpdateEvent updateEvent = new AppUpdateEvent();
        updateEvent.hasNewVersion = state != null;
        updateEvent.updateState = state;
        updateEvent.hasNewVersion = true;

        // Broadcast
        EventBus.post(updateEvent);
    }

    @Override
    public final void onTaskProgress(String taskId, String localPath, long size) {
    }

    @Override
    public final void onTaskFinished(String taskId, String localPath) {
    }

}
