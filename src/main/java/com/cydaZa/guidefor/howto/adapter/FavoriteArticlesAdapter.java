/*
 * Shows favorite articles in a ListView as one-line rows holding each article's title.
 */
package com.cydaZa.guidefor.howto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydaZa.guidefor.howto.model.Article;

import java.util.List;

/**
 * One text row per favorite article, showing its title.
 */
public class FavoriteArticlesAdapter extends ArrayAdapter<Article> {

    public FavoriteArticlesAdapter(Context context, List<Article> articles) {
        super(context, android.R.layout.simple_list_item_1, articles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses simple_list_item_1, whose root is a TextView, and
        // fills it with the item's toString(); the title then replaces that text.
        TextView titleView = (TextView) super.getView(position, convertView, parent);
        titleView.setText(getItem(position).getTitle());
        return titleView;
    }
}
