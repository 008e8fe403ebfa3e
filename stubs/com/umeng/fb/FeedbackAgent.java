// Stand-in for Umeng feedback's FeedbackAgent (its service cannot be reached here): a = log tag, b = context,
// c = the on-device store of the user's contact info and feedback conversations.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Store;

public class FeedbackAgent {
    public static String a = "FeedbackAgent";

    public Context b;
    public Store c;

    public FeedbackAgent(Context context) {
        b = context;
        c = new Store(context);
    }
}
