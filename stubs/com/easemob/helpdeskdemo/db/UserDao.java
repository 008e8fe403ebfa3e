// Stand-in for the Easemob helpdesk demo's contact store: contacts are kept in memory, by user name.
package com.easemob.helpdeskdemo.db;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.easemob.helpdeskdemo.domain.User;

public class UserDao {
    /**
     * Lost when the process ends; the demo's UserDao keeps contacts in SQLite.
     */
    private static final Map<String, User> CONTACTS = new LinkedHashMap<>();

    public UserDao(Context context) {
    }

    public Map<String, User> getContactList() {
        synchronized (CONTACTS) {
            return new LinkedHashMap<>(CONTACTS);
        }
    }

    public void saveContactList(List<User> contacts) {
        synchronized (CONTACTS) {
            for (User user : contacts) {
                CONTACTS.put(user.username, user);
            }
        }
    }
}
