package com.fentera.comi.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.base.ui.theme.ThemeObserver;
import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.PageTypes;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.LoginActivity;
import com.fentera.comi.activity.PostMomentActivity;
import com.fentera.comi.adapter.TabPagerAdapter;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PostListEvent;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.business.MsgCountTask;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.PageDataSource;
import com.fentera.comi.view.linkage.Refreshable;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Daily page holding a tabbed ViewPager of child pages; forwards visibility, back presses, results
 * and scroll-to-top to the current tab.
 */
public class DailyFragment extends BaseFragment implements ThemeObserver, TabPagerAdapter.PagerCallback {
    @BindView(R.id.daily_tab)
    MagicIndicator mViewTab;
    @BindView(R.id.daily_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.daily_icon_msg)
    ImageView	mIvMsg;

    private PageDataSource dataSource = null;
    private TabPagerAdapter pagerAdapter;
    private LinkageScrollListener parentCallback;

    /**
     * Use this factory: callback and dataSource are only set here and are read later without null
     * checks.
     */
    public static DailyFragment newInstance(LinkageScrollListener callback, PageDataSource dataSource) {
        final DailyFragment fragment = new DailyFragment();
        fragment.parentCallback = callback;
        fragment.dataSource = dataSource;
        return fragment;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_daily, container, false);
        ButterKnife.bind(this, view);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getContext(), PageTypes.getDailyTypes(), true);
        pagerAdapter.setLinkageListener(parentCallback);
        pagerAdapter.pagerCallback = this;
        mViewPager.setAdapter(pagerAdapter);

        net.lucode.hackware.magicindicator.TitleTabHelper.setUp(getHostActivity(),
                pagerAdapter.getTitles(PageTypes.getDailyTypes()),
                mViewTab,
                mViewPager,
                getResources().getColor(R.color.banner_txtcolor_normal),
                getResources().getColor(R.color.banner_txtcolor_clip),
                ThemeManager.getInstance().getColor(R.color.common_background_white_alpha),
                getResources().getDimension(R.dimen.tab_inner_height),
                getResources().getDimension(R.dimen.tab_margin_vertical));

        // Paired with removeObserver in onDestroy.
        ThemeManager.getInstance().addObserver(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // leave room for the translucent status bar
            view.setPadding(0, new com.readystatesoftware.systembartint.SystemBarTintManager(getHostActivity()).getConfig().getStatusBarHeight(), 0, 0);
        }
        updateTitle();
        return view;
    }

    @Override
    public final BaseFragment getFragment() {
        return this;
    }

    /**
     * Registers for events each time the page becomes visible; onHidden unregisters them.
     */
    @Override
    protected final void onVisibilityChanged(int offset) {
        super.onVisibilityChanged(offset);
        EventCenter.register(this);
        if (pagerAdapter != null) {
            pagerAdapter.dispatchVisible(offset);
        }
    }

    /**
     * The delay lets the pager finish layout; it re-checks for null because the view may be gone
     * when the runnable runs.
     */
    public final void selectTab(final int type, int timeDelay) {
        if (mViewPager != null) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mViewPager != null && pagerAdapter != null) {
                        int position = pagerAdapter.getPosition(type);
                        mViewPager.setCurrentItem(position);
                    }
                }
            }, timeDelay);
        }
    }

    @Override
    public final void onStateChanged(int oldState, int newState, int offset) {
        updateTitle();
    }

    @Override
    protected final void onHidden(int offset) {
        super.onHidden(offset);
        if (pagerAdapter != null) {
            pagerAdapter.dispatchHidden(offset);
        }
        EventCenter.unregister(this);
    }

    @Override
    public final boolean handleBackPressed() {
        if (pagerAdapter != null && mViewPager != null) {
            final BaseFragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment != null) {
                return fragment.handleBackPressed();
            }
        }
        return false;
    }


    @OnClick(R.id.daily_icon_msg)
    public void handleClick(View sender) {
        if (null == sender) {
            return;
        }

        switch (sender.getId()) {
            case R.id.daily_icon_msg: {
                // Logged-in users open the post screen for a result (1009); others are sent to
                // login.
                if (ComiAccount.getCurrentUser() != null) {
                    Intents.Builder builder = new Intents.Builder(getHostActivity(), PostMomentActivity.class);
                    Intent intent = builder.build();
                    startActivityForResult(intent, 1009);
                } else {
                    final Intents.Builder builder = new Intents.Builder(getHostActivity(), LoginActivity.class);
                    builder.putExtra("msg_center", "消息中心");
                    final Intent intent = builder.build();
                    startActivity(intent);
                }
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PostListEvent event) {
        if (null == event) {
            return;
        }
        // Only type 2 events whose target is "community" switch to tab type 5, and only if that
        // tab exists.
        if (event.type != 2) {
            return;
        }
        if (pagerAdapter != null) {
            boolean hasTab = false;
            for (int i = 0; i < pagerAdapter.pageTypes.length; i++) {
                if (pagerAdapter.pageTypes[i] == 5) {
                    hasTab = true;
                    break;
                }
            }
            if (hasTab && "community".equals(event.target)) {
                selectTab(5, 0);
            }
        }
    }

    @Override
    public final void scrollCurrentToTop() {
        if (pagerAdapter != null) {
            final Refreshable refreshable = pagerAdapter.getRefreshable(mViewPager.getCurrentItem());
            if (refreshable != null) {
                refreshable.scrollToTop();
            }
        }
    }

    @Override
    public final void updateTitle() {
        if (mViewPager != null && pagerAdapter != null) {
            Analytics.trackPage(pagerAdapter.getPageTitle(mViewPager.getCurrentItem()));
        }
    }

    @Override
    public void onActivityResult(int rqCode, int rsCode, Intent intent) {
        // The result code decides which notification goes to dataSource; the result is then passed
        // on to the current tab as well.
        switch (rsCode) {
            case 1100: {
                dataSource.notifyChanged(0, 0);
            }
            break;
            case 1101: {
                dataSource.notifyChanged(1, 10);
            }
            break;
        }

        if (pagerAdapter != null && mViewPager != null) {
            final Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.onActivityResult(rqCode, rsCode, intent);
            }
        }
        super.onActivityResult(rqCode, rsCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeManager.getInstance().removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks the icon variant with the unread badge when there are unread messages.
        if (MsgCountTask.getUnreadCount() > 0) {
            mIvMsg.setImageResource(R.drawable.selector_titlebar_btn_msg_white_withmsg);
        } else {
            mIvMsg.setImageResource(R.drawable.selector_titlebar_btn_msg_white);
        }
    }

    /*
     * ThemeObserver
     */
    @Override
    public void onThemeUpdate() {
        if (mViewTab != null) {
            mViewTab.setPagerNavigatorColor(ThemeManager.getInstance().getColor(R.color.common_background_white_alpha));
        }
    }
}
