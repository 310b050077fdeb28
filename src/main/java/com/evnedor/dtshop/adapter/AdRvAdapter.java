/*
 * Shows a list of GoodsIndexListModel items as ad rows in a RecyclerView. setDataNotifi hands in
 * the list and redraws, onBindViewHolder fills each row's picture, name and price from it, and
 * tapping a row opens GoodsDetailActivity for that item's ID.
 */
package com.evnedor.dtshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.activity.GoodsDetailActivity;
import com.evnedor.dtshop.model.GoodsIndexListModel;
import com.evnedor.dtshop.viewholder.AdHolder;

import java.util.List;

/**
 * Description - 广告RV适配
 */
public class AdRvAdapter extends RecyclerView.Adapter<AdHolder> {
    private Context context;
    /**
     * Null until setDataNotifi is first called, and held by reference rather than copied.
     */
    private List<GoodsIndexListModel> adgoodsList;

    public AdRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public AdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(AdHolder holder, final int position) {
        GoodsIndexListModel goodsIndexListModel = adgoodsList.get(position);
        Glide.with(context).load(goodsIndexListModel.getSmallPicUrl()).asBitmap().into(holder.mLogoIv);
        holder.mTitleTv.setText(goodsIndexListModel.getGoodsName());
        holder.mPriceTv.setText(goodsIndexListModel.getSellPrice());
        // The listener keeps the position this row was bound at and reads the ID from the list at
        // that index only when clicked, passing it to the detail screen as the "goodsId" extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,GoodsDetailActivity.class);
                intent.putExtra("goodsId", adgoodsList.get(position).getID());
                context.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        // Zero while no list is set, so the adapter can be attached before any data arrives.
        return adgoodsList != null ? adgoodsList.size() : 0;
    }

    public void setDataNotifi(List<GoodsIndexListModel> adgoodsList) {
        this.adgoodsList = adgoodsList;
        notifyDataSetChanged();
    }
}
