/*
 * Converts lists of Link objects to and from JSON text with fastjson. The target list type comes
 * from a Gson TypeToken, and callers share the one instance from getInstance.
 */
package com.belnerel.steps.service;

import com.alibaba.fastjson.JSON;
import com.belnerel.steps.model.transientObject.Link;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.List;

/**
 * 链接数据的工具服务.
 * Converts link lists to and from JSON.
 */
public class LinkService {
    private static LinkService instance;
    public static LinkService getInstance() {
        if (instance == null) {
            instance = new LinkService();
        }
        return instance;
    }

    /**
     * Returns null for text that judgeNotNull rejects, and otherwise the parsed list.
     */
    public List<Link> parseLinks(String linkJson) {
        if (!BasicUtils.judgeNotNull(linkJson)) {
            return null;
        } else {
            // The anonymous TypeToken subclass keeps the generic List<Link> type, so fastjson
            // builds Link elements rather than plain maps.
            return (List<Link>)JSON.parseObject(linkJson, new TypeToken<List<Link>>(){}.getType());
        }
    }

    /**
     * A list that judgeNotNull rejects is written as "" rather than a JSON array.
     */
    public String toJson(List<Link> links) {
        if (BasicUtils.judgeNotNull(links)) {
            return JSON.toJSONString(links);
        } else {
            return "";
        }
    }
}
