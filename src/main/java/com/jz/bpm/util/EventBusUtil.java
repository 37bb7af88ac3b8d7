/*
 * Routes register, post and unregister either to the given EventBus or, when it is null, to
 * EventBus.getDefault(). Registration and unregistration check isRegistered first, so repeated
 * calls are no-ops rather than EventBus errors. methodName is passed on only to a non-null bus.
 */
package com.jz.bpm.util;

import de.greenrobot.event.EventBus;

/**
 * @name 事件集中处理类
 */
public class EventBusUtil {

    private static int eventBusTimes = 0;

    public static void register(EventBus eventBus, Object object, String methodName) {
        if (eventBus == null) {
            if (!EventBus.getDefault().isRegistered(object)) {
                EventBus.getDefault().register(object);
            }
        } else {
            if (!eventBus.isRegistered(object)) {
                if (methodName != null) {
                    eventBus.register(object, methodName);
                } else {
                    eventBus.register(object);
                }
            }
        }
    }

    public static void post(EventBus eventBus, Object object) {
        if (eventBus == null) {
            EventBus.getDefault().post(object);
        } else {
            eventBus.post(object);
        }
    }

    public static void unregister(EventBus eventBus, Object object) {
        if (eventBus == null) {
            if (EventBus.getDefault().isRegistered(object)) {
                EventBus.getDefault().unregister(object);
            }
        } else {
            if(eventBus.isRegistered(object)){
                eventBus.unregister(object);
            }

        }
    }
}
