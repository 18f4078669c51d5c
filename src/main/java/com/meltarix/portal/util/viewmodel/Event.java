package com.meltarix.portal.util.viewmodel;

/**
 * Wraps content that is to be handled once, e.g. a one-shot LiveData value.
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    /**
     * Returns the content the first time, null afterwards.
     */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }
}
