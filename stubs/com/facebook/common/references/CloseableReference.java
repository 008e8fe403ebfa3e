// Stand-in for Fresco's CloseableReference: a reference to a value until it is closed;
// get(), isValid() (not closed), static closeSafely(ref) = close it if there is one.
package com.facebook.common.references;

public class CloseableReference<T> {
    private T value;

    public CloseableReference(T value) {
        this.value = value;
    }

    public T get() {
        // Null once closed; Fresco's get() throws on a closed reference.
        return value;
    }

    public boolean isValid() {
        return value != null;
    }

    public static void closeSafely(CloseableReference<?> reference) {
        if (reference != null) {
            reference.value = null;
        }
    }
}
