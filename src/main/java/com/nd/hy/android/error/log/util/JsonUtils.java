/*
 * Converts between JSON text and Java objects through one lazily created Jackson ObjectMapper
 * shared by both methods; any parse or write failure is printed and turned into a null result.
 */
package com.nd.hy.android.error.log.util;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtils {

    static ObjectMapper objectMapper;

    public static <T> T readValue(String content, Class<T> valueType) {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }
        T t = null;

        try {
            t = objectMapper.readValue(content, valueType);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers must null-check the result, since null means the read failed.
        return t;
    }

    public static String toJson(Object object) {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }
        String json = null;
        try {
            json = objectMapper.writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
