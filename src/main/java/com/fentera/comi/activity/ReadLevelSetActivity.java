/*
 * Lets the user pick an image quality level from 1 to 3, separately for 2G and for Wi-Fi, stored
 * in preferences under read_image_level_2g and read_image_level_wifi. onCreate binds the views and
 * shows the current choice. onClick writes a level only when it differs from the stored one, then
 * redraws the check icons from preferences and sets RESULT_OK. The title bar's left button closes
 * the screen.
 */
package com.fentera.comi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.view.TitleBar;

public class ReadLevelSetActivity extends BaseActivity {

    TitleBar titleBar;

    ImageView fluent2gIcon;

    ImageView standard2gIcon;

    ImageView high2gIcon;

    ImageView fluentWifiIcon;

    ImageView standardWifiIcon;

    ImageView highWifiIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read_level_set);
        ButterKnife.bind(this);

        // The chained calls hide the settings button and the share button before setting the title
        // text.
        titleBar.hideSettingBtn().setShareVisible(false).setTitle(R.string.comi_read_level_set_title);
        // The listener keeps its own reference to this activity and finishes it on a left click.
        titleBar.listener = new TitleBarListenerImpl(this);

        refreshLevelIcons();
    }

    public void onClick(View view) {
        // The defaults differ: 2G falls back to 1 and Wi-Fi to 3. refreshLevelIcons uses the same
        // defaults, so both agree when nothing is stored yet.
        int level2G = PreferenceTool.getInt("read_image_level_2g", 1);
        int levelWifi = PreferenceTool.getInt("read_image_level_wifi", 3);
        // These copies let the code below detect a change; tapping the row that is already
        // selected writes nothing and leaves the result unset.
        int old2G = level2G, oldWifi = levelWifi;
        switch (view.getId()) {
            case R.id.read_level_rlFluent2G:
                level2G = 1;
                break;
            case R.id.read_level_rlStandard2G:
                level2G = 2;
                break;
            case R.id.read_level_rlHigh2G:
                level2G = 3;
                break;
            case R.id.read_level_rlFluentWifi:
                levelWifi = 1;
                break;
            case R.id.read_level_rlStandardWifi:
                levelWifi = 2;
                break;
            case R.id.read_level_rlHighWifi:
                levelWifi = 3;
                break;
        }

        // 写入2G配置, 刷新质量设置
        if (old2G != level2G) {
            // A click changes at most one of the two levels, so at most one block runs. For
            // example, with 2G stored as 1, tapping the standard 2G row sets it to 2 and only this
            // block writes.
            PreferenceTool.putInt("read_image_level_2g", level2G);
            refreshLevelIcons();
            // RESULT_OK is set but the screen stays open; the caller receives it only after the
            // user leaves.
            setResult(Activity.RESULT_OK);
        }

        // 写入WiFi配置, 刷新质量设置
        if (oldWifi != levelWifi) {
            PreferenceTool.putInt("read_image_level_wifi", levelWifi);
            refreshLevelIcons();
            setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Both levels are read again from preferences instead of being passed in, so the icons always
     * reflect the stored values.
     */
    private void refreshLevelIcons() {
        int level2G = PreferenceTool.getInt("read_image_level_2g", 1);
        int levelWifi = PreferenceTool.getInt("read_image_level_wifi", 3);

        // 刷新2G配置, 刷新质量设置
        switch (level2G) {
            case 1:
                high2gIcon.setVisibility(View.GONE);
                standard2gIcon.setVisibility(View.GONE);
                fluent2gIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                fluent2gIcon.setVisibility(View.GONE);
                high2gIcon.setVisibility(View.GONE);
                standard2gIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                fluent2gIcon.setVisibility(View.GONE);
                standard2gIcon.setVisibility(View.GONE);
                high2gIcon.setVisibility(View.VISIBLE);
                break;
            // An unknown 2G value shows the fluent icon, which matches the default of 1 in
            // onClick.
            default:
                // 取默认设置
                fluent2gIcon.setVisibility(View.VISIBLE);
                standard2gIcon.setVisibility(View.GONE);
                high2gIcon.setVisibility(View.GONE);
                break;
        }

        // 刷新WiFi配置, 刷新质量设置
        switch (levelWifi) {
            case 1:
                standardWifiIcon.setVisibility(View.GONE);
                highWifiIcon.setVisibility(View.GONE);
                fluentWifiIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                fluentWifiIcon.setVisibility(View.GONE);
                highWifiIcon.setVisibility(View.GONE);
                standardWifiIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                fluentWifiIcon.setVisibility(View.GONE);
                standardWifiIcon.setVisibility(View.GONE);
                highWifiIcon.setVisibility(View.VISIBLE);
                break;
            // An unknown Wi-Fi value shows the high icon, which matches the default of 3 in
            // onClick.
            default:
                // 取默认设置
                fluentWifiIcon.setVisibility(View.GONE);
                standardWifiIcon.setVisibility(View.GONE);
                highWifiIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A static nested class that holds an explicit activity reference and overrides only the
     * left-click callback.
     */
    static class TitleBarListenerImpl extends TitleBar.SimpleTitleBarListener {
        final ReadLevelSetActivity activity;

        private TitleBarListenerImpl(ReadLevelSetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLeftClick() {
            this.activity.finish();
        }
    }
}
