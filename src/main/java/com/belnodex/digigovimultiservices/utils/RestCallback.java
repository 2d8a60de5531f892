/*
 * Callback for a REST call with three outcomes: a result, an error message, or invalid.
 */
package com.belnodex.digigovimultiservices.utils;

public interface RestCallback<T> {
    void success(T t);

    void failure(String message);


    void invalid();
}
