/*
 * A list row that inflates a layout into itself and lets callers restyle only the inner layout:
 * its background from a color or drawable resource, and its height from a dimension resource or
 * raw pixels.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class ListItemPlaceHolder extends LinearLayout {

    LinearLayout mLayout;

    public ListItemPlaceHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(2130903127, this);
        ButterKnife.inject(this);

    }

    public void setBackgroundCol(int colId) {
        mLayout.setBackgroundColor(getResources().getColor(colId));
    }

    public void setBackgroundRes(int resId) {
        mLayout.setBackgroundResource(resId);
    }

    public void setHeightDimens(int dimensId) {
        // getDimensionPixelOffset truncates the dimension to whole pixels before it is applied as
        // the inner layout's height.
        setHeightPixel(getResources().getDimensionPixelOffset(dimensId));
    }

    public void setHeightPixel(int pixel) {
        ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
        layoutParams.height = pixel;
        mLayout.setLayoutParams(layoutParams);
    }
}
