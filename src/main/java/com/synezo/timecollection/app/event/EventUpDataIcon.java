/*
 * Event carrying a single path string, set by the constructor and read through the public field.
 */
package com.synezo.timecollection.app.event;

public class EventUpDataIcon {

    public String path;

    public EventUpDataIcon(String path) {
        this.path = path;
    }
}
