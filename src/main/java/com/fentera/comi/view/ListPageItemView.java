/*
 * A list page row that inflates its layout and gets its view fields from injection. pageType and
 * content start null and are set from outside, and the injector's click listener reads both to
 * decide which screen to open.
 */
package com.fentera.comi.view;


import com.fentera.comi.data.model.ListPageResult;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.data.model.ListPageResult.ListPageContent;

public class ListPageItemView extends RelativeLayout {

    public ComiBasicImageView poster;
    public TextView title;
    public TextView desc;
    public TextView author;

    // 这个页面的类型
    public String pageType = null;
    public ListPageResult.ListPageContent content = null;

    public ListPageItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(2130903134, this);
        ButterKnife.inject(this);

    }
}
