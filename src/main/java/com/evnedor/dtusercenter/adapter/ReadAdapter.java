/*
 * Binds a list of GoupItem titles into rows of a list view. The caller builds the adapter with a
 * LayoutInflater, then hands it the items through setData. getView inflates the exchild layout
 * once per row view and later reuses it through a holder stored in the view's tag.
 */
package com.evnedor.dtusercenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnedor.dtusercenter.R;
import com.evnedor.dtusercenter.model.GoupItem;

import java.util.List;

public class ReadAdapter extends BaseAdapter {

    private List<GoupItem> listdata;
    private LayoutInflater inflater;

    public ReadAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * The list is kept by reference, and this method does not refresh any view bound to the
     * adapter.
     */
    public void setData(List<GoupItem> listdata) {
        this.listdata = listdata;
    }

    @Override
    public int getCount() {
        // setData must run before the list view queries the adapter, since listdata starts out
        // null.
        return listdata.size();
    }

    @Override
    public GoupItem getItem(int position) {
        return listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the row id, so ids are only stable while the list stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        childsHolder mHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // TextView is looked up once and cached in a holder.
        if (convertView == null) {
            mHolder = new childsHolder();
            convertView = inflater.inflate(R.layout.exchild, parent, false);
            mHolder.childtitle = (TextView) convertView
                    .findViewById(R.id.childTitle);
            convertView.setTag(mHolder);
        } else {
            // A recycled row already carries its holder in the tag, which skips another
            // findViewById lookup.
            mHolder = (childsHolder) convertView.getTag();
        }
        mHolder.childtitle.setText(listdata.get(position).getTitle());
        return convertView;
    }


    public class childsHolder {
        TextView childtitle;
    }

}
