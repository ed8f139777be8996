/*
 * Loads three bundled JSON assets once, in a static initializer that runs on first use of the
 * class, and exposes them as shared lists. The writers are flattened from a grouped file and
 * sorted by name; the featured and latest books are built with cover and page image URLs, and the
 * first few of each are marked free. getPenman then collects one writer's books from both lists,
 * capped at that writer's works count.
 */
package com.yc.countryphoto.util;

import android.content.res.AssetManager;

import com.yc.basis.utils.DataUtils;
import com.yc.countryphoto.MyApp;
import com.yc.countryphoto.entity.BookEntity;
import com.yc.countryphoto.entity.PenmanEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * URL prefix joined onto every cover and page path read from the assets.
     */
    private static final String img = "http://media.example/";

    public static List<PenmanEntity> penmanEntities = new ArrayList<>();
    public static List<BookEntity> boutiques = new ArrayList<>();
    public static List<BookEntity> news = new ArrayList<>();

    static {
        // A single try covers all three files, so an error in one stops loading the ones after it.
        try {
            // 获取书法家
            StringBuilder stringBuilder = new StringBuilder();
            AssetManager assetManager = MyApp.context.getAssets();
            // Each file is read into one string with line breaks dropped, which JSON parsing does
            // not need.
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("书法家.json")))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
            penmanEntities.clear();
            JSONArray jsonArray = new JSONArray(stringBuilder.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each top-level entry holds a writers array, and all of them are flattened into
                // one list.
                JSONArray writers = jsonObject.getJSONArray("writers");
                for (int j = 0; j < writers.length(); j++) {
                    JSONObject writer = writers.getJSONObject(j);
                    PenmanEntity penmanEntity = new PenmanEntity();
                    penmanEntity.name = DataUtils.getString(writer, "name");
                    penmanEntity.count = DataUtils.getInt(writer, "worksCount");
                    penmanEntities.add(penmanEntity);
                }
            }
            // 让集合中的数据按照拼音顺序进行排序
            Collections.sort(penmanEntities, (lhs, rhs) -> Collator.getInstance(Locale.CHINA).compare(lhs.name, rhs.name));

            // 获取精品名家
            StringBuilder stringBuilder2 = new StringBuilder();
            try (BufferedReader bf2 = new BufferedReader(new InputStreamReader(assetManager.open("精品数据.json")))) {
                String line2;
                // Cleared before filling, although the static block runs only once per class load.
                boutiques.clear();
                while ((line2 = bf2.readLine()) != null) {
                    stringBuilder2.append(line2);
                }
            }
            JSONObject object2 = new JSONObject(stringBuilder2.toString());
            JSONArray jsonArray2 = object2.getJSONArray("content");
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject obj = jsonArray2.getJSONObject(i);
                BookEntity bookEntity = new BookEntity();
                bookEntity.title = DataUtils.getString(obj, "title");
                bookEntity.content = DataUtils.getString(obj, "intro");
                // The cover path is stored as a full URL.
                bookEntity.icon = img + DataUtils.getString(obj, "cover");

                JSONObject writer = obj.getJSONObject("writer");
                bookEntity.name = DataUtils.getString(writer, "name");

                JSONArray outlineItemList = obj.getJSONArray("outlineItemList");
                for (int j = 0; j < outlineItemList.length(); j++) {
                    JSONObject outlineItem = outlineItemList.getJSONObject(j);
                    String oi = DataUtils.getString(outlineItem, "content");
                    // Each outline item's content becomes one full page-image URL in the book's
                    // photo list.
                    bookEntity.photo.add(img + oi);
                }
                boutiques.add(bookEntity);
            }

            // 让集合中的数据按照拼音顺序进行排序
            Collections.sort(boutiques, (lhs, rhs) -> Collator.getInstance(Locale.CHINA).compare(lhs.name, rhs.name));
            // 让前3个免费显示
            for (int i = 0; i < 3; i++) {
                // After the name sort, the first three featured books are made free. With fewer
                // than three entries get throws, the outer catch ends the block, and news stays
                // empty.
                boutiques.get(i).isVip = false;
            }

            // 获取最新数据
            StringBuilder stringBuilder3 = new StringBuilder();
            try (BufferedReader bf3 = new BufferedReader(new InputStreamReader(assetManager.open("最新数据.json")))) {
                String line3;
                news.clear();
                while ((line3 = bf3.readLine()) != null) {
                    stringBuilder3.append(line3);
                }
            }
            JSONObject object3 = new JSONObject(stringBuilder3.toString());
            JSONArray jsonArray3 = object3.getJSONArray("content");
            for (int i = 0; i < jsonArray3.length(); i++) {
                JSONObject obj = jsonArray3.getJSONObject(i);
                BookEntity bookEntity = new BookEntity();
                bookEntity.title = DataUtils.getString(obj, "title");
                bookEntity.content = DataUtils.getString(obj, "intro");
                bookEntity.icon = img + DataUtils.getString(obj, "cover");

                JSONObject writer = obj.getJSONObject("writer");
                bookEntity.name = DataUtils.getString(writer, "name");

                JSONArray outlineItemList = obj.getJSONArray("outlineItemList");
                for (int j = 0; j < outlineItemList.length(); j++) {
                    JSONObject outlineItem = outlineItemList.getJSONObject(j);
                    String oi = DataUtils.getString(outlineItem, "content");
                    bookEntity.photo.add(img + oi);
                }
                // Size is checked before adding, so sizes 0 through 3 pass and the first four
                // latest books are made free.
                if (news.size() <= 3) {
                    bookEntity.isVip = false;
                }
                news.add(bookEntity);
            }

        } catch (Exception e) {
            // On any failure the lists keep whatever was added before it.
            e.printStackTrace();
        }
    }

    /**
     * 根据名家获取书籍
     */
    public static List<BookEntity> getPenman(PenmanEntity penmanEntity) {
        // Builds a probe BookEntity that carries only the writer's name; matching relies on how
        // BookEntity's equals compares it.
        List<BookEntity> books = new ArrayList<>();
        BookEntity en = new BookEntity();
        en.name = penmanEntity.name;
        // 查找boutiques内是否有指定书法家
        int index = boutiques.indexOf(en);
        // The scan starts at the first match and runs to the end of the list.
        if (index != -1) {
            for (int i = index; i < boutiques.size(); i++) {
                if (boutiques.get(i).equals(en)) {
                    books.add(boutiques.get(i));
                    // The limit counts books from both lists together. For example, with a count
                    // of 2, one match here and one in news, the method returns on the news match.
                    if (penmanEntity.count == books.size()) return books;
                }
            }
        }
        // Books found in news are appended to the same result after any from boutiques.
        index = news.indexOf(en);
        if (index != -1) {
            for (int i = index; i < news.size(); i++) {
                if (news.get(i).equals(en)) {
                    books.add(news.get(i));
                    if (penmanEntity.count == books.size()) return books;
                }
            }
        }
        // Fewer than count books are returned when the lists hold fewer matches.
        return books;
    }
}
