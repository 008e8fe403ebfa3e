// Stand-in for the Easemob helpdesk demo's image picker grid (its chat service cannot be reached here): an empty grid.
package com.easemob.helpdeskdemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ImageGridFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new GridView(inflater.getContext());
    }
}
