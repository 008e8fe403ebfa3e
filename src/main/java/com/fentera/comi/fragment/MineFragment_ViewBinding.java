/*
 * ButterKnife binding that finds the list and coin views by ID in the inflated layout and stores
 * them in the fragment's fields; unbind clears them.
 */
package com.fentera.comi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    public MineFragment_ViewBinding(MineFragment mineFragment, View view) {
        this.target = mineFragment;
        // Missing or wrongly typed views make ButterKnife throw, naming the field in the message.
        mineFragment.mListView = Utils.findRequiredViewAsType(view, R.id.listview_mine, "field 'mListView'", ListView.class);
        mineFragment.mAnimatorCoin = Utils.findRequiredViewAsType(view, R.id.mine_animator_coin, "field 'mAnimatorCoin'", ImageView.class);
    }

    @Override
    public void unbind() {
        MineFragment mineFragment = this.target;
        if (mineFragment == null) {
            return;
        }
        // Nulling the target first makes a second unbind return early.
        this.target = null;
        mineFragment.mListView = null;
        mineFragment.mAnimatorCoin = null;
    }
}
