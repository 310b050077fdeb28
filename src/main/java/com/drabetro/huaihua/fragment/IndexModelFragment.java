/*
 * Shows a grid of modules, each row with its logo and name, inside a view built by the
 * constructor. The grid takes its contents from setData and reports taps through setItemClick. The
 * grid adapter and the click listener both read the same data field, so whatever list setData last
 * stored is what is drawn and what a tap returns. The order of the setData and setItemClick calls
 * does not matter, but taps made before setItemClick is called are dropped.
 */
package com.drabetro.huaihua.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.model.IndexModel;
import com.evnedor.base.utils.LoadImageTool;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the services grid's top pager: up to four modules in a row, each its logo and name;
 * a tap hands the module to the ItemClick. Not attached as a fragment: the pager shows mMainView,
 * built here.
 */
public class IndexModelFragment {

    public interface ItemClick {
        void onItemClick(int position, IndexModel model);
    }

    public View mMainView;
    private FragmentActivity context;
    /**
     * Starts empty, so the grid draws nothing until setData is called. After that it is the
     * caller's own list, because setData keeps the reference rather than a copy.
     */
    private List<IndexModel> data = new ArrayList<>();
    private ItemClick itemClick;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when the grid has no recycled row to reuse. The name and logo
            // are set on every call, so a reused row never keeps an earlier module's text or
            // image.
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.item_index_top, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(data.get(position).getModuleName());
            LoadImageTool.loadimage(data.get(position).getModuleLogo(), (ImageView) convertView.findViewById(R.id.iv_logo));
            return convertView;
        }
    };

    public IndexModelFragment(FragmentActivity context) {
        this.context = context;
        mMainView = context.getLayoutInflater().inflate(R.layout.index_model_page, null);
        GridView grid = (GridView) mMainView.findViewById(R.id.gv_model);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing. The position is a grid index into
                // data, so the module handed over is the one drawn at that cell.
                if (itemClick != null) {
                    itemClick.onItemClick(position, data.get(position));
                }
            }
        });
    }

    /**
     * The list must not be null, because getCount calls size() on it. Later changes the caller
     * makes to the list show up only after the grid is told to redraw.
     */
    public void setData(List<IndexModel> data) {
        this.data = data;
        // Makes the grid ask the adapter again for the count and the rows, so the new list appears
        // on screen.
        adapter.notifyDataSetChanged();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }
}
