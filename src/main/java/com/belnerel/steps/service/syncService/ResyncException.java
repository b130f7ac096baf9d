package com.belnerel.steps.service.syncService;

/**
 * Thrown by the sync DAOs: abort this sync pass and redo it later.
 */
public class ResyncException extends Exception {
    public ResyncException() {
    }
}
