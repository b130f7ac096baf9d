package com.belnerel.steps.model.transientObject;

/**
 * Result of the cloud function "parseTxtMsg": a type ("Flight", ...) and the parsed object.
 */
public class JsonResult extends BaseTransientObject {
    private String type;
    private TransportWrapper object;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public TransportWrapper getObject() { return object; }
    public void setObject(TransportWrapper object) { this.object = object; }
}
