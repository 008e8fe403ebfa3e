package com.fentera.comi.view.reader;

/**
 * Receives clicks from ReaderBottomView.onClick, one callback for each button.
 */
public interface ReaderBottomView$ReaderBottomViewListener {
    void onPraiseClick();

    void onCommentClick();

    void onShareClick();

}
