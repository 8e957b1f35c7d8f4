/*
 * Shows a list of Category objects as single-line text rows in a RecyclerView and turns a tap on a
 * row into a callback. The caller passes the list and sets one listener. onCreateViewHolder
 * inflates the platform's one-line layout, onBindViewHolder writes the category name into it, and
 * each holder passes its row's clicks to the adapter's listener with the row's current adapter
 * position.
 */
package com.cydaZa.guidefor.howto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydaZa.guidefor.howto.model.Category;

import java.util.List;

/**
 * Binds Category items to one text row each, and reports taps by adapter position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemViewHolder> {

    private OnItemClickListener listener;
    /**
     * Typed as Object, but every element must be a Category because onBindViewHolder casts it.
     * getItemCount reads the size live, so the caller's later changes show once the adapter is
     * notified.
     */
    private List<Object> items;
    private LayoutInflater inflater;

    public CategoryAdapter(Context context, List<Object> data) {
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, as DrawableListAdapter does.
        this.items = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.nameView.setText(((Category) items.get(position)).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;

        public ItemViewHolder(View view) {
            super(view);
            nameView = view.findViewById(android.R.id.text1);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
