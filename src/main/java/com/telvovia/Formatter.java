/*
 * Single-method callback that builds display text from a text, a unit and a float value.
 */
package com.telvovia;

public interface Formatter {
    String format(String text,String unit,float value);
}
