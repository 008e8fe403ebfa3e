/*
 * Builds the About screen in code, with no layout file. A vertical LinearLayout holds a title bar
 * and then one padded TextView for each line of text. The title bar shows only the back button,
 * and pressing it calls finish(). Every line comes from a string resource. The first line also
 * adds the version name that AppInfo reports.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.view.TitleBar;

/**
 * About page, opened from the settings: the app's name and version over its introduction and
 * official site, weibo and wechat lines, under a title bar whose back button closes the screen.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        TitleBar titleBar = new TitleBar(this);
        // The setting button and share button are hidden because this screen has nothing to set or
        // share.
        titleBar.hideSettingBtn().setShareVisible(false).setTitle(R.string.about);
        titleBar.listener = new TitleBar.SimpleTitleBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        };
        content.addView(titleBar);

        // The app name and version are joined by a single space, for example "name 1.2".
        addLine(content, getString(R.string.app_name) + " " + AppInfo.getVersionName());
        addLine(content, getString(R.string.about_introduce));
        addLine(content, getString(R.string.about_office_site));
        addLine(content, getString(R.string.about_office_weibo));
        addLine(content, getString(R.string.about_office_weichat));
        setContentView(content);
    }

    private void addLine(LinearLayout content, String text) {
        TextView line = new TextView(this);
        int padding = ConvertTool.dpToPx(12);
        // The bottom padding is 0, so neighbouring lines are separated only by the next line's
        // 12dp top padding.
        line.setPadding(padding, padding, padding, 0);
        line.setText(text);
        content.addView(line);
    }
}
