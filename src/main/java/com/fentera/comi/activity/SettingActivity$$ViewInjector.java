package com.fentera.comi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.view.TitleBar;

public class SettingActivity$$ViewInjector {
    /**
     * Binds the activity's view fields and attaches click listeners. Each lookup is required, so a
     * missing id in the layout fails here instead of leaving a null field.
     */
    public static void inject(Finder finder, SettingActivity target, Object source) {
        target.titleBar = (TitleBar) finder.findRequiredView(source, 2131230951, "field 'mTitleBar'");
        target.cacheSizeText = (TextView) finder.findRequiredView(source, 2131230961, "field 'mTvCacheSize'");
        target.updateNewTip = (ImageView) finder.findRequiredView(source, 2131230967, "field 'mIvUpdateNewTip'");
        target.loginNarrowImage = (ImageView) finder.findRequiredView(source, 2131230955, "field 'mImgLoginNarrow'");
        // The logout and login views are both stored in fields and given click listeners; the
        // other ids only get listeners.
        View view = finder.findRequiredView(source, 2131230976, "field 'mViewLogout' and method 'onClick'");
        target.logoutView = view;
        view.setOnClickListener(new SettingActivity$$ViewInjector$1(target));
        target.loginText = (TextView) finder.findRequiredView(source, 2131230954, "field 'mTxtLogin'");
        target.loginImage = (ImageView) finder.findRequiredView(source, 2131230953, "field 'mImgLogin'");
        view = finder.findRequiredView(source, 2131230952, "field 'mViewLogin' and method 'onClick'");
        target.loginView = view;
        view.setOnClickListener(new SettingActivity$$ViewInjector$2(target));
        // Every click id bound here must have a matching case in handleClick, or the tap is
        // silently ignored.
        finder.findRequiredView(source, 2131230959, "method 'onClick'").setOnClickListener(new SettingActivity$$ViewInjector$3(target));
        finder.findRequiredView(source, 2131230962, "method 'onClick'").setOnClickListener(new SettingActivity$$ViewInjector$4(target));
        finder.findRequiredView(source, 2131230964, "method 'onClick'").setOnClickListener(new SettingActivity$$ViewInjector$5(target));
        finder.findRequiredView(source, 2131230970, "method 'onClick'").setOnClickListener(new SettingActivity$$ViewInjector$6(target));
        finder.findRequiredView(source, 2131230972, "method 'onClick'").setOnClickListener(new SettingActivity$$ViewInjector$7(target));
        finder.findRequiredView(source, 2131230974, "method 'onClick'").setOnClickListener(new SettingActivity$$ViewInjector$8(target));
        finder.findRequiredView(source, 2131230957, "method 'onClick'").setOnClickListener(new SettingActivity$$ViewInjector$9(target));
        finder.findRequiredView(source, 2131230968, "method 'onClick'").setOnClickListener(new SettingActivity$$ViewInjector$10(target));
    }

    /**
     * Clears only the view fields; the dialog fields are left as they are.
     */
    public static void reset(SettingActivity target) {
        target.titleBar = null;
        target.cacheSizeText = null;
        target.updateNewTip = null;
        target.loginNarrowImage = null;
        target.logoutView = null;
        target.loginText = null;
        target.loginImage = null;
        target.loginView = null;
    }
}
