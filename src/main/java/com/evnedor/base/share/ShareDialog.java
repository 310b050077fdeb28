package com.evnedor.base.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.baselibrary.R;

/**
 * The share panel: a grid of the platforms, in the order BaseShare.oneShare() reads the
 * position (朋友圈, 微信, 新浪微博, QQ空间, QQ, 短信), and a cancel button. It shows itself.
 */
public class ShareDialog extends Dialog {

    private static final String[] NAMES = {"朋友圈", "微信", "新浪微博", "QQ空间", "QQ", "短信"};
    private static final int[] ICONS = {R.drawable.friend, R.drawable.weixin, R.drawable.weibo,
            R.drawable.zone, R.drawable.qq, R.drawable.duanxin};

    private GridView grid;
    private Button cancel;

    public ShareDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        grid = new GridView(context);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return NAMES.length;
            }

            @Override
            public Object getItem(int position) {
                return NAMES[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = new TextView(parent.getContext());
                item.setGravity(Gravity.CENTER);
                item.setText(NAMES[position]);
                item.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[position], 0, 0);
                return item;
            }
        });
        cancel = new Button(context);
        cancel.setText("取消");
        layout.addView(grid);
        layout.addView(cancel);
        setContentView(layout);
        show();
    }

    public void setCancelButtonOnClickListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        grid.setOnItemClickListener(listener);
    }
}
