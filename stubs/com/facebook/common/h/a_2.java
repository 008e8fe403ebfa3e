// Stand-in for Fresco's CloseableReference (obfuscated as common.h.a_2): a reference to a value until it is closed;
// a() = get, d() = is valid (not closed), static c(ref) = close it if there is one.
package com.facebook.common.h;

public class a_2<T> {
    private T value;

    public a_2(T value) {
        this.value = value;
    }

    public T a() {
        return value;
    }

    public boolean d() {
        return value != null;
    }

    public static void c(a_2<?> reference) {
        if (reference != null) {
            reference.value = null;
        }
    }
}
