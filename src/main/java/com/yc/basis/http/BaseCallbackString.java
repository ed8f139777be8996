package com.yc.basis.http;

import org.json.JSONException;

public abstract class BaseCallbackString {
    /** The whole answer text of a call whose code is 200. */
    public abstract void success(String response) throws JSONException;

    public abstract void failure(String code, String error);
}
