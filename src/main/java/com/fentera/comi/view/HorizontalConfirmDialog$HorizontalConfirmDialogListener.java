package com.fentera.comi.view;

/**
 * Called once per debounced click on the left or right button respectively.
 */
public interface HorizontalConfirmDialog$HorizontalConfirmDialogListener {
    abstract void onLeftClick();

    abstract void onRightClick();
}
