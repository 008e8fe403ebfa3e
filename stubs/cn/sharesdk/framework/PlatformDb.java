// Stand-in for ShareSDK's PlatformDb: the signed-in user of a platform (see Platform); empty before sign-in.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String userId;
    private final String userName;
    private final String token;

    PlatformDb() {
        this(null, null, null);
    }

    PlatformDb(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getUserIcon() {
        // Always null here; in ShareSDK it holds the signed-in user's icon URL.
        return null;
    }

    public String getUserGender() {
        return null;
    }
}
