/*
 * Lets the user pick a single brand for a filter. The selected row is remembered only as its
 * adapter position, with -1 meaning no choice. Binding shows the tick on that row alone; tapping a
 * name shows its tick at once, asks the previously chosen row to rebind so its tick hides, and
 * stores the new position. getSelected turns the stored position back into a brand.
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
import com.evvatix.stationary.models.Brand;

import java.util.List;

public class FilterBrandAdapter extends RecyclerView.Adapter<FilterBrandAdapter.FilterBrandViewHolder> {
    private Context context;
    private List<Brand> brandList;
    /**
     * Index into brandList of the chosen brand, or -1 while nothing has been picked.
     */
    private int checkedPosition = -1;

    public FilterBrandAdapter(Context context, List<Brand> brandList) {
        this.context = context;
        this.brandList = brandList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilterBrandAdapter.FilterBrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_filter_category, null);
        return new FilterBrandAdapter.FilterBrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterBrandAdapter.FilterBrandViewHolder holder, int position) {
        holder.bind(brandList.get(position));
    }

    @Override
    public int getItemCount() {
        return brandList.size();
    }

    public class FilterBrandViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategory;
        ImageView img_selected_category;

        public FilterBrandViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            img_selected_category=itemView.findViewById(R.id.img_selected_category);
        }
        /**
         * Decides tick visibility from checkedPosition on every bind, since a recycled holder may
         * still show the tick from an earlier row.
         */
        void bind(Brand category)
        {
            if (checkedPosition == -1) {
                img_selected_category.setVisibility(View.GONE);

            } else {
                if (checkedPosition == getAdapterPosition()) {
                    img_selected_category.setVisibility(View.VISIBLE);
                } else {
                    img_selected_category.setVisibility(View.GONE);
                }
            }
            
            tvCategory.setText(category.getName());
            tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tick is shown directly instead of waiting for a rebind of this row.
                    img_selected_category.setVisibility(View.VISIBLE);
                    if (checkedPosition != getAdapterPosition()) {
                        // checkedPosition changes right after this call, before the requested
                        // rebind runs, so the old row sees the new value and hides its tick; for
                        // example, with row 2 chosen, tapping row 5 notifies row 2, stores 5, and
                        // row 2 then rebinds with 2 ≠ 5.
                        notifyItemChanged(checkedPosition);
                        checkedPosition = getAdapterPosition();
                    }
                }
            });
        }
    }
    /**
     * Returns null when nothing has been chosen.
     */
    public Brand getSelected() {
        if (checkedPosition != -1) {
            return brandList.get(checkedPosition);
        }
        return null;
    }
}
