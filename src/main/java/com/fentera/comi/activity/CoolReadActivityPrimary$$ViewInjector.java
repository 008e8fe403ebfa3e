/*
 * Uses a ButterKnife finder to bind the reader view of a CoolReadActivityPrimary to the layout
 * view comi_comic_read_panel, and sets the field back to null on reset.
 */
package com.fentera.comi.activity;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.view.reader.CoolReaderView;

public class CoolReadActivityPrimary$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, CoolReadActivityPrimary target, Object source) {
        // ButterKnife's findRequiredView throws when the id is missing, so inject must run after
        // the layout holding comi_comic_read_panel exists.
        target.readerView = (CoolReaderView) finder.findRequiredView(source, R.id.comi_comic_read_panel, "field 'mCoolReadView'");
    }

    public static void reset(CoolReadActivityPrimary target) {
        target.readerView = null;
    }
}
