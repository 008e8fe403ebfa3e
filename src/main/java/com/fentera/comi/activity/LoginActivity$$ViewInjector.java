/*
 * Binds the close image to LoginActivity.mImgClose and attaches a click listener to five views,
 * each a separate class forwarding to handleClick. Views are found by resource id through
 * findRequiredView, which throws if one is missing; reset nulls mImgClose, the only stored field.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class LoginActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131230885, "field 'mImgClose' and method 'handleClick'");
        target.mImgClose = (ImageView) view;
        view.setOnClickListener(new LoginActivityClickListener1(target));
        view = finder.findRequiredView(source, 2131230895, "method 'handleClick'");
        view.setOnClickListener(new LoginActivityClickListener2(target));
        view = finder.findRequiredView(source, 2131230889, "method 'handleClick'");
        view.setOnClickListener(new LoginActivityClickListener3(target));
        view = finder.findRequiredView(source, 2131230892, "method 'handleClick'");
        view.setOnClickListener(new LoginActivityClickListener4(target));
        view = finder.findRequiredView(source, 2131230900, "method 'handleClick'");
        view.setOnClickListener(new LoginActivityClickListener5(target));
    }

    public static void reset(LoginActivity target) {
        target.mImgClose = null;
    }
}
