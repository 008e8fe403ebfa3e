/*
 * One photo cell inflated from a layout holding an image and a close button. The same onClick
 * handles both, and a close click reports this view and its data to the listener, which
 * PhotoChoiceView uses to remove the cell. A click on the image is accepted but does nothing.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentera.ui.R;

public class PhotoItemView extends RelativeLayout implements View.OnClickListener {

    public interface PhotoItemListener {
        public void onItemRemoved(PhotoItemView view, Object data);
    }

    private ComiImageView image = null;

    /**
     * Opaque value from setPhoto, handed back when the cell is removed.
     */
    private Object data = null;
    private Uri uri = null;
    private PhotoItemListener listener = null;

    public PhotoItemView(Context context) {
        super(context);
        initView(context);
    }

    public PhotoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.post_send_photo_view, this);
        ImageView imgClose = (ImageView) findViewById(R.id.photo_view_close);
        // The layout must hold both ids, with the image as a ComiImageView, or the cast and
        // listener setup fail.
        image = (ComiImageView) findViewById(R.id.photo_view_image);

        imgClose.setOnClickListener(this);
        image.setOnClickListener(this);
    }


    public final void setPhoto(Object data, Uri photoUri, int width, int height) {
        this.data = data;
        this.uri = photoUri;
        // width and height go to the image load as the requested size.
        image.loadImage(uri, width, height);
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is ignored.
        if (listener != null) {
            if (v.getId() == R.id.photo_view_close) {
                listener.onItemRemoved(this, data);
            } else if (v.getId() == R.id.photo_view_image) {
            }
        }
    }

    public void setListener(PhotoItemListener listener) {
        this.listener = listener;
    }
}
