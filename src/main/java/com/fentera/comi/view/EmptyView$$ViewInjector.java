/*
 * Binds EmptyView's two text lines and face image by id, failing during inject if the layout lacks
 * any of them; reset nulls all three fields.
 */
package com.fentera.comi.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;

public class EmptyView$$ViewInjector {
    public static void reset(EmptyView target) {
        target.line1Text = null;
        target.line2Text = null;
        target.faceImage = null;
    }

    public static void inject(ButterKnife.Finder finder, EmptyView target, Object source) {
        target.line1Text = (TextView) finder.findRequiredView(source, R.id.txt_line1, "field 'mTxtLine1'");
        target.line2Text = (TextView) finder.findRequiredView(source, R.id.txt_line2, "field 'mTxtLine2'");
        target.faceImage = (ImageView) finder.findRequiredView(source, R.id.img_face, "field 'mImgFace'");
    }
}
