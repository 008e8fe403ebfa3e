// Stand-in for the account SDK's name/value pair (com.ixraren): one request parameter, as URLEncodedUtils.format
// takes it; the charset is the one the value is to be encoded in.
package com.ixraren.thridapp;

import org.apache.http.NameValuePair;

public class SuningNameValuePair implements NameValuePair {
    private final String name;
    private final String value;
    private final String charset;

    public SuningNameValuePair(String name, String value, String charset) {
        this.name = name;
        this.value = value;
        this.charset = charset;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
