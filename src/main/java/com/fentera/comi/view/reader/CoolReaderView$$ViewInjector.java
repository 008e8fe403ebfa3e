/*
 * Binds CoolReaderView's child views to its fields through ButterKnife's Finder and wires the
 * refresh view's click to a reload. inject needs the layout already inflated into source, because
 * each findRequiredView lookup fails with its description when the view is missing. reset nulls
 * the same five fields that inject sets.
 */
package com.fentera.comi.view.reader;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CoolReaderView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.fentera.comi.view.reader.CoolReaderView target, Object source) {
        View view;
        target.scrollView = ((com.fentera.comi.view.reader.CoolReadScrollView) finder.findRequiredView(source, 2131231068, "field 'mScrollView'"));
        target.renderView = ((com.fentera.comi.view.reader.CoolReadRenderView) finder.findRequiredView(source, 2131231070, "field 'mReadRenderView'"));
        target.contentLayout = finder.findRequiredView(source, 2131231069, "field 'mLayoutScrolContent'");
        view = finder.findRequiredView(source, 2131231071, "field 'mRefreshView' and method 'onClick'");
        target.refreshView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap starts only one
        // reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                switch (clicked.getId()) {
                    case 2131231071: {
                        // The refresh view is hidden first; the controller's onFrameReadyChanged
                        // callback is what shows it again.
                        target.refreshView.setVisibility(View.GONE);
                        // reset the load state of all resources so they are requested again
                        CoolReadController controller = target.controller;
                        for (int i = 0; i < controller.imageRequests.size(); i++) {
                            controller.imageRequests.valueAt(i).retries = 0;
                        }
                        for (int i = 0; i < controller.nonImageRequests.size(); i++) {
                            controller.nonImageRequests.valueAt(i).height = 0;
                        }
                        // With retries and heights zeroed, frames are requested again with
                        // argument 2, the same call the view's handler message makes.
                        target.controller.loadFrames(2);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        target.bottomView = ((com.fentera.comi.view.reader.ReaderBottomView) finder.findRequiredView(source, 2131231359, "field 'mBottomView'"));
    }

    public static void reset(com.fentera.comi.view.reader.CoolReaderView target) {
        target.scrollView = null;
        target.renderView = null;
        target.contentLayout = null;
        target.refreshView = null;
        target.bottomView = null;
    }
}
