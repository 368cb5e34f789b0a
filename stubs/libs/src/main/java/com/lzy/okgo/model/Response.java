/* Stand-in for OkGo's Response (com.lzy.okgo.model), which no registry serves: only the members this app calls. */
package com.lzy.okgo.model;

/**
 * What a callback gets: the converted body on success, or the exception on error.
 */
public final class Response<T> {

    private final T body;
    private Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
