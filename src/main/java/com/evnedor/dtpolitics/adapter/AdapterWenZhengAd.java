/*
 * Supplies title rows for an ad view through the JDBaseAdapter interface. getView inflates an
 * empty row, and setItem fills it from a PoliticsADIndexModel. A tap on the title is passed to the
 * listener registered with setOnItemClickListener.
 */
package com.evnedor.dtpolitics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnedor.base.view.JDBaseAdapter;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.model.PoliticsADIndexModel;

import java.util.List;

/**
 * 政务广告
 *
 */
public class AdapterWenZhengAd implements JDBaseAdapter {
    private List<PoliticsADIndexModel> politicsADIndexList;
    private OnItemClick onItemClickListener;

    public AdapterWenZhengAd(List<PoliticsADIndexModel> politicsADIndexList) {
        this.politicsADIndexList = politicsADIndexList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return politicsADIndexList == null ? 0 : politicsADIndexList.size();
    }

    @Override
    public Object getItem(int i) {
        return politicsADIndexList.get(i);
    }

    @Override
    public View getView(View view) {
        // The incoming view serves only as the inflation parent and context source, so it must be
        // a ViewGroup; the new row is not attached to it.
        view = LayoutInflater.from(view.getContext()).inflate(R.layout.adverview_item, (ViewGroup) view, false);
        return view;
    }

    @Override
    public void setItem(View view, final Object item) {
        TextView tv = (TextView) view.findViewById(R.id.title);
        // Items of any other type leave the row's text and click handler unchanged.
        if (item != null && item instanceof PoliticsADIndexModel) {
            PoliticsADIndexModel model = (PoliticsADIndexModel) item;
            // Concatenating with "" turns the name into a String, so a null name shows as the text
            // null.
            tv.setText("" + model.getADName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so it may be registered after rows are
                    // bound.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClick {
        public void onItemClick(Object item);
    }
}
