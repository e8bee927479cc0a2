/*
 * Gives RequestListener empty start and end callbacks, so a subclass implements only success and
 * error.
 */
package com.talderex.lexing.network.request;

/**
 * @describe 不关心具体操作的子类继承此监听
 */
public abstract class BaseRequestListener<T> implements RequestListener<T> {

    @Override
    public void handlerStart() {

    }

    @Override
    public void handlerEnd() {

    }
}
