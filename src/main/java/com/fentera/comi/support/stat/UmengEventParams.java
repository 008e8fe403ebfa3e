package com.fentera.comi.support.stat;

import java.util.HashMap;

public class UmengEventParams {

    HashMap<String, String> values = new HashMap<>();

    public final UmengEventParams addParam(String key, String value) {
        values.put(key, value);
        return this;
    }
}
