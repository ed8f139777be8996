/*
 * Fetches one page of photos for a category: posts class_id and page to the list endpoint, turns
 * each element of info.data into a photo entity with url and name, and passes the whole list to
 * the listener. On failure the error is shown as a toast and the listener's error callback
 * receives an empty message.
 */
package com.yc.countryphoto.http.response;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;
import com.yc.countryphoto.entity.PhotoEntity;
import com.yc.countryphoto.http.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpData {

    public static void chList(String classId,int page, BaseHttpListener listener) {
        HttpBody httpBody = new HttpBody();
        httpBody.add("class_id",classId);
        httpBody.add("page", page);
        OkhttpManager.getInstance().post(Url.chList, httpBody.build(), new BaseCallbackString() {
            @Override
            public void success(String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response);
                // A response without info or data throws JSONException, which success declares, so
                // listener.success is not reached for it.
                JSONObject info = jsonObject.getJSONObject("info");
                JSONArray data=info.getJSONArray("data");
                // An empty data array still reaches success, as an empty list.
                List list=new ArrayList();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject dataObject=data.getJSONObject(i);
                    PhotoEntity photoEntity=new PhotoEntity();
                    // Fields are read through DataUtils, not straight from the JSON object, so the
                    // entity is filled by that helper's handling of missing keys.
                    photoEntity.url=DataUtils.getString(dataObject,"image");
                    photoEntity.name=DataUtils.getString(dataObject,"title");
                    list.add(photoEntity);
                }
                listener.success(list);
            }

            @Override
            public void failure(String code, String error) {
                Toaster.toast(error);
                listener.error("");
            }
        });
    }
}
