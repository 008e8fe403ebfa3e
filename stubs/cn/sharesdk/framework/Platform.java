// Stand-in for a ShareSDK platform (no social service is reached): showUser signs in at once, with a PlatformDb whose
// user id, name and token are made locally, and tells the listener (ACTION_USER_INFOR) on the main thread, so the
// program's own login, account and sync code runs. Following a user and custom API calls send nothing.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getToken() != null;
    }

    public void removeAccount() {
        db = new PlatformDb();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in (a local account for this platform) and reports the user's info. */
    public void showUser(String account) {
        if (!isValid()) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            db = new PlatformDb(name.toLowerCase() + "_" + id, name + " " + id.substring(0, 6),
                    UUID.randomUUID().toString());
        }
        // Only id and nickname go into the map; ShareSDK passes the platform's own user-info
        // fields.
        final HashMap<String, Object> data = new HashMap<>();
        data.put("id", db.getUserId());
        data.put("nickname", db.getUserName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, data);
                }
            }
        });
    }

    /** Following a user on the platform: nothing is sent. */
    public void followFriend(String account) {
    }

    /** A call of the platform's own API: nothing is sent. */
    public void customerProtocol(String url, String method, short action, HashMap<String, Object> values,
                                 HashMap<String, String> files) {
    }
}
