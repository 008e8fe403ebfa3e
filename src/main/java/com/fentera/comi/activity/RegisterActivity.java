/*
 * Handles the phone number screen for registering and for binding a number. A captcha is asked for
 * with a 60-second countdown driven by `handler` and `captchaTick`. `submit` checks the inputs,
 * sets `submitting`, and checks the captcha. A valid captcha then starts either account creation
 * or a bind, both of which answer through an `AccountEvent`. `onEventMainThread` acts only while
 * `submitting` is true and only on the answer that fits `registerType`, then clears the flag and
 * closes on success.
 */
package com.fentera.comi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.support.account.ComiAccountTask;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.user.UserApi;
import com.fentera.comi.user.model.CountryInfo;
import com.fentera.comi.user.task.BindTask;
import com.fentera.comi.user.task.CaptchaTask;
import com.fentera.comi.widget.ComiTitleBar;

/**
 * Phone number screen, opened as register (type 1, from the duty list and "Mine"), bind a phone
 * (type 3) or change the bound phone (type 4, from the settings and the recharge tip). The number
 * is checked with a captcha first; then a new phone account is registered (ComiAccountTask), or the
 * number is bound to the signed-in account (BindTask). Views are bound by RegisterActivity_ViewBinding.
 */
public class RegisterActivity extends BaseActivity {
    ComiTitleBar mTitleBar;
    LinearLayout mLayoutBtn;
    TextView mTxtBtn;
    ProgressBar mProgressBtn;
    EditText mInputPhoneNum;
    EditText mInputCaptcha;
    EditText mInputPassword;
    ImageView mImgPhoneNumClear;
    LinearLayout mLayoutCaptchaObtain;
    TextView mTxtCaptchaObtain;
    ImageView mImgPasswordHide;
    RelativeLayout mLayoutAgreement;
    ImageView mImgAgreementCheck;
    TextView mTxtRegionName;
    EditText mInputRegionCode;
    RelativeLayout mLayoutPassword;
    TextView mTxtBindNotice;

    /** 1 register, 3 bind a phone, 4 change the bound phone. */
    int registerType;
    /**
     * Starts checked; it only blocks a submit when `registerType` is 1.
     */
    boolean agreed = true;
    /**
     * Set just before the captcha check and cleared by a wrong captcha or by the matching
     * `AccountEvent`. While it is false, account events are ignored.
     */
    boolean submitting = false;
    /** Seconds until another captcha may be asked for; 0 when it may. */
    int captchaWait = 0;

    /**
     * Bound to the main looper, so the countdown can change the button text directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Counts down one second per run. Example: the click sets 60 and shows "60", the first run
     * after 1 s shows 59, and the run where the count reaches 0 restores the label and stops
     * posting itself.
     */
    private final Runnable captchaTick = new Runnable() {
        @Override
        public void run() {
            captchaWait--;
            if (captchaWait > 0) {
                mTxtCaptchaObtain.setText(String.valueOf(captchaWait));
                handler.postDelayed(this, 1000);
            } else {
                mTxtCaptchaObtain.setText(R.string.register_captcha_obtain);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // Any type other than 1 takes the bind path in `submit` and in the event handler.
        registerType = Intents.getRegisterType(getIntent());
        mTitleBar.setTitle(registerType == 1 ? R.string.regist_account : R.string.bind_phone);
        mTitleBar.listener = new ComiTitleBar.OnTitleBarListener() {
            @Override
            public void onTitleBarBackClick() {
                finish();
            }
        };
        // the terms are agreed to when registering; a bind tells what binding does instead
        mLayoutAgreement.setVisibility(registerType == 1 ? View.VISIBLE : View.GONE);
        mTxtBindNotice.setVisibility(registerType == 1 ? View.GONE : View.VISIBLE);
        mImgAgreementCheck.setSelected(agreed);
        // The region starts as "CN"; `setRegion` ignores a lookup that returns null.
        setRegion(UserApi.getCountry("CN"));
    }

    @Override
    protected void onDestroy() {
        // Removes the tick before teardown so it no longer posts itself and no longer changes the
        // button text.
        handler.removeCallbacks(captchaTick);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterRegionActivity hands the picked region back whatever the result code is
        if (requestCode == 1 && data != null) {
            setRegion(UserApi.getCountry(Intents.getCountryIso(data)));
        }
    }

    /**
     * Fills in the region name and its dial code. The code stays editable, and `submit` and the
     * captcha request read it from the field.
     */
    private void setRegion(CountryInfo country) {
        if (country != null) {
            mTxtRegionName.setText(country.mCountryName);
            mInputRegionCode.setText(country.mCountryCode);
        }
    }

    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.register_phone_num_clear:
                mInputPhoneNum.setText(null);
                break;
            case R.id.register_password_hide:
                // Whether the password is shown is read from the field's current transformation,
                // then flipped; the eye icon is selected while the text is shown.
                boolean shown = mInputPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod;
                mInputPassword.setTransformationMethod(shown ? PasswordTransformationMethod.getInstance()
                        : HideReturnsTransformationMethod.getInstance());
                mImgPasswordHide.setSelected(!shown);
                break;
            case R.id.register_agreement_check:
                agreed = !agreed;
                mImgAgreementCheck.setSelected(agreed);
                break;
            case R.id.register_agreement_txt2:
                startActivity(new Intents.Builder(this, UseLegacyActivity.class).build());
                break;
            case R.id.register_region_area:
                // Request code 1 is the one `onActivityResult` checks for the region.
                startActivityForResult(new Intents.Builder(this, RegisterRegionActivity.class).build(), 1);
                break;
            case R.id.register_captcha_obtain:
                String phone = mInputPhoneNum.getText().toString().trim();
                // A captcha is asked for only when no countdown is running and a phone is typed.
                // The countdown starts at once, without waiting for the request's answer.
                if (captchaWait <= 0 && !TextTool.isEmpty(phone)) {
                    CaptchaTask.requestCaptcha(mInputRegionCode.getText().toString().trim(), phone);
                    captchaWait = 60;
                    mTxtCaptchaObtain.setText(String.valueOf(captchaWait));
                    handler.postDelayed(captchaTick, 1000);
                }
                break;
            case R.id.register_btn:
                submit();
                break;
        }
    }

