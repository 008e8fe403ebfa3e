/*
 * Binds a CreditActivity's web view and title bar fields to views found under a given root view,
 * and clears both fields again when unbind is called.
 */
package cn.com.talrevex.credits;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class CreditActivity_ViewBinding implements Unbinder {
    private CreditActivity target;

    public CreditActivity_ViewBinding(CreditActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from the layout or the view has the
        // wrong class, so construction fails rather than leaving a null field.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view_credit, "field 'mWebView'", WebView.class);
        target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.mall_title, "field 'mComiTitleBar'", ComiTitleBar.class);
    }

    @Override  // butterknife.Unbinder
    public void unbind() {
        CreditActivity target = this.target;
        // A second unbind call finds target already null and throws, so each binding can be
        // unbound only once.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mWebView = null;
        target.mComiTitleBar = null;
    }
}
