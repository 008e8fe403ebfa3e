/*
 * Two-step tutorial overlay that hides itself and its root at construction; showing it again is up
 * to the caller through the public rootLayout. The first tap on the root hides the menus image,
 * frees it and shows the bottom-buttons image. The next tap frees that image and asks the listener
 * to dismiss the overlay.
 */
package com.fentera.comi.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentera.comi.reader.R;

public class ReaderGuideView extends RelativeLayout implements View.OnClickListener {
    
    public ImageView menusImage;
    ImageView bottomBtnsImage;
    public View rootLayout;
    
    private GuideListener listener;
 
    /**
     * 构造函数
     * @param context
     */
    public ReaderGuideView(Context context) {
        super(context);
        
        initViews(context);
    }
    
    /**
     * 构造函数
     * @param context
     */
    public ReaderGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initViews(context);
    }
    
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.reader_guide_view, this);
        
        menusImage = (ImageView) findViewById(R.id.iv_read_guide_menus);
        bottomBtnsImage = (ImageView) findViewById(R.id.iv_read_bottom_btns);
        rootLayout   = findViewById(R.id.layout_read_guide_root);
        rootLayout.setOnClickListener(this);
        
        // Both the outer view and the root start hidden.
        setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_read_guide_root) {
            // The menus image still being visible marks the first step.
            if (menusImage.getVisibility() == View.VISIBLE) {
                menusImage.setVisibility(View.GONE);
                // Clearing the image drops the view's reference to it once it is hidden.
                menusImage.setImageBitmap(null);
                
                // An exception while loading the image is only printed; the bottom image view is
                // made visible anyway.
                try {
                    bottomBtnsImage.setImageResource(R.drawable.read_guide_bottom_btns);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                
                bottomBtnsImage.setVisibility(View.VISIBLE);
            } else {
                // With no listener set, the second tap does nothing and the bottom image stays.
                if (listener != null) {
                    bottomBtnsImage.setImageBitmap(null);
                    listener.onDismiss();
                }
            }
        }
    }
    
    public void setListener(GuideListener listener) {
        this.listener = listener;
    }
    
    public interface GuideListener {
        public void onDismiss();
    }
}
