/*
 * Binds RegisterActivity's views from a root view onto the activity's fields and sends clicks on
 * seven of them to its handleClick method; unbind undoes both. The constructor looks each view up
 * by id and casts it to the field's type. The seven click targets are also kept in private fields
 * here, because unbind needs each one to remove its listener, and two of them (the agreement text
 * and the region area) have no field on the activity at all. unbind may run only once, and after
 * it every bound field on the activity is null.
 */
package com.fentera.comi.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private RegisterActivity target;

  /**
   * Kept only so unbind can detach the click listener; the other view fields below serve the same
   * purpose.
   */
  private View viewRegisterBtn;

  private View viewPhoneNumClear;

  private View viewCaptchaObtain;

  private View viewPasswordHide;

  private View viewAgreementCheck;

  private View viewAgreementTxt2;

  private View viewRegionArea;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.register_titlebar, "field 'mTitleBar'", ComiTitleBar.class);
    // One view here feeds both a field and a click handler, so it is found once and then cast, and
    // the same object ends up in mLayoutBtn, in viewRegisterBtn and as the listener's owner.
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'mLayoutBtn' and method 'handleClick'");
    target.mLayoutBtn = Utils.castView(view, R.id.register_btn, "field 'mLayoutBtn'", LinearLayout.class);
    viewRegisterBtn = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap on register
    // reaches handleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // handleClick receives only the tapped view, which is its only clue to which of the seven
        // sources was clicked.
        target.handleClick(v);
      }
    });
    target.mTxtBtn = Utils.findRequiredViewAsType(source, R.id.register_btn_txt, "field 'mTxtBtn'", TextView.class);
    target.mProgressBtn = Utils.findRequiredViewAsType(source, R.id.register_btn_progressbar, "field 'mProgressBtn'", ProgressBar.class);
    target.mInputPhoneNum = Utils.findRequiredViewAsType(source, R.id.register_phone_num_input, "field 'mInputPhoneNum'", EditText.class);
    target.mInputCaptcha = Utils.findRequiredViewAsType(source, R.id.register_captcha_input, "field 'mInputCaptcha'", EditText.class);
    target.mInputPassword = Utils.findRequiredViewAsType(source, R.id.register_password_input, "field 'mInputPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_phone_num_clear, "field 'mImgPhoneNumClear' and method 'handleClick'");
    target.mImgPhoneNumClear = Utils.castView(view, R.id.register_phone_num_clear, "field 'mImgPhoneNumClear'", ImageView.class);
    viewPhoneNumClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_captcha_obtain, "field 'mLayoutCaptchaObtain' and method 'handleClick'");
    target.mLayoutCaptchaObtain = Utils.castView(view, R.id.register_captcha_obtain, "field 'mLayoutCaptchaObtain'", LinearLayout.class);
    viewCaptchaObtain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    target.mTxtCaptchaObtain = Utils.findRequiredViewAsType(source, R.id.register_captcha_obtain_txt, "field 'mTxtCaptchaObtain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_password_hide, "field 'mImgPasswordHide' and method 'handleClick'");
    target.mImgPasswordHide = Utils.castView(view, R.id.register_password_hide, "field 'mImgPasswordHide'", ImageView.class);
    viewPasswordHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    target.mLayoutAgreement = Utils.findRequiredViewAsType(source, R.id.register_agreement, "field 'mLayoutAgreement'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.register_agreement_check, "field 'mImgAgreementCheck' and method 'handleClick'");
    target.mImgAgreementCheck = Utils.castView(view, R.id.register_agreement_check, "field 'mImgAgreementCheck'", ImageView.class);
    viewAgreementCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    target.mTxtRegionName = Utils.findRequiredViewAsType(source, R.id.register_region_name, "field 'mTxtRegionName'", TextView.class);
    target.mInputRegionCode = Utils.findRequiredViewAsType(source, R.id.register_region_code, "field 'mInputRegionCode'", EditText.class);
    target.mLayoutPassword = Utils.findRequiredViewAsType(source, R.id.register_password_area, "field 'mLayoutPassword'", RelativeLayout.class);
    target.mTxtBindNotice = Utils.findRequiredViewAsType(source, R.id.register_bind_notice, "field 'mTxtBindNotice'", TextView.class);
    // The agreement text and the region area get click handlers only, and no activity field holds
    // them.
    view = Utils.findRequiredView(source, R.id.register_agreement_txt2, "method 'handleClick'");
    viewAgreementTxt2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_region_area, "method 'handleClick'");
    viewRegionArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target and clearing it before anything else makes a repeated unbind throw rather
    // than run twice.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines, activity code that reads any of these fields sees null.
    target.mTitleBar = null;
    target.mLayoutBtn = null;
    target.mTxtBtn = null;
    target.mProgressBtn = null;
    target.mInputPhoneNum = null;
    target.mInputCaptcha = null;
    target.mInputPassword = null;
    target.mImgPhoneNumClear = null;
    target.mLayoutCaptchaObtain = null;
    target.mTxtCaptchaObtain = null;
    target.mImgPasswordHide = null;
    target.mLayoutAgreement = null;
    target.mImgAgreementCheck = null;
    target.mTxtRegionName = null;
    target.mInputRegionCode = null;
    target.mLayoutPassword = null;
    target.mTxtBindNotice = null;

    // Each listener is removed before its cached view is dropped, so a click arriving after unbind
    // no longer reaches the activity.
    viewRegisterBtn.setOnClickListener(null);
    viewRegisterBtn = null;
    viewPhoneNumClear.setOnClickListener(null);
    viewPhoneNumClear = null;
    viewCaptchaObtain.setOnClickListener(null);
    viewCaptchaObtain = null;
    viewPasswordHide.setOnClickListener(null);
    viewPasswordHide = null;
    viewAgreementCheck.setOnClickListener(null);
    viewAgreementCheck = null;
    viewAgreementTxt2.setOnClickListener(null);
    viewAgreementTxt2 = null;
    viewRegionArea.setOnClickListener(null);
    viewRegionArea = null;
  }
}
