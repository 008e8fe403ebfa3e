// Stand-in for Fresco's Drawee view: an ImageView that shows its controller's image, handing the loading on to
// Universal Image Loader with the hierarchy's placeholder and failure drawables. A "res" URI (path = drawable id)
// loads that drawable.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy();
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        // XML attributes such as placeholder or failure images are not read into the hierarchy
        // here, as Fresco's view reads them.
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        this.hierarchy = hierarchy;
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        if (controller == null || controller.getUri() == null) {
            loader.cancelDisplayTask(this);
            setImageDrawable(hierarchy.getLayer(GenericDraweeHierarchy.PLACEHOLDER));
            return;
        }
        Uri uri = controller.getUri();
        String url = "res".equals(uri.getScheme()) ? "drawable://" + uri.getPath().replace("/", "") : uri.toString();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(hierarchy.getLayer(GenericDraweeHierarchy.PLACEHOLDER))
                .showImageOnFail(hierarchy.getLayer(GenericDraweeHierarchy.FAILURE))
                .cacheInMemory(true).cacheOnDisk(true).build();
        loader.displayImage(url, this, options);
    }

    public void setImageURI(Uri uri) {
        setController(uri == null ? null : new DraweeController(uri));
    }
}
