/*
 * Copies fields marked with @Restore between an object and a Bundle. restoreFields walks the class
 * and its superclasses, collects the annotated fields once per class and caches them in a static
 * map under the class lock. saveState reads each field, and put() picks the Bundle method from the
 * value's runtime type. loadState reads the keys back, and convert() adjusts numbers to the
 * field's declared type before setting them. The key is the annotation value, or the field name
 * when that value is empty.
 */
package com.nd.hy.android.commons.data;

import android.os.Bundle;
import android.os.Parcelable;

import com.nd.hy.android.commons.util.Ln;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 {@link Restore} 注解在对象字段与 Bundle 之间读写数据。
 */
public final class RestoreUtil {

    /** 类 - 带注解的字段（含父类） */
    private static final Map<Class<?>, List<Field>> sFieldCache = new HashMap<>();

    private RestoreUtil() {
    }

    /**
     * 用 bundle 中的值填充 host 的 {@link Restore} 字段，bundle 中没有的 key 保持原值
     */
    public static void loadState(Bundle bundle, Object host) {
        // A null bundle, such as on a first creation with no saved state, leaves host untouched.
        if (bundle == null) {
            return;
        }
        for (Field field : restoreFields(host.getClass())) {
            String key = keyOf(field);
            // Because put() removes the key for a null field, a field that was null when saved
            // keeps its current value here rather than being reset.
            if (!bundle.containsKey(key)) {
                continue;
            }
            Object value = convert(bundle.get(key), field.getType());
            try {
                // A value that does not fit the field, for example a String for an int field or
                // null for a primitive, makes set throw IllegalArgumentException. That is logged,
                // and the remaining fields are still restored.
                field.set(host, value);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Ln.e(e, "restore %s from key %s failed: %s", field, key, value);
            }
        }
    }

    /**
     * 把 host 的 {@link Restore} 字段写入 outState
     */
    public static void saveState(Bundle outState, Object host) {
        for (Field field : restoreFields(host.getClass())) {
            Object value;
            try {
                value = field.get(host);
            } catch (IllegalAccessException e) {
                Ln.e(e, "read %s failed", field);
                continue;
            }
            put(outState, keyOf(field), value);
        }
    }

    private static void put(Bundle bundle, String key, Object value) {
        if (value == null) {
            // Removing rather than storing null clears any value left from an earlier save and
            // makes loadState skip the field.
            bundle.remove(key);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            // 既不可序列化也不可 Parcel 的对象无法保存
            Ln.d("skip saving %s: %s is neither Serializable nor Parcelable", key, value.getClass().getName());
        }
    }

    /** 数值在基本类型之间转换（如 Bundle 中为 int，字段为 long） */
    private static Object convert(Object value, Class<?> type) {
        // Non-numeric values such as a String or a Parcelable pass through unchanged.
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        // Example: a Long 3 read into an int field becomes Integer 3, which Field.set accepts;
        // values outside int range wrap as intValue() does.
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        }
        // For other field types, such as Object or Number, the boxed value is set as it came from
        // the bundle.
        return value;
    }

    private static String keyOf(Field field) {
        String key = field.getAnnotation(Restore.class).value();
        return key.length() == 0 ? field.getName() : key;
    }

    private static synchronized List<Field> restoreFields(Class<?> clazz) {
        List<Field> fields = sFieldCache.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            // Fields declared on Object itself are never scanned.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                String name = c.getName();
                // Scanning stops at the first framework class, so an Activity subclass contributes
                // only the fields declared in app classes below it.
                if (name.startsWith("android.") || name.startsWith("java.")) {
                    break;
                }
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Restore.class)) {
                        // setAccessible lets private fields be read and written, and because the
                        // Field objects are cached this happens once per class.
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            // The list is cached even when empty, so a class with no @Restore fields is scanned
            // only once.
            sFieldCache.put(clazz, fields);
        }
        return fields;
    }
}
