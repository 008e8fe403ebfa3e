/*
 * Offers login through three providers plus a link to UseLegacyActivity, showing a loading dialog
 * while a login runs. handleClick starts ComiAccount.login with a per-button number and shows the
 * dialog; onEventMainThread reacts to AccountEvent results by toasting, hiding the dialog or
 * finishing; onResume also hides it when the account state is 0. LoginDismissListener shares
 * loadingDialog and clears it on dismissal.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.view.ComiLoadingDialog;

public class LoginActivity extends BaseActivity {
    ImageView mImgClose;

    /**
     * Non-null only while a login is pending; showLoading and hideLoading check it so at most one
     * dialog is shown.
     */
    ComiLoadingDialog loadingDialog;

    private void showLoading(){
        if (loadingDialog == null) {
            loadingDialog = new ComiLoadingDialog(this);
            // Touching outside cannot close it; dismissed any other way, LoginDismissListener
            // still nulls the field so the next login can show a new one.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setLoadingText(R.string.account_logining_text);
            loadingDialog.setOnDismissListener(new LoginDismissListener(this));
            loadingDialog.show();
        }
    }

    private void hideLoading(){
        if (loadingDialog!=null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void handleClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.close:
                finish();
                break;

            case R.id.use_legacy:
                startActivity(new Intents.Builder(this, UseLegacyActivity.class).intent);
                break;

            case R.id.login_weixin:
                // A dialog is shown until an AccountEvent or onResume hides it.
                ComiAccount.login(1);
                showLoading();
                 break;

            case R.id.login_qq:
                ComiAccount.login(2);
                showLoading();
                break;

            case R.id.login_weibo:
                ComiAccount.login(3);
                showLoading();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);

        // The intent picks a close icon or a back arrow for the same view; handleClick treats both
        // alike.
        boolean isLoginBox = Intents.isLoginBox(getIntent());
        if (isLoginBox) {
            mImgClose.setImageResource(R.drawable.icon_close);
        } else {
            mImgClose.setImageResource(R.drawable.title_back);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Code 4 shows a toast, a different one for WechatClientNotExistException, then hides the
     * dialog; 6 only hides it; 2 hides it and finishes; a null event or other code does nothing.
     */
    public void onEventMainThread(AccountEvent event) {
        if (event != null) {
            switch (event.resultCode) {
                case 4:
                    if (event.error instanceof WechatClientNotExistException) {
                        ComiToast.show(R.string.account_login_failed_uninstall_wx);
                    } else {
                        ComiToast.show(R.string.account_logining_error_text);
                    }
                    hideLoading();
                    break;
                case 6:
                    hideLoading();
                    break;
                case 2:
                    hideLoading();
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With account state 0 when the screen resumes, the dialog is hidden even if no
        // AccountEvent has done so.
        if (ComiAccount.getState() == 0) {
            hideLoading();
        }
    }
}
