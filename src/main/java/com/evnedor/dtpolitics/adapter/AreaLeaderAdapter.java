/*
 * Fills a grid of leader cells from a list of AreaByLeader, each with an icon loaded through
 * ImgTool, a name and an office. The list is held by reference and can be swapped with setData.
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
import com.evnedor.dtpolitics.model.AreaByLeader;

import java.util.List;

public class AreaLeaderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AreaByLeader> politicsModels;

    /**
     * 构造方法
     */
    public AreaLeaderAdapter(LayoutInflater inflater, List<AreaByLeader> politicsModels) {
        super();
        this.inflater = inflater;
        this.politicsModels = politicsModels;
    }

    /**
     * Only replaces the reference, so the caller must call notifyDataSetChanged for the grid to
     * show the new list.
     */
    public void setData(List<AreaByLeader> politicsModels) {
        this.politicsModels = politicsModels;
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return politicsModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the AreaByLeader at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Its child views are fetched through ViewHolderUtils,
        // and all three are rebound for the new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.leader_gv_item, parent, false);
        }

        ImageView iv_icon = (ImageView) ViewHolderUtils.get(convertView, R.id.iv_icon);
        TextView tv_name = (TextView) ViewHolderUtils.get(convertView, R.id.tv_name);
        TextView tv_office = (TextView) ViewHolderUtils.get(convertView, R.id.tv_office);

        AreaByLeader model = politicsModels.get(position);
        ImgTool.getInstance().loadImg(model.getLeaderIcon(), iv_icon);

        tv_name.setText(model.getLeaderName());
        tv_office.setText(model.getLeaderOffice());
        return convertView;
    }
}
