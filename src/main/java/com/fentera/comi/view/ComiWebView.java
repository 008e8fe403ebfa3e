/*
 * Wraps a WebView with app-specific settings and coordinates what is shown while pages load.
 * loadUrl records the page, exposes the JS bridge and adds a timestamp parameter. The
 * WebViewClient then drives setShowType from onPageStarted and onPageFinished, using hasError and
 * showLoading to choose between the loading, error and page states, and holds network images back
 * until a page finishes. setShowType only hides or shows the WebView and asks the registered
 * ComiWebViewListener for its views, so a listener must be set before any state change has a
 * visible effect. Links to other hosts, mail links and QQ links go to other apps instead of
 * loading here.
 */
package com.fentera.comi.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.support.stat.ComiStat;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;

public class ComiWebView extends RelativeLayout {
    public enum ShowType {
        WebPage,
        Error,
        Loading
    }

    private final String TAG = ComiWebView.class.getSimpleName();

    public WebView webView;
    private WebViewClient webViewClient;
    private ComiJsInterface jsInterface;

    /**
     * Set by loadUrl for non-javascript URLs and used as the base host when deciding whether a
     * link stays in this view.
     */
    public String currentUrl = null;
    /**
     * Set on a load error and cleared only by loadUrl, so later page callbacks keep showing the
     * error state until the next loadUrl call.
     */
    public boolean hasError = false;

    /**
     * When false, onPageStarted shows the page directly instead of switching to the loading state.
     */
    boolean showLoading = true;
    /**
     * True only after setShowType(WebPage) has run; the Error and Loading states reset it.
     */
    public boolean showingWebPage = false;

    /**
     * Supplies the page events and the error and loading views; setShowType asks it for those
     * views on each switch.
     */
    public interface ComiWebViewListener {
        void onWebPageShown();
        void onTitleChanged(String title);
        void onPageLoaded();
        ErrorView getErrorView();
        LoadingView getLoadingView();
    }

    ComiWebViewListener listener;


    public ComiWebView(Context context) {
        super(context);
        initView(context);
    }

