/*
 * Keeps int keys sorted in mKeys, with each value at the matching index in mValues, and mSize
 * counts the live entries. get and put binary-search only the first mSize keys. The arrays and the
 * size are ordinary fields, so default Java serialization writes all three.
 */
package com.nd.hy.android.commons.util.language;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 可序列化的 int 键稀疏数组（键有序，二分查找），用法同 android.util.SparseArray。
 *
 * @param <E> 值类型
 */
public class SerialSparseArray<E> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int[]    mKeys   = new int[10];
    private Object[] mValues = new Object[10];
    private int      mSize;

    public SerialSparseArray() {
    }

    /** 键对应的值，没有时为 null */
    @SuppressWarnings("unchecked")
    public E get(int key) {
        int i = Arrays.binarySearch(mKeys, 0, mSize, key);
        return i < 0 ? null : (E) mValues[i];
    }

    /** 放入键值，已有该键时替换 */
    public void put(int key, E value) {
        int i = Arrays.binarySearch(mKeys, 0, mSize, key);
        if (i >= 0) {
            mValues[i] = value;
            return;
        }
        // binarySearch returns -(insertion point) - 1 for an absent key, and ~i recovers the
        // insertion point. For example, keys {2, 5} and key 3 give -2, and ~(-2) is 1.
        i = ~i;
        if (mSize == mKeys.length) {
            // From the initial capacity of 10, growth goes to 20, then 40, and so on.
            int capacity = mSize * 2;
            mKeys = Arrays.copyOf(mKeys, capacity);
            mValues = Arrays.copyOf(mValues, capacity);
        }
        System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
        System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
        mKeys[i] = key;
        mValues[i] = value;
        mSize++;
    }

    public int size() {
        return mSize;
    }

    /** 第 index 个（按键升序）键 */
    public int keyAt(int index) {
        return mKeys[index];
    }

    public void clear() {
        // Values are nulled so cleared entries no longer hold references, while the key array and
        // capacity stay as they are.
        Arrays.fill(mValues, 0, mSize, null);
        mSize = 0;
    }
}
