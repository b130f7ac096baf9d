package com.belnerel.steps.model.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

/**
 * JSON parsing that returns null instead of throwing on bad input.
 */
public class JsonUtil {
    public static <T> T fromJson(String json, TypeReference<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
