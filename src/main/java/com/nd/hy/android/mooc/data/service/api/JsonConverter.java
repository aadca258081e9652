/*
 * Converts Retrofit response bodies: a plain String target gets the raw body text, and anything
 * else goes through Jackson. When Jackson cannot map the body onto the target type, the body is
 * reread as a generic BaseEntry. If that entry reports an error, it is rebuilt as the target type
 * with its data emptied, so error envelopes reach callers as normal results instead of conversion
 * failures.
 */
package com.nd.hy.android.mooc.data.service.api;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.mooc.data.model.BaseEntry;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

class JsonConverter extends JacksonConverter {

    JsonConverter(ObjectMapper objectMapper) {
        super(objectMapper);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object obj = null;
        // Only the raw String class matches; a parameterized target such as BaseEntry<String> is a
        // different Type and takes the Jackson path.
        if (type.equals(String.class)) {
            try {
                obj = IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        } else {
            try {
                obj = super.fromBody(body, type);
            } catch (ConversionException ex) {
                // Re-read the body as a generic entry so that error responses still map onto the target type
                ObjectMapper objectMapper = ObjectMapperUtils.getMapperInstance();
                try {
                    JavaType javaType = ObjectMapperUtils.constructParametricType(BaseEntry.class, Object.class);
                    // Rewinds the stream the first parse consumed; if the input cannot be reset,
                    // the IOException becomes a ConversionException.
                    body.in().reset();
                    BaseEntry entry = objectMapper.readValue(body.in(), javaType);
                    if (entry != null && entry.isError()) {
                        // Data is dropped because it may not fit the target type; for example, a
                        // BaseEntry<List<TermInfo>> target whose error body carries an object in
                        // data comes back as that target with data null.
                        entry.setData(null);
                        String json = objectMapper.writeValueAsString(entry);
                        obj = objectMapper.readValue(json, objectMapper.getTypeFactory().constructType(type));
                    } else {
                        // Non-error bodies rethrow the original exception, so real mapping errors
                        // stay visible.
                        throw ex;
                    }
                } catch (IOException e) {
                    throw new ConversionException(e);
                }
            }
        }
        return obj;
    }
}
