/*
 * Maps enterAlbum to 0 and takePhotograph to 1, read back through getRequestCode.
 */
package com.synezo.timecollection.app.enums;

public enum EnumPhotoType {
    enterAlbum(0),
    takePhotograph(1);

    private int code;

    private EnumPhotoType(int _code) {
        code = _code;
    }

    public int getRequestCode() {
        return code;
    }

}
