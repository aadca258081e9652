package com.nd.hy.android.commons.bus.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记接收事件的方法（无参数或一个参数）。
 * <p/>
 * 所在对象通过 {@link com.nd.hy.android.commons.bus.EventBus#registerAnnotatedReceiver(Object)} 注册后，
 * 名为 {@link #name()} 中任一的事件都会在主线程回调该方法，参数为事件携带的数据。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReceiveEvents {

    /** 接收的事件名 */
    String[] name() default "";
}
