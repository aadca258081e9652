/*
 * Executes an action carried inside a Request. It reads the action's class, creates a fresh
 * instance, fills its fields from the request by name and type, runs it, and puts any result in
 * the returned Bundle. Exceptions from the action go first to an optional process-wide converter,
 * and those it does not handle are rethrown as HermesException.
 */
package com.nd.hy.android.hermes.frame.action;

import android.content.Context;
import android.os.Bundle;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.Operation;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.HermesException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

/**
 * 执行Action的统一Operation
 * <pre>
 * 支持类型：
 *     String, int, char
 *     long, Date,
 *     boolean,
 *     float, double,
 *     short
 *     byte
 *     enum
 *     Serializable
 * </pre>
 * <p/>
 * 此外，Action作为内部类时需要声明为 <b>static</b>，并具有无参构造函数
 * <pre>
 *      如在SomeActivity中定义SomeAction时，
 *        要将SomeAction声明为 static，否则 SimpleOperation中调用了 {@link Class#newInstance()} 会抛 {@link InstantiationException}
 *
 *      执行时会重新创建SomeAction，其成员变量的值从Request中注入。
 *
 *  代码大体如下：
 *
 * <code>
 *     // 声明 SomeAction 为static
 *     private static class SomeAction extends Action<Void> {
 *
 *         private String strVarOfSomeActivity;
 *         private int intVarOfSomeActivity;
 *
 *         // 无参构造函数
 *         public SomeAction(){
 *         }
 *
 *         public SomeAction(String strVarOfSomeActivity, int intVarOfSomeActivity){... }
 *     }
 *
 *     使用时：
 *          request = ActionHandler.INSTANCE.postAction(new SomeAction(strValue, intValue), callback);
 *
 * </code>
 */
public class SimpleOperation<Task extends Action<Result>, Result extends Serializable> implements Operation {

    private static final String ACTION_INSTANTIATION_ERROR = "实例化Action失败，请确认：1. Action具有匿名构造函数；2. Action作为内部类时声明为static.";
    public static final String BUNDLE_ACTION = "bundle-action";
    public static final String BUNDLE_RESULT = "bundle-result";

    /**
     * Shared by every operation; while it is null, no exception is treated as handled.
     */
    private static ExceptionConverter sConverter;

    /****************************************************
     * 外界转换执行过程中的异常
     *
     * @param converter
     ****************************************************/
    public static void setConverter(ExceptionConverter converter) {
        sConverter = converter;
    }

    /****************************************************
     * {@inheritDoc}
     * Action执行的公共操作，无需每个界面的Action去编写重复的代码
     *
     * @param context
     * @param request
     * @return
     * @see com.nd.hy.android.hermes.frame.base.Operation#execute(android.content.Context, Request)
     ****************************************************/
    @Override
    public Bundle execute(Context context, Request request) throws HermesException {
        // An empty Bundle is returned when the request lacks the action class, the class cannot be
        // instantiated, or the action returns null.
        Bundle bundle = new Bundle();

        if (request.contains(BUNDLE_ACTION)) {
            Class<Task> clazz = (Class<Task>) request.getSerializable(BUNDLE_ACTION);
            if (clazz != null) {
                // genTask returns null when instantiation fails; in that case nothing runs and the
                // bundle stays empty.
                Task task = genTask(request, clazz);// 执行前数据准备

                if (task != null) {
                    Result result = null;
                    try {
                        result = task.execute();
                    } catch (Exception e) {
                        // 异常捕获后，未被处理的异常则抛出
                        if (!handleException(e)) {
                            // Wrapping here means execute only ever throws HermesException.
                            throw new HermesException(e);
                        }
                    }

                    // result is null both when the action returned null and when the converter
                    // handled its exception; either way no BUNDLE_RESULT key is written.
                    if (result != null) {
                        bundle.putSerializable(BUNDLE_RESULT, result);
                    }
                }
            }
        }
        return bundle;
    }

    /****************************************************
     * 处理异常
     *
     * @param e
     * @return 返回true表示，当前异常被处理完毕。 false表示，未被处理，需要抛出异常
     ****************************************************/
    private boolean handleException(Exception e) throws HermesException {
        // A true answer from the converter marks the exception handled. If the converter rejects a
        // HermesException, it is rethrown as is; any other rejected exception returns false and
        // execute wraps it.
        boolean ret = false;

        if (sConverter != null) {
            if (sConverter.convert(e)) {
                ret = true;
            }
        }

        if (!ret && e instanceof HermesException)
            throw (HermesException) e;

        return ret;
    }

    /****************************************************
     * 根据request中的参数，注入Task的成员变量
     *
     * @param request
     * @param clazz
     * @return Task
     ****************************************************/
    private Task genTask(Request request, Class<Task> clazz) {
        Task task = null;

        try {
            task = clazz.newInstance();

            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String key = field.getName();
                int modifiers = field.getModifiers();
                // Fields missing from the request keep their constructor values; static final
                // fields are skipped because reflection cannot set them.
                if (request.contains(key) && !(Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers))) {
                    field.setAccessible(true);
                    field.set(task, readValue(request, field.getType(), key));
                }
            }

        } catch (InstantiationException e) {
            Ln.e(e, ACTION_INSTANTIATION_ERROR);
        } catch (IllegalAccessException e) {
            // An access failure while setting a field also lands here; task was already created,
            // so a partly filled action is returned.
            Ln.e(e, ACTION_INSTANTIATION_ERROR);
        }

        return task;
    }

    /****************************************************
     * 在Action中一般支持的类型都在下方
     *
     * @param request
     * @param clazz
     * @param key
     * @return Object
     ****************************************************/
    private static Object readValue(Request request, Class<?> clazz, String key) {
        Object value = null;

        // Matching mirrors ActionHandler.putValue: a declared int field reads an int, while a
        // boxed Integer field falls to the Serializable branch.
        if (clazz.isAssignableFrom(int.class)) {
            value = request.getInt(key);
        } else if (clazz.isAssignableFrom(String.class)) {
            value = request.getString(key);
        } else if (clazz.isAssignableFrom(boolean.class)) {
            value = request.getBoolean(key);
        } else if (clazz.isAssignableFrom(char.class)) {
            value = request.getChar(key);
        } else if (Serializable.class.isAssignableFrom(clazz)) {
            // Date and enum fields are Serializable, so they are read here with getSerializable,
            // the same way putValue stored them.
            value = request.getSerializable(key);
        } else if (clazz.isAssignableFrom(Date.class)) {
            value = new Date(request.getLong(key));
        } else if (clazz.isAssignableFrom(byte.class)) {
            // A byte field is read as an int and narrowed, so out-of-range values wrap; for
            // example, a stored 200 becomes -56.
            value = (byte) request.getInt(key);
        } else if (clazz.isAssignableFrom(float.class)) {
            value = request.getFloat(key);
        } else if (clazz.isAssignableFrom(short.class)) {
            value = request.getShort(key);
        } else if (clazz.isAssignableFrom(double.class)) {
            value = request.getDouble(key);
        } else if (clazz.isAssignableFrom(long.class)) {
            value = request.getLong(key);
        } else if (clazz.isEnum()) {
            // request.getInt(key)中的int值为 Enum对应的 ordinal
            Object[] enumConstants = clazz.getEnumConstants();
            value = enumConstants[request.getInt(key)];
        }
        return value;
    }

}
