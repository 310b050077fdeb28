package adapter;

import android.content.Context;

import java.util.List;

import model.CityBean;

/**
 * Cells of the provincial capitals grid on the switch-city screen: the same cells as the Anhui
 * grid, over the capitals list.
 */
public class ShengHuiAdapter extends AnhuiAdapter {

    public ShengHuiAdapter(List<CityBean> list, Context context) {
        super(context, list);
    }
}
