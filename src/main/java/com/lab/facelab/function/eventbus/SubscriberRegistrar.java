package com.lab.facelab.function.eventbus;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.a.b_2;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.e;
import org.greenrobot.eventbus.o;
import org.greenrobot.eventbus.p;

public final class SubscriberRegistrar {

    /** 注册订阅者，首次注册某类时查找并缓存其订阅方法 */
    public static void register(Object subscriber) {
        final c eventBus = c.a();
        Class<?> subClass = subscriber.getClass();
        final p subscriberMethodFinder = eventBus.c_3;
        //-从缓存获取事件方法集合
        List<o> subscriberMethods = p.a.get(subClass);
        // A class missing from p.a takes one of the two search loops below. Both loops repeat
        // until findState.f is null.
        if (subscriberMethods == null) {
            //-缓存获取失败
            if (subscriberMethodFinder.c) {
                p.a_2 findState = p.a();
                findState.a(subClass);
                while (findState.f != null) {
                    subscriberMethodFinder.b(findState);
                    findState.a();
                }
                subscriberMethods = p.a(findState);
            } else {
                p.a_2 findState = p.a();
                findState.a(subClass);
                while (findState.f != null) {
                    //-先查父类订阅信息，再查各索引
                    org.greenrobot.eventbus.a.a_2 subscriberInfo;
                    // Takes findState.h.c() first, if its a() equals findState.f. Otherwise it
                    // takes the first non-null a() from the b iterator, else null.
                    found: {
                        if (findState.h != null && findState.h.c() != null) {
                            subscriberInfo = findState.h.c();
                            if (findState.f == subscriberInfo.a()) {
                                break found;
                            }
                        }
                        if (subscriberMethodFinder.b != null) {
                            Iterator<b_2> indexes = subscriberMethodFinder.b.iterator();
                            while (indexes.hasNext()) {
                                subscriberInfo = indexes.next().a();
                                if (subscriberInfo != null) {
                                    break found;
                                }
                            }
                        }
                        subscriberInfo = null;
                    }
                    findState.h = subscriberInfo;
                    if (findState.h != null) {
                        for (o subscriberMethod : findState.h.b()) {
                            // A method is added only when findState.a(...) returns true for it.
                            if (findState.a(subscriberMethod.a, subscriberMethod.c)) {
                                findState.a.add(subscriberMethod);
                            }
                        }
                    } else {
                        subscriberMethodFinder.b(findState);
                    }
                    findState.a();
                }
                subscriberMethods = p.a(findState);
            }
            // An empty result throws before the put. A class with no matching methods is therefore
            // never stored and throws again on every register call.
            if (subscriberMethods.isEmpty()) {
                throw new e("Subscriber " + subClass
                        + " and its super classes have no public methods with the @Subscribe annotation");
            } else {
                //-缓存
                p.a.put(subClass, subscriberMethods);
            }
        }
        // The per-method calls all run under the monitor of the instance from c.a(). The lookup
        // and store above run outside it.
        synchronized (eventBus) {
            for (o subscriberMethod : subscriberMethods) {
                eventBus.a(subscriber, subscriberMethod);
            }
        }
    }
}
