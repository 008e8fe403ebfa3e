/*
 * Connects SettingActivity to its layout by view id and routes clicks back to it. inject looks up
 * each required view through the Finder, stores eight of them in the activity's package-visible
 * fields, and attaches a listener to ten views. Every listener forwards to the activity's
 * handleClick, which chooses an action by switching on the clicked view's id. reset is the
 * counterpart to inject: it clears the same eight fields to null and leaves the listeners in
 * place.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.view.TitleBar;
import butterknife.internal.DebouncingOnClickListener;

public class SettingActivity$$ViewInjector {
    /**
     * findRequiredView takes a description string to report when no view has the id, and
     * ButterKnife fails there instead of returning null, so the chained setOnClickListener calls
     * below never get a null view.
     */
    public static void inject(Finder finder, SettingActivity target, Object source) {
        target.titleBar = (TitleBar) finder.findRequiredView(source, 2131230951, "field 'mTitleBar'");
        target.cacheSizeText = (TextView) finder.findRequiredView(source, 2131230961, "field 'mTvCacheSize'");
        target.updateNewTip = (ImageView) finder.findRequiredView(source, 2131230967, "field 'mIvUpdateNewTip'");
        target.loginNarrowImage = (ImageView) finder.findRequiredView(source, 2131230955, "field 'mImgLoginNarrow'");
        // The local view is reused: first for the logout view and then for the login view, and
        // each is stored in its field before getting its own listener.
        View view = finder.findRequiredView(source, 2131230976, "field 'mViewLogout' and method 'onClick'");
        target.logoutView = view;
        view.setOnClickListener(new LogoutClickListener(target));
        target.loginText = (TextView) finder.findRequiredView(source, 2131230954, "field 'mTxtLogin'");
        target.loginImage = (ImageView) finder.findRequiredView(source, 2131230953, "field 'mImgLogin'");
        view = finder.findRequiredView(source, 2131230952, "field 'mViewLogin' and method 'onClick'");
        target.loginView = view;
        view.setOnClickListener(new LoginClickListener(target));
        // The eight views from here to the end of the method are looked up only to attach
        // listeners, so no field keeps them and reset has nothing to clear for them.
        finder.findRequiredView(source, 2131230959, "method 'onClick'").setOnClickListener(new CleanCacheClickListener(target));
        finder.findRequiredView(source, 2131230962, "method 'onClick'").setOnClickListener(new CleanReadClickListener(target));
        finder.findRequiredView(source, 2131230964, "method 'onClick'").setOnClickListener(new CheckUpdateClickListener(target));
        finder.findRequiredView(source, 2131230970, "method 'onClick'").setOnClickListener(new FeedbackClickListener(target));
        finder.findRequiredView(source, 2131230972, "method 'onClick'").setOnClickListener(new UseLegacyClickListener(target));
        finder.findRequiredView(source, 2131230974, "method 'onClick'").setOnClickListener(new AboutClickListener(target));
        finder.findRequiredView(source, 2131230957, "method 'onClick'").setOnClickListener(new ReadLevelClickListener(target));
        finder.findRequiredView(source, 2131230968, "method 'onClick'").setOnClickListener(new ScoreClickListener(target));
    }

    /**
     * Only the eight fields are nulled, so the activity must not touch them after this; listeners
     * stay attached and still hold the activity.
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

    /**
     * DebouncingOnClickListener's onClick calls doClick and drops clicks that come too close
     * together, so a quick double tap runs handleClick once.
     */
    static final class LogoutClickListener extends DebouncingOnClickListener {
        /**
         * Holds a reference to the activity for as long as the view keeps this listener.
         */
        final SettingActivity activity;

        LogoutClickListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        public final void doClick(View view) {
            // handleClick picks the action from view.getId(), so this class and its nine siblings
            // behave the same and differ only in which view they are attached to.
            this.activity.handleClick(view);
        }
    }

    /**
     * Attached to the view stored in loginView, whose id selects the branch in handleClick that
     * may open LoginActivity.
     */
    static final class LoginClickListener extends DebouncingOnClickListener {
        final SettingActivity activity;

        LoginClickListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        public final void doClick(View view) {
            this.activity.handleClick(view);
        }
    }

    /**
     * handleClick routes this view's id to the branch that shows a loading dialog and submits
     * CleanCacheTask.
     */
    static final class CleanCacheClickListener extends DebouncingOnClickListener {
        final SettingActivity activity;

        CleanCacheClickListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        public final void doClick(View view) {
            this.activity.handleClick(view);
        }
    }

    static final class CleanReadClickListener extends DebouncingOnClickListener {
        final SettingActivity activity;

        CleanReadClickListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        public final void doClick(View view) {
            this.activity.handleClick(view);
        }
    }

    /**
     * handleClick routes this view's id to the update check, which reuses an unfinished
     * UpdateInfoTask or submits a new one.
     */
    static final class CheckUpdateClickListener extends DebouncingOnClickListener {
        final SettingActivity activity;

        CheckUpdateClickListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        public final void doClick(View view) {
            this.activity.handleClick(view);
        }
    }

    static final class FeedbackClickListener extends DebouncingOnClickListener {
        final SettingActivity activity;

        FeedbackClickListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        public final void doClick(View view) {
            this.activity.handleClick(view);
        }
    }

    /**
     * Forwards to the handleClick branch that starts UseLegacyActivity.
     */
    static final class UseLegacyClickListener extends DebouncingOnClickListener {
        final SettingActivity activity;

        UseLegacyClickListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        public final void doClick(View view) {
            this.activity.handleClick(view);
        }
    }

    static final class AboutClickListener extends DebouncingOnClickListener {
        final SettingActivity activity;

        AboutClickListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        public final void doClick(View view) {
            this.activity.handleClick(view);
        }
    }

    /**
     * Forwards to the handleClick branch that starts ReadLevelSetActivity.
     */
    static final class ReadLevelClickListener extends DebouncingOnClickListener {
        final SettingActivity activity;

        ReadLevelClickListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        public final void doClick(View view) {
            this.activity.handleClick(view);
        }
    }

    /**
     * Attached to the last view bound in inject; handleClick calls Configs.openMarket for it and
     * shows a toast when that returns false.
     */
    static final class ScoreClickListener extends DebouncingOnClickListener {
        final SettingActivity activity;

        ScoreClickListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        public final void doClick(View view) {
            this.activity.handleClick(view);
        }
    }
}
