/*
 * Shows one category as a three-column grid of photos. getData passes the category id and the
 * inherited pageIndex to HttpData.chList, with the base class's httpListener, and results return
 * through onSuccess or onFailure. A fetch is started by autoRefresh on resume only while the list
 * is empty. Tapping an item opens PhotoActivity, gated by position, login and VIP status.
 */
package com.yc.countryphoto.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshFragment;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.SPUtils;
import com.yc.countryphoto.R;
import com.yc.countryphoto.adapter.OneAdapter;
import com.yc.countryphoto.dialog.LoginDialog;
import com.yc.countryphoto.entity.PhotoEntity;
import com.yc.countryphoto.http.response.HttpData;
import com.yc.countryphoto.ui.PhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class OnePageFragment extends BaseRefreshFragment {
    private RecyclerView rlv;
    private List<PhotoEntity> mData = new ArrayList<>();
    private OneAdapter adapter;
    private String id;

    /**
     * Must be called before the first fetch; until then id is null and is passed as such to
     * chList.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected void initView() {
        rlv = findViewById(R.id.rlv_refresh);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new OneAdapter(getActivity(), mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((v, possion) -> {
            // the first three items are free; the rest need login and VIP
            if(possion > 2){
                // From position 3 on: logged out opens login, logged in but not VIP shows the
                // dialog, and VIP opens the photo. For example, a non-VIP tapping the fifth item
                // (position 4) gets the dialog.
                if (!SPUtils.isLogin()) {
                    LoginDialog.login(getActivity());
                }else if (!SPUtils.isVip()) {
                    CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setOk("立即开通");
                    dialog.setDesc("非VIP用户无法使用此资源哦，快去开通会员获取更多资源吧!么么哒~");
                    // Confirming the dialog runs OnePageFragmentListener, which starts VipActivity
                    // from this fragment.
                    dialog.setBaseDialogListener(new OnePageFragmentListener(this));

                    dialog.myShow();
                }else{
                    Intent it = new Intent(getContext(), PhotoActivity.class);
                    it.putExtra("data", mData.get(possion));
                    startActivity(it);
                }
            }else {

                Intent it = new Intent(getContext(), PhotoActivity.class);
                it.putExtra("data", mData.get(possion));
                startActivity(it);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to a page that already has items does not fetch again.
        if (mData.size() == 0) {
            autoRefresh();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_one_page;
    }

    @Override
    protected void getData() {
        HttpData.chList(id, pageIndex, httpListener);
    }

    @Override
    protected void onSuccess(boolean showLoading, Object data) {
        // showLoading true replaces the list, as on a refresh. False appends the result as the
        // next page.
        if (showLoading) {
            mData.clear();
        }

        // data is cast to a list of PhotoEntity, the type chList is expected to deliver.
        mData.addAll((List<PhotoEntity>) data);
        adapter.notifyDataSetChanged();
        if (mData.size() == 0) {
            showNoMessage();
        } else {
            removeNoMessage();
        }
    }

    @Override
    protected void onFailure(String msg) {
        // A failure leaves already loaded items in place. The no-message view shows only when
        // nothing has loaded.
        if (mData.size() == 0) {
            showNoMessage();
        } else {
            removeNoMessage();
        }
    }


    @Override
    public void baseClick(View v) {
    }


}