    /**
     * Phone, captcha and region code are trimmed, but the password is kept as typed, spaces
     * included. All three inputs are required for a bind too; the agreement is required only for
     * registering.
     */
    private void submit() {
        final String code = mInputRegionCode.getText().toString().trim();
        final String phone = mInputPhoneNum.getText().toString().trim();
        final String password = mInputPassword.getText().toString();
        String captcha = mInputCaptcha.getText().toString().trim();
        if (submitting) {
            return;
        }
        if (TextTool.isEmpty(phone) || TextTool.isEmpty(captcha) || TextTool.isEmpty(password)) {
            ComiToast.show(R.string.register_input_empty);
            return;
        }
        if (registerType == 1 && !agreed) {
            ComiToast.show(R.string.register_agreement_needed);
            return;
        }
        setSubmitting(true);
        // The captcha is checked before anything is created or bound; a wrong one re-enables the
        // button and shows a toast.
        CaptchaTask.verifyCaptcha(code, phone, captcha, new CaptchaTask.CaptchaCallback() {
            @Override
            public void onResult(boolean valid) {
                if (!valid) {
                    setSubmitting(false);
                    ComiToast.show(R.string.register_captcha_wrong);
                } else if (registerType == 1) {
                    // a phone account: the number is its user id and the password its token
                    ComiAccountInfo info = new ComiAccountInfo();
                    info.type = 4;
                    info.ccid = phone;
                    info.token = password;
                    info.nickname = phone;
                    info.countryCode = code;
                    ComiAccountTask task = new ComiAccountTask(1);
                    task.accountInfo = info;
                    // The task's outcome is not read here; it comes back as an `AccountEvent` in
                    // `onEventMainThread`, which clears `submitting`.
                    ComiTaskExecutor.getInstance().submit(task);
                } else {
                    // The bind sends the phone, the password and the region code; its answer also
                    // comes as an `AccountEvent`.
                    BindTask.start(phone, password, code);
                }
            }
        });
    }

    /**
     * Swaps the button label for the progress spinner, and back.
     */
    final void setSubmitting(boolean on) {
        submitting = on;
        mProgressBtn.setVisibility(on ? View.VISIBLE : View.GONE);
        mTxtBtn.setVisibility(on ? View.GONE : View.VISIBLE);
    }

    /** Registration answers with result code 2 (signed in) or 4; a bind with type 1 and result 0 or a failure. */
    public void onEventMainThread(AccountEvent event) {
        // Ignores events that arrive while nothing is being submitted, such as account changes
        // made elsewhere.
        if (!submitting || event == null) {
            return;
        }
        // Example: with type 3, an event of type 1 with result 0 counts as a successful bind. With
        // type 1, result code 4 is a matching answer but shows the failure toast. Any event that
        // matches neither leaves `submitting` on.
        boolean bindAnswer = registerType != 1 && event.type == 1;
        boolean regAnswer = registerType == 1 && (event.resultCode == 2 || event.resultCode == 4);
        if (bindAnswer || regAnswer) {
            setSubmitting(false);
            if (bindAnswer ? event.result == 0 : event.resultCode == 2) {
                ComiToast.show(registerType == 1 ? R.string.register_success : R.string.register_bind_success);
                setResult(RESULT_OK);
                finish();
            } else {
                ComiToast.show(R.string.register_failed);
            }
        }
    }
}
