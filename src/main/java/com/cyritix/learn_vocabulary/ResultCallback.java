/*
 * Receives one finished async result; FetchTask passes it the response body.
 */
package com.cyritix.learn_vocabulary;

public interface ResultCallback<T> {

    public void onResult(T result);

}
