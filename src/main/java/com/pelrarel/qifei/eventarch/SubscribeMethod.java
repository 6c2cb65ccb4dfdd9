/*
 * Immutable record of one subscription: the tag it listens on, the reflected method to call, and
 * that method's parameter types.
 */
package com.pelrarel.qifei.eventarch;

import java.lang.reflect.Method;

/**
 * 订阅方法：一个标签与一个带注解的方法
 */
public class SubscribeMethod {
    private final String tag;
    private final Method method;
    /**
     * Stores the array as given, and getParamClasses returns that same array, so a caller that
     * changes it changes this record.
     */
    private final Class<?>[] paramClasses;

    public SubscribeMethod(String tag, Method method, Class<?>[] paramClasses) {
        this.tag = tag;
        this.method = method;
        this.paramClasses = paramClasses;
    }

    public String getTag() {
        return tag;
    }

    public Method getMethod() {
        return method;
    }

    public Class<?>[] getParamClasses() {
        return paramClasses;
    }
}
