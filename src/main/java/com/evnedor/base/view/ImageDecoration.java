package com.evnedor.base.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the pictures of a horizontal media strip: a gap after every item but the last.
 */
public class ImageDecoration extends RecyclerView.ItemDecoration {

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int gap = (int) (4 * view.getResources().getDisplayMetrics().density);
		outRect.set(0, 0, parent.getChildAdapterPosition(view) < state.getItemCount() - 1 ? gap : 0, 0);
	}
}
