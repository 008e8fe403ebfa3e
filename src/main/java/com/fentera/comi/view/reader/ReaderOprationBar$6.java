/*
 * Handles the results of the frame task that loadFrames starts. onFrameListLoaded marks frames as
 * loaded, fills the title and praise icon from the episode info, passes effect data through
 * checkEffectUpgrade, and reports a result code with the frames to the listener. onExtInfoUpdated
 * and onWebEpDataLoaded keep bar.epExtInfo current, and the latter also sets the title and reports
 * onPraiseResult.
 */
package com.fentera.comi.view.reader;

import com.fentera.comi.data.model.EpisodeEffectInfo;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.task.business.FrameListTask;

import java.util.List;

class ReaderOprationBar$6 implements FrameListTask.FrameListTaskListener
{
    final ReaderOprationBar bar;

    ReaderOprationBar$6(final ReaderOprationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onFrameListLoaded(final int eventId, final int eventType, final EpisodeExtInfo extInfo, final List<FrameInfo> list, final EpisodeEffectInfo effect) {
        EpisodeEffectInfo effectInfo = null;
        // Set for every event id, even one that neither case handles, so from now on requestPraise
        // can send praise requests.
        bar.frameLoaded = true;
        switch (eventId) {
        case 501:
            if (eventType == 499 && list != null) {
                bar.epExtInfo = extInfo;
                if (bar.epExtInfo != null) {
                    // Text size unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel
                    // value from getDimensionPixelSize.
                    bar.titleText.setText(bar.epExtInfo.mEPTitle);
                    bar.titleText.setTextSize(0, (float)bar.getResources().getDimensionPixelSize(2131165248));
                    bar.setPraised(bar.epExtInfo.mPraise);
                }
                // effect data that needs a newer version is not handed on
                if (!ReaderOprationBar.checkEffectUpgrade(bar, effect)) {
                    effectInfo = effect;
                }
            }
            else {
                // When the type is not 499 or there is no list, the effect is passed on without
                // the upgrade check.
                effectInfo = effect;
            }
            if (bar.listener != null) {
                // Result codes: 0 for event 501 with type 499 and a list, otherwise 3. Case 502
                // below uses 1 and 2 in the same way.
                int loadResult;
                if (eventType == 499 && list != null) {
                    loadResult = 0;
                }
                else {
                    loadResult = 3;
                }
                bar.listener.onFramesLoaded(loadResult, bar.epId, bar.bookmark, list, effectInfo);
                return;
            }
            break;
        case 502:
            if (eventType == 501 && list != null) {
                bar.epExtInfo = extInfo;
                if (bar.epExtInfo != null) {
                    bar.titleText.setText(bar.epExtInfo.mEPTitle);
                    bar.titleText.setTextSize(0, (float)bar.getResources().getDimensionPixelSize(2131165248));
                    bar.setPraised(bar.epExtInfo.mPraise);
                }
                if (!ReaderOprationBar.checkEffectUpgrade(bar, effect)) {
                    effectInfo = effect;
                }
            }
            else {
                effectInfo = effect;
            }
            if (bar.listener != null) {
                int loadResult = 2;
                if (eventType == 501 && list != null) {
                    loadResult = 1;
                }
                bar.listener.onFramesLoaded(loadResult, bar.epId, bar.bookmark, list, effectInfo);
            }
            break;
        }
    }

    /**
     * Replaces bar.epExtInfo with the new object, which may be null, and forwards it unchanged.
     */
    @Override
    public final void onExtInfoUpdated(final EpisodeExtInfo epExtInfo) {
        bar.epExtInfo = epExtInfo;
        if (bar.listener != null) {
            bar.listener.onExtInfoChanged(epExtInfo);
        }
    }

    /**
     * Runs on both success and failure. Only a success replaces epExtInfo and the praise icon. In
     * both cases the two flags are set, the title is shown at the size of dimension 2131165246,
     * and the listener gets onPraiseResult with epExtInfo's mEPID, or 0 when epExtInfo is null.
     */
    @Override
    public final void onWebEpDataLoaded(final boolean isSuccess, final String epTitle, final String message, final EpisodeExtInfo epExtInfo) {
        if (isSuccess) {
            bar.epExtInfo = epExtInfo;
            if (bar.epExtInfo != null) {
                bar.setPraised(bar.epExtInfo.mPraise);
            }
        }
        bar.infoLoaded = true;
        bar.frameLoaded = true;
        bar.titleText.setTextSize(0, (float)bar.getResources().getDimensionPixelSize(2131165246));
        bar.titleText.setText(epTitle);
        if (bar.listener != null) {
            long mEPID = 0L;
            if (epExtInfo != null) {
                mEPID = epExtInfo.mEPID;
            }
            bar.listener.onPraiseResult(isSuccess, mEPID, epTitle, message);
        }
    }
}
