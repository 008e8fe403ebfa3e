/*
 * Shows the league list in a LeagueFragment under a title bar, tracks the page view once, and asks
 * the fragment to reload when the user comes back to the page. On destroy it unregisters the
 * fragment from EventCenter and releases the list adapter's views. Back presses go to the fragment
 * first.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.LeagueListAdapter;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.fragment.LeagueFragment;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.view.base.ReleasableView;
import com.fentera.comi.widget.ComiTitleBar;

public class LeagueActivity extends BaseActivity {
    @BindView(R.id.league_titlebar)
    ComiTitleBar mComiTitleBar;

    /**
     * Lets the analytics call fire only once per instance.
     */
    private boolean statsSent = false;
    private String pageSource = null;

    private LeagueFragment leagueFragment = null;

    /**
     * True until the first onResume finishes, so the refresh below skips the resume that follows
     * onCreate.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league);
        ButterKnife.bind(this);

        // 创建
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        leagueFragment = LeagueFragment.newInstance();
        fragmentTransaction.add(R.id.league_content,leagueFragment);
        fragmentTransaction.commit();

        pageSource = Intents.getPageSource(getIntent());
        statsSent = false;

        mComiTitleBar.listener = new LeagueTitleBarListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!statsSent) {
            statsSent = true;
            Analytics.trackLeaguePage(pageSource);
        }

        // refresh when coming back, at most once every 3 seconds
        if (!firstResume && leagueFragment != null) {
            // lastRefreshTime is updated before the request: with the last refresh at 10000 ms, a
            // resume at 12500 does nothing and one at 13500 reloads.
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - leagueFragment.lastRefreshTime > 3000L) {
                leagueFragment.lastRefreshTime = currentTimeMillis;
                leagueFragment.requestLeagueData(true);
            }
        }

        firstResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (leagueFragment != null) {
            EventCenter.unregister(leagueFragment);
            if (leagueFragment.adapter != null) {
                LeagueListAdapter adapter = leagueFragment.adapter;
                // Queued messages with what 1 are removed from the adapter's handler before its
                // views are released, so none of them is handled afterwards.
                adapter.handler.removeMessages(1);
                for (ReleasableView view : adapter.views) {
                    view.release();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when there is no fragment or the fragment does not handle the
        // press.
        if (leagueFragment == null
                || !leagueFragment.handleBackPressed()) {
            finish();
        }
    }

    static final class LeagueTitleBarListener extends ComiTitleBar.OnTitleBarListener {
        final LeagueActivity activity;

        LeagueTitleBarListener(LeagueActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTitleBarBackClick() {
            // The title bar's back button takes the same path as the hardware back key.
            activity.onBackPressed();
        }
    }
}
