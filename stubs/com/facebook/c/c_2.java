// Stand-in for Fresco's DataSource (obfuscated as c.c_2): the result of an image request; d() = the result.
package com.facebook.c;

public class c_2<T> {
    private final T result;

    public c_2(T result) {
        this.result = result;
    }

    public T d() {
        return result;
    }
}
