/*
 * Sends work through a shared RequestManager. postAction copies an action object's own fields into
 * a Request aimed at SimpleOperation, which rebuilds the action from those values when the request
 * executes. init must supply the manager first, because postRequest calls it directly. putValue
 * chooses how each field is stored by its type, and its choices must match how SimpleOperation
 * reads them back.
 */
package com.nd.hy.android.hermes.frame.action;

import android.util.Log;

import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.service.RequestManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * 封装了Request的发送，统一处理Action的发送。
 */
public enum  ActionHandler{

    INSTANCE;

    /**
     * Set by init during app startup; it is null until then, and also when the app supplies no
     * manager.
     */
    private RequestManager requestManager;

    public void init(RequestManager requestManager)
    {
        this.requestManager = requestManager;
    }

    public RequestManager getRequestManager()
    {
        return  requestManager;
    }

    public <Result extends Serializable> Request postAction(Action<Result> action, RequestManager.RequestListener listener) {
        return postAction(action, listener, true);
    }

    public <Result extends Serializable> Request postAction(Action<Result> action, RequestManager.RequestListener listener, boolean useCache) {
        final Request request = new Request(SimpleOperation.class);

        request.setMemoryCacheEnabled(useCache);
        // The action class is stored under a key containing a hyphen, which no Java field name can
        // contain, so field keys never overwrite it.
        request.put(SimpleOperation.BUNDLE_ACTION, action.getClass());
        Class clazz = action.getClass();
        // getDeclaredFields returns only fields declared by the action's own class, so fields
        // inherited from a superclass are not sent.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            try {
                // setAccessible lets private fields be read; a field that still cannot be read is
                // skipped silently.
                field.setAccessible(true);
                /**
                 *在发送request的过程中就已经将对应变量拷贝完成。
                 */
                putValue(request, field.getName(), field.getType(), field.get(action));
            } catch (IllegalAccessException ignored) {

            }
        }

        postRequest(request, listener);
        return request;
    }

    public void postRequest(Request request, RequestManager.RequestListener listener)
    {
        requestManager.execute(request, listener);
    }


    private static void putValue(Request request, String key, Class<?> clazz, Object value) {
        // A null field value stores nothing, so the rebuilt action keeps whatever its no-arg
        // constructor set for that field.
        if (key == null || value == null)
            return;
        Log.d("ActionHandler", clazz.toString() + "=" + value.toString());
        // The tests use the declared type, so a boxed Integer field does not match int.class and
        // falls through to the Serializable test.
        if (clazz.isAssignableFrom(int.class)){
            request.put(key, (Integer) value);
            HermesLogger.D.print("putValue int "+ key + "=" + value.toString());
        } else if (clazz.isAssignableFrom(boolean.class)){
            request.put(key, (Boolean) value);
            HermesLogger.D.print("putValue boolean "+ key + "=" + value.toString());
        } else if (clazz.isAssignableFrom(String.class)) {
            request.put(key, (String) value);
            HermesLogger.D.print("putValue String "+ key + "=" + value.toString());
        } else if (Serializable.class.isAssignableFrom(value.getClass())) {
            request.put(key, (Serializable) value);
            HermesLogger.D.print("putValue Serializable "+ key + "=" + value.toString());
        } else if (clazz.isAssignableFrom(Date.class)) {
            long timestamp = ((Date) value).getTime();
            request.put(key, timestamp);
            HermesLogger.D.print("putValue Date "+ key + "=" + value.toString());
        } else if (clazz.isAssignableFrom(byte.class)){
            request.put(key, (Byte) value);
            HermesLogger.D.print("putValue Byte "+ key + "=" + value.toString());
        } else if (clazz.isAssignableFrom(float.class)){
            request.put(key, (Float) value);
            HermesLogger.D.print("putValue Float "+ key + "=" + value.toString());
        } else if (clazz.isAssignableFrom(short.class)){
            request.put(key, (Short) value);
            HermesLogger.D.print("putValue Short "+ key + "=" + value.toString());
        } else if (clazz.isAssignableFrom(double.class)){
            request.put(key, (Double) value);
            HermesLogger.D.print("putValue Double "+ key + "=" + value.toString());
        } else if (clazz.isAssignableFrom(long.class)){
            request.put(key, (Long) value);
            HermesLogger.D.print("putValue Long "+ key + "=" + value.toString());
        } else if (clazz.isEnum()){
            // value 是enum 时先取其顺序值，再转取成enum
            request.put(key, ((Enum)value).ordinal());
            HermesLogger.D.print("putValue Enum "+ key + "=" + value.toString());
        } else if (clazz.isAssignableFrom(char.class)){
            request.put(key, (Character) value);
            HermesLogger.D.print("putValue Character "+ key + "=" + value.toString());
        }
    }
}
