/*
 * Keeps the user's favourite photos as one JSON array of PhotoEntity under the key "data" in the
 * "Collect" preferences file. Each operation reads and parses the whole list again, so each add,
 * delete or check costs a full JSON parse. Matching in contains and remove uses PhotoEntity's
 * equals.
 */
package com.yc.countryphoto.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.DataUtils;
import com.yc.countryphoto.entity.PhotoEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CollectUtils {
    /**
     * Private preferences file that holds only the favourites.
     */
    private static SharedPreferences sp = MyApplication.context.getSharedPreferences("Collect", Context.MODE_PRIVATE);
    private static SharedPreferences.Editor editor = sp.edit();

    public static void add(PhotoEntity photoEntity) {
        List<PhotoEntity> list = get();
        // An entity already in the list is not added twice.
        if (!list.contains(photoEntity)) list.add(photoEntity);
        add(list);
    }

    private static void add(List<PhotoEntity> photoEntity) {
        String json = new Gson().toJson(photoEntity);
        // Rewrites the whole list. apply updates memory at once and writes to disk in the
        // background.
        editor.putString("data", json);
        editor.apply();
    }

    public static void delete(PhotoEntity photoEntity) {
        List<PhotoEntity> list = get();
        list.remove(photoEntity);
        add(list);
    }

    public static List<PhotoEntity> get() {
        try {
            String data = sp.getString("data", "");
            // Nothing stored yet gives an empty, mutable list.
            if (DataUtils.isEmpty(data)) return new ArrayList<>();
            Type listType = new TypeToken<ArrayList<PhotoEntity>>() {
            }.getType();
            return new Gson().fromJson(data, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parse failure also gives an empty list, so callers never receive null from this
        // path.
        return new ArrayList<PhotoEntity>();
    }


    public static boolean isCollect(PhotoEntity photoEntity) {
        return get().contains(photoEntity);
    }
}
