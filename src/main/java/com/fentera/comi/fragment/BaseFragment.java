/*
 * Base fragment that routes both support-library visibility signals, the user-visible hint and the
 * hidden state, into one onVisibilityChanged call and keeps four flags in step for subclasses. The
 * view-creation chain lets a page override any one link. Most other methods are empty hooks or
 * default answers (not editable, back not handled) that pages replace. Only the listener list and
 * the result code hold state.
 */
package com.fentera.comi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentera.comi.view.linkage.LinkageScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the app's fragments (ComiFragmentBase and the page fragments). The view comes from
 * createView, else onCreateView(inflater, container), else onCreateContentView. When the page is
 * shown or hidden (user-visible hint, hidden state) onVisibilityChanged gets 1 or 0 and hands it on
 * to the show/hide hooks the pages override.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set by setResultCode, read by getResultCode and cleared to 0 by resetState.
     */
    private int resultCode;
    protected List<LinkageScrollListener> linkageListeners;
    /** The page's list is in edit (select) mode. */
    protected boolean editMode;
    /** The page loads its data again on the next show or request. */
    public boolean needRefresh;
    public boolean pendingRefresh;
    protected boolean needsNotify;
    protected boolean loadFailed;
    /** The page is shown (kept by onVisibilityChanged; the pages read it under these names). */
    protected boolean visible;
    protected boolean mIsVisible;
    protected boolean visibleToUser;
    protected boolean isShowing;

    /**
     * Both return getActivity(), so they give null while the fragment is not attached.
     */
    protected FragmentActivity getHostActivity() {
        return getActivity();
    }

    protected Context getHostContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overriding this three-argument method bypasses createView and the rest of the chain.
        return createView(inflater, container);
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        // A subclass that overrides both createView and onCreateView must not make each call the
        // other, or the chain recurses.
        return onCreateView(inflater, container);
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return onCreateContentView(inflater, container);
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // A null view means the fragment shows nothing of its own.
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared before super stores the hint, because afterwards getUserVisibleHint would
        // already return the new value. Repeated calls with the same value fire nothing.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is added, super still stores the hint but no hook runs, so a page
        // made visible only through the hint at that time gets no call until the hint changes
        // again.
        if (changed && isAdded()) {
            onVisibilityChanged(isVisibleToUser ? 1 : 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on every hidden change, with no added check and no regard to the hint; hidden true
        // maps to 0.
        onVisibilityChanged(hidden ? 0 : 1);
    }

    /** 1 shown, 0 hidden. */
    protected void onVisibilityChanged(int visibility) {
        // All four flags are set together, so any of them can be read. The 1 or 0 is passed
        // unchanged to every hook.
        visible = mIsVisible = visibleToUser = isShowing = visibility != 0;
        if (visibility != 0) {
            // Every show hook gets the call, so a page that overrides two of them does its work
            // twice. Override only one.
            onVisible(visibility);
            onShow(visibility);
            onFragmentShow(visibility);
            onPageVisible(visibility);
            onPageShown(visibility);
        } else {
            // The hide hooks likewise all run, with 0, in this order.
            onInvisible(visibility);
            onHidden(visibility);
            onHide(visibility);
            onFragmentHide(visibility);
            onPageHidden(visibility);
        }
    }

    protected void onVisible(int type) {
    }

    protected void onInvisible(int type) {
    }

    protected void onHidden(int type) {
    }

    protected void onShow(int type) {
    }

    protected void onHide(int type) {
    }

    protected void onFragmentShow(int position) {
    }

    protected void onFragmentHide(int position) {
    }

    protected void onPageVisible(int page) {
    }

    protected void onPageShown(int page) {
    }

    protected void onPageHidden(int page) {
    }

    protected void onPageSelected(int page) {
    }

    protected void onPageUnselected(int page) {
    }

    protected void onStateChanged(int state) {
    }

    protected void onLoadData(int mode) {
    }

    protected void onDataLoaded(int resultCode) {
    }

    protected void onStopped(int fromState) {
    }

    protected void onRefresh(int flag) {
    }

    /** A page that builds its child pages before its view (the home tabs) does it here. */
    public void createPages(FragmentActivity activity, LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    }

    /** Pages with a scrolling header hand its scroll to these listeners (null until one is set). */
    public void setScrollListener(LinkageScrollListener listener) {
        // A null listener is ignored. The same listener added twice is kept twice.
        if (listener != null) {
            if (linkageListeners == null) {
                // Created lazily, so readers must check linkageListeners for null.
                linkageListeners = new ArrayList<LinkageScrollListener>();
            }
            linkageListeners.add(listener);
        }
    }

    // edit (select) mode of the list pages, asked by the host's edit bar

    public void enterEditMode() {
    }

    public void exitEditMode() {
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isSelectable() {
        return false;
    }

    protected void onActionSelected(int action) {
    }

    protected void onMenuAction(int action) {
    }

    protected void onActionClick(int action) {
    }

    protected void onModeChanged(int mode) {
    }

    /** The user leaves the tab of this page. */
    public void onTabLeave() {
    }

    /** Its tab was tapped again: the page goes to its top and reloads. */
    public void scrollToTopAndRefresh() {
    }

    /** True when the page used the back key itself. */
    public boolean handleBackPressed() {
        return false;
    }

    public boolean onBackPressed() {
        // Both back entry points end in handleBackPressed, so a page overrides that one.
        return handleBackPressed();
    }

    public boolean canGoBack() {
        return false;
    }

    protected void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    protected void resetState() {
        // Only the result code is cleared. The visibility, refresh and edit flags keep their
        // values.
        resultCode = 0;
    }
}
