package com.fentera.comi.activity;

import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.AppUpdateResult;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.TextTool;

/**
 * Works out the cache size and whether a stored update result is newer than the installed version.
 */
class SettingActivity$SetDataInitTask extends ComiTaskBase {
    final SettingActivity activity;
    private long cacheSize = 0L;
    private boolean hasUpdate = false;

    SettingActivity$SetDataInitTask(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    protected final void doWork() {
        cacheSize = FileTool.getPathSize(FileTool.getCacheDirPath());
        String updateJson = ComiDB.getJsonString(1);
        AppUpdateResult appUpdateResult = null;
        if(!TextTool.isEmpty((CharSequence) updateJson)) {
            appUpdateResult = ComiParser.parse(updateJson, AppUpdateResult.class);
        }
        // A missing, empty or unparsable stored result leaves hasUpdate false. An equal version
        // code also does not count as an update.
        if(appUpdateResult != null && appUpdateResult.version_code > AppInfo.getVersionCode()) {
            hasUpdate = true;
        }
        sendEvent(499);
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        activity.cacheSizeText.setText(ConvertTool.formatSize(cacheSize));
        if(hasUpdate) {
            // The tip is only ever shown here, never hidden, so a tip set earlier stays visible.
            activity.updateNewTip.setVisibility(0);
        }
    }
}
