/*
 * Lists the three counter modes: NUMBER, DECIMAL and BOTH.
 */
package com.telvovia;

public enum  CounterType {
    NUMBER,
    DECIMAL,
    BOTH
}
