package com.fentera.comi.activity;

import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ComiWebView;
import com.fentera.comi.view.ComiWebView$ShowType;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Background task that finds the reader script in the cache or downloads it, then stores it on the
 * owner.
 */
class CoolReadActivityWeb$JsLoadTask extends ComiTaskBase {
    final CoolReadActivityWeb owner;
    private String scriptName;
    private String scriptPath;

    public CoolReadActivityWeb$JsLoadTask(CoolReadActivityWeb readActivityWeb, String s) {
        owner = readActivityWeb;
        scriptName = s;
    }

    @Override
    protected final void execute() {
        scriptPath = FileTool.joinPath(FileTool.getRootDir(), "readjs");
        // The file name is derived from the script name, so each script name has its own cache
        // file.
        scriptPath = FileTool.joinPath(scriptPath, TextTool.toFileName(this.scriptName));

        // use the cached script when present, otherwise download it first
        if (FileTool.exists(scriptPath) && FileTool.getFileSize(scriptPath) > 0L) {
            readScriptFile();
            // If the cached file yields no script, the code falls through and downloads it again.
            if (!TextTool.isEmpty(owner.jsScript)) {
                notifyResult(499);
                return;
            }
        }

        if (downloadFile(scriptName, scriptPath, null)) {
            readScriptFile();
            if (!TextTool.isEmpty(owner.jsScript)) {
                notifyResult(499);
            } else {
                notifyResult(498);
            }
        } else {
            notifyResult(498);
        }
    }

    private void readScriptFile() {
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(this.scriptPath));
            StringBuilder stringBuilder = new StringBuilder();

            char[] chars = new char[2048];
            int readLen;
            while ((readLen = bufferedReader.read(chars)) > 0) {
                stringBuilder.append(chars, 0, readLen);
            }
            bufferedReader.close();

            // The prefix makes the text loadable as a javascript: URL; it is set only when reading
            // succeeds.
            owner.jsScript = "javascript:" + stringBuilder.toString();
            return;
        } catch (IOException e) {
            // On a read error jsScript keeps its old value, which the caller then checks for
            // emptiness.
            e.printStackTrace();
            return;
        }
    }

    @Override
    protected final void onTaskEvent(ComiTaskEvent event) {
        // 499 is success and loads the page; any other result marks the web view failed and shows
        // the error view.
        if (event.eventType == 499) {
            owner.webView.loadPage(owner.pageUrl);
        } else {
            ComiWebView webView = owner.webView;
            webView.loadFailed = true;
            webView.setShowType(ComiWebView$ShowType.Error);
        }
    }
}