    public ComiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.comi_webview_layout, this);
        // Injecting against contentView fills webView, which every later step in initView
        // dereferences.
        ButterKnife.inject(this, contentView);

        // API 17 and up renders the WebView in software, 11 to 16 get no layer, and below 11
        // setLayerType is not called.
        if (DeviceInfo.isSdkVersionAtLeast(17)) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        else if (DeviceInfo.isSdkVersionAtLeast(11)) {
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        webView.setFocusableInTouchMode(true);
        webViewClient = new WebViewClient() {
            @Override
            public void onLoadResource(android.webkit.WebView webView, final String url) {
                super.onLoadResource(webView, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Images were blocked in onPageStarted; unblocking them here lets the finished
                // page's network images load.
                setBlockNetworkImage(false);
                // A page that finishes after an error still shows the error view, because hasError
                // stays set.
                if (hasError) {
                    setShowType(ShowType.Error);
                } else {
                    setShowType(ShowType.WebPage);
                }

                if (listener != null) {
                    listener.onPageLoaded();
                }
            }

            @Override
            public void onPageStarted(android.webkit.WebView webView, String url, Bitmap favicon) {
                webView.setBackgroundResource(R.color.transparent);

                if (hasError) {
                    setShowType(ShowType.Error);
                } else {
                    if (showLoading) {
                        setShowType(ComiWebView.ShowType.Loading);
                    } else {
                        setShowType(ComiWebView.ShowType.WebPage);
                    }
                }

                // Network images stay blocked from each page start until onPageFinished.
                setBlockNetworkImage(true);
            }

            @Override
            public void onReceivedError(android.webkit.WebView webView, int errorCode, String description, String failingUrl) {
                // Stops and clears the failed page so its content is not left behind the error
                // view; hasError then holds the error state through the following page callbacks.
                webView.stopLoading();
                webView.clearView();
                hasError = true;
                setShowType(ShowType.Error);

                if (!TextTool.isEmpty(failingUrl)) {
                    if (failingUrl.contains("?")) {
                        int pos = failingUrl.indexOf("?");
                        failingUrl = failingUrl.substring(0, pos);
                    }

                    if (!TextTool.isEmpty(failingUrl)) {
                        ComiStat.reportNetworkError("webview", failingUrl, String.valueOf(errorCode));
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
                // Returning false lets the WebView load the URL itself, and true means it was
                // handled here.
                if (TextTool.isEmpty(url)) return false;

                // openQq returns false when no app takes the intent, so the WebView then tries the
                // URL itself; sendEmail below behaves the same way.
                if (url.startsWith("mqqopensdkapi:")) {
                    return openQq(url);
                }

                if (url.startsWith("mailto:")) {
                    return sendEmail(url);
                }

                // Web links on another host, and any web link before loadUrl has set currentUrl,
                // go to an external app; same-host links keep loading here.
                if ((url.startsWith("http:") || url.startsWith("https:")) && !isSameHost(url, currentUrl)) {
                    return openInBrowser(url);
                }

                return false;
            }
        };
        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String msg = consoleMessage.message();
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public boolean onJsBeforeUnload(android.webkit.WebView webView, String url, String message, JsResult result) {
                // Confirms every beforeunload prompt without showing a dialog, so a page cannot
                // hold up navigation with one.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(android.webkit.WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                if (listener != null) {
                    listener.onTitleChanged(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Requests focus on touch down and up so the page can take keyboard input;
                // returning false leaves the touch to the WebView's normal handling.
                switch ( motionEvent.getAction() )
                {
                    case MotionEvent.ACTION_DOWN:
                        if ( !view.hasFocus() )
                        {
                            view.requestFocus();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if ( !view.hasFocus() )
                        {
                            view.requestFocus();
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        webView.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View view) {
                return false;
            }
        });

        String defaultUA = webView.getSettings().getUserAgentString();
        // Prefixes the default agent rather than replacing it, so pages can detect this app and
        // still see the stock browser string.
        webView.getSettings().setUserAgentString("fentera_adr." + defaultUA);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (DeviceInfo.getSdkVersion() >= 8) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        } else {
            webSettings.setPluginState(WebSettings.PluginState.OFF);
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Starts with network images blocked; onPageStarted and onPageFinished toggle this for
        // each page.
        webSettings.setBlockNetworkImage(true);
        webSettings.setAppCacheEnabled(true);
        setSupportZoom(false);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Replaces the listener set above, because a view holds only one; returning true consumes
        // long presses so the default long-press handling does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });

        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        jsInterface = new ComiJsInterface(context);
    }

    /**
     * Starts an intent carrying only the URL as data and lets the system pick a handler; any
     * exception becomes a false result.
     */
    final boolean openQq(String url) {
        boolean ret = true;

        Intent i = new Intent();
        i.setData(Uri.parse(url));

        try {
            getContext().startActivity(i);
        }
        catch ( Exception e )
        {
            ret = false;
            new StringBuilder("func openQQ handle Exception : msg = \n").append(e.getMessage());
        }

        return ret;
    }

    /**
     * Returns true only if an activity for the mailto URI was actually started.
     */
    final boolean sendEmail(String url) {
        boolean ret  = false;
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setType("text/plain");
        i.setData(Uri.parse(url));

        try
        {
            getContext().startActivity(i);
            ret = true;
        }
        catch (ActivityNotFoundException e)
        {
            new StringBuilder("func sendEmail handle ActivityNotFoundException : msg = \n").append(e.getMessage());
        }

        return ret;
    }

    private boolean isSameHost(String url, String baseUrl) {
        if (baseUrl == null) return false;
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    /**
     * Always returns true, even when no app can open the URL, so the WebView never loads that link
     * itself.
     */
    private boolean openInBrowser(String url) {
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            new StringBuilder("func openInBrowser handle ActivityNotFoundException : msg = \n").append(e.getMessage());
        }
        return true;
    }

    final void setBlockNetworkImage(boolean isBlockNetworkImage)
    {
        if (webView != null)
        {
            WebSettings setting = webView.getSettings();
            if (setting != null)
            {
                setting.setBlockNetworkImage(isBlockNetworkImage);
            }
        }
    }

    /**
     * Switches zoom and the built-in zoom controls together.
     */
    private void setSupportZoom(boolean supportZoom)
    {
        if (webView != null) {
            WebSettings setting = webView.getSettings();
            setting.setSupportZoom(supportZoom);

            setting.setBuiltInZoomControls(supportZoom);
        }
    }

    public final void scrollToY(int y)
    {
        webView.scrollTo(0, y);
    }

    /**
     * Returns false and loads nothing for an empty URL or a missing webView. Page URLs become
     * currentUrl, get the JS bridge under the name comicool and get a ct parameter holding the
     * current time in ms, so each load has a distinct URL. javascript: URLs skip all three and
     * leave currentUrl unchanged, while hasError is cleared for both.
     */
    public final boolean loadUrl(String url) {
        boolean ret = false;

        if (!TextTool.isEmpty(url) && webView != null) {
            if (!url.startsWith("javascript:")) {
                currentUrl = url;

                webView.addJavascriptInterface(jsInterface, "comicool");
                url = TextTool.appendQueryParam(url, "ct", String.valueOf(System.currentTimeMillis()));
            }

            hasError = false;
            webView.loadUrl(url);
            ret = true;
        }

        return ret;
    }

    /**
     * getContentHeight is in CSS pixels, so it is multiplied by the current scale to give
     * on-screen pixels; e.g. 1000 at scale 1.5 gives 1500.
     */
    public int getContentHeight() {
        int height = 0;
        if (webView != null) {
            float scale = webView.getScale();
            height = (int)(webView.getContentHeight() * scale);
        }

        return height;
    }

    public int getContentScrollY() {
        int scrollY = 0;

        if ( webView != null )
        {
            scrollY = webView.getScrollY();
        }

        return scrollY;
    }

    public void setContentScrollY(int scrollY) {
        if (webView != null) {
            // Keeps the current horizontal offset and changes only the vertical one.
            webView.scrollTo(webView.getScrollX(), scrollY);
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setJsInterfaceListener(ComiJsInterface.ComiJsInterfaceListener listener) {
        if (jsInterface != null) {
            jsInterface.setListener(listener);
        }
    }

    public void setListener(ComiWebViewListener listener) {
        this.listener = listener;
    }

    public void setScrollListener(WebView.ScrollListener listener) {
        webView.setScrollListener(listener);
    }

    public void setShowLoading(boolean show) {
        showLoading = show;
    }

    /**
     * Does nothing without a listener, so visibility and showingWebPage change only after
     * setListener has been called. WebPage notifies the listener and shows the WebView; Error
     * hides it and moves focus to the listener's error view; Loading only hides it.
     */
    public void setShowType(ShowType showType) {
        if (showType == null || webView == null) return;
        if (listener == null) return;

        switch (showType) {
            case WebPage: {
                listener.onWebPageShown();

                webView.setVisibility(View.VISIBLE);
                showingWebPage = true;
            }

            break;
            case Error: {
                ErrorView errorView = listener.getErrorView();

                webView.setVisibility(View.GONE);
                if (errorView != null) {
                    errorView.setFocusable(true);
                    errorView.setFocusableInTouchMode(true);
                    errorView.requestFocus();
                }

                showingWebPage = false;
            }

            break;
            case Loading: {
                listener.getLoadingView();

                webView.setVisibility(View.GONE);
                showingWebPage = false;
            }

            break;
        }
    }

    public void setUseWideViewPort(boolean uesd) {
        if (webView != null) {
            webView.getSettings().setUseWideViewPort(uesd);
        }
    }
}
