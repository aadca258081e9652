/*
 * Describes one unit of work as an Operation class plus named parameters, and serves as the key by
 * which RequestManager detects duplicate in-flight work and looks up cached results. Parameter
 * values live in a Bundle, while a separate list records each name once in first-put order; equals
 * and hashCode walk that list. The object is Parcelable so it can travel in an Intent to the
 * service. The parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.nd.hy.android.hermes.frame.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次请求：执行它的 {@link Operation} 类及其参数。
 * 操作类与参数都相同的两个请求视为同一请求（执行中时不重复发送，结果可取内存缓存）。
 */
public final class Request implements Parcelable {

    private Class<? extends Operation> mOperationType;

    /**
     * Part of equality: the same operation and parameters with different cache flags are two
     * distinct requests.
     */
    private boolean mMemoryCacheEnabled = false;

    /**
     * Ordered and free of duplicates; putting the same name twice replaces the Bundle value but
     * keeps one entry here.
     */
    private final List<String> mParamNames = new ArrayList<String>();

    private Bundle mParams = new Bundle();

    public Request(Class<? extends Operation> operationType) {
        mOperationType = operationType;
    }

    public Class<? extends Operation> getOperationType() {
        return mOperationType;
    }

    /**
     * 是否把结果保存在 {@link com.nd.hy.android.hermes.frame.service.RequestManager} 的内存缓存中
     */
    public void setMemoryCacheEnabled(boolean enabled) {
        mMemoryCacheEnabled = enabled;
    }

    public boolean isMemoryCacheEnabled() {
        return mMemoryCacheEnabled;
    }

    public boolean contains(String name) {
        return mParams.containsKey(name);
    }

    private void addName(String name) {
        if (!mParamNames.contains(name)) {
            mParamNames.add(name);
        }
    }

    public Request put(String name, long value) {
        addName(name);
        mParams.putLong(name, value);
        return this;
    }

    public Request put(String name, String value) {
        addName(name);
        mParams.putString(name, value);
        return this;
    }

    /**
     * 基本类型的包装类、Class 等按 Serializable 放入，可按各自类型读出
     */
    public Request put(String name, Serializable value) {
        addName(name);
        mParams.putSerializable(name, value);
        return this;
    }

    public boolean getBoolean(String name) {
        return mParams.getBoolean(name);
    }

    public char getChar(String name) {
        return mParams.getChar(name);
    }

    public short getShort(String name) {
        return mParams.getShort(name);
    }

    /**
     * byte 参数也按 int 读出
     */
    public int getInt(String name) {
        Object value = mParams.get(name);
        // A Byte stored through the Serializable overload would make Bundle.getInt fall back to 0,
        // so it is widened here; for example put("n", (byte) 5) followed by getInt("n") yields 5.
        if (value instanceof Byte) {
            return (Byte) value;
        }
        return mParams.getInt(name);
    }

    public long getLong(String name) {
        return mParams.getLong(name);
    }

    public float getFloat(String name) {
        return mParams.getFloat(name);
    }

    public double getDouble(String name) {
        return mParams.getDouble(name);
    }

    public String getString(String name) {
        return mParams.getString(name);
    }

    public Serializable getSerializable(String name) {
        return mParams.getSerializable(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        // Cheap checks come first. The two containsAll calls compare the name lists as sets, so
        // the order in which parameters were put does not matter.
        if (mOperationType != other.mOperationType || mMemoryCacheEnabled != other.mMemoryCacheEnabled
                || !mParamNames.containsAll(other.mParamNames) || !other.mParamNames.containsAll(mParamNames)) {
            return false;
        }
        for (String name : mParamNames) {
            Object value = mParams.get(name);
            Object otherValue = other.mParams.get(name);
            // Values are compared with equals, and a name holding null on both sides counts as
            // equal.
            if (value == null ? otherValue != null : !value.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = mOperationType != null ? mOperationType.hashCode() : 0;
        for (String name : mParamNames) {
            Object value = mParams.get(name);
            // Summing per-name terms keeps the hash independent of put order, matching equals. The
            // cache flag is left out, which only allows more collisions between unequal requests.
            result += name.hashCode() ^ (value != null ? value.hashCode() : 0);
        }
        return result;
    }

    // ---------------------------------------------------------------- Parcelable

    private Request(Parcel in) {
        mOperationType = (Class<? extends Operation>) in.readSerializable();
        mMemoryCacheEnabled = in.readInt() == 1;
        in.readStringList(mParamNames);
        // The class loader lets the Bundle rebuild Serializable values of application classes.
        mParams = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mOperationType);
        dest.writeInt(mMemoryCacheEnabled ? 1 : 0);
        dest.writeStringList(mParamNames);
        dest.writeBundle(mParams);
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
