package com.jaldelia.callback;

/**
 * A single-method callback that receives one string result.
 */
public interface StringCallback {
    /**
     * Receives a string result.
     *
     * @param result the string result
     */
    void accept(String result);

}
