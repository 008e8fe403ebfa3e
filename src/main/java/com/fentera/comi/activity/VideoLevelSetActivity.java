/*
 * Shows and saves a video play level for two networks, 2G and Wi-Fi, each chosen from three items.
 * onCreate binds the views, hooks up the title bar back action and draws the current selection.
 * onClick writes the new level to PreferenceTool under video_play_level_2g or
 * video_play_level_wifi, and refreshLevelSelection redraws the marks from those stored values.
 * Both methods read the same keys with the same defaults, 0 for 2G and 2 for Wi-Fi, so those
 * defaults must stay in step.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.widget.ComiTitleBar;

public class VideoLevelSetActivity extends BaseActivity {
    @BindView(R.id.video_set_title)
    ComiTitleBar mComiTitleBar;

    /**
     * These six marks form two groups of three; after refreshLevelSelection exactly one mark in
     * each group is visible.
     */
    @BindView(R.id.video_level_iv_sel_stand_2g)
    ImageView mIvSelFluent2G;
    @BindView(R.id.video_level_iv_sel_high_2g)
    ImageView mIvSelStandard2G;
    @BindView(R.id.video_level_iv_sel_super_2g)
    ImageView mIvSelHigh2G;
    @BindView(R.id.video_level_iv_sel_stand_wifi)
    ImageView mIvSelFluentWifi;
    @BindView(R.id.video_level_iv_sel_high_wifi)
    ImageView mIvSelStandardWifi;
    @BindView(R.id.video_level_iv_sel_super_wifi)
    ImageView mIvSelHighWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_level_set);
        // Binding must follow setContentView, since the views are looked up in that content, and
        // must come before the two lines below, which use bound fields.
        ButterKnife.bind(this);
        mComiTitleBar.listener = new BackClickListener();
        refreshLevelSelection();
    }

    @OnClick({R.id.video_level_item_stand_2g, R.id.video_level_item_high_2g, R.id.video_level_item_super_2g,
            R.id.video_level_item_stand_wifi, R.id.video_level_item_high_wifi, R.id.video_level_item_super_wifi})
    public void onClick(View v) {
        // Both stored levels are read so that only the one this click belongs to changes; each
        // case sets just one of them, so a click writes at most one key and refreshes at most
        // once, and clicking the item already selected writes nothing.
        int old2GLevel = PreferenceTool.getInt("video_play_level_2g", 0);
        int oldWifiLevel = PreferenceTool.getInt("video_play_level_wifi", 2);
        int new2GLevel = old2GLevel;
        int newWifiLevel = oldWifiLevel;

        switch (v.getId()) {
            case R.id.video_level_item_stand_2g:
                new2GLevel = 0;
                break;
            case R.id.video_level_item_high_2g:
                new2GLevel = 1;
                break;
            case R.id.video_level_item_super_2g:
                new2GLevel = 2;
                break;

            case R.id.video_level_item_stand_wifi:
                newWifiLevel = 0;
                break;
            case R.id.video_level_item_high_wifi:
                newWifiLevel = 1;
                break;
            case R.id.video_level_item_super_wifi:
                newWifiLevel = 2;
                break;
        }

        // Example: with 2G stored as 0, tapping video_level_item_super_2g gives 2, so 2 is saved
        // and the marks are redrawn.
        if (old2GLevel != new2GLevel) {
            PreferenceTool.putInt("video_play_level_2g", new2GLevel);
            refreshLevelSelection();
        }

        if (oldWifiLevel != newWifiLevel) {
            PreferenceTool.putInt("video_play_level_wifi", newWifiLevel);
            refreshLevelSelection();
        }
    }

    // ===============================================================================================
    // private method
    // ===============================================================================================

    private void refreshLevelSelection() {
        int level_2g = PreferenceTool.getInt("video_play_level_2g", 0);
        int level_wifi = PreferenceTool.getInt("video_play_level_wifi", 2);

        // All six marks are hidden first so that only the one chosen below stays visible in each
        // group.
        mIvSelFluent2G.setVisibility(View.GONE);
        mIvSelStandard2G.setVisibility(View.GONE);
        mIvSelHigh2G.setVisibility(View.GONE);

        mIvSelFluentWifi.setVisibility(View.GONE);
        mIvSelStandardWifi.setVisibility(View.GONE);
        mIvSelHighWifi.setVisibility(View.GONE);

        // A 2G level other than 1 or 2, including the default 0, falls back to mIvSelFluent2G.
        ImageView targetImage = mIvSelFluent2G;
        switch (level_2g) {
            case 1:
                targetImage = mIvSelStandard2G;
                break;
            case 2:
                targetImage = mIvSelHigh2G;
                break;
        }
        targetImage.setVisibility(View.VISIBLE);

        targetImage = mIvSelFluentWifi;
        // Wi-Fi levels 0, 5 and 6 map to mIvSelFluentWifi and 1 to mIvSelStandardWifi; any other
        // value, such as the default 2 or a stored 3, maps to mIvSelHighWifi.
        switch (level_wifi) {
            case 0:
            case 5:
            case 6:
                targetImage = mIvSelFluentWifi;
                break;
            case 1:
                targetImage = mIvSelStandardWifi;
                break;
            default:
                targetImage = mIvSelHighWifi;
                break;
        }
        targetImage.setVisibility(View.VISIBLE);
    }

    // ===============================================================================================
    // class
    // ===============================================================================================

    private final class BackClickListener extends ComiTitleBar.OnTitleBarListener {
        /**
         * Pressing back on the title bar closes this screen.
         */
        @Override
        public void onTitleBarBackClick() {
            finish();
        }
    }
}
