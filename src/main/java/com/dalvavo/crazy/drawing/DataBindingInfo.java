/*
 * Declares an empty public class with only a no-argument constructor.
 */
package com.dalvavo.crazy.drawing;

public class DataBindingInfo {

    public DataBindingInfo() {
    }
}
