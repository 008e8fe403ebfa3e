/*
 * Shows a game-center entry with a title and subtitle, and opens the game-center screen when its
 * root layout is clicked. The layout is inflated into this view before binding, so the required
 * ids exist when ButterKnife looks them up.
 */
package com.fentera.comi.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.GameCenterActivity;

public class MineGameCenterItemView extends RelativeLayout {

    @BindView(R.id.mine_game_tv_title)
    TextView mTvTitle;

    @BindView(R.id.mine_game_tv_subtitle)
    TextView mTvSubTitle;

    public MineGameCenterItemView(Context context) {
        super(context);
        initView(context);
    }

    public MineGameCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mine_game_center_item_view, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.mine_game_center_item_layout_root)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_game_center_item_layout_root:
                // The title passed on is read from mTvTitle at click time, so it follows whatever
                // text was last set on that view.
                getContext().startActivity((new Intents.Builder(getContext(), GameCenterActivity.class)
                        .withTitle(mTvTitle.getText()))
                        .intent);
                break;
        }
    }
}
