package com.talbeza.pliproject.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items; each screen supplies its row holder and binds its
 * rows. The adapter shows the very list it is given, so a screen may refill that list and call
 * notifyDataSetChanged().
 */
public abstract class GenericAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnRecyclerItemClicked {
        void onItemClicked(View view, int position);
    }

    protected Context context;
    private List<T> items;

    public GenericAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener);

    public abstract void onBindData(RecyclerView.ViewHolder holder, int position, T item);

    public abstract OnRecyclerItemClicked onGetRecyclerItemClickListener();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return setViewHolder(parent, onGetRecyclerItemClickListener());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindData(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** Shows another list from now on. */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearAll() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Redraws the row at this position after its item has changed. */
    public void addItem(int position) {
        notifyItemChanged(position);
    }
}
