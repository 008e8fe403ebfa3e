package com.fentera.comi.activity;

import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.toolbox.FileTool;

import java.io.File;

/**
 * Deletes the cache files, then recounts the cache size and refreshes the views.
 */
class SettingActivity$CleanCacheTask extends ComiTaskBase {
    final SettingActivity activity;

    SettingActivity$CleanCacheTask(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    /**
     * Only files are deleted; directories are walked but kept, so the folder tree stays. A null or
     * unlistable directory is skipped.
     */
    private void deleteRecursive(File fileOrDirectory){
        if(fileOrDirectory != null) {
            File[] list = fileOrDirectory.listFiles();
            if(list != null)
                for (File child : list) {
                    if (child != null) {
                        if (child.isFile()) {
                            child.delete();
                        } else {
                            deleteRecursive(child);
                        }
                    }
                }
        }
    }

    @Override
    protected final void doWork() {
        File file = new File(FileTool.getCacheDirPath());
        if(file.isDirectory()) {
            deleteRecursive(file);
        }
        // The recount is submitted after deletion, so the shown size reflects what is left.
        SettingActivity$SetDataInitTask dataInitTask = new SettingActivity$SetDataInitTask(activity);
        ComiTaskExecutor.getInstance().submit(dataInitTask);
        sendEvent(499);
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        // Ends the loading dialog that the cache-clean click opened.
        activity.dismissLoading();
    }
}
