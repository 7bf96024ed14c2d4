/*
 * Holds one object reference, set in the constructor and returned unchanged by getValue.
 */
package com.samsung.samsungband.holder;

public class ValueHolder {
    private Object value;
    
    public ValueHolder(Object value) {
        this.value = value;
    }
    
    public Object getValue() {
        return value;
    }
}
