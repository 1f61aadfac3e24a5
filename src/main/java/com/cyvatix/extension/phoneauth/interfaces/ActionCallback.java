/*
 * Generic one-method callback that hands a single result of type T back.
 */
package com.cyvatix.extension.phoneauth.interfaces;

public interface ActionCallback<T> {
    void onComplete(T result);
}
