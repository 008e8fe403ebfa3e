// Stand-in for the Easemob helpdesk demo's database helper: the stand-in store (UserDao) has no database to close.
package com.easemob.helpdeskdemo.db;

import android.content.Context;

public class DbOpenHelper {
    private static final DbOpenHelper INSTANCE = new DbOpenHelper();

    public static DbOpenHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void closeDB() {
    }
}
