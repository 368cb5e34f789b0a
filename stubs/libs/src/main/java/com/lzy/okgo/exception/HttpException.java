/* Stand-in for OkGo's HttpException (com.lzy.okgo.exception), which no registry serves: only the members this app calls. */
package com.lzy.okgo.exception;

/**
 * The server answered with a status outside 200..299.
 */
public class HttpException extends Exception {

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
    }
}
