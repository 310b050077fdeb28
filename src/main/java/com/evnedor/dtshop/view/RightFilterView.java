/*
 * Shows a list of sort option strings and reports a tap to a listener as a sort code and the
 * option text, keeping the text as the label for getShowText. It reuses the same list layout as
 * the area filter and binds a TextAdapter over the given items.
 */
package com.evnedor.dtshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evnedor.dtshop.R;
import com.evnedor.dtshop.adapter.TextAdapter;

import java.util.List;

public class RightFilterView extends RelativeLayout implements ViewBaseAction {

    private List<String> items = null;

    private TextAdapter adapter;
    private ListView mListView;
    private OnSelectListener mOnSelectListener;

    /**
     * Default label returned until a tap, with a listener set, replaces it.
     */
    private String showText = "智能排序";


    public RightFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Only this constructor sets items; the layout constructors pass null to the adapter.
     */
    public RightFilterView(Context context, List<String> items) {
        super(context);
        this.items = items;
        init(context);
    }

    public RightFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public String getShowText() {
        return showText;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_distance, this, true);
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new TextAdapter(context, items, R.drawable.dt_standard_choose_item_right, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(14);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // As in the area filter, the label updates only when a listener is set.
                if (mOnSelectListener != null) {
                    showText = items.get(position);
                    // The sort code is the 1-based row index, so tapping the third option sends
                    // "3"; reordering items therefore changes the codes sent.
                    mOnSelectListener.getValue(String.valueOf(position + 1), items.get(position));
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
        public void getValue(String sortCode, String showText);
    }
}
