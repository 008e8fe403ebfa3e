/*
 * Binds the fragment's recycler field to the detailspage_comicinfo_list view;
 * findRequiredViewAsType fails with a message naming the field when that view is missing or of
 * another type.
 */
package com.fentera.comi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class BasicInfoFragment_ViewBinding implements Unbinder {
    private BasicInfoFragment target;

    public BasicInfoFragment_ViewBinding(BasicInfoFragment target, View source) {
        this.target = target;
        target.mComicInfoRecycler = Utils.findRequiredViewAsType(source, R.id.detailspage_comicinfo_list, "field 'mComicInfoRecycler'", RecyclerView.class);
    }

}
