/*
 * Binds a SubscribeMethod to the object it was registered from. Together they give what a
 * reflective call needs: the Method and the receiver to invoke it on.
 */
package com.pelrarel.qifei.eventarch;

/**
 * 订阅方法与注册的订户对象
 */
public class SubscribeMethodInvoke {
    private final SubscribeMethod subscribeMethod;
    /**
     * A strong reference, so the subscriber stays reachable for as long as this pair is kept.
     */
    private final Object subscribeObject;

    public SubscribeMethodInvoke(SubscribeMethod subscribeMethod, Object subscribeObject) {
        this.subscribeMethod = subscribeMethod;
        this.subscribeObject = subscribeObject;
    }

    public SubscribeMethod getSubscribeMethod() {
        return subscribeMethod;
    }

    public Object getSubscribeObject() {
        return subscribeObject;
    }
}
