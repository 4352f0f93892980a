package com.jaldelia.core;

/**
 * Receives the result of an asynchronous operation.
 */
public interface Callback<T> {
    void onResult(T result);
}
