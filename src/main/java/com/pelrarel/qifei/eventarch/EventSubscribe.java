/*
 * Runtime-retained method annotation listing the tags under which TDDEventBus registers that
 * method as an event handler.
 */
package com.pelrarel.qifei.eventarch;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Keep
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventSubscribe {
    String[] tags();
}
