/*
 * Keeps a process-wide map from event name to subscribers, fed by either EventReceiver objects or
 * reflected annotated methods. One lock guards the subscriber lists, the annotated-target index,
 * the sticky map and the method cache. Every callback runs outside that lock so receivers can
 * post, register or unregister from inside a callback. Posting always queues a Runnable on the
 * main looper, which copies the current subscriber list and delivers to each in turn. Registration
 * adds subscribers first and then hands them any sticky data. Unregistering both removes entries
 * and flips a flag, so deliveries already queued or mid-loop skip them.
 */
package com.nd.hy.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.bus.inner.bus.ReceiveEventsAnn;
import com.nd.hy.android.commons.util.Ln;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 以字符串命名的事件总线。
 * <ul>
 * <li>{@link #registerReceiver(EventReceiver, String...)} 注册 {@link EventReceiver}；</li>
 * <li>{@link #registerAnnotatedReceiver(Object)} 注册对象中带 {@link ReceiveEvents} 注解的方法（无参或单参）；</li>
 * <li>{@link #postEvent(String, Object)} 发送事件，所有接收者都经主线程 Looper 回调（在主线程发送时也是，
 * 即发送者本身的代码执行完之后）；</li>
 * <li>{@link #postEventSticky(String, Object)} 发送粘性事件：立即保留并照常分发，
 * 之后注册的接收者在注册时收到，直到 {@link #clearStickyEvents(String...)} 清除。</li>
 * </ul>
 */
public final class EventBus {

    /**
     * All four static maps are plain HashMaps, so every read and write of them must happen while
     * holding this lock.
     */
    private static final Object LOCK = new Object();

    /** 事件名 - 接收者 */
    private static final Map<String, List<Subscriber>> sSubscribers = new HashMap<>();

    /** 已注册的注解接收对象 - 其接收者 */
    private static final Map<Object, List<Subscriber>> sAnnotatedTargets = new IdentityHashMap<>();

    /** 粘性事件：事件名 - 数据（可为 null） */
    private static final Map<String, Object> sStickyEvents = new HashMap<>();

    /** 类 - 带注解的方法（含父类） */
    private static final Map<Class<?>, List<Method>> sMethodCache = new HashMap<>();

    /**
     * Never instantiated; every member is static.
     */
    private EventBus() {
    }

    public static void postEvent(String eventName) {
        postEvent(eventName, null);
    }

    public static void postEvent(String eventName, Object data) {
        // Even when called on the main thread, delivery is queued, so receivers run after the
        // poster's current main-thread work has returned.
        dispatch(eventName, data);
    }

    public static void postEventSticky(String eventName) {
        postEventSticky(eventName, null);
    }

    public static void postEventSticky(String eventName, Object data) {
        synchronized (LOCK) {
            // A null payload is still stored under the key, and a later sticky post with the same
            // name replaces the earlier data.
            sStickyEvents.put(eventName, data);
        }
        // A receiver registered on the main thread after the put but before this queued dispatch
        // runs gets the event twice: once from deliverSticky and once from deliverNow.
        dispatch(eventName, data);
    }

    /** 清除粘性事件，之后注册的接收者不会再收到 */
    public static void clearStickyEvents(String... eventNames) {
        synchronized (LOCK) {
            for (String eventName : eventNames) {
                // Clearing does not cancel sticky deliveries already posted to the main looper.
                sStickyEvents.remove(eventName);
            }
        }
    }

    public static void registerReceiver(EventReceiver<?> receiver, String... eventNames) {
        // There is no duplicate check: registering the same receiver twice, or passing a name
        // twice, creates two subscribers and two callbacks per event.
        List<Subscriber> added = new ArrayList<>(eventNames.length);
        synchronized (LOCK) {
            for (String eventName : eventNames) {
                Subscriber subscriber = new ReceiverSubscriber(eventName, receiver);
                subscribersOf(eventName).add(subscriber);
                added.add(subscriber);
            }
        }
        // Called after the lock is released so a receiver that is called at once on the main
        // thread can use the bus.
        deliverSticky(added);
    }

    public static void unregisterReceiver(EventReceiver<?> receiver) {
        synchronized (LOCK) {
            for (List<Subscriber> subscribers : sSubscribers.values()) {
                for (Iterator<Subscriber> it = subscribers.iterator(); it.hasNext(); ) {
                    Subscriber subscriber = it.next();
                    // Identity comparison in one pass removes the receiver from every event name;
                    // emptied lists stay in the map and deliverNow treats them as no subscribers.
                    if (subscriber.target() == receiver) {
                        // Cleared before removal so a copy already taken by deliverNow skips this
                        // subscriber.
                        subscriber.mActive = false;
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * 注册 target 中（含父类）所有带 {@link ReceiveEvents} 注解的方法；重复注册同一对象无效
     */
    public static void registerAnnotatedReceiver(Object target) {
        List<Subscriber> added = new ArrayList<>();
        synchronized (LOCK) {
            // IdentityHashMap means only the very same object is ignored on repeat; two equal but
            // distinct objects each register.
            if (sAnnotatedTargets.containsKey(target)) {
                return;
            }
            for (Method method : annotatedMethods(target.getClass())) {
                ReceiveEventsAnn ann = new ReceiveEventsAnn(method.getAnnotation(ReceiveEvents.class));
                for (String eventName : ann.names) {
                    Subscriber subscriber = new MethodSubscriber(eventName, target, method);
                    subscribersOf(eventName).add(subscriber);
                    added.add(subscriber);
                }
            }
            // Stored even when empty, so the target counts as registered, and
            // unregisterAnnotatedReceiver removes exactly these subscriber instances.
            sAnnotatedTargets.put(target, added);
        }
        deliverSticky(added);
    }

    public static void unregisterAnnotatedReceiver(Object target) {
        synchronized (LOCK) {
            // Null for a target never registered or already unregistered, in which case nothing
            // happens.
            List<Subscriber> subscribers = sAnnotatedTargets.remove(target);
            if (subscribers == null) {
                return;
            }
            for (Subscriber subscriber : subscribers) {
                subscriber.mActive = false;
                List<Subscriber> list = sSubscribers.get(subscriber.mEventName);
                if (list != null) {
                    // Subscriber does not override equals, so this removes only this instance, not
                    // other subscribers of the same target.
                    list.remove(subscriber);
                }
            }
        }
    }

    /**
     * Creates the list on first use; callers hold LOCK.
     */
    private static List<Subscriber> subscribersOf(String eventName) {
        List<Subscriber> subscribers = sSubscribers.get(eventName);
        if (subscribers == null) {
            subscribers = new ArrayList<>();
            sSubscribers.put(eventName, subscribers);
        }
        return subscribers;
    }

    private static List<Method> annotatedMethods(Class<?> clazz) {
        // Cached per runtime class, and only called under LOCK, so the scan and setAccessible
        // happen once per class.
        List<Method> methods = sMethodCache.get(clazz);
        if (methods == null) {
            methods = new ArrayList<>();
            // 子类覆盖的父类方法只登记一次（反射调用本身按子类分派）
            Set<String> signatures = new HashSet<>();
            // Stops at the first java., javax. or android. superclass, so annotated methods
            // declared there or above are never scanned.
            for (Class<?> c = clazz; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (!method.isAnnotationPresent(ReceiveEvents.class)) {
                        continue;
                    }
                    // Zero or one parameter is allowed; anything else is logged and skipped.
                    if (method.getParameterTypes().length > 1) {
                        Ln.e("@ReceiveEvents method takes at most one parameter: %s", method);
                        continue;
                    }
                    // Subclasses are scanned first, so an overriding method claims its name and
                    // parameter types before the overridden one is reached; private methods bypass
                    // this check because they are not overridden, so a private method in each
                    // class is kept.
                    if (!Modifier.isPrivate(method.getModifiers())
                            && !signatures.add(method.getName() + Arrays.toString(method.getParameterTypes()))) {
                        continue;
                    }
                    // Lets invoke reach private and package-private handler methods.
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
            sMethodCache.put(clazz, methods);
        }
        return methods;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    /** 新注册的接收者补收已有的粘性事件 */
    private static void deliverSticky(List<Subscriber> subscribers) {
        for (final Subscriber subscriber : subscribers) {
            final Object data;
            synchronized (LOCK) {
                // containsKey, not a null check, so a sticky event posted with null data is still
                // delivered.
                if (!sStickyEvents.containsKey(subscriber.mEventName)) {
                    continue;
                }
                data = sStickyEvents.get(subscriber.mEventName);
            }
            // On the main thread delivery happens before the register call returns; on any other
            // thread it is posted to the main looper.
            if (isMainThread()) {
                subscriber.deliver(data);
            } else {
                // The data is captured now, so clearing the sticky event afterwards does not stop
                // this delivery, though unregistering does through mActive.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        subscriber.deliver(data);
                    }
                });
            }
        }
    }

    private static void dispatch(final String eventName, final Object data) {
        // Every post goes through the main looper, even from the main thread itself.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverNow(eventName, data);
            }
        });
    }

    /** 在主线程分发给此刻已注册的接收者 */
    private static void deliverNow(String eventName, Object data) {
        List<Subscriber> snapshot;
        synchronized (LOCK) {
            List<Subscriber> subscribers = sSubscribers.get(eventName);
            if (subscribers == null || subscribers.isEmpty()) {
                return;
            }
            // The copy lets callbacks add or remove subscribers during the loop; ones added now
            // miss this event and ones removed are skipped by mActive.
            snapshot = new ArrayList<>(subscribers);
        }
        for (Subscriber subscriber : snapshot) {
            // An exception thrown from a callback leaves the Runnable, so later subscribers in
            // this copy are not called.
            subscriber.deliver(data);
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private abstract static class Subscriber {
        final String mEventName;
        /** 注销后不再回调（分发过程中被注销的情况） */
        volatile boolean mActive = true;

        Subscriber(String eventName) {
            mEventName = eventName;
        }

        /**
         * Used by unregisterReceiver to match by identity.
         */
        abstract Object target();

        final void deliver(Object data) {
            if (mActive) {
                onDeliver(data);
            }
        }

        abstract void onDeliver(Object data);
    }

    private static class ReceiverSubscriber extends Subscriber {
        private final EventReceiver<Object> mReceiver;

        @SuppressWarnings("unchecked")
        ReceiverSubscriber(String eventName, EventReceiver<?> receiver) {
            super(eventName);
            // The cast is unchecked, so nothing here verifies that posted data matches the
            // receiver's type parameter.
            mReceiver = (EventReceiver<Object>) receiver;
        }

        @Override
        Object target() {
            return mReceiver;
        }

        @Override
        void onDeliver(Object data) {
            mReceiver.onEvent(mEventName, data);
        }
    }

    private static class MethodSubscriber extends Subscriber {
        private final Object mTarget;
        private final Method mMethod;

        MethodSubscriber(String eventName, Object target, Method method) {
            super(eventName);
            mTarget = target;
            mMethod = method;
        }

        @Override
        Object target() {
            return mTarget;
        }

        @Override
        void onDeliver(Object data) {
            try {
                // Parameterless handlers ignore the posted data.
                if (mMethod.getParameterTypes().length == 0) {
                    mMethod.invoke(mTarget);
                } else {
                    // Data of the wrong type, or null for a primitive parameter, raises
                    // IllegalArgumentException, which is logged below and not rethrown.
                    mMethod.invoke(mTarget, data);
                }
            } catch (IllegalArgumentException e) {
                Ln.e(e, "event %s: data %s does not fit %s", mEventName, data, mMethod);
            } catch (IllegalAccessException e) {
                Ln.e(e, "event %s: cannot call %s", mEventName, mMethod);
            } catch (InvocationTargetException e) {
                // Unwraps the handler's own exception so it surfaces unchanged; a checked cause is
                // wrapped in a RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
