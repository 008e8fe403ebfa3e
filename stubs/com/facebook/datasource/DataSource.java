// Stand-in for Fresco's DataSource: the result of an image request; getResult() = the result.
package com.facebook.datasource;

public class DataSource<T> {
    private final T result;

    public DataSource(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
