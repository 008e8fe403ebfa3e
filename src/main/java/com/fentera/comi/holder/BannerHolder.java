/*
 * RecyclerView holder whose item view is the BannerView itself, kept in a final field so binding
 * needs no view lookup.
 */
package com.fentera.comi.holder;

import android.support.v7.widget.RecyclerView;

import com.fentera.comi.widget.BannerView;

/**
 * List row that holds a banner.
 */
public class BannerHolder extends RecyclerView.ViewHolder {
    public final BannerView bannerView;

    public BannerHolder(BannerView bannerView) {
        super(bannerView);
        this.bannerView = bannerView;
    }
}
