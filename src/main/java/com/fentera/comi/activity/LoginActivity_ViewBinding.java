/*
 * Wires the login screen's views into LoginActivity by looking up each required view by id. It
 * stores the inputs, progress bar, titles and social-login icons in the activity. It routes taps
 * on eight views to the activity's single handleClick method, which must tell them apart by view
 * id. The eight clickable views are also kept here, because unbind must remove their listeners as
 * well as null the activity's fields. Construction happens once per inflated layout, and unbind
 * may run at most once afterwards.
 */
package com.fentera.comi.activity;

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

public class LoginActivity_ViewBinding implements Unbinder
{

    /**
     * The activity being bound; it is set in the constructor and nulled by unbind, which uses that
     * null to detect a repeat call.
     */
    private LoginActivity target;

    /**
     * Each of the eight view fields from here down keeps a clickable view only so unbind can
     * detach its listener. Two of them, notice and forget-password, have no matching activity
     * field.
     */
    private View loginBtnView;

    private View passwordHideView;

    private View phoneNumClearView;

    private View qqIconView;

    private View weiboIconView;

    private View wechatIconView;

    private View noticeView;

    private View forgetPasswordView;

    /**
     * target is final because each anonymous listener below captures it and calls handleClick on
     * it later.
     */
    public LoginActivity_ViewBinding( final LoginActivity target, View source )
    {
        this.target = target;
        // A view that is both a field and a click source is first found as a plain View, then cast
        // to the field's type. A missing id or a wrong type throws an exception whose message
        // quotes the description string.
        View view = Utils.findRequiredView( source, R.id.login_btn, "field 'mLayoutLogin' and method 'handleClick'" );
        target.mLayoutLogin = Utils.castView( view, R.id.login_btn, "field 'mLayoutLogin'", LinearLayout.class );
        this.loginBtnView = view;
        // Butter Knife's DebouncingOnClickListener filters rapid repeat taps before passing the
        // click to doClick, so a quick double tap does not run handleClick twice.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.handleClick( v );
            }
        } );
        target.mProgressLogin = Utils.findRequiredViewAsType( source, R.id.login_btn_progressbar, "field 'mProgressLogin'", ProgressBar.class );
        target.mTxtLogin = Utils.findRequiredViewAsType( source, R.id.login_btn_txt, "field 'mTxtLogin'", TextView.class );
        View view2 = Utils.findRequiredView( source, R.id.login_password_hide, "field 'mImgPasswordHide' and method 'handleClick'" );
        target.mImgPasswordHide = Utils.castView( view2, R.id.login_password_hide, "field 'mImgPasswordHide'", ImageView.class );
        this.passwordHideView = view2;
        view2.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.handleClick( v );
            }
        } );
        View view3 = Utils.findRequiredView( source, R.id.login_phone_num_clear, "field 'mImgPhoneNumClear' and method 'handleClick'" );
        target.mImgPhoneNumClear = Utils.castView( view3, R.id.login_phone_num_clear, "field 'mImgPhoneNumClear'", ImageView.class );
        this.phoneNumClearView = view3;
        view3.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.handleClick( v );
            }
        } );
        // The two input fields only get a lookup and type check; they have no click listener.
        target.mInputPhoneNum = Utils.findRequiredViewAsType( source, R.id.login_phone_num_input, "field 'mInputPhoneNum'", EditText.class );
        target.mInputPassword = Utils.findRequiredViewAsType( source, R.id.login_password_input, "field 'mInputPassword'", EditText.class );
        View view4 = Utils.findRequiredView( source, R.id.icon_login_qq, "field 'mImgQQ' and method 'handleClick'" );
        target.mImgQQ = Utils.castView( view4, R.id.icon_login_qq, "field 'mImgQQ'", ImageView.class );
        this.qqIconView = view4;
        view4.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.handleClick( v );
            }
        } );
        View view5 = Utils.findRequiredView( source, R.id.icon_login_weibo, "field 'mImgWeibo' and method 'handleClick'" );
        target.mImgWeibo = Utils.castView( view5, R.id.icon_login_weibo, "field 'mImgWeibo'", ImageView.class );
        this.weiboIconView = view5;
        view5.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.handleClick( v );
            }
        } );
        View view6 = Utils.findRequiredView( source, R.id.icon_login_wechat, "field 'mImgWechat' and method 'handleClick'" );
        target.mImgWechat = Utils.castView( view6, R.id.icon_login_wechat, "field 'mImgWechat'", ImageView.class );
        this.wechatIconView = view6;
        view6.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.handleClick( v );
            }
        } );
        target.mTitleBar = Utils.findRequiredViewAsType( source, R.id.login_title_bar, "field 'mTitleBar'", ComiTitleBar.class );
        target.mIvLoginTitle = Utils.findRequiredViewAsType( source, R.id.login_title_iv, "field 'mIvLoginTitle'", ImageView.class );
        target.mTvLoginTitle = Utils.findRequiredViewAsType( source, R.id.login_title_tv, "field 'mTvLoginTitle'", TextView.class );
        target.mLayoutThirdTitle = Utils.findRequiredViewAsType( source, R.id.login_third_title, "field 'mLayoutThirdTitle'", RelativeLayout.class );
        // The notice and forget-password views are looked up only for their click listeners. The
        // activity keeps no reference to them, so this class's fields are the only way to reach
        // them on unbind.
        View view7 = Utils.findRequiredView( source, R.id.login_area_notice2, "method 'handleClick'" );
        this.noticeView = view7;
        view7.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.handleClick( v );
            }
        } );
        View view8 = Utils.findRequiredView( source, R.id.login_forget_password, "method 'handleClick'" );
        this.forgetPasswordView = view8;
        view8.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.handleClick( v );
            }
        } );
    }

    @Override // butterknife.Unbinder
    public void unbind()
    {
        LoginActivity target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        // Clearing target first means any later call hits the guard above.
        this.target = null;
        target.mLayoutLogin = null;
        target.mProgressLogin = null;
        target.mTxtLogin = null;
        target.mImgPasswordHide = null;
        target.mImgPhoneNumClear = null;
        target.mInputPhoneNum = null;
        target.mInputPassword = null;
        target.mImgQQ = null;
        target.mImgWeibo = null;
        target.mImgWechat = null;
        target.mTitleBar = null;
        target.mIvLoginTitle = null;
        target.mTvLoginTitle = null;
        target.mLayoutThirdTitle = null;
        // Each listener is removed so the view no longer holds an anonymous listener that
        // references the activity; nulling the field then drops this binding's own reference.
        this.loginBtnView.setOnClickListener( null );
        this.loginBtnView = null;
        this.passwordHideView.setOnClickListener( null );
        this.passwordHideView = null;
        this.phoneNumClearView.setOnClickListener( null );
        this.phoneNumClearView = null;
        this.qqIconView.setOnClickListener( null );
        this.qqIconView = null;
        this.weiboIconView.setOnClickListener( null );
        this.weiboIconView = null;
        this.wechatIconView.setOnClickListener( null );
        this.wechatIconView = null;
        this.noticeView.setOnClickListener( null );
        this.noticeView = null;
        this.forgetPasswordView.setOnClickListener( null );
        this.forgetPasswordView = null;
    }
}
