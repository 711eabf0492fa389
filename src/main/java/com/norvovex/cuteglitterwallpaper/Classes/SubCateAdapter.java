/*
 * Binds a list of ClassModel wallpapers to grid cells inflated from item_subcategory. Each cell
 * shows the small image through Glide, with text views holding the id, the name and the
 * large-image URL. Tapping a cell opens DisplayImgActivity with the small image, name and large
 * image as intent extras. The adapter keeps the caller's list rather than a copy, so rows the
 * caller adds later show up in getItemCount and in binding.
 */
package com.norvovex.cuteglitterwallpaper.Classes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvovex.cuteglitterwallpaper.DisplayImgActivity;
import com.norvovex.cuteglitterwallpaper.R;

import java.util.ArrayList;
import java.util.List;

public class SubCateAdapter extends RecyclerView.Adapter<SubCateAdapter.ViewHolder> {
    ArrayList<ClassModel> arrList;
    public ArrayList<ClassModel> arrList_Org;
    Context context;


    /**
     * The list is kept by reference; FavouriteActivity fills it after constructing the adapter and
     * relies on that.
     */
    public SubCateAdapter(Context ctx, ArrayList<ClassModel> arrList) {
        this.arrList = arrList;
        context = ctx;
    }

    @Override
    public SubCateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subcategory, parent, false);
        return new SubCateAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ClassModel cate = arrList.get(position);
        holder.txt_id.setText(cate.getId());
        holder.txt_sub.setText(cate.getCname());
        // The large-image URL is stored as plain text in a TextView of the cell.
        holder.img_sublarge.setText(cate.getImaglarge());
        // The loader drawable shows as a thumbnail until the small image arrives.
        Glide.with(context).load(cate.getImg_small()).thumbnail(Glide.with(context).load(R.drawable.loader)).into(holder.img_sub);
        holder.relativ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DisplayImgActivity.class);
                intent.putExtra("img_small", cate.getImg_small());
                intent.putExtra("img_name", cate.getCname());
                intent.putExtra("img_large", cate.getImaglarge());
                // NEW_TASK is required because the context may be an application context, which
                // cannot start an activity without it; FavouriteActivity passes
                // getApplicationContext().
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }

    /**
     * Returns the live backing list, so changes to it change what the adapter shows.
     */
    public List<ClassModel> getList() {
        return arrList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_sub;
        public TextView txt_id, txt_sub, img_sublarge;
        public RelativeLayout relativ;

        public ViewHolder(View itemView) {
            super(itemView);

            // The field types must match the view types in item_subcategory, or creating a holder
            // throws ClassCastException.
            img_sub = itemView.findViewById(R.id.img_sub);
            txt_id = itemView.findViewById(R.id.txt_id);
            txt_sub = itemView.findViewById(R.id.txt_sub);
            img_sublarge = itemView.findViewById(R.id.img_sublarge);
            relativ = itemView.findViewById(R.id.relativ);

        }
    }
}
