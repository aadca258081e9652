/*
 * Holds one process-wide Jackson ObjectMapper that skips JSON properties with no matching field
 * instead of failing, and exposes its type factory for building generic types.
 */
package com.nd.hy.android.commons.data;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 共享的 Jackson ObjectMapper：忽略未知字段。
 */
public final class ObjectMapperUtils {

    private static final ObjectMapper sMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private ObjectMapperUtils() {
    }

    public static ObjectMapper getMapperInstance() {
        return sMapper;
    }

    /**
     * 构造泛型类型，如 constructParametricType(ArrayList.class, Foo.class) 即 ArrayList&lt;Foo&gt;
     */
    public static JavaType constructParametricType(Class<?> parametrized, Class<?>... parameterClasses) {
        // The type comes from the shared mapper's factory, so it can be passed straight to that
        // mapper's readValue for a generic target such as a list of beans.
        return sMapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
    }
}
