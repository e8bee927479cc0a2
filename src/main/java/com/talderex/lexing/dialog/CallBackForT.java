/*
 * Callback that hands a single result of type T back to the caller.
 */
package com.talderex.lexing.dialog;

public interface CallBackForT<T> {
     void finish(T data);
}
