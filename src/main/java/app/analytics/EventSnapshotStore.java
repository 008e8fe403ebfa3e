/*
 * Holds a map from string keys to object lists and a change flag, with a shared-preferences file
 * opened under a fixed snapshot key at construction.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventSnapshotStore {

    private final String snapshotKey = "umeng_event_snapshot";
    boolean changed = false;
    private Map<String, ArrayList<Object>> events = new HashMap<String, ArrayList<Object>>();
    private SharedPreferences prefs;

    public EventSnapshotStore(Context context) {
        prefs = SharedPrefs.get(context, snapshotKey);
    }

}
