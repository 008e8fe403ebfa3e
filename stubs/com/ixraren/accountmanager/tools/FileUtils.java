// Stand-in for the account SDK's file helper (com.ixraren): the SDK's key for stored passwords is not here, so
// aesDecode decrypts nothing and answers null.
package com.ixraren.accountmanager.tools;

public final class FileUtils {
    private FileUtils() {
    }

    public static String aesDecode(String encrypted) {
        return null;
    }
}
