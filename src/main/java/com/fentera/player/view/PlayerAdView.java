/*
 * Shows an ad image with a count label, inflating its children from a layout resource into itself.
 * Both constructors run the same setup, which finds the image and label and applies the
 * non-fullscreen style. Callers later switch styles through setIsFullscreen and reach the image
 * through getAdView.
 */
package com.fentera.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.player.R;

public class PlayerAdView extends RelativeLayout {

    private ImageView adImage;

    /**
     * Public so callers can change the count label directly; setIsFullscreen also resizes and
     * restyles it.
     */
    public TextView countText;

    public PlayerAdView(Context context) {
        super(context);
        initViews(context);
    }

    public PlayerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating into this adds the layout's children under this RelativeLayout, which lets the
        // findViewById lookups below find them.
        inflater.inflate(R.layout.player_ad_view,this);
        adImage = (ImageView) findViewById(R.id.player_ad_iv_shows);
        countText = (TextView) findViewById(R.id.player_ad_count);
        setIsFullscreen(false);
    }

    public ImageView getAdView() {
        return adImage;
    }

    public void setIsFullscreen(boolean isFullscreen) {
        // The cast requires the label's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams lParams = (LayoutParams) countText.getLayoutParams();
        int px = getResources().getDimensionPixelSize(R.dimen.player_control_btns_vertical_margin);
        if (null != lParams) {
            // The label height is the control bar height for the chosen mode minus the vertical
            // button margin.
            lParams.height = isFullscreen ?
                    getResources().getDimensionPixelSize(R.dimen.player_control_bar_full_height)-px :
                    getResources().getDimensionPixelSize(R.dimen.player_control_bar_min_height)-px;
            countText.setLayoutParams(lParams);
        }

        // The background shape is swapped even when no layout params exist, unlike the height.
        countText.setBackgroundResource(isFullscreen ?
                R.drawable.player_shape_control_round_bar_full :
                R.drawable.player_shape_control_round_bar_min);
    }
}
