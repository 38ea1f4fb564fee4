/*
 * Provides one shared Jackson ObjectMapper, configured at class load to ignore JSON properties
 * that have no matching field.
 */
package com.ixtavio.android.children.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class JsonMapper {

    public static final ObjectMapper mapper = new ObjectMapper();
    static {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }


}
