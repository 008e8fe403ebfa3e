/*
 * Shows the list of events: onCreate binds the views, applies the title, shows the loading state
 * and submits an EventListTask with the activity as its listener. The task answers through
 * onEventsLoaded, which fills the adapter and fades the list in, or through onLoadFailed, which
 * shows the error view. Retry from the error view submits a new task and returns to loading, and
 * the title bar's left button finishes the activity. Each of these methods leaves just one of the
 * loading view, the error view and the list visible.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.EventListAdapter;
import com.fentera.comi.data.model.EventListResult;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.EventListTask;
import com.fentera.comi.task.business.EventListTask.EventListTaskListener;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.ErrorView.ErrorViewListener;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TitleBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;
import com.fentera.comi.view.TitleBar.SimpleTitleBarListener;

public class EventListActivity extends BaseActivity implements EventListTask.EventListTaskListener {

    TitleBar titleBar;
    ListView listView;


    EventListAdapter adapter;

    LoadingView loadingView;

    ErrorView errorView;

    /**
     * The loading state hides both the error view and the list.
     */
    final void showLoading() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private ErrorView.ErrorViewListener errorViewListener = new ErrorView.ErrorViewListener() {

        @Override
        public void onRetryClick() {
            // Each retry submits a fresh task with this activity as listener, then switches to
            // loading.
            EventListTask task = new EventListTask();
            task.listener = EventListActivity.this;
            ComiTaskExecutor.getInstance().submit(task);
            showLoading();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        ButterKnife.bind(this);
        String title = Intents.getTitle(getIntent());
        // A missing or empty title in the intent keeps the title bar's existing text.
        if (!TextTool.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        titleBar.hideSettingBtn().setShareVisible(false);
        // The byte argument only selects the package-visible constructor.
        titleBar.listener = new EventListActivity.TitleBarListenerImpl(this, (byte) 0);

        adapter = new EventListAdapter(this);
        listView.setAdapter(adapter);

        errorView.setErrorViewListener(errorViewListener);
        showLoading();

        EventListTask task = new EventListTask();
        task.listener = this;
        ComiTaskExecutor.getInstance().submit(task);
    }

    @Override
    public void onEventsLoaded(List<EventListResult.EventItem> list) {
        // The new list replaces the adapter's items outright before the adapter is told to redraw.
        adapter.items = list;
        adapter.notifyDataSetChanged();
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // The fade runs only when the list is hidden, so reloading a visible list updates it in
        // place.
        if (listView.getVisibility() != View.VISIBLE) {
            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(listView, "alpha", 0f, 1f));
            set.setDuration(150);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The list becomes visible as the 150 ms fade from alpha 0 to 1 begins.
                    listView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override public void onAnimationRepeat(Animator animation) { }
                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            set.start();
        }
    }

    @Override
    public void onLoadFailed() {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }


    /**
     * Title bar listener whose left button closes the activity.
     */
    static class TitleBarListenerImpl extends TitleBar.SimpleTitleBarListener
    {
        final EventListActivity activity;

        private TitleBarListenerImpl(EventListActivity activity)
        {
            super();
            this.activity = activity;
        }

        TitleBarListenerImpl(EventListActivity activity, byte marker)
        {
            this(activity);
        }

        @Override
        public void onLeftClick()
        {
            activity.finish();
        }
    }
}
