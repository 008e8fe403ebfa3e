/*
 * Static string helpers: MD5 hex digests behind several alias methods, appending a query parameter
 * to a URL, null-safe emptiness and equality checks, character-range tests and a byte-length
 * measure. Most public methods only delegate to md5Hex, appendQueryParam, isHttpUrl, byteLength or
 * isEqual, so changing one of those changes every alias built on it. The class holds no mutable
 * state, and its private constructor keeps it from being instantiated.
 */
package com.fentera.comi.toolbox;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TextTool {
    private final static String TAG = TextTool.class.getSimpleName();

    private TextTool() {}

    /**
     * generate md5 string
     */
    public static String md5(final String string) {
        return md5Hex(string);
    }

    /**
     * append a query param like xx=xx to an url
     * @param baseUrl base url
     * @param paramName param name
     * @param paramValue param value
     * @return final url with param
     */
    public static String appendQueryParam(String baseUrl, String paramName, String paramValue) {
        // A null or empty baseUrl yields "" whatever the parameter is, so the parameter is dropped
        // rather than turned into a bare "?name=value".
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "";
        } else {
            // A missing name or value leaves baseUrl exactly as passed in.
            if (TextUtils.isEmpty(paramName) || TextUtils.isEmpty(paramValue)) {
                // no param is available
            }
            else {
                String param = paramName + "=" + paramValue;
                // Examples with name p and value 1: "a.com" becomes "a.com?p=1", "a.com?x=2"
                // becomes "a.com?x=2&p=1", and "a.com?x=2&" becomes "a.com?x=2&p=1" without a
                // doubled separator.
                if (baseUrl.contains("?")) {
                    // check if params exist
                    if (!baseUrl.contains(param)) {
                        if (!baseUrl.endsWith("&")) {
                            baseUrl += "&";
                        }
                        baseUrl += param;
                    }
                } else {
                    baseUrl += "?" + param;
                }
            }

        }

        return baseUrl;
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Compute The MD5 Message-Digest
     * Using the <tt>String(hex)</tt> representation.
     *
     * @param string The string that I have to create the special MD5 Hash.
     * @return The String Hexadecimal representation, or the given string if
     * the MD5 calculation is impossible.
     */
    public static String md5Hex(final String string) {
        // Lookup table that maps each 4-bit value 0 to 15 to its lowercase hex digit.
        final char[] md5Chars = new char[]{'0', '1', '2', '3',
                '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f'};
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() without an argument uses the platform default charset, so the digest of
            // non-ASCII text depends on that charset; a null string throws NullPointerException
            // here.
            byte[] bytes = string.getBytes();
            digest.update(bytes, 0, bytes.length);
            byte result[] = digest.digest();
            StringBuilder builder = new StringBuilder(32);
            for (byte b : result) {
                // Each byte gives two digits, high half first; the & 15 masks off the sign bits
                // that the shift carries in for negative bytes. Example: byte 0xA3 (-93) gives
                // index 10 then 3, so "a3"; the 16-byte digest therefore yields 32 characters.
                builder.append(md5Chars[(b >> 4) & 15])
                        .append(md5Chars[b & 15]);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // When MD5 is unavailable the input comes back unchanged, so every alias then returns
            // the raw text.
            return string;
        }
    }

    public static boolean isHttpUrl(String url) {
        if ( !TextUtils.isEmpty( url ) && (url.startsWith("http://") || url.startsWith("https://") )) {
            return true;
        }
        return false;
    }

    public static int byteLength(String text) {
        String actual = "";
        if (!TextUtils.isEmpty(text)) {
            try {
                // Decoding the GB2312 bytes as ISO-8859-1 maps each byte to exactly one char, so
                // the resulting length equals the GB2312 byte count; for example "ab" plus one
                // Chinese character gives 2 + 2 = 4.
                actual = new String(text.getBytes("gb2312"), "iso-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Null or empty input, or a failed encoding that leaves actual as "", gives 0.
        return TextUtils.isEmpty(actual) ? 0 : actual.length();
    }

    public static boolean isDigitsOnly(String text) {
        // The result starts false and stays false for null or empty input; the loop sets it true
        // on each digit and stops at the first non-digit with false, so "123" gives true, "12a"
        // false and "" false. Character.isDigit also accepts non-ASCII digits.
        boolean result = false;
        if ( !TextUtils.isEmpty( text ) ) {
            final int textLength = text.length();
            for (int counter = 0; counter < textLength; counter++) {
                final char currentChar = text.charAt(counter);
                if (!Character.isDigit(currentChar)) {
                    result = false;
                    break;
                } else {
                    result = true;
                }
            }
        }

        return result;
    }

    public static boolean isEmpty(java.util.Collection<?> collection) {
        // A null collection counts as empty.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal; null and any non-null string are not.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    /** Signatures and hashed passwords are the MD5 hex of the text. */
    public static String hash(String string) {
        return md5Hex(string);
    }

    public static String digest(String string) {
        return md5Hex(string);
    }

    public static String buildSign(String string) {
        return md5Hex(string);
    }

    public static String buildSignLegacy(String string) {
        return md5Hex(string);
    }

    /**
     * Uppercases the hex digest; if MD5 is unavailable it uppercases the raw input instead.
     */
    public static String md5Upper(String string) {
        return md5Hex(string).toUpperCase();
    }

    public static String encode(String password) {
        // Null and empty passwords are returned as given rather than hashed, so "" stays "" and
        // null stays null.
        return isEmpty(password) ? password : md5Hex(password);
    }

    public static String encodePassword(String password) {
        return encode(password);
    }

    public static String encodeUrl(String url) {
        try {
            // Form encoding escapes every reserved character, including ':' and '/', and turns
            // spaces into '+': "a b/c" becomes "a+b%2Fc".
            return java.net.URLEncoder.encode(url, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback that returns
            // the raw url is not expected to run.
            return url;
        }
    }

    public static String appendParam(String baseUrl, String paramName, String paramValue) {
        return appendQueryParam(baseUrl, paramName, paramValue);
    }

    public static String appendUrlParam(String baseUrl, String paramName, String paramValue) {
        return appendQueryParam(baseUrl, paramName, paramValue);
    }

    public static String appendUrlParam(String baseUrl, String paramName, int paramValue) {
        // The int goes through String.valueOf, so 0 becomes "0", which is non-empty and is
        // appended.
        return appendQueryParam(baseUrl, paramName, String.valueOf(paramValue));
    }

    public static boolean isUrl(String url) {
        return isHttpUrl(url);
    }

    public static boolean isAscii(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Any char above 127 returns false at once; null and "" return true.
                if (text.charAt(i) > 127) {
                    return false;
                }
            }
        }
        return true;
    }

    public static int getTextLength(String text) {
        return byteLength(text);
    }

    public static String getString(int resId) {
        return AppInfo.getContext().getString(resId);
    }

    /** True when every character is of the Latin script (or a digit, space, sign). */
    public static boolean isLatinText(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Only this numeric bound is tested on each UTF-16 char: every value up to 0x024F
                // passes and any higher one returns false; null and "" return true.
                if (text.charAt(i) > 0x024F) {
                    return false;
                }
            }
        }
        return true;
    }
}
