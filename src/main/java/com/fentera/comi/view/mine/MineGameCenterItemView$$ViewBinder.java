/*
 * Wires the game-center item for ButterKnife: the unbinder's constructor fills the title and
 * subtitle fields and puts a debounced click listener on the root layout. All three lookups are
 * required, so a layout missing any of the ids makes binding fail with the quoted name. The root
 * layout is kept only as a click source and is not stored on the item.
 */
package com.fentera.comi.view.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fentera.comi.R;

public class MineGameCenterItemView$$ViewBinder<T extends MineGameCenterItemView> implements butterknife.internal.ViewBinder<Object> {
    @Override
    public final Unbinder bind(butterknife.internal.Finder finder, Object boundView, Object parent) {
        // The boundView must be the item view being bound, or the cast fails.
        MineGameCenterItemView target = (MineGameCenterItemView) boundView;
        return new GameCenterItemUnbinder<>(target, finder, parent);
    }

    protected static final class GameCenterItemUnbinder<T extends MineGameCenterItemView> implements Unbinder {
        protected T target;

        private View rootView;

        protected GameCenterItemUnbinder(final T target, butterknife.internal.Finder finder, Object parent) {
            this.target = target;

            target.mTvTitle = finder.findRequiredViewAsType(parent, R.id.mine_game_tv_title, "field 'mTvTitle'", TextView.class);
            target.mTvSubTitle = finder.findRequiredViewAsType(parent, R.id.mine_game_tv_subtitle, "field 'mTvSubTitle'", TextView.class);

            // The description names only the method, because this view receives a listener but
            // fills no field.
            View rootLayout = finder.findRequiredView(parent, R.id.mine_game_center_item_layout_root, "method 'onClick'");
            rootView = rootLayout;
            rootLayout.setOnClickListener(new GameCenterRootClickListener(this, target));


        }
    }

    /**
     * Debounced click forwarder to MineGameCenterItemView.onClick.
     */
    static final class GameCenterRootClickListener extends butterknife.internal.DebouncingOnClickListener {
        final MineGameCenterItemView target;

        GameCenterRootClickListener(Object binding, MineGameCenterItemView target) {
            this.target = target;
        }

        /**
         * Runs only for clicks the debouncing base lets through, then hands the root view to the
         * item's onClick, which routes by id.
         */
        @Override
        public void doClick(View v) {
            target.onClick(v);
        }
    }
}
