/*
 * Two linked lists pick a goods category: the left shows parent categories, and the right shows
 * the children of the chosen parent, headed by a whole-parent row. init reads a map of parent to
 * children from list element 0 and builds groups and a child list per index. It then binds
 * MiddleAdapters whose handlers swap childrenItem when a parent is tapped and report a child tap
 * to the listener as id, label and a flag. The handlers share childrenItem, LeftPos and the two
 * saved positions, which updateShowText and onClick also change.
 */
package com.evnedor.dtshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.adapter.MiddleAdapter;
import com.evnedor.dtshop.model.GoodsTypeModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiddleFilterView extends LinearLayout implements ViewBaseAction, View.OnClickListener {
    /**
     * Flag sent with each selection: "0" when row 0, the whole parent, was tapped, and "1" for a
     * real child. It starts as "1".
     */
    protected String ALL = "1";
    private MiddleAdapter earaListViewAdapter;
    private MiddleAdapter plateListViewAdapter;
    private List list;
    private ArrayList<GoodsTypeModel> groups = new ArrayList<GoodsTypeModel>();
    /**
     * A single list object serves as the right adapter's data; handlers clear and refill it
     * instead of replacing it, so the object handed to the right adapter is the one that changes.
     */
    private LinkedList<GoodsTypeModel> childrenItem = new LinkedList<GoodsTypeModel>();
    /**
     * Child rows are keyed by group index 0..n-1, matching positions in groups, so position <
     * children.size() tells whether a group has an entry.
     */
    private SparseArray<LinkedList<GoodsTypeModel>> children = new SparseArray<LinkedList<GoodsTypeModel>>();
    private ListView regionListView;
    private ListView plateListView;
    /**
     * Saved left and right positions, used to preselect rows and by setDefaultSelect to scroll to
     * them.
     */
    private int tEaraPosition = 0;
    private int tBlockPosition = 0;
    private String showString = "不限";
    /**
     * ID of the last tapped child row; it stays null until the first tap.
     */
    private String showID = null;
    private OnItemSelectListener mOnSelectListener;
    /**
     * Index of the group shown on the right, used to name a whole-group selection. init sets it
     * to the preselected group and its group handler updates it.
     */
    private int LeftPos = 0;

    /**
     * The helper is fetched lazily and needs the context field, which the constructors assign.
     */
    public DataBaseHelper getHelper() {
        if (dataHelper == null) {
            dataHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
        }
        return dataHelper;
    }

    private Context context;

    public DataBaseHelper dataHelper;

    /**
     * Layout constructor: the list holds one empty map, so groups and children stay empty.
     */
    public MiddleFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.list = new ArrayList();
        this.list.add(new HashMap());
        init(context);
    }

    public MiddleFilterView(Context context, List list, int tEaraPosition) {
        super(context);
        this.list = list;
        this.tEaraPosition = tEaraPosition;
        this.context = context;
        init(context);
    }

    private showSubwayOrBcd displayItem = showSubwayOrBcd.BCD;

    /**
     * 更新显示地铁或商圈数据
     */
    public void updateShowText(String area, String bcd) {
        // Both names are needed; if either is null, nothing changes.
        if ((area == null) || (bcd == null)) {
            return;
        }
        // 查询商圈
        for (int i = 0; i < groups.size(); i++) {
            // Example: groups [A, B] with B's rows [whole-parent row, C, D]; updateShowText("B", "
            // D") stops here at i = 1 and loads those rows, and the loop below matches D at j = 2,
            // so tBlockPosition becomes 2. If no group matches, childrenItem keeps the current
            // group's rows.
            if (area.equals(groups.get(i).getGoodsTypeName())) {
                earaListViewAdapter.setSelectedPosition(i);
                childrenItem.clear();
                if (i < children.size()) {
                    childrenItem.addAll(children.get(i));
                }
                tEaraPosition = i;
                LeftPos = i;
                break;
            }
        }
        for (int j = 0; j < childrenItem.size(); j++) {

            // Child names are compared with 不限 removed and bcd trimmed. An unmatched bcd leaves
            // tBlockPosition as it was, and showString is never changed by this method.
            if (childrenItem.get(j).getGoodsTypeName().replace("不限", "").equals(bcd.trim())) {
                plateListViewAdapter.setSelectedPosition(j);
                tBlockPosition = j;
                break;
            }
        }
        setDefaultSelect();
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_region, this, true);
        regionListView = (ListView) findViewById(R.id.listView);
        plateListView = (ListView) findViewById(R.id.listView2);

        Map<GoodsTypeModel, List<GoodsTypeModel>> bcdSub = new HashMap<GoodsTypeModel, List<GoodsTypeModel>>();
        // Element 0 must be a HashMap from parent model to child list. Its keys are copied in
        // HashMap iteration order, which is not defined, so the left list's order can differ from
        // the order in which the map was filled.
        bcdSub = (HashMap) list.get(0);
        // 获取keys
        Set<GoodsTypeModel> sets = bcdSub.keySet();

        Iterator<GoodsTypeModel> it = sets.iterator();
        List<GoodsTypeModel> mList = new ArrayList<GoodsTypeModel>();
        while (it.hasNext()) {
            GoodsTypeModel typeModel = it.next();
            mList.add(typeModel);
        }
        // 初始化商圈数据
        for (int i = 0; i < mList.size(); i++) {
            groups.add(mList.get(i));
            LinkedList<GoodsTypeModel> tItem = new LinkedList<GoodsTypeModel>();

            GoodsTypeModel type = mList.get(i);
            List<GoodsTypeModel> typeList = bcdSub.get(type);
            // 添加 不限选项，对应父节点
            try {
                // After the first call, each call reuses dataHelper, so only one OpenHelperManager
                // reference is taken and the single release below balances it.
                RuntimeExceptionDao<GoodsTypeModel, String> typeDAO = getHelper().getMode(GoodsTypeModel.class);
                GoodsTypeModel model = typeDAO.queryForId(type.getID());
                // The renamed object becomes row 0 and carries the parent's ID; no update is
                // issued, so the stored row keeps its name. If the query or rename throws, for
                // example when no row has that ID, the group gets no whole-parent row and its
                // first child moves to position 0.
                model.setGoodsTypeName("全部");
                tItem.add(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int j = 0; j < typeList.size(); j++) {
                tItem.add(typeList.get(j));
            }
            // The key is the group's index in groups, which keeps the two aligned.
            children.put(i, tItem);
        }
        // The helper is needed only to read the parents above; give its reference back at once.
        if (dataHelper != null) {
            OpenHelperManager.releaseHelper();
            dataHelper = null;
        }


        earaListViewAdapter = new MiddleAdapter(context,
                groups, R.drawable.choose_plate,
                R.drawable.choose_eara_item_selector);
        earaListViewAdapter.setTextSize(14);
        earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
        regionListView.setAdapter(earaListViewAdapter);
        earaListViewAdapter
                .setOnItemClickListener(new MiddleAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        if (position < children.size()) {
                            childrenItem.clear();
                            childrenItem.addAll(children.get(position));
                            // plateListViewAdapter is read when a tap happens, after init has
                            // assigned it below, so the refresh reaches whichever right adapter is
                            // current.
                            plateListViewAdapter.notifyDataSetChanged();
                            LeftPos = position;
                        }
                    }
                });

        // Fills the right list for the preselected group before its adapter is built; an
        // out-of-range index leaves the list empty.
        if (tEaraPosition < children.size()) {
            childrenItem.addAll(children.get(tEaraPosition));
            LeftPos = tEaraPosition;
        }
        plateListViewAdapter = new MiddleAdapter(context,
                childrenItem, R.drawable.choose_plate_item_selector,
                R.drawable.choose_plate_item_selector);
        plateListViewAdapter.setTextSize(14);
        plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
        plateListView.setAdapter(plateListViewAdapter);
        plateListViewAdapter
                .setOnItemClickListener(new MiddleAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Row 0 is labelled with the parent's name from groups at LeftPos rather
                        // than its own row name, and its ID is the parent's ID read from the
                        // database.
                        if (position == 0) {// 如果是不限
                            ALL = "0";
                            showString = groups.get(LeftPos).getGoodsTypeName();
                        } else {
                            ALL = "1";
                            showString = childrenItem.get(position).getGoodsTypeName();
                        }
                        showID = childrenItem.get(position).getID();
                        if (mOnSelectListener != null) {
                            mOnSelectListener.getValue(showID, showString, ALL);
                        }
                    }
                });

        // Initial label: with the default tBlockPosition of 0, this is the whole-parent row's
        // name; any 不限 text is then stripped.
        if (tBlockPosition < childrenItem.size()) {
            showString = childrenItem.get(tBlockPosition).getGoodsTypeName();

        }
        if (showString.contains("不限")) {
            showString = showString.replace("不限", "");
        }


        setDefaultSelect();
    }

    public void setDefaultSelect() {
        // setSelection scrolls each list so that the saved rows are shown.
        regionListView.setSelection(tEaraPosition);
        plateListView.setSelection(tBlockPosition);
    }


    public String getShowText() {
        return showString;
    }

    @Override
    public void showMenu() {

    }

    @Override
    public void hideMenu() {

    }

    public void setOnSelectListener(OnItemSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnItemSelectListener {
        public void getValue(String showID, String showString, String all);
    }

    // 显示地铁或商圈
    private enum showSubwayOrBcd {
        SUBWAY, BCD
    }

    /**
     * Rebuilds both adapters with larger text, 17 and 15, with the same handlers as init.
     */
    @Override
    public void onClick(View v) {

        // 加载商圈数据

        earaListViewAdapter = new MiddleAdapter(context, groups,
                R.drawable.choose_plate, R.drawable.choose_eara_item_selector);
        earaListViewAdapter.setTextSize(17);
        earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
        regionListView.setAdapter(earaListViewAdapter);
        earaListViewAdapter.notifyDataSetInvalidated();
        earaListViewAdapter
                .setOnItemClickListener(new MiddleAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        if (position < children.size()) {
                            childrenItem.clear();
                            childrenItem.addAll(children.get(position));
                            plateListViewAdapter.notifyDataSetChanged();
                            LeftPos = position;
                        }
                    }
                });

        if (tEaraPosition < children.size()) {
            // Unlike in init, childrenItem already holds rows here, so it is cleared before
            // refilling.
            childrenItem.clear();
            childrenItem.addAll(children.get(tEaraPosition));
            LeftPos = tEaraPosition;
        }
        plateListViewAdapter = new MiddleAdapter(context,
                childrenItem, R.drawable.choose_plate_item_selector,
                R.drawable.choose_plate_item_selector);

        plateListViewAdapter.setTextSize(15);
        plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
        plateListView.setAdapter(plateListViewAdapter);
        plateListViewAdapter
                .setOnItemClickListener(new MiddleAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Row 0 stands for the whole group, as in init.
                        if (position == 0) {// 如果是不限
                            ALL = "0";
                            showString = groups.get(LeftPos).getGoodsTypeName();
                        } else {
                            ALL = "1";
                            showString = childrenItem.get(position).getGoodsTypeName();
                        }
                        showID = childrenItem.get(position).getID();
                        if (mOnSelectListener != null) {
                            mOnSelectListener.getValue(showID, showString, ALL);
                        }
                    }
                });

        // Recomputes the label from the saved right position, as init does, which overwrites any
        // parent name set by an earlier tap.
        if (tBlockPosition < childrenItem.size()) {
            showString = childrenItem.get(tBlockPosition).getGoodsTypeName();


        }
        if (showString.contains("不限")) {
            showString = showString.replace("不限", "");
        }
        setDefaultSelect();
    }

}
