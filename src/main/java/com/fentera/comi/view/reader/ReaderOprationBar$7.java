/*
 * Buttons of the effect upgrade dialog built by checkEffectUpgrade. The right button first calls
 * Configs.startUpgrade. Either button dismisses the dialog and clears bar.confirmDialog, so a
 * later check can build a new one.
 */
package com.fentera.comi.view.reader;

import com.fentera.comi.Configs;
import com.fentera.comi.view.HorizontalConfirmDialog;

class ReaderOprationBar$7 implements HorizontalConfirmDialog.HorizontalConfirmDialogListener
{
    final ReaderOprationBar bar;

    ReaderOprationBar$7(final ReaderOprationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onRightClick() {
        Configs.startUpgrade(bar.getContext());
        bar.confirmDialog.dismiss();
        bar.confirmDialog = null;
    }
    
    @Override
    public final void onLeftClick() {
        bar.confirmDialog.dismiss();
        bar.confirmDialog = null;
    }
}
