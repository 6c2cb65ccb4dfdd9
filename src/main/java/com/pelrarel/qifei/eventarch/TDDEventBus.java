/*
 * Routes tagged events to annotated handler methods by reflection through one process-wide
 * singleton. register scans a subscriber's class once for EventSubscribe methods and caches them
 * per class. It appends one method-and-instance pair to each tag's list and records the class's
 * tags for later removal. post copies a tag's list under the lock, fits the arguments to each
 * handler's parameter types by position, and calls each handler directly on the main thread or
 * queues it on a main-looper Handler otherwise. unRegister drops the instance's pairs and clears
 * the class caches only when no other instance of that class remains.
 */
package com.pelrarel.qifei.eventarch;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TDDEventBus {
    private static final String TAG = TDDEventBus.class.getSimpleName();
    private static final TDDEventBus ourInstance = new TDDEventBus();
    /**
     * Holds one entry per method-and-tag pair for each class, filled lazily by
     * findSubscribeMethodList and shared by all instances of that class.
     */
    private static final Map<Class<?>, List<SubscribeMethod>> METHOD_CACHE = new HashMap<Class<?>,
            List<SubscribeMethod>>();//订阅者方法缓存
    /**
     * Maps each tag to every registered method-and-instance pair. post reads a copy of one list,
     * and unRegister removes entries from it.
     */
    private static final Map<String, List<SubscribeMethodInvoke>> METHOD_INVOKE_CACHE = new HashMap
            <String, List<SubscribeMethodInvoke>>();//标签方法缓存
    /**
     * Lists the distinct tags that instances of a class have registered, so unRegister knows which
     * tag lists to scan.
     */
    private static final Map<Class<?>, List<String>> METHOD_UNREGISETER_CACHE = new HashMap<Class<?>,
            List<String>>();//订阅者标签缓存
    /**
     * Bound to the main looper, so handlers posted from other threads run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());//post线程

    /**
     * 获取单例
     *
     * @return 返回单例
     */
    public static TDDEventBus getDefault() {
        return ourInstance;
    }

    private TDDEventBus() {
    }

    /**
     * 放入缓存中
     */
    public synchronized void register(Object object) {
        // object must be non-null, because getClass is called on it.
        Class<?> objClass = object.getClass();
        if (objClass == null)
            return;
        List<SubscribeMethod> subscribeMethodList = findSubscribeMethodList(objClass);//找到订户类中的订阅方法
        List<String> unregisterList = METHOD_UNREGISETER_CACHE.get(objClass);
        if (unregisterList == null) {
            unregisterList = new ArrayList<>();
            METHOD_UNREGISETER_CACHE.put(objClass, unregisterList);
        }
        // Registering the same instance twice adds a second pair per tag, so post would then call
        // its handler twice.
        for (SubscribeMethod subscribeMethod : subscribeMethodList) {
            String tag = subscribeMethod.getTag();
            // Keeps the per-class tag list free of duplicates when several methods or instances
            // share a tag.
            if (!unregisterList.contains(tag)) {
                unregisterList.add(tag);
            }

            List<SubscribeMethodInvoke> subscribeMethodInvokeList = METHOD_INVOKE_CACHE.get(tag);
            if (subscribeMethodInvokeList == null) {
                subscribeMethodInvokeList = new ArrayList<>();
                METHOD_INVOKE_CACHE.put(tag, subscribeMethodInvokeList);
            }
            subscribeMethodInvokeList.add(new SubscribeMethodInvoke(subscribeMethod, object));
        }
    }

    /**
     * 查找订阅类中所有拥有注解的方法
     */
    private List<SubscribeMethod> findSubscribeMethodList(Class<?> objClass) {
        // A cache hit returns the same list object each time, so callers only read it.
        List<SubscribeMethod> suscribeMethodList = METHOD_CACHE.get(objClass);
        if (suscribeMethodList == null) {
            suscribeMethodList = new ArrayList<>();
            // getDeclaredMethods returns only methods declared on this class, private ones
            // included, and no inherited ones. setAccessible lets private handlers be invoked.
            Method[] methods = objClass.getDeclaredMethods();
            if (methods != null && methods.length > 0) {
                for (Method method : methods) {
                    EventSubscribe eventSubscribe = method.getAnnotation(EventSubscribe.class);
                    if (eventSubscribe != null) {
                        String[] tags = eventSubscribe.tags();
                        Class<?>[] paramClasses = method.getParameterTypes();
                        // A method annotated with tags {"a","b"} yields two SubscribeMethod
                        // entries, so one annotation can subscribe to several tags.
                        for (String tag : tags) {
                            method.setAccessible(true);
                            suscribeMethodList.add(new SubscribeMethod(tag, method, paramClasses));
                        }
                    }
                }
            }
            // Empty lists are cached too, so a class without handlers is not scanned again.
            METHOD_CACHE.put(objClass, suscribeMethodList);
        }
        return suscribeMethodList;
    }

    /**
     * 通知订阅者
     *
     * @param tag    标签
     * @param values 消息内容
     */
    public void post(String tag, final Object... values) {
        List<SubscribeMethodInvoke> subscribeMethodInvokeList;
        synchronized (this) {
            // Copying under the lock lets handlers register or unregister while the loop runs
            // without a ConcurrentModificationException, and keeps the invokes outside the lock.
            List<SubscribeMethodInvoke> cached = METHOD_INVOKE_CACHE.get(tag);
            subscribeMethodInvokeList = cached == null ? null : new ArrayList<SubscribeMethodInvoke>(cached);
        }
        if (subscribeMethodInvokeList == null || subscribeMethodInvokeList.size() == 0)
            return;
        for (final SubscribeMethodInvoke subscribeMethodInvoke : subscribeMethodInvokeList) {
            SubscribeMethod subscribeMethod = subscribeMethodInvoke.getSubscribeMethod();
            if (subscribeMethod == null)
                continue;
            Class<?>[] paramClass = subscribeMethod.getParamClasses();
            // A slot gets the value at the same position only if it is an instance of the declared
            // type. Missing, mismatched or null values become null. For example, a handler taking
            // (String, Integer) that is posted ("x", "y") receives ("x", null). A null values
            // array leaves every slot null.
            final Object[] realParams = new Object[paramClass.length];
            if (values != null) {
                for (int i = 0; i < paramClass.length; i++) {
                    if (i < values.length && paramClass[i].isInstance(values[i])) {
                        realParams[i] = values[i];
                    } else {
                        realParams[i] = null;
                    }
                }
            }
            try {
                final Method method = subscribeMethod.getMethod();
                // Off the main thread the call is queued and post returns before it runs. On the
                // main thread the handlers run in list order before post returns.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(subscribeMethodInvoke.getSubscribeObject(), realParams);
                            } catch (Exception ex) {
                                // Queued calls run outside the outer try, so their failures are
                                // logged here.
                                Log.e(TAG, "Subscriber method " + method.getName() + " failed", ex);
                            }
                        }
                    });
                } else {
                    method.invoke(subscribeMethodInvoke.getSubscribeObject(), realParams);
                }
            } catch (Exception ex) {
                // A failing handler is logged and the loop moves on to the next subscriber.
                Log.e(TAG, "Subscriber method failed for tag " + tag, ex);
            }
        }
    }

    /**
     * 移除缓存中的注册方法
     */
    public synchronized void unRegister(Object object) {
        Class<?> objClass = object.getClass();
        List<String> unregisterList = METHOD_UNREGISETER_CACHE.get(objClass);
        if (unregisterList == null) {
            return;
        }
        // Set when another instance of the same class still holds a pair under any of these tags.
        // That keeps the class caches alive for it.
        boolean othersRemain = false;
        // Tag lists emptied here stay in METHOD_INVOKE_CACHE, and post treats an empty list the
        // same as a missing one.
        for (String tag : unregisterList) {
            List<SubscribeMethodInvoke> subscribeMethodInvokeList = METHOD_INVOKE_CACHE.get(tag);
            if (subscribeMethodInvokeList != null && subscribeMethodInvokeList.size() > 0) {
                Iterator<SubscribeMethodInvoke> subscribeMethodInvokeIterators = subscribeMethodInvokeList.iterator();
                while (subscribeMethodInvokeIterators.hasNext()) {
                    SubscribeMethodInvoke subscribeMethodInvoke = subscribeMethodInvokeIterators.next();
                    // Identity comparison removes only this instance's pairs, and other instances
                    // of the class stay subscribed.
                    if (subscribeMethodInvoke.getSubscribeObject() == object) {
                        subscribeMethodInvokeIterators.remove();
                    } else if (subscribeMethodInvoke.getSubscribeObject().getClass() == objClass) {
                        othersRemain = true;
                    }
                }
            }
        }

        // Class-level caches are dropped only when no sibling instance remains, so the next
        // register of this class scans its methods again.
        List<SubscribeMethod> lists = METHOD_CACHE.get(objClass);
        if (lists != null && !othersRemain) {
            METHOD_CACHE.remove(objClass);
        }
        List<String> tags = METHOD_UNREGISETER_CACHE.get(objClass);
        if (tags != null && !othersRemain) {
            METHOD_UNREGISETER_CACHE.remove(objClass);
        }
    }

}
