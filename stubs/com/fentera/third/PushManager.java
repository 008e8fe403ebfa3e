// Stand-in for the vendor's push and share glue (its services cannot be reached here): the access token is kept, a
// share after posting sends nothing. ShareInfo.type names what a post shares ("league", "comic").
package com.fentera.third;

public final class PushManager {
    public static class ShareInfo {
        public String type;
    }

    private static String accessToken;

    private PushManager() {
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static void startShare() {
    }
}
