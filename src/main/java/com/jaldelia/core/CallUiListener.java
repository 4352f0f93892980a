package com.jaldelia.core;

/**
 * Told when a property of the call media changes (e.g. "isAudioEnabled").
 */
public interface CallUiListener {
    void onPropertyChanged(String propertyName, Object newValue);
}
