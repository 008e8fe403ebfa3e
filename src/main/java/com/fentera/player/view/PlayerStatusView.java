/*
 * Player overlay with a tip text, a loading indicator and one action button. btnType records which
 * action the button currently stands for: a click hands it to the listener, and hideStatus uses it
 * to decide whether the overlay may be dismissed.
 */
package com.fentera.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.comi.view.LoadingView;
import com.fentera.player.R;

public class PlayerStatusView extends RelativeLayout implements View.OnClickListener {
    public static interface PlayerStatusListener {
        public void onAction(int type);
    }

    private PlayerStatusListener    listener        = null;

    public TextView                 tipText         = null;
    public LoadingView              loadingView     = null;
    public TextView                 actionButton    = null;

    public View rootLayout = null;
    public View tipLayout = null;
    public ImageView tipLoadingIcon = null;

    /**
     * Code for the current status; 0 after hideStatus, and passed unchanged to onAction.
     */
    public int                      btnType         = 0;

    public PlayerStatusView(final Context context) {
        super(context);
        initView(context);
    }

    public PlayerStatusView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.player_status_view, this);

        this.tipText = (TextView) this.findViewById(R.id.plyaer_status_tv_tip);
        this.loadingView = (LoadingView) this.findViewById(R.id.player_status_full_load);
        this.actionButton = ((TextView) this.findViewById(R.id.player_status_tv_action_btn));
        this.rootLayout = this.findViewById(R.id.palyer_status_layout_root);
        this.tipLayout = this.findViewById(R.id.palyer_status_layout_tip);
        this.tipLoadingIcon = ((ImageView) this.findViewById(R.id.player_status_iv_tip_loading));

        this.actionButton.setOnClickListener(this);
    }


    public void setListener(PlayerStatusListener listener) {
        this.listener = listener;
    }

    public final void hideStatus() {
        // a visible status of type 1 or 4 stays shown
        if (this.getVisibility() == View.VISIBLE && (this.btnType == 1 || this.btnType == 4)) {

        } else {
            // Hiding also resets the type to 0, so a later click reports 0 until a new type is
            // set.
            this.setVisibility(GONE);
            this.btnType = 0;
        }
    }

    public int getCurrentBtnType() {
        return this.btnType;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored; otherwise the listener gets the type current at
        // the moment of the click.
        if (v.getId() == R.id.player_status_tv_action_btn) {
            if (this.listener != null) {
                this.listener.onAction(this.btnType);
            }
        }
    }
}
