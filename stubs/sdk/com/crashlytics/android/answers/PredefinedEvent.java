// Stand-in for Answers' predefined events (login, sign-up): method and success.
package com.crashlytics.android.answers;

public abstract class PredefinedEvent<T extends PredefinedEvent> extends AnswersEvent<T> {
    @SuppressWarnings("unchecked")
    public T putMethod(String method) {
        attributes.put("method", method);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T putSuccess(boolean success) {
        attributes.put("success", success);
        return (T) this;
    }
}
