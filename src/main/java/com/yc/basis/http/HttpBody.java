/*
 * Chained builder for form bodies; it turns null values into empty strings and ints into their
 * decimal text.
 */
package com.yc.basis.http;

import okhttp3.FormBody;

public class HttpBody {
    private final FormBody.Builder builder = new FormBody.Builder();

    public HttpBody add(String key, String value) {
        builder.add(key, value == null ? "" : value);
        return this;
    }

    public HttpBody add(String key, int value) {
        return add(key, String.valueOf(value));
    }

    public FormBody build() {
        return builder.build();
    }
}
