// Stand-in for Umeng feedback's FeedbackAgent (its service cannot be reached here): TAG = log tag; store = the
// on-device store of the user's contact info and feedback conversations.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Store;

public class FeedbackAgent {
    public static String TAG = "FeedbackAgent";

    public Context context;
    public Store store;

    public FeedbackAgent(Context context) {
        this.context = context;
        store = new Store(context);
    }
}
