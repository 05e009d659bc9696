/*
 * Base of the models: makes every subclass Serializable, and validity() returns true unless a
 * subclass overrides it.
 */
package com.synezo.timecollection.app.model;

import java.io.Serializable;

public class Data implements Serializable {
    public boolean validity() {
        return true;
    }

}
