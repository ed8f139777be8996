/*
 * Shows photos as swipeable full pages and lets the user favourite, download or share each one. A
 * paged request fills mData, and each page is bound from one PhotoEntity. Favourites are kept in
 * storage through CollectUtils, and the download state is held on the entity's savePath. Download
 * and share both go through save, which checks storage permission, fetches the image, decodes it
 * and inserts it into the gallery, then reports the result through a BaseHttpListener. Swiping
 * past the first page needs a login and VIP status; otherwise the pager snaps back to page 0.
 */
package com.yc.countryphoto.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.yc.basis.base.BaseRefreshFragment;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.countryphoto.R;
import com.yc.countryphoto.dialog.LoginDialog;
import com.yc.countryphoto.entity.PhotoEntity;
import com.yc.countryphoto.http.response.HttpData;
import com.yc.countryphoto.ui.VipActivity;
import com.yc.countryphoto.util.CollectUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;

public class TwoFragment extends BaseRefreshFragment {
    private ViewPager2 page;

    /**
     * Loaded photo list shown by the pager. onSuccess and onFailure change it in place and then
     * notify the adapter, and onResume treats an empty list as not yet loaded.
     */
    private List<PhotoEntity> mData = new ArrayList<>();
    CommonRecyclerAdapter<PhotoEntity> adapter;
    /**
     * Glide shows the placeholder while loading and the error image when loading fails, and
     * dontAnimate turns off the fade-in.
     */
    RequestOptions options = RequestOptions.errorOf(R.drawable.error_img).placeholder(R.drawable.zwt).dontAnimate();

