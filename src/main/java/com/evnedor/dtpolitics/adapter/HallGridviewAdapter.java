/*
 * Fills the top grid of the affairs hall with one cell per PoliticsAreaModel, showing the area's
 * small picture through ImgTool and its name. The list is held by reference, and both item and id
 * are the position.
 */
package com.evnedor.dtpolitics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.utils.ViewHolderUtils;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.model.PoliticsAreaModel;

import java.util.List;

/**
 * 政务大厅顶部适配器
 *
 */
public class HallGridviewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PoliticsAreaModel> politicsModels;

    /**
     * 构造方法
     */
    public HallGridviewAdapter(LayoutInflater inflater, List<PoliticsAreaModel> politicsModels) {
        super();
        this.inflater = inflater;
        this.politicsModels = politicsModels;
    }

    /**
     * Swaps the list reference only, so notifyDataSetChanged is still needed for the grid to
     * redraw.
     */
    public void setData(List<PoliticsAreaModel> politicsModels) {
        this.politicsModels = politicsModels;
    }

    @Override
    public int getCount() {
        // A null list throws here, so the constructor needs a list, even an empty one.
        return politicsModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position, not the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells are kept, and their icon and name are rebound after lookups through
            // ViewHolderUtils.
            convertView = inflater.inflate(R.layout.item_model, parent, false);
        }

        ImageView iv_icon = (ImageView) ViewHolderUtils.get(convertView, R.id.iv_icon);
        TextView tv_name = (TextView) ViewHolderUtils.get(convertView, R.id.tv_name);

        PoliticsAreaModel model = politicsModels.get(position);
        ImgTool.getInstance().loadImg(
                model.getAreaSmallPicUrl(), iv_icon);
        tv_name.setText(model.getAreaPoliticsAreaName());
        return convertView;
    }
}
