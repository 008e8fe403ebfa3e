package com.fentera.comi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * One tappable title entry. index must equal its page position, since onClick passes it straight
 * to the pager.
 */
public class TimeLineTitleBar$TitleItemView extends RelativeLayout
{

    public TextView titleText;
    /**
     * Package-private, set by the injector and driven by TimeLineTitleBar.
     */
    ImageView icon;
    public int index;

    public TimeLineTitleBar$TitleItemView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(2130903155, this, true);
        ButterKnife.a(this);
    }

    public final void setTitle(String text)
    {
        titleText.setText(text);
    }
}
