/*
 * Callbacks for one business request: start, then success or error with a code and detail, then
 * end.
 */
package com.talderex.lexing.network.request;

/**
 * @describe 业务请求监听
 */
public interface RequestListener<T> {

    void handlerStart();

    void handlerEnd();

    void handlerSuccess(T data);

    void handlerError(int code, String detail);
}
