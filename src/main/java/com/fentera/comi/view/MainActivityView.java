/*
 * A RelativeLayout that inflates one fixed layout into itself when built; it binds no views and
 * adds no behavior.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class MainActivityView extends RelativeLayout {

    public MainActivityView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(2130903074, this);

    }
}
