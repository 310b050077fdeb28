package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnedor.base.dtweather.R;

import java.util.List;

import model.CityBean;

/**
 * Cells of the Anhui city grid on the switch-city screen: the name of each city, in the list's
 * order (the grid's click handler indexes the same list).
 */
public class AnhuiAdapter extends BaseAdapter {

    private List<CityBean> list;
    private LayoutInflater inflater;

    public AnhuiAdapter(Context context, List<CityBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.city_list_names)).setText(list.get(position).getName());
        return convertView;
    }
}
