/*
 * Shows a list of IndexModel entries in a RecyclerView, using one of three row kinds chosen from
 * each model's module type. Type "99" gives a one-text line row. Type "100" gives a header row
 * that places a FragmentIndexServiceTop into the host activity's fragment_container. Any other
 * type gives a clickable module row with name, summary and logo. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills line rows and module
 * rows. Module rows keep their position as the view tag, so a click can report it to the listener
 * set through setListener.
 */
package com.drabetro.huaihua.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.fragment.FragmentIndexServiceTop;
import com.drabetro.huaihua.listener.OnRecylerViewItemClick;
import com.drabetro.huaihua.model.IndexModel;
import com.evnedor.base.utils.LoadImageTool;

import java.util.List;

public class IndexServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<IndexModel> list;
    /**
     * These row-kind codes are returned by getItemViewType and tested in onCreateViewHolder; they
     * are mutable statics, so every adapter instance shares them.
     */
    public static int TYPE_LINE = 1;
    public static int TYPE_NOR = 2;
    public static int TYPE_HEAD = 3;
    private OnRecylerViewItemClick listener;
    private FragmentActivity context;

    public void setListener(OnRecylerViewItemClick listener) {
        this.listener = listener;
    }

    public IndexServiceAdapter(List<IndexModel> list, FragmentActivity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // Any view type other than the three codes falls back to the line layout, the same as
        // TYPE_LINE.
        if (viewType == TYPE_LINE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_line, parent,
                    false);
            holder = new LineViewHolder(view);
        } else if (viewType == TYPE_NOR) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_model, parent,
                    false);
            holder = new ModelViewHolder(view);
        } else if (viewType == TYPE_HEAD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_top, parent,
                    false);
            holder = new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_line, parent,
                    false);
            holder = new LineViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows fetch the model too but bind nothing from it, since their content comes from
        // the fragment their holder places.
        IndexModel model = list.get(position);
        if (holder instanceof ModelViewHolder) {
            ((ModelViewHolder) holder).tv_name.setText(model.getModuleName());
            ((ModelViewHolder) holder).tv_name1.setText(model.getModuleSummry());
            ((ModelViewHolder) holder).itemView.setTag(position);
            LoadImageTool.loadimage(model.getModuleLogo(), ((ModelViewHolder) holder).iv_logo);
        } else if (holder instanceof LineViewHolder) {
            ((LineViewHolder) holder).tv_name.setText(model.getModuleName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list yields TYPE_NOR instead of failing on list.get.
        if (position >= list.size()) {
            return TYPE_NOR;
        } else if (list.get(position).getModuleType() != null
                && list.get(position).getModuleType().equals("99")) {
            return TYPE_LINE;
        } else if (list.get(position).getModuleType() != null
                && list.get(position).getModuleType().equals("100")) {
            return TYPE_HEAD;
        } else {
            return TYPE_NOR;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The fragment is placed only when the inflated root is a FrameLayout. Each new header
            // holder commits a fresh FragmentIndexServiceTop through the activity's manager,
            // replacing whatever fragment_container held.
            if (itemView instanceof FrameLayout) {
                FragmentManager fragmentManager = context.getSupportFragmentManager();//获取对应的fragment管理器
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();//开启事务
                FragmentIndexServiceTop fragment = new FragmentIndexServiceTop();//构造fragment
                fragmentTransaction.replace(R.id.fragment_container, fragment);//加载fragment
                fragmentTransaction.commit();//提交事务

            }

        }
    }

    class LineViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        public LineViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    class ModelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_name, tv_name1;
        public ImageView iv_logo;

        public ModelViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_name1 = (TextView) itemView.findViewById(R.id.tv_name1);
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // v is the itemView whose tag onBindViewHolder set to an Integer position, which
                // this cast relies on.
                listener.onItemClick((Integer) v.getTag(), v);
            }
        }
    }

    /**
     * Only the list reference is swapped and no notify call is made, so the RecyclerView shows the
     * new data once the caller triggers a refresh.
     */
    public void setData(List<IndexModel> data) {
        list = data;
    }
}
