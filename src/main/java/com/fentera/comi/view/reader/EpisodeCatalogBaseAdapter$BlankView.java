package com.fentera.comi.view.reader;

import android.content.Context;
import android.view.View;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.DeviceInfo;

public class EpisodeCatalogBaseAdapter$BlankView extends View {
    int             statusBarHeight;
    int             blankHeight = 0;
    public EpisodeCatalogBaseAdapter$BlankView(Context context) {
        super( context );
        this.setBackgroundColor( this.getResources().getColor( R.color.comi_main_color ) );
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension( DeviceInfo.getScreenWidth(), blankHeight );
    }

    public void setStatusBarHeight( int statusBarHeight ) {
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * The blank fills the space left below the rows; if the rows already fill the screen, the
     * earlier height is kept.
     */
    public void setTotalItemHeight(int totalItemHeight) {
        int result = DeviceInfo.getScreenHeight() - statusBarHeight -
                getContext().getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) -
                getContext().getResources().getDimensionPixelSize(R.dimen.episode_list_item_padding_top_bottom) * 2 -
                totalItemHeight;
        if ( result > 0 ) {
            blankHeight = result;
        }
    }
}
