/*
 * Shows the photos of one BookEntity, received in the intent under "BookEntity", as a swipeable
 * pager of zoomable images with a "current/total" counter, and can save the photo on screen to the
 * gallery. initView must run before initData, because initData attaches the page listener to the
 * pager that initView creates. Saving checks storage permission, downloads the current page's URL
 * through OkhttpManager, decodes the bytes into a Bitmap and inserts it into MediaStore, with the
 * loading layout shown for the duration of the request.
 */
package com.yc.countryphoto.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.utils.Toaster;
import com.yc.basis.widget.ViewPagerFixed;
import com.yc.countryphoto.R;
import com.yc.countryphoto.entity.BookEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DetailsActivity extends BasisBaseActivity {

    private ViewPagerFixed pager;
    private TextView number;

    /**
     * Request code handed to PermissionUtils when storage permission is checked before a save.
     */
    private int code = 11010;

    private PagerAdapter adapter;
    /**
     * Copy of entity.photo; it is the single source for the adapter's count, for each page's image
     * URL and for the URL that gets saved.
     */
    private List<String> mData = new ArrayList<>();

    /**
     * Built once in the constructor and shared by every page: a placeholder while loading, an
     * error image on failure, and no fade-in animation.
     */
    private RequestOptions options;

    public DetailsActivity() {
        options = RequestOptions.errorOf(R.drawable.error_img)
                .placeholder(R.drawable.zwt).dontAnimate();

    }

    private BookEntity entity;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_details);

        setTextBlack(false);

        // The caller must put a BookEntity under this exact key, or entity is null and the next
        // lines fail.
        entity = (BookEntity) getIntent().getSerializableExtra("BookEntity");

        number = findViewById(R.id.tv_details_number);
        // Sets the counter before the pager exists, e.g. 3 photos gives "1/3" on the first page.
        setNumber(0);

        mData.addAll(entity.photo);

        pager = findViewById(R.id.vp_details);
        // Each page is a freshly inflated view that is added to the container and returned as its
        // own key, so isViewFromObject can compare by identity and destroyItem can cast the key
        // back to a View.
        pager.setAdapter(adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.activity_details_item, null);
                PhotoView photo = view.findViewById(R.id.iv_details_photo);

                // Loads the URL for this position into the zoomable view; Glide is bound to the
                // activity, so loading follows the activity's lifecycle.
                Glide.with(DetailsActivity.this).load(mData.get(position)).apply(options).into(photo);

                container.addView(view);

                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        // A limit equal to the photo count keeps every page alive once it has been created, so
        // swiping back does not reload the images.
        pager.setOffscreenPageLimit(mData.size());
    }

    private void setNumber(int position) {
        // Converts the zero-based position to one-based, e.g. position 2 of 5 shows "3/5".
        number.setText((position + 1) + "/" + entity.photo.size());
    }

    @Override
    protected void initData() {
        findViewById(R.id.tv_details_save).setOnClickListener(this);
        findViewById(R.id.fl_title_1).setOnClickListener(this);

        // Updates the counter on each page change so that it matches pager.getCurrentItem(), which
        // save() uses to choose the URL.
        pager.addOnPageChangeListener(new ViewPagerFixed.pageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setNumber(position);
            }
        });
    }

    /**
     * Returns whether PermissionUtils reports both storage permissions for this activity under
     * request code 11010.
     */
    private boolean qx() {
        if (PermissionUtils.isPermission(DetailsActivity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                code)) {
            return true;
        } else {
            return false;
        }
    }

    private void save(BaseHttpListener listener) {
        // Without permission, nothing is downloaded and the listener is never called.
        if (!qx()) {
            return;
        }

        showLoadLayout();
        OkhttpManager.getInstance().downLoadImage(mData.get(pager.getCurrentItem()), new OkhttpManager.Func3() {
            @Override
            public void onResponse(InputStream inputStream) {
                Bitmap bitmap = readInputStreamToBitmap(inputStream);
                // A null bitmap means either a read error or bytes that BitmapFactory could not
                // decode; both paths hide the loader and report an error.
                if (bitmap == null) {
                    removeLoadLayout();
                    listener.error("");
                    return;
                }

                // insertImage writes the bitmap to the system image store; the title is the
                // current time in milliseconds plus ".jpg", so each save gets a new title.
                MediaStore.Images.Media.insertImage(DetailsActivity.this.getContentResolver(), bitmap, System.currentTimeMillis() + ".jpg", "description");
                Toaster.toast("已保存到相册。");

                listener.success("");

                removeLoadLayout();
            }

            @Override
            public void onErr(Call call, IOException e) {
                removeLoadLayout();
                Toaster.toast("保存失败");
                listener.error("");
            }
        });
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks and decodes it as one byte array;
     * returns null if reading throws.
     */
    public static Bitmap readInputStreamToBitmap(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;

        try {
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] byteArray = baos.toByteArray();
            baos.close();
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_details_save:
                // The listener here is empty; the user feedback comes from the toasts inside
                // save().
                save(new BaseHttpListener() {
                    @Override
                    public void success(Object result) {

                    }

                    @Override
                    public void error(String info) {

                    }
                });
                break;
            case R.id.fl_title_1:
                finish();
                break;
        }
    }
}
