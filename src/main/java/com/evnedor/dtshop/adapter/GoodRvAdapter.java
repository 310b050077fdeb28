/*
 * Binds a list of GoodsIndexListModel items to goods rows in a RecyclerView. setDataNotifi
 * supplies the list and redraws, each bound row shows the small picture, name, sell price and
 * summary text, and a tap opens GoodsDetailActivity with that item's ID.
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
import com.evnedor.dtshop.viewholder.GoodRvHolder;

import java.util.List;

public class GoodRvAdapter extends RecyclerView.Adapter<GoodRvHolder> {
    private Context context;
    /**
     * Null until setDataNotifi runs, and kept by reference rather than copied.
     */
    private List<GoodsIndexListModel> goodsList;

    public GoodRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public GoodRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodRvHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodRvHolder holder, final int position) {
        GoodsIndexListModel goodsIndexListModel = goodsList.get(position);
        Glide.with(context).load(goodsIndexListModel.getSmallPicUrl()).asBitmap().into(holder.mLogoIv);
        holder.mTitleTv.setText(goodsIndexListModel.getGoodsName());
        holder.mPriceTv.setText(goodsIndexListModel.getSellPrice());
        holder.mQuanTv.setText(goodsIndexListModel.getSummary());
        // The position is captured when the row is bound. On click the ID is looked up in the
        // current list at that index and sent as "goodsId", so the list must still hold that
        // index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,GoodsDetailActivity.class);
                intent.putExtra("goodsId", goodsList.get(position).getID());
                context.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before data is set.
        return goodsList != null ? goodsList.size() : 0;
    }

    public void setDataNotifi(List<GoodsIndexListModel> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }
}
