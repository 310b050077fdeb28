/*
 * Shows goods categories as icon tiles in a RecyclerView. setDataNotifi supplies the
 * GoodsTypeModel list and each tile loads its category icon with Glide. A tap opens
 * GoodsListActivity on that category, passing its ID, its name and the index of its group on the
 * list screen.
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
import com.evnedor.dtshop.activity.GoodsListActivity;
import com.evnedor.dtshop.model.GoodsTypeModel;

import java.util.ArrayList;

public class GoodTypeRvAdapter extends RecyclerView.Adapter<com.evnedor.dtshop.viewholder.GoodTYpeRvHolder> {
    private Context mContext;
    /**
     * Package-visible, null until setDataNotifi runs, and held by reference.
     */
    ArrayList<GoodsTypeModel> goodTypes;

    public GoodTypeRvAdapter(Context context) {
        mContext = context;
    }


    @Override
    public com.evnedor.dtshop.viewholder.GoodTYpeRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new com.evnedor.dtshop.viewholder.GoodTYpeRvHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_type, parent, false));
    }

    @Override
    public void onBindViewHolder(com.evnedor.dtshop.viewholder.GoodTYpeRvHolder holder, final int position) {
        Glide.with(mContext).load(goodTypes.get(position).getTypeIcon()).asBitmap().into(holder.mLogoIv);
        // Every extra is read from the list at the bound position when the tile is tapped, so the
        // list must still hold that index by then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,GoodsListActivity.class);
                // Opened from this adapter, the "type" extra is always "goods".
                intent.putExtra("type","goods");
                // The list screen's category group of this type: its groups are the categories
                // in order, after a "全部" group.
                intent.putExtra("pos",position + 1);
                // Example: the first category, at position 0, is sent with pos 1, since group 0 on
                // the list screen is "全部".
                String id = goodTypes.get(position).getID();
                intent.putExtra("GoodsType", id);
                intent.putExtra("GoodsTypeName", goodTypes.get(position).getGoodsTypeName());
                mContext.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        // A null list gives zero tiles, so no binding happens before data arrives.
        return goodTypes == null ? 0 : goodTypes.size();
    }


    public void setDataNotifi(ArrayList<GoodsTypeModel> goodTypes) {
        this.goodTypes = goodTypes;
        notifyDataSetChanged();
    }
}
