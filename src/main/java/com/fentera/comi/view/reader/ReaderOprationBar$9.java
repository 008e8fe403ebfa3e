/*
 * Callback for the catalog click, run after the episode reload; handleClick creates it only when a
 * listener is set.
 */
package com.fentera.comi.view.reader;

class ReaderOprationBar$9 implements Runnable
{
    final ReaderOprationBar bar;

    ReaderOprationBar$9(final ReaderOprationBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.listener.onCatalogClick();
    }
}
