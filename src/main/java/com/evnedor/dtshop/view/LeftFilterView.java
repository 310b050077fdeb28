/*
 * Shows a single list of areas and reports a tapped row to a listener as its area code and name,
 * keeping that name as the label returned by getShowText. init inflates the layout into this view,
 * binds a LeftAdapter to the given list and installs the row handler.
 */
package com.evnedor.dtshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evnedor.dtshop.R;
import com.evnedor.dtshop.model.GoodsAreaListModel;

import java.util.List;

public class LeftFilterView extends RelativeLayout implements ViewBaseAction {

    private List<GoodsAreaListModel> list = null;
    private LeftAdapter adapter;
    private ListView mListView;
    private OnSelectListener mOnSelectListener;
    private String showText = "全城";

    public LeftFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The raw List is assigned unchecked, so its items must be GoodsAreaListModel or the click
     * handler fails with ClassCastException. The two layout constructors leave list null.
     */
    public LeftFilterView(Context context, List list) {
        super(context);
        this.list = list;
        init(context);
    }

    public LeftFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public String getShowText() {
        return showText;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated views under this layout, which lets findViewById on
        // this view find the list.
        inflater.inflate(R.layout.view_distance, this, true);
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new LeftAdapter(context, list, R.drawable.dt_standard_choose_item_right, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(14);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LeftAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // The label changes only when a listener is set; without one, a tap has no effect
                // here.
                if (mOnSelectListener != null) {
                    showText = list.get(position).getAreaName();
                    mOnSelectListener.getValue(list.get(position).getAreaCode(), list.get(position).getAreaName());
                }
            }
        });

    }

    @Override
    public void showMenu() {
    }

    @Override
    public void hideMenu() {
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        public void getValue(String areaID, String areaName);
    }
}
