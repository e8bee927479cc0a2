/*
 * Binds a list that uses one row layout. onCreateViewHolder inflates layoutResId, onBindViewHolder
 * wires a row click to the listener and then calls convert, and clear and addList change the
 * backing list and refresh. The adapter owns the list; callers pass data in and never replace the
 * list itself.
 */
package com.talderex.lexing.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一行布局的 RecyclerView 适配器：持有数据列表，由子类在 convert 中绑定每一行。
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final LayoutInflater inflater;
    private final int layoutResId;
    private final List<T> list = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public BaseAdapter(Context context, int layoutResId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    /**
     * 把 item 的数据绑定到 holder 的行上。
     */
    public abstract void convert(BaseViewHolder holder, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the root params from the layout are applied.
        return new BaseViewHolder(inflater.inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final T item = list.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after rows were bound still receives
                // clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position, item);
                }
            }
        });
        // Runs after the row click listener is set, so convert may replace that listener on
        // itemView.
        convert(holder, item);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 返回适配器持有的列表本身，改动后需自行 notifyDataSetChanged。
     */
    public List<T> getList() {
        return list;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 追加数据；null 表示没有更多数据，列表不变。
     */
    public void addList(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
        // Refreshes even when items is null, so a null page still redraws the current rows.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 行点击回调。
     */
    public interface OnItemClickListener<T> {
        void onClick(int position, T item);
    }
}
