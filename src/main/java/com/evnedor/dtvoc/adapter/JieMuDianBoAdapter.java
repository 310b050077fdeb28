package com.evnedor.dtvoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.evnedor.dtvoc.model.TuiJianProgram;

import java.util.List;

/**
 * The programme list page's rows: the same rows as the recommended programmes.
 */
public class JieMuDianBoAdapter extends TuiJianProgramAdapter {

	public JieMuDianBoAdapter(Context context, List<TuiJianProgram> list) {
		super(LayoutInflater.from(context));
		setData(list);
	}

	public void setList(List<TuiJianProgram> list) {
		setData(list);
	}
}
