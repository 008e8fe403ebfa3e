// Stand-in for the credits mall SDK's CreditActivity: a WebView page that opens the mall URL given as the "url" extra,
// with the title bar in the "navColor" extra (0xAARRGGBB, as ConvertTool.toHexColor writes it). When the page is
// shown again, the static hook pageReloader, if set, reloads it.
package cn.com.talrevex.credits;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class CreditActivity extends Activity {
    /** Reloads the mall page when it is shown again. */
    public interface PageReloader {
        void reload(WebView webView);
    }

    public static PageReloader pageReloader;

    WebView mWebView;
    ComiTitleBar mComiTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        ButterKnife.bind(this);
        String navColor = getIntent().getStringExtra("navColor");
        if (navColor != null) {
            mComiTitleBar.setBackgroundColor((int) (long) Long.decode(navColor));
        }
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (pageReloader != null) {
            pageReloader.reload(mWebView);
        }
    }
}
