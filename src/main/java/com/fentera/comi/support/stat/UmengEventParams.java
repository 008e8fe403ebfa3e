/*
 * A chainable string map of Umeng event attributes. A repeated key overwrites the earlier value,
 * and putInt stores numbers as decimal strings, so 7 becomes "7".
 */
package com.fentera.comi.support.stat;

import java.util.HashMap;

public class UmengEventParams {

    public HashMap<String, String> values = new HashMap<>();

    public final UmengEventParams addParam(String key, String value) {
        values.put(key, value);
        return this;
    }

    public final UmengEventParams put(String key, String value) {
        return addParam(key, value);
    }

    public final UmengEventParams putInt(String key, int value) {
        return addParam(key, String.valueOf(value));
    }
}
