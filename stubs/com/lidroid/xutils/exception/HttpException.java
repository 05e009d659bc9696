// Stand-in for xUtils (com.lidroid.xutils): only the members TimeCollection calls.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    /**
     * The HTTP status code, or 0 when the request failed before a status was read.
     */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
