/*
 * Binds the home screen's categories to cards inflated from row_category. A holder caches each
 * card's three views once, and binding fills them from the Category at that position. The list is
 * kept as given, not copied, so changes made to it appear once the adapter is notified.
 */
package com.allerex.funnyjokessms.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerex.funnyjokessms.R;
import com.allerex.funnyjokessms.model.Category;

import java.util.List;

/**
 * The home grid's cells: each category's name and message count on the colour it was given.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Typed as Object, but binding casts every element to Category, so any other element throws
     * ClassCastException when its row is shown.
     */
    private List<Object> categories;
    private Context context;

    public CategoryAdapter(List<Object> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public TextView nameText;
        public TextView countText;

        public CategoryViewHolder(View view) {
            super(view);
            card = (CardView) view.findViewById(R.id.cat_card);
            nameText = (TextView) view.findViewById(R.id.cat_name);
            countText = (TextView) view.findViewById(R.id.cat_count);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent is
        // passed only so the layout params of row_category are applied.
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category category = (Category) categories.get(position);
        holder.card.setCardBackgroundColor(category.getColor());
        holder.nameText.setText(category.getName());
        holder.countText.setText(category.getMsgs());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
