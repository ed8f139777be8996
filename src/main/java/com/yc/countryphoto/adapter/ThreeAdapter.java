/*
 * Binds each book entity to a list item with its icon, title, name and a VIP badge shown only when
 * the entity's isVip flag is set.
 */
package com.yc.countryphoto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.countryphoto.R;
import com.yc.countryphoto.entity.BookEntity;

import java.util.List;

public class ThreeAdapter extends CommonRecyclerAdapter<BookEntity> {

    public ThreeAdapter(Context context, List<BookEntity> mData) {
        super(context, mData, R.layout.fragment_three_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, BookEntity entity, int position) {
        ImageView iv = holder.getView(R.id.iv_three_item_icon);
        TextView tv_title = holder.getView(R.id.tv_three_item_title);
        TextView tv_type = holder.getView(R.id.tv_three_item_name);
        tv_title.setText(entity.title);
        tv_type.setText(entity.name);
        GlideUtil.loadImage(entity.icon,iv);
        ImageView vipJb = holder.getView(R.id.vip_jb);
        // Both states are set explicitly so a recycled item never keeps a badge from an earlier
        // entity.
        vipJb.setVisibility(entity.isVip ? View.VISIBLE : View.GONE);
    }
}
