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
 * Fetches the page's injection script. It is cached under the cache directory in readjs, named by
 * the MD5 of the URL, and is downloaded again when the cache is missing or empty.
 */
class CoolReadWeb$JsLoadTask extends ComiTaskBase
{
    private String url;
    private String scriptPath;
    final CoolReadWeb web;

    public CoolReadWeb$JsLoadTask(CoolReadWeb web, String url)
    {
        super();
        this.web = web;
        this.url = url;
    }

    private void readScript()
    {
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(scriptPath));
            StringBuilder sb = new StringBuilder();
            // Reads in 2 KB chunks, so scripts of any length are built up whole.
            char[] chars = new char[2048];

            int readCount;
            while ((readCount = reader.read(chars)) > 0)
                sb.append(chars, 0, readCount);
            reader.close();
            // The prefix turns the text into a javascript: URL that the web view runs through
            // loadUrl.
            web.jsScript = "javascript:" + sb.toString();

        }
        catch (IOException e)
        {
            // On a read failure jsScript keeps its earlier value, so callers can only check
            // whether it is empty.
            e.printStackTrace();
        }
    }

    // 事件 499：脚本读取成功，498：读取失败
    @Override
    protected void doWork()
    {
        scriptPath = FileTool.joinPath(FileTool.getCacheDirPath(), "readjs");
        scriptPath = FileTool.joinPath(scriptPath, TextTool.md5Hex(url));

        // An empty or absent cache file goes straight to download, and so does a cached file that
        // yields an empty script.
        if (FileTool.isFileExists(scriptPath) && (FileTool.getFileLength(scriptPath) > 0L))
        {
            readScript();
            if (!TextTool.isEmpty(web.jsScript))
            {
                sendEvent(499);
                return;
            }
        }

        if (download(url, scriptPath, null))
        {
            readScript();
            if (!TextTool.isEmpty(web.jsScript))
            {
                sendEvent(499);
            }
            else
            {
                sendEvent(498);
            }
        }
        else
        {
            sendEvent(498);
        }

    }

    @Override
    protected void onEvent(ComiTaskEvent event)
    {
        switch (event.type)
        {
            case 499:
                // The page is loaded only after the script is ready, so onPageLoaded can inject
                // it.
                web.readerView.webView.loadUrl(web.url);
                break;
            // Any event other than 499, which includes 498, marks the load as failed and shows the
            // error state.
            default:
            {
                ComiWebView webView = web.readerView.webView;
                webView.loadFailed = true;
                webView.setShowType(ComiWebView$ShowType.Error);
                break;
            }
        }
    }
}
