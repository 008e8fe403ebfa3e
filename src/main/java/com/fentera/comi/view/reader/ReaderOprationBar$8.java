/*
 * Clears bar.confirmDialog however the dialog is dismissed, so checkEffectUpgrade builds a new
 * dialog next time instead of reusing a closed one.
 */
package com.fentera.comi.view.reader;

import android.content.DialogInterface;

class ReaderOprationBar$8 implements DialogInterface.OnDismissListener
{
    final ReaderOprationBar bar;

    ReaderOprationBar$8(final ReaderOprationBar bar) {
        this.bar = bar;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        bar.confirmDialog = null;
    }
}
