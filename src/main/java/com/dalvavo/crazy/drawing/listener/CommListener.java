/*
 * Declares one no-argument completion callback for callers to implement.
 */
package com.dalvavo.crazy.drawing.listener;

public interface CommListener {
    void onComplete();
}
