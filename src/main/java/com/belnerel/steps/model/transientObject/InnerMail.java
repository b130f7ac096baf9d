/*
 * A bean for a private mail's inner body: a type string plus four payload slots (text, event, step
 * and document), each with a plain getter and setter so a JSON binder can fill it by name.
 */
package com.belnerel.steps.model.transientObject;

import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;

/**
 * The inner JSON of a private mail: type Event, Text, Step or Document with its payload.
 */
public class InnerMail extends BaseTransientObject {
    /**
     * Tells a reader which payload field to consult; the class itself never checks it against the
     * other fields.
     */
    private String type;
    private String text;
    private Event event;
    private Step step;
    private Document document;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public Event getEvent() { return event; }
    public void setEvent(Event event) { this.event = event; }
    public Step getStep() { return step; }
    public void setStep(Step step) { this.step = step; }
    public Document getDocument() { return document; }
    public void setDocument(Document document) { this.document = document; }
}
