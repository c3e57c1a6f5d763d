/*
 * Every sending method funnels into dispatch, which makes deliver run on the main thread. deliver
 * copies the shared static listener set under its lock and then calls each listener's hooks. A
 * listener receives only events delivered after its register call, and only until unregister or
 * collection.
 */
package com.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 应用内事件总线：页面、适配器等在创建时 register，销毁时 unregister，
 * 任一处用 dispatch/post/sendEvent… 发出的事件（int 事件号 + 参数）在主线程交给所有已注册的监听者。
 * 监听者只弱引用，未 unregister 的适配器、ViewHolder 随页面一起回收。
 */
public class EventDispatcher {

    /**
     * 事件回调。各版本的基类把同一回调写成 onEvent / handleEvent / notifyData / onNotify，
     * 监听者覆写其中一个即可，每个事件四个都会被调用一次。
     */
    public interface LifecycleListener {
        /**
         * The defaults do nothing, so a listener that overrides one hook loses nothing on the
         * other three.
         */
        default void onEvent(int eventId, Object... data) {
        }

        default void handleEvent(int eventId, Object... data) {
        }

        default void notifyData(int eventId, Object... data) {
        }

        default void onNotify(int eventId, Object... data) {
        }
    }

    /**
     * WeakHashMap compares keys by equals and hashCode, so registering the same listener twice
     * keeps one entry; the Boolean value only marks that the listener is present.
     */
    private static final Map<LifecycleListener, Boolean> listeners = Collections.synchronizedMap(new WeakHashMap<LifecycleListener, Boolean>());
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void register(LifecycleListener listener) {
        if (listener != null) {
            listeners.put(listener, Boolean.TRUE);
        }
    }

    public static void unregister(LifecycleListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 发出事件；在主线程时立即分发，否则转到主线程分发
     */
    public static void dispatch(final int eventId, final Object... data) {
        // On the main thread, listeners run before dispatch returns; from any other thread,
        // dispatch returns at once and delivery waits behind earlier queued work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(eventId, data);
        } else {
            // The data array is shared rather than copied, so any change made to it before run()
            // is what listeners see.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(eventId, data);
                }
            });
        }
    }

    public static void dispatchEvent(int eventId, Object... data) {
        dispatch(eventId, data);
    }

    public static void post(int eventId, Object... data) {
        dispatch(eventId, data);
    }

    public static void send(int eventId, Object... data) {
        dispatch(eventId, data);
    }

    public static void sendEvent(int eventId, Object... data) {
        dispatch(eventId, data);
    }

    public static void notifyEvent(int eventId, Object... data) {
        dispatch(eventId, data);
    }

    private static void deliver(int eventId, Object[] data) {
        List<LifecycleListener> targets;
        // The keySet of a synchronized map must be iterated while holding its lock, and copying
        // under that lock keeps the loop below lock-free.
        synchronized (listeners) {
            targets = new ArrayList<>(listeners.keySet());
        }
        // 复制后遍历，回调里可以注册或注销监听者
        for (LifecycleListener listener : targets) {
            // The hooks run in this order. An exception from any hook propagates out of deliver
            // and skips the remaining hooks and listeners.
            listener.onEvent(eventId, data);
            listener.handleEvent(eventId, data);
            listener.notifyData(eventId, data);
            listener.onNotify(eventId, data);
        }
    }
}
