/*
 * Registers an object with the default EventBus so that its subscriber methods receive posted
 * events such as PickResult.
 */
package com.lab.facelab.function.eventbus;

import org.greenrobot.eventbus.EventBus;

public final class SubscriberRegistrar {

    /** 注册订阅者，首次注册某类时查找并缓存其订阅方法 */
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }
}
