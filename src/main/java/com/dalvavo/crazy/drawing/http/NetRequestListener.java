/*
 * Receives a request's outcome: response body text, or the exception raised.
 */
package com.dalvavo.crazy.drawing.http;

public interface NetRequestListener {
    void onComplete(String response);

    void onError(Exception exception);
}
