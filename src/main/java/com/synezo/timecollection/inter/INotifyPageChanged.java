/*
 * A callback that reports a page number as one int.
 */
package com.synezo.timecollection.inter;

public interface INotifyPageChanged {
    void notifyChange(int page);
}
