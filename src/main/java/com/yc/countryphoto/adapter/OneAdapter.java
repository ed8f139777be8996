/*
 * Binds each photo entity to a list item: it loads a cropped, resized copy of the image through
 * the rounded-corner loader and decides whether to show the VIP badge from the adapter's flag and
 * the item's position.
 */
package com.yc.countryphoto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.countryphoto.R;
import com.yc.countryphoto.entity.PhotoEntity;

import java.util.List;

public class OneAdapter extends CommonRecyclerAdapter<PhotoEntity> {

    /**
     * Defaults to true; while true, every item from position 3 onward shows the badge, and setting
     * it false hides the badge on every item bound afterwards.
     */
    public boolean isVip = true;

    public OneAdapter(Context context, List<PhotoEntity> mData) {
        super(context, mData, R.layout.fragment_one_page_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, PhotoEntity entity, int index) {
        ImageView photo = holder.getView(R.id.iv_one_page_item);
        ImageView iv_vip= holder.getView(R.id.iv_one_page_item_vip);
        if(isVip){
            // Positions 0, 1 and 2 stay free, so with five items only positions 3 and 4 show the
            // badge.
            if(index>2){
                iv_vip.setVisibility(View.VISIBLE);
            }else {
                iv_vip.setVisibility(View.GONE);
            }
        }else {
            iv_vip.setVisibility(View.GONE);
        }
        // The processing query is appended after a '?', so the loaded image is the server-side
        // crop and resize rather than the raw file.
        String url = entity.url + "?x-oss-process=image/auto-orient,0/rotate,0/crop,x_0,y_47,w_3106,h_1747/resize,m_fill,w_374,h_210,limit_0";
        GlideUtil.filletPhoto(url, photo, 4);
    }
}
