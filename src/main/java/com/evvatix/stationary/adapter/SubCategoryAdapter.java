/*
 * Binds Category items into card_category rows showing an icon and name. Tapping the icon opens
 * CategoryProductActivity with that category's id. addNewData appends further categories to the
 * list already shown.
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
import com.evvatix.stationary.activity.CategoryProductActivity;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.models.Category;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.CategoryViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, and addNewData appends to it, so it must be mutable.
     */
    private List<Category> categoryList;

    public SubCategoryAdapter(Context context, List<Category> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.card_category,null);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Category category=categoryList.get(position);

        // Glide loads asynchronously, and on a recycled ImageView its new request replaces the
        // earlier one.
        Glide.with(context).load(category.getIcon()).into(holder.img_category);

        holder.tvCatName.setText(category.getName());

        // Only the icon responds to taps; the name text has no listener.
        holder.img_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CategoryProductActivity.class);
                // The id is passed under the key cat_id, which the started screen must read with
                // the same key.
                intent.putExtra("cat_id",category.getId());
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

            tvCatName=itemView.findViewById(R.id.tvCatName);
            img_category=itemView.findViewById(R.id.img_category);
        }
    }

    /**
     * Appends to the end of the list, so earlier positions keep their categories; for example, 8
     * rows plus 4 give 12. notifyDataSetChanged rebinds every visible row.
     */
    public void addNewData(List<Category> categories){
        categoryList.addAll(categories);
        notifyDataSetChanged();
    }
}
