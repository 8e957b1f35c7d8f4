/*
 * Feeds the home GridView. Each cell shows the drawable named by its item above the item's title,
 * and the item's stored position doubles as its id.
 */
package com.cydaZa.guidefor.howto.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import krakentv.apps.pro.lotstv.R;

/**
 * Home grid cells: each item's drawable, found by its name, above its title.
 */
public class GridMenuAdapter extends ArrayAdapter<GridMenuItem> {

    public GridMenuAdapter(Context context, List<GridMenuItem> items) {
        super(context, R.layout.item_grid, items);
    }

    @Override
    public long getItemId(int position) {
        // The id handed to item-click listeners is the item's own position field, not its index in
        // the list.
        return getItem(position).getPosition();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_grid, parent, false);
        }
        GridMenuItem item = getItem(position);
        // getIdentifier looks the drawable up by name and returns 0 when none has that name, which
        // leaves the image empty.
        int icon = getContext().getResources().getIdentifier(item.getIcon(), "drawable", getContext().getPackageName());
        ((ImageView) view.findViewById(R.id.grid_icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.grid_title)).setText(item.getTitle());
        return view;
    }
}
