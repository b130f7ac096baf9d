package com.belnerel.steps.model.transientObject;

import java.io.Serializable;

/**
 * Base of the JSON beans that are not tables; Serializable so they can travel in Intents.
 */
public class BaseTransientObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public BaseTransientObject() {
    }
}
