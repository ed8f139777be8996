/*
 * RecyclerView adapter base over a list and a single item layout. Each holder is inflated once and
 * given a click handler, and binding passes the item and its position to the subclass's convert.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    private final int layoutId;
    /**
     * Can be set or replaced at any time; it is read only when a click happens.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CommonRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.layoutId = layoutId;
    }

    public void setRecyclerOnIntemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // The handler is set once per holder, so it reads the position at click time. A click is
        // ignored when there is no listener or when the position is NO_POSITION, as happens while
        // the item is being removed or rebound.
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) listener.onItemClick(v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public abstract void convert(RecyclerViewHolder holder, T t, int position);
}
