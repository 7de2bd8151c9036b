package com.fennoro.cake.second.biz.frame.event;

/**
 * The one event type posted on EventBus.getDefault(): a numeric tag that subscribers switch on,
 * and a payload (a String message, an Integer, a List, a BO, or null).
 */
public class EventBusModel<T> {

    private int tag;
    private T data;

    public EventBusModel(int tag, T data) {
        this.tag = tag;
        this.data = data;
    }

    public int getTag() {
        return tag;
    }

    public T getData() {
        return data;
    }

    /**
     * The payload as text: failure events carry the server's message, which is shown as is.
     */
    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
