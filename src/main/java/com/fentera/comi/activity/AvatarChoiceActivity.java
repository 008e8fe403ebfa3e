/*
 * Shows every avatar name from AvatarRepository in a four-column grid and returns the tapped one
 * to the caller. onCreate copies the repository list into an array, and the adapter reads that
 * array for both the item count and binding. Each view holder remembers the name it was bound to,
 * and a tap on its icon sets the result and finishes the activity. The title bar's back action
 * finishes without setting a result.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.avatar.AvatarRepository;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.UserAvatarView;

public class AvatarChoiceActivity extends BaseActivity {

    /**************************************************************************
     * member
     **************************************************************************/
    @BindView(R.id.avatar_choice_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.avatar_choice_titlebar)
    ComiTitleBar mTitleBar;

    /**
     * Array copy of the repository list taken in onCreate, so later changes to the repository list
     * do not reach the grid.
     */
    private String[] mAvatarNames = null;

    private AvatarAdapter mAdapter = null;
    
    /**************************************************************************
     * override & implements
     **************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_choice);

        ButterKnife.bind(this);
        
        // The list is fetched twice: once for the array size and once for the copy that toArray
        // writes into that sized array.
        mAvatarNames = AvatarRepository.getAvatarList().toArray(new String[AvatarRepository.getAvatarList().size()]);
        
        mAdapter = new AvatarAdapter();

        // The four columns here match the divide-by-four used for cell size in onCreateViewHolder.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        mTitleBar.listener = new ComiTitleBar.OnTitleBarListener() {
            
            @Override
            public void onTitleBarBackClick() {
                AvatarChoiceActivity.this.finish();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**************************************************************************
     * internal
     **************************************************************************/
    private final class AvatarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
        UserAvatarView mIconView;
        RelativeLayout mItemLayout;
        
        /**
         * Set on each bind, so a recycled holder reports the name for its current position.
         */
        String mAvatarName = null;

        public AvatarViewHolder(View view) {
            super(view);
            mIconView = (UserAvatarView) view.findViewById(R.id.avatar_item_icon);
            mItemLayout = (RelativeLayout) view.findViewById(R.id.avatar_item_layout);

            // Only the icon is clickable, not the whole cell.
            mIconView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // Returns result code 1 with an intent carrying the chosen avatar name, built through
            // the Intents helper.
            AvatarChoiceActivity.this.setResult(1, 
                                                new Intents.Builder().setAvatar(mAvatarName).build());
            AvatarChoiceActivity.this.finish();
        }
    }

    private final class AvatarAdapter extends RecyclerView.Adapter<AvatarViewHolder> {

        @Override
        public final int getItemCount() {
            // Reports zero items while the names array has not been built.
            return null != mAvatarNames ? mAvatarNames.length : 0;
        }

        @Override
        public final AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AvatarViewHolder viewHolder = new AvatarViewHolder(View.inflate(parent.getContext(), R.layout.avatar_item_view, null));

            // Cell side is (screen width - 2 * common gap) / 4, used for both width and height to
            // make square cells. Example: 1080 px wide with a 30 px gap gives (1080 - 60) / 4 =
            // 255 px.
            int width = DeviceInfo.getScreenWidth();
            // With no known screen width, the layout's own size is kept.
            if (width > 0) {
                int gap = getResources().getDimensionPixelSize(R.dimen.common_gap);
                int itemWidth = (width - gap * 2) / 4;
                ViewGroup.LayoutParams lp = viewHolder.mItemLayout.getLayoutParams();
                lp.width = itemWidth;
                lp.height = itemWidth;
                viewHolder.mItemLayout.setLayoutParams(lp);
            }
            return viewHolder; 
        }

        @Override
        public final void onBindViewHolder(AvatarViewHolder holder, int position) {
            // Positions outside the array are ignored, which leaves the holder's previous name and
            // image in place.
            if (position >= 0 && position < mAvatarNames.length) {
                holder.mAvatarName = mAvatarNames[position];
                holder.mIconView.setAvatar(holder.mAvatarName, null);
            }
        }
        
    }
    
}
