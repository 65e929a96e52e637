/*
 * Holds one list row's name text and image, and turns a tap anywhere on the row into an
 * ItemClickListener.OnClick call with the row's adapter position and isLongClick set to false;
 * MainActivity and RankingFragment both use it for their rows.
 */
package com.blogspot.pribenix.picstar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView CategoryText;
    public ImageView CategoryImage;
    private ItemClickListener itemClickListener;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        CategoryText = itemView.findViewById(R.id.category_name);
        CategoryImage = itemView.findViewById(R.id.category_image);
        // The holder is the row's own click listener, so the whole row is the tap target.
        itemView.setOnClickListener(this);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        itemClickListener.OnClick(view, getAdapterPosition(), false);
    }
}
