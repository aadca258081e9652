/*
 * Reads an annotation's member values without calling its proxy methods. The constructor walks the
 * proxy's InvocationHandler class and its superclasses and keeps the first Map-typed field it
 * finds as the name-to-value table. Subclasses check hackSuccess() before calling getElement().
 * Otherwise they read the annotation's own methods, and cleanup() drops the table once parsing
 * ends.
 */
package com.nd.hy.android.commons.bus.inner.base;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * 注解解析基类。
 * <p/>
 * 注解实例是动态代理，每次调用其方法都要经过 InvocationHandler（并复制数组），较慢。
 * 这里尝试直接读取 InvocationHandler 中保存的 “成员名 - 值” 表，
 * 读取失败时（{@link #hackSuccess()} 为 false）子类改为调用注解方法本身。
 */
public abstract class Ann<T extends Annotation> {

    private Map<String, Object> mElements;

    @SuppressWarnings("unchecked")
    protected Ann(T obj) {
        try {
            InvocationHandler handler = Proxy.getInvocationHandler(obj);
            // The break only leaves the inner loop; the mElements check then ends the outer one,
            // so the first class that declares a Map field wins.
            for (Class<?> clazz = handler.getClass(); clazz != Object.class && mElements == null; clazz = clazz.getSuperclass()) {
                for (Field field : clazz.getDeclaredFields()) {
                    if (Map.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        mElements = (Map<String, Object>) field.get(handler);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // 运行环境不允许访问（如模块限制），退回到调用注解方法
            mElements = null;
        }
    }

    /** 是否成功取得注解的成员表 */
    protected boolean hackSuccess() {
        return mElements != null;
    }

    /** 从成员表中读取成员值，仅在 {@link #hackSuccess()} 时可用 */
    protected Object getElement(String name) {
        // Throws NullPointerException when hackSuccess() is false or after cleanup(), because
        // mElements is then null.
        return mElements.get(name);
    }

    /** 解析完毕后释放成员表的引用 */
    protected void cleanup() {
        mElements = null;
    }
}
