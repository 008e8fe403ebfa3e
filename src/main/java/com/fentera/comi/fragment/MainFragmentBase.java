package com.fentera.comi.fragment;

import android.view.animation.AnimationUtils;
import android.widget.ListView;

/**
 * 主页面Fragment基类，负责列表的展示动画
 */
public abstract class MainFragmentBase extends ComiFragmentBase {
    /**
     * Created once per fragment and never read in the shown code.
     */
    private MainFragmentBase$ListItemInterpolator interpolator = new MainFragmentBase$ListItemInterpolator(this);

    protected int animationMode = 0;

    protected void onLayoutAnimationStart() {}

    /**
     * 根据动画模式为列表设置布局动画，动画开始时回调子类处理.
     *
     * @param listView
     */
    protected final void applyLayoutAnimation(ListView listView) {
        // Only modes 1 and 2 attach an animation; any other value leaves the list untouched and
        // onLayoutAnimationStart is never called.
        if (listView != null) {
            switch (animationMode) {
                case 1:
                    listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getHostActivity(), 2130968585));
                    // Each mode gets a fresh listener so the list and fragment it holds are
                    // dropped once that animation ends.
                    listView.setLayoutAnimationListener(new MainFragmentBase$ListViewAnimationListenerImpl(this, listView));
                    break;
                case 2:
                    listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getHostActivity(), 2130968584));
                    listView.setLayoutAnimationListener(new MainFragmentBase$ListViewAnimationListenerImpl(this, listView));
                    break;
                default:
                    break;
            }
        }
    }

    public final void setAnimationMode(int mode) {
        animationMode = mode;
    }
}
