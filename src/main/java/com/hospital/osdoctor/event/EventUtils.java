/*
 * Static calls on the default EventBus; register and unRegister first check whether the subscriber
 * is already registered.
 */
package com.hospital.osdoctor.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's calls into the default EventBus.
 */
public class EventUtils {

    private EventUtils() {
    }

    public static void register(Object subscriber) {
        // EventBus throws when one subscriber is registered twice, so the check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void onPost(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void onStickyPost(Object event) {
        // A sticky event is kept and also delivered to subscribers that register later.
        EventBus.getDefault().postSticky(event);
    }
}