    @Override
    protected int setLayout() {
        return R.layout.fragment_two;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_two_title));
        page = findViewById(R.id.page_two);
        // Binds one PhotoEntity to one full-screen page. Each bind sets the labels again from
        // current state, so notifyDataSetChanged is enough to refresh them.
        adapter = new CommonRecyclerAdapter<PhotoEntity>(getContext(), mData, R.layout.fragment_two_item) {
            @Override
            public void convert(RecyclerViewHolder holder, PhotoEntity entity, int position) {
                PhotoView photoView = holder.getView(R.id.iv_photo);
                TextView tv_photo_name = holder.getView(R.id.tv_photo_name);
                TextView tv_photo_xz = holder.getView(R.id.tv_photo_xz);
                TextView tv_photo_sc = holder.getView(R.id.tv_photo_sc);

                Glide.with(photoView.getContext()).load(entity.url).apply(options).into(photoView);
                tv_photo_name.setText(entity.name);

                // The favourite state is read from storage again on every bind, so it matches
                // after the toggle below calls notifyDataSetChanged.
                if (CollectUtils.isCollect(entity)){
                    tv_photo_sc.setText("已收藏");
                    DrawableUtil.drawableTop(tv_photo_sc, R.drawable.xq_sc_s);
                } else {
                    tv_photo_sc.setText("收藏");
                    DrawableUtil.drawableTop(tv_photo_sc, R.drawable.xq_sc);
                }
                // 判断是否已下载
                if (!DataUtils.isEmpty(entity.savePath)) {
                    tv_photo_xz.setText("已下载");
                    DrawableUtil.drawableTop(tv_photo_xz, R.drawable.xq_xz_s);
                } else {
                    tv_photo_xz.setText("下载");
                    DrawableUtil.drawableTop(tv_photo_xz, R.drawable.xq_xz);
                }

                // 收藏
                tv_photo_sc.setOnClickListener(view -> {
                    // Toggles the favourite in storage, then rebinds every page so this page's
                    // label and icon show the new state.
                    if (!CollectUtils.isCollect(entity)){
                        CollectUtils.add(entity);
                    } else {
                        CollectUtils.delete(entity);
                    }
                    adapter.notifyDataSetChanged();
                });

                // 下载
                tv_photo_xz.setOnClickListener(v -> {
                    // A non-empty savePath means the image was already saved, so no second
                    // download is made.
                    if (!DataUtils.isEmpty(entity.savePath)) {
                        Toaster.toast("已保存到相册");
                    } else {
                        save(entity.url, new BaseHttpListener() {
                            @Override
                            public void success(Object object) {
                                // Storing the path on the in-memory entity makes later binds show
                                // the downloaded state and lets share reuse the file without
                                // fetching it again.
                                entity.savePath = (String) object;
                                Toaster.toast("已保存到相册");
                                // Posting to the view runs the label change on the UI thread,
                                // whatever thread calls success.
                                tv_photo_xz.post(() -> {
                                    tv_photo_xz.setText("已下载");
                                    DrawableUtil.drawableTop(tv_photo_xz, R.drawable.xq_xz_s);
                                });
                            }

                            @Override
                            public void error(String error) {

                            }
                        });
                    }
                });

                // 分享
                holder.getView(R.id.tv_photo_fx).setOnClickListener(v -> {
                    // Shares the saved file directly when it exists; otherwise it downloads first,
                    // in the same way as the download button.
                    if (!DataUtils.isEmpty(entity.savePath)) {
                        SystemShareUtils.shareFile(entity.savePath);
                    } else {
                        save(entity.url, new BaseHttpListener() {
                            @Override
                            public void success(Object object) {
                                entity.savePath = (String) object;
                                Toaster.toast("已保存到相册");
                                tv_photo_xz.post(() -> {
                                    tv_photo_xz.setText("已下载");
                                    DrawableUtil.drawableTop(tv_photo_xz, R.drawable.xq_xz_s);
                                });
                                // Shares only after savePath has been set from the save result.
                                SystemShareUtils.shareFile(entity.savePath);
                            }

                            @Override
                            public void error(String error) {

                            }
                        });
                    }
                });
            }
        };

        page.setAdapter(adapter);
        page.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only page 0 is open to every user. For example, swiping to position 1 while
                // logged out opens the login dialog and returns to 0, and a logged-in non-VIP user
                // gets the VIP dialog and is also sent back to 0.
                if (position > 0 && !SPUtils.isLogin()) {
                    LoginDialog.login(getActivity());
                    page.setCurrentItem(0);
                } else if (position > 0 && !SPUtils.isVip()) {
                    CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setOk("立即开通");
                    dialog.setDesc("非VIP用户无法使用此资源哦，快去开通会员获取更多资源吧!么么哒~");
                    dialog.setBaseDialogListener(new BaseDialogListener() {
                        @Override
                        public void ok(Object object) {
                            // Pressing the confirm button opens the VIP purchase screen.
                            startActivity(new Intent(getContext(), VipActivity.class));
                        }
                    });
                    dialog.myShow();
                    page.setCurrentItem(0);
                }
            }
        });
    }


    /**
     * Request code passed with the storage permission check.
     */
    private int code = 11011;

    /**
     * 是否具有读写权限
     */
    private boolean hasStoragePermission() {
        // Returns true only when PermissionUtils reports both read and write storage as granted
        // for this request code.
        if (PermissionUtils.isPermission(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, code)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 保存
     */
    final void save(String url, BaseHttpListener listener) {
        // Without permission, save returns before calling the listener, so callers get neither
        // success nor error.
        if (!hasStoragePermission()) return;
        // The loading layout stays up until one of the three exits below removes it.
        showLoadLayout();
        OkhttpManager.getInstance().downLoadImage(url, new OkhttpManager.Func3() {
            @Override
            public void onResponse(InputStream inputStream) {
                Bitmap bitmap = readInputStreamToBitmap(inputStream);
                if (bitmap == null) {
                    removeLoadLayout();
                    listener.error("");
                    return;
                }
                // insertImage writes the bitmap into the gallery and returns the new image's URI
                // string, or null if the insert fails. That string becomes savePath.
                String savePath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap,
                        System.currentTimeMillis() + ".jpg", "description");
                // success runs before removeLoadLayout, so the listener's toast and label update
                // come first.
                listener.success(savePath);
                removeLoadLayout();
            }

            @Override
            public void onErr(Call call, IOException e) {
                Toaster.toast("下载失败");
                removeLoadLayout();
                listener.error("");
            }
        });
    }


    /**
     * 读取流数据转Bitmap
     */
    public static Bitmap readInputStreamToBitmap(InputStream inputStream) {
        // The whole stream is buffered in memory in 1024-byte chunks before decoding.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            byte[] data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            // decodeByteArray returns null when the bytes are not a decodable image, and save
            // treats that as an error.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException while reading.
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty, so returning to the fragment after a load does not
        // refetch.
        if (mData.size() == 0) {
            autoRefresh();
        }
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void getData() {
        // Requests the page selected by the inherited pageIndex, and the result comes back through
        // httpListener into onSuccess or onFailure.
        HttpData.chList("1", pageIndex, httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object object) {
        // A refresh replaces the list, while a later page is appended to it.
        if (isRefresh) mData.clear();
        // The cast assumes the response object is a collection of PhotoEntity.
        mData.addAll((Collection<? extends PhotoEntity>) object);
        adapter.notifyDataSetChanged();
        // Shows the empty-state view only when nothing at all is loaded.
        if (mData.size() == 0) {
            showNoMessage();
        } else {
            removeNoMessage();
        }
    }

    @Override
    protected void onFailure(String state) {
        // A failed request keeps any items already shown, and shows the empty view only when there
        // are none.
        if (mData.size() == 0) {
            showNoMessage();
        } else {
            removeNoMessage();
        }
    }

}
