package com.belnerel.steps.model.transientObject;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Head of a pushed message: its "type" key ("Mail" for a private mail, else Comment/Like/...).
 */
public class NotificationWrapper extends BaseTransientObject {
    @JSONField(name = "type")
    private String content;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
