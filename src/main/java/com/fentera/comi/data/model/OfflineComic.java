/*
 * Groups the download tasks of one comic and summarises them. getState walks the tasks once: it
 * adds up downloaded bytes and speed, counts finished tasks, and keeps the largest dbId and
 * finishTime. It then caches the overall state in mState until updateDownloadTask resets it to 0.
 * compareTo relies on that state to put unfinished comics before finished ones.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.support.downloader.EpDownloadEntity;

import java.util.ArrayList;
import java.util.List;

public class OfflineComic implements Comparable<OfflineComic> {

    private int mState = 0; // 0表示需要重新统计
    /**
     * Tasks of this comic; null until the first add or update.
     */
    private List<EpDownloadEntity> mDownloads;

    public long mComicID;
    public String mPosterURL;
    public String mComicTitle;
    public long mOrderID;

    public int mFinished;
    public long mFinishTime; // 完成时间;
    public long mSpeed;
    public long mDownSize;
    public boolean isChecked;

    /**
     * Appends without resetting mState, so a state already computed stays cached until
     * updateDownloadTask is called.
     */
    public void addDownloadTask(EpDownloadEntity ep) {
        if (mDownloads == null) {
            mDownloads = new ArrayList<EpDownloadEntity>();
        }
        mDownloads.add(ep);
    }

    /**
     * Replaces the task list and recomputes at once, by clearing mState and calling getState.
     */
    public void updateDownloadTask(List<EpDownloadEntity> downloads) {
        mDownloads = downloads;

        mState = 0;
        getState();
    }

    /**
     * Recounts only while mState is 0. If any task has status 1 or 3, the state is 3. Otherwise,
     * if any task has a status other than -2, -1, 1, 3 or 4, the state is 1. Otherwise, including
     * for an empty or null list, it is 4. Example: statuses [4, 1, 0] give state 3 and mFinished
     * 1, with mSpeed taken from the one status-1 task.
     */
    public int getState() {
        int result = mState;

        if (mState == 0) {
            long totalDownloaded = 0;
            int WAITING_COUNT = 0;
            int DOWNLOADING_COUNT = 0;
            // mSpeed and mFinished restart from 0 on each recount. mOrderID and mFinishTime are
            // only ever raised, so they keep the largest values seen across recounts.
            mSpeed = 0;
            mFinished = 0;

            if (mDownloads != null && mDownloads.size() > 0) {
                for (EpDownloadEntity download : mDownloads) {
                    totalDownloaded += download.downloadedBytes;

                    switch (download.status) {
                        case -2:
                        case -1:
                        case 4: {
                            mFinished++;
                            break;
                        }
                        case 1:
                        case 3: {
                            mSpeed += download.speed;
                            DOWNLOADING_COUNT++;
                            break;
                        }
                        default: {
                            WAITING_COUNT++;
                            break;
                        }
                    }

                    //Get the latest download orderID;
                    if (download.dbId > mOrderID) {
                        mOrderID = download.dbId;
                    }

                    if (download.finishTime > mFinishTime) {
                        mFinishTime = download.finishTime;
                    }
                }
            }

            mDownSize = totalDownloaded;

            if (DOWNLOADING_COUNT > 0) {
                mState = 3;
            } else {
                if (WAITING_COUNT > 0) {
                    mState = 1;
                } else {
                    mState = 4;
                }
            }

            result = mState;
        }

        return result;
    }

    public int getOfflineCount() {
        return (mDownloads != null) ? mDownloads.size():0;
    }

    /**
     * Unfinished comics come first, newest mOrderID first. Finished comics follow, latest finish
     * time first. The result is 0 when both fall in the same group with equal keys.
     */
    @Override
    public int compareTo(OfflineComic comic) {
        // Both sides call getState, so a comparison can trigger a recount and refresh the summary
        // fields.
        int result = -1;

        //按照order排序
        if (comic.getState() == 4) {
            if (getState() == 4) {
                // Example: finish times 200 and 100 give -1 for the first comic, so the later
                // finish sorts first.
                result = mFinishTime > comic.mFinishTime ? -1:(mFinishTime < comic.mFinishTime ? 1:0);
            } else {
                result = -1;
            }
        } else {
            if (getState() == 4) {
                //对比的为下载中，本结果放在后部
                result = 1;
            } else {
                //两个均为下载中，按mOrderID，id高的排前
                result = mOrderID > comic.mOrderID ?  -1:(mOrderID < comic.mOrderID ? 1:0);
            }
        }

        return result;
    }
}
