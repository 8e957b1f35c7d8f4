/*
 * Shows a list of Article objects in RecyclerView rows. Each row gets a drawable looked up by the
 * article's image name, the trimmed title, and the plain text of the HTML description. Items are
 * stored as Object and cast to Article when bound, so every element must be an Article. A click on
 * a row is passed with its adapter position to an optional OnItemClickListener.
 */
package com.cydaZa.guidefor.howto.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaZa.guidefor.howto.model.Article;

import org.jsoup.Jsoup;

import java.util.Collections;
import java.util.List;

import krakentv.apps.pro.lotstv.R;

public class DrawableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Starts empty but is replaced by the constructor's list; the adapter keeps that list itself,
     * so later changes to it show after a notify call.
     */
    private List<Object> items = Collections.emptyList();
    private Context context;
    /**
     * Loaded once from the assets in the constructor and reused by every view holder, which reads
     * them through the enclosing adapter.
     */
    Typeface boldTypeface, lightTypeface;


    public DrawableListAdapter(Context context, List<Object> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = data;
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        this.boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant view type is enough.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_recyclerview, parent, false);
        return new ItemViewHolder(view);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder)holder;

        // Example: an image name of "intro" becomes "@drawable/intro" and is resolved in the app's
        // package; getIdentifier yields 0 when no drawable has that name.
        String image = "@drawable/" + ((Article) items.get(position)).getImageName();
        int imageResource = context.getResources().getIdentifier(image, null, context.getPackageName());
        Drawable res = context.getResources().getDrawable(imageResource);
        itemHolder.imageView.setImageDrawable(res);

        itemHolder.titleView.setText(((Article)items.get(position)).getTitle().trim());

        // Plain text of the article's HTML description
        String description = Jsoup.parse(((Article) items.get(position)).getDescription()).body().text();
        // The parsed text replaces the raw markup, so tags never appear in the row.
        itemHolder.descriptionView.setText(description);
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

    public class ItemViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        public ImageView imageView;
        public TextView titleView;
        public TextView descriptionView;

        /**
         * Fonts are set once per holder, not on each bind: the title and description use the bold
         * face and the read-more label uses the light one.
         */
        public ItemViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageView1);
            titleView = view.findViewById(R.id.textView1);
            titleView.setTypeface(boldTypeface);

            descriptionView = view.findViewById(R.id.description);
            descriptionView.setTypeface(boldTypeface);

            TextView readMoreView = view.findViewById(R.id.textView2);
            readMoreView.setTypeface(lightTypeface);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener is set; getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while the item is being removed.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());

        }
    }

}
