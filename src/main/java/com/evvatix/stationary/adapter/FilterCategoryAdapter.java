/*
 * Lets the user pick a single category for a filter, remembering the choice as an adapter position
 * where -1 means none. Each bind sets the name and shows the tick only on the chosen row. Tapping
 * a name shows its tick, notifies the previously chosen row so it rebinds without its tick, and
 * records the new position, which getSelected maps back to a category.
 */
package com.evvatix.stationary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.R;
import com.evvatix.stationary.models.Category;

import java.util.List;

public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.CategoryViewHolder> {
    private Context context;
    private List<Category> categoryList;
    /**
     * Index into categoryList of the chosen category, or -1 while nothing is picked.
     */
    private int checkedPosition = -1;

    public FilterCategoryAdapter(Context context, List<Category> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_filter_category, null);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Category category = categoryList.get(position);
        holder.tvCategory.setText(category.getName());
        // Hidden first because holders are recycled; the check below then shows the tick only for
        // the chosen row.
        holder.img_selected_category.setVisibility(View.GONE);

        if (checkedPosition == -1) {
            holder.img_selected_category.setVisibility(View.GONE);

        } else {
            // Compares against the holder's current adapter position, the same value the click
            // handler stores.
            if (checkedPosition == holder.getAdapterPosition()) {
                holder.img_selected_category.setVisibility(View.VISIBLE);
            } else {
                holder.img_selected_category.setVisibility(View.GONE);
            }
        }
        holder.tvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown at once on tap, without waiting for this row to rebind.
                holder.img_selected_category.setVisibility(View.VISIBLE);
                if (checkedPosition != holder.getAdapterPosition()) {
                    // Runs before checkedPosition is updated, but the rebind happens later and
                    // reads the new value; for example, moving from row 1 to row 4 rebinds row 1
                    // with 1 ≠ 4, hiding its tick.
                    notifyItemChanged(checkedPosition);
                    checkedPosition = holder.getAdapterPosition();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategory;
        ImageView img_selected_category;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            img_selected_category=itemView.findViewById(R.id.img_selected_category);
        }
    }
    /**
     * Returns null when nothing has been chosen.
     */
    public Category getSelected() {
        if (checkedPosition != -1) {
            return categoryList.get(checkedPosition);
        }
        return null;
    }
}
