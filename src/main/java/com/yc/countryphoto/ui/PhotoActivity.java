/*
 * Shows one PhotoEntity from the intent extra "data" as a zoomable image, with download, favourite
 * and share actions. Download and share both go through save(), which checks storage permission,
 * fetches entity.url, decodes it and inserts it into MediaStore, keeping the returned path in
 * savePath. A non-empty savePath lets later downloads and shares reuse the stored image without
 * another request. The favourite label and icon follow CollectUtils.
 */
package com.yc.countryphoto.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.utils.Toaster;
import com.yc.countryphoto.R;
import com.yc.countryphoto.entity.PhotoEntity;
import com.yc.countryphoto.util.CollectUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

public class PhotoActivity extends BasisBaseActivity {

    private PhotoView icon;
    private TextView name;
    private TextView xz;
    private TextView sc;

    private PhotoEntity entity;

    /**
     * The string that insertImage returns for the stored image; it stays empty until a save
     * succeeds and is reused by download and share.
     */
    private String savePath;

    private RequestOptions options = RequestOptions.errorOf(R.drawable.error_img)
            .placeholder(R.drawable.zwt).dontAnimate();

    /**
     * Request code handed to PermissionUtils when storage permission is checked.
     */
    private int code = 11011;
    /**
     * Set once a save succeeds; setDownload reads it to choose the label and icon.
     */
    private boolean isDownload = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_photo);

        setTextBlack(false);
        // block screenshots of the photo
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        entity = (PhotoEntity) getIntent().getSerializableExtra("data");

        icon = findViewById(R.id.iv_photo);
        xz = findViewById(R.id.tv_photo_xz);
        sc = findViewById(R.id.tv_photo_sc);
        name = findViewById(R.id.tv_photo_name);
        name.setText(entity.name);

        Glide.with(this).load(entity.url).apply(options).into(icon);
    }

    @Override
    protected void initData() {
        xz.setOnClickListener(this);
        sc.setOnClickListener(this);
        findViewById(R.id.tv_photo_fx).setOnClickListener(this);
        setCollect();
    }

    private void setDownload() {
        // The update is posted to the view, so it runs on the UI thread even when setDownload is
        // called from the download callback.
        xz.post(() -> {
            if (isDownload) {
                xz.setText("已下载");
                DrawableUtil.drawableTop(xz, R.drawable.xq_xz_s);
            } else {
                xz.setText("下载");
                DrawableUtil.drawableTop(xz, R.drawable.xq_xz);
            }
        });
    }

    private void setCollect() {
        // Redraws the favourite label and icon from the current CollectUtils state; it is called
        // at start and after each toggle.
        if (CollectUtils.isCollect(entity)) {
            sc.setText("已收藏");
            DrawableUtil.drawableTop(sc, R.drawable.xq_sc_s);
        } else {
            sc.setText("收藏");
            DrawableUtil.drawableTop(sc, R.drawable.xq_sc);
        }
    }

    /**
     * Returns whether PermissionUtils reports both storage permissions for this activity under
     * request code 11011.
     */
    private boolean qx() {
        if (PermissionUtils.isPermission(PhotoActivity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                code)) {
            return true;
        } else {
            return false;
        }
    }

    private void save(BaseHttpListener listener) {
        // Without permission, save returns before the loader appears and the listener is never
        // called.
        if (!qx()) {
            return;
        }

        showLoadLayout();
        OkhttpManager.getInstance().downLoadImage(entity.url, new OkhttpManager.Func3() {
            @Override
            public void onResponse(InputStream inputStream) {
                Bitmap bitmap = readInputStreamToBitmap(inputStream);
                if (bitmap == null) {
                    removeLoadLayout();
                    listener.error("");
                    return;
                }

                // savePath is assigned before listener.success runs, so a share callback can use
                // the new path.
                savePath = MediaStore.Images.Media.insertImage(PhotoActivity.this.getContentResolver(), bitmap, System.currentTimeMillis() + ".jpg", "description");
                // isDownload is set regardless of what insertImage returned.
                isDownload = true;
                Toaster.toast("已保存到相册");
                setDownload();

                listener.success("");

                removeLoadLayout();
            }

            @Override
            public void onErr(Call call, IOException e) {
                removeLoadLayout();
                listener.error("");
            }
        });
    }

    /**
     * Buffers the whole stream in 1024-byte chunks, then decodes it; returns null if reading
     * throws, or whatever BitmapFactory gives for bytes it cannot decode.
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

    private void setXz() {
        // An empty savePath means nothing has been stored yet, so a download is started; otherwise
        // it only reports success.
        if (DataUtils.isEmpty(savePath)) {
            save(new BaseHttpListener() {
                @Override
                public void success(Object result) {
                    Toaster.toast("下载成功");
                }

                @Override
                public void error(String info) {
                    Toaster.toast("下载失败");
                }
            });
        } else {
            Toaster.toast("下载成功");
        }
    }

    private void setShare() {
        // The image is shared from the stored path, downloading and saving it first if no path
        // exists yet.
        if (DataUtils.isEmpty(savePath)) {
            save(new BaseHttpListener() {
                @Override
                public void success(Object result) {
                    SystemShareUtils.shareFile(savePath);
                }

                @Override
                public void error(String info) {
                    Toaster.toast("下载失败");
                }
            });
        } else {
            SystemShareUtils.shareFile(savePath);
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo_fx:
                setShare();
                break;
            case R.id.tv_photo_sc:
                // Tapping favourite toggles membership and then redraws the label from the new
                // state.
                if (!CollectUtils.isCollect(entity)) {
                    CollectUtils.add(entity);
                } else {
                    CollectUtils.delete(entity);
                }
                setCollect();
                break;
            case R.id.tv_photo_xz:
                setXz();
                break;
        }
    }
}
