/*
 * Result callback for requests: a parsed object on success, or a message on failure.
 */
package com.yc.basis.http;

public abstract class BaseHttpListener {
    public abstract void success(Object object);

    public abstract void error(String msg);
}
