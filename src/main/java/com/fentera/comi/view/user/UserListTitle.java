/*
 * Inflates a title layout into this RelativeLayout, binds its main TextView with ButterKnife, and
 * lets setTitle put text on it.
 */
package com.fentera.comi.view.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;

/**
 * 漫画作者详情-标题列表
 */

public class UserListTitle extends RelativeLayout {
    @BindView(R.id.author_list_title_txt_main)
    TextView mTxtTitleMain;

    public UserListTitle(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.author_list_title_view, this);

        ButterKnife.bind(this);
    }

    public void setTitle(String title) {
        // Works only after the bind in the constructor has set the field.
        mTxtTitleMain.setText(title);
    }
}
