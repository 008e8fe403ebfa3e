/*
 * Runnable bound to the activity and an index: it applies the top inset to the operation bar's top
 * bar, hands the index to CoolReaderActivity.access$3700, and finally updates the data source.
 */
package com.fentera.comi.reader.activity;

import com.fentera.comi.reader.view.ReaderViewHelper;

final class CoolReaderActivity$11 implements Runnable {
    final CoolReaderActivity this$0;
    final int val$index;

    CoolReaderActivity$11(CoolReaderActivity this$0, int i) {
        this.this$0 = this$0;
        this.val$index = i;
    }

    @Override
    public final void run() {
        ReaderViewHelper.applyTopInset(this.this$0, this.this$0.operationBar.topBar, this.this$0.getTopInset());
        CoolReaderActivity.access$3700(this.this$0, this.val$index);
        this.this$0.dataSource.update();
    }
}
