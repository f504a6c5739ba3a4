// Stand-in for LiteHttp's exception type (LiteHttp is not served): wraps the cause of a failed request.
package com.litesuits.http.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
