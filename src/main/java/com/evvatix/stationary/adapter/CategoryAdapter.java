/*
 * Binds a list of Category items to card_category views in a RecyclerView. Each card shows the
 * category name and has Glide load its icon. A tap on the image opens SubCategoryActivity for that
 * category with a forward slide. The adapter keeps the caller's list reference, so the caller must
 * notify the adapter after changing that list.
 */
package com.evvatix.stationary.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvatix.stationary.R;
import com.evvatix.stationary.activity.SubCategoryActivity;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.models.Category;

import java.util.List;

/**
 * Home screen's category grid, shown as card_category items. Tapping a category's image opens its
 * sub-categories.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Must be an Activity, because Animation.slideLeft casts it to one on each tap.
     */
    private Context context;
    private List<Category> categoryList;

    public CategoryAdapter(Context context, List<Category> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the item layout's own layout_width and layout_height are not applied,
        // and RecyclerView gives the view its default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.card_category, null);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Category category = categoryList.get(position);

        // Glide loads the icon asynchronously, and a new load into a recycled view replaces the
        // request left from its earlier item.
        Glide.with(context).load(category.getIcon()).into(holder.img_category);

        holder.tvCatName.setText(category.getName());

        // A new listener is set on every bind and captures this position's category, so a reused
        // holder opens its current item, not a stale one.
        holder.img_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                // SubCategoryActivity reads the id as a string under the key "cat_id".
                intent.putExtra("cat_id", category.getId());
                context.startActivity(intent);
                Animation.slideLeft(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView tvCatName;
        ImageView img_category;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCatName = itemView.findViewById(R.id.tvCatName);
            img_category = itemView.findViewById(R.id.img_category);
        }
    }
}
