/*
 * Shows the privileges unlocked at each user level in a pull-to-refresh list. The view fields are
 * filled by ButterKnife.bind, so every use of them must come after setContentView and bind. The
 * list first shows the stored privilege list, then asks LevelConfigTask to update it. Each
 * completed update, whether from the first load or a pull, re-reads the stored list and redraws.
 * The title bar's back button closes the screen.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.data.model.PrivilegeInfo;
import com.fentera.comi.task.business.LevelConfigTask;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.PullRefreshRecyclerView;

import java.util.List;

/**
 * Level details, opened from the "Mine" page: the privileges that each user level unlocks, as the
 * level config (LevelConfigTask) lists them; pulling the list reloads the config. Views are bound
 * by LevelDetailActivity_ViewBinding.
 */
public class LevelDetailActivity extends BaseActivity
{
    /**
     * Both fields stay null until ButterKnife.bind runs.
     */
    ComiTitleBar            mComiTitleBar;
    PullRefreshRecyclerView mRecyclerView;

    private final PrivilegeAdapter adapter = new PrivilegeAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_detail);
        // Binding must follow setContentView, because it looks up views in the layout just set.
        ButterKnife.bind(this);

        mComiTitleBar.listener = new ComiTitleBar.OnTitleBarListener()
        {
            @Override
            public void onTitleBarBackClick()
            {
                finish();
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setListener(new PullRefreshRecyclerView.PullRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadPrivileges();
            }

            @Override
            public boolean isHostFinishing()
            {
                // Tells the list whether this screen is closing.
                return LevelDetailActivity.this.isFinishing();
            }
        });

        // The stored config shows at once; the server's newer one replaces it when it arrives.
        LevelConfigTask.getUpdateTime();
        // This is the stored list, read before any network reply. It may be null, and the adapter
        // then shows no rows.
        adapter.privileges = LevelConfigTask.getPrivilegeList();
        loadPrivileges();
    }

    private void loadPrivileges()
    {
        LevelConfigTask.scheduleUpdateWithCallback(new LevelConfigTask.UpdateCallback()
        {
            @Override
            public void onComplete()
            {
                // This also runs after the first load, which was not started by a pull.
                mRecyclerView.stopRefresh();
                // The callback passes no data, so the new list is read back from LevelConfigTask.
                adapter.privileges = LevelConfigTask.getPrivilegeList();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * One row per privilege: its level, then its title.
     */
    static class PrivilegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        List<PrivilegeInfo> privileges;

        @Override
        public int getItemCount()
        {
            // A null list counts as empty.
            return privileges == null ? 0 : privileges.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            TextView textView = new TextView(parent.getContext());
            int padding = ConvertTool.dpToPx(12);
            textView.setPadding(padding, padding, padding, padding);
            // ViewHolder is abstract, so an empty anonymous subclass is used to wrap the TextView.
            return new RecyclerView.ViewHolder(textView) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            PrivilegeInfo info = privileges.get(position);
            TextView textView = (TextView) holder.itemView;
            // The level is put into the mine_level string as text, then two spaces and the title
            // follow.
            textView.setText(textView.getContext().getString(R.string.mine_level, String.valueOf(info.level)) + "  " + info.title);
        }
    }
}
