/*
 * Checked exception raised when a renderer is asked to open a document whose format it cannot
 * display; it always carries the same fixed message.
 */
package com.nd.hy.android.reader.core.exception;

public class RenderFoundException extends Exception {
    public RenderFoundException() {
        super("Render not found exception. Current format document not user this render !");
    }
}
