package com.hospital.osdoctor.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a live backing list. Subclasses make the holder, give the item layout and bind
 * one row.
 */
public abstract class BaseRvAdapter<T, VH extends BaseRvHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;

    private final List<T> list = new ArrayList<>();

    public BaseRvAdapter(Context context) {
        this.context = context;
    }

    protected abstract VH onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void bindData(VH holder, int position, T data);

    protected abstract int getItemLayoutID(int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindData(holder, position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The backing list itself; changing it does not notify.
     */
    public List<T> getList() {
        return list;
    }

    /**
     * Appends the rows (a null list adds nothing) and refreshes.
     */
    public void addDatas(List<T> datas) {
        if (datas != null) {
            list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows (a null list empties it) and refreshes.
     */
    public void setDatas(List<T> datas) {
        list.clear();
        if (datas != null) {
            list.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
