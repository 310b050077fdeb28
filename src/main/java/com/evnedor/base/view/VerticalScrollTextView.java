/*
 * Shows a list of strings one line at a time, scrolling each into view from below and then out
 * upward. setData builds one TextView per string and shows the first. With two or more strings,
 * translateStart starts a cycle: its animation's end posts message 1 after 2s, which runs
 * translateEnd and advances index. The start of that exit animation posts message 2, which swaps
 * in the view at index and calls translateStart again. The handler, index and mTextViews are
 * shared by all these steps, and a click reports the current index.
 */
package com.evnedor.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.baselibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类介绍：垂直滚动的Textview。<br/>
 * 使用方法：调用setData（）方法。
 * 
 */
@SuppressLint("HandlerLeak")
public class VerticalScrollTextView extends LinearLayout implements View.OnClickListener {
	private static int DEFULT_SIZE = 16;
	public interface OnTextItemClickListener {
		void onItemClick(int pos);
	}

	private Paint mPaint;
	private int textSize = DEFULT_SIZE;
	private int index = 0;
	private List<TextView> mTextViews;
	private List<String> mDatas;
	private TranslateAnimation translateAnimationStart;
	private TranslateAnimation translateAnimationEnd;
	/**
	 * Message 1 wraps index, starts the exit animation of the current view, then advances index.
	 * Message 2 is queued behind it, so it always sees the advanced index.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Wrapping happens before use. With 3 items, index 3 becomes 0, so the third item
				// is followed by the first.
				if (index == mTextViews.size()) {
					index = 0;
				}
				translateEnd();
				index++;
				break;
			case 2:
				if (index == mTextViews.size()) {
					index = 0;
				}
				removeAllViews();
				addView(mTextViews.get(index));
				translateStart();
				break;

			default:
				break;
			}

		}
	};

	public VerticalScrollTextView(Context context) {
		super(context);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Stops the old cycle before rebuilding. It clears the current child's animation, removes the
	 * children, and drops all pending handler messages so that a queued 1 or 2 cannot act on the
	 * new list.
	 */
	public void setData(List<String> mDatas) {
		if (mTextViews != null && mTextViews.size() > 0 && index<mTextViews.size()) {
			mTextViews.get(index).clearAnimation();
		}
		removeAllViews();
		clearAnimation();
		handler.removeCallbacksAndMessages(null);
		this.mDatas = mDatas;
		// mPaint always measures at 20px, whatever textSize is, and only getTextHeight uses it.
		mPaint = new Paint();
		mPaint.setTextSize(20f);
		mTextViews = new ArrayList<TextView>();
		setOnClickListener(this);
		initeData();
	}

	/**
	 * A null list leaves the view empty. One string is shown without animation, and two or more
	 * start the scroll cycle.
	 */
	private void initeData() {
		if (mDatas != null) {
			for (int i = 0; i < mDatas.size(); i++) {
				TextView mTextView = new TextView(getContext());
				mTextView.setTextSize(textSize);
				mTextView.setLines(1);
				mTextView.setText(mDatas.get(i));
				mTextView.setTextColor(getContext().getResources().getColor(R.color.common_list_titlebar_font));
				mTextViews.add(mTextView);
			}
			if (mTextViews.size() > 0) {
				index = 0;
				addView(mTextViews.get(0));
				if (mTextViews.size() > 1)
					translateStart();
			}
		}
	}

	/**
	 * Takes effect only for TextViews built by the next setData, because initeData reads textSize
	 * when it creates them.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	private int getTextHeight() {
		Rect rect = new Rect();
		// Measures the current text without its last character. Math.max keeps the end at 0 for an
		// empty string, giving zero-width bounds.
		mPaint.getTextBounds(mTextViews.get(index).getText().toString(), 0,
				Math.max(0, mTextViews.get(index).getText().toString().length() - 1), rect);

		return rect.height();

	}

	/**
	 * Starts the view below its place, at half the layout height plus the text height, and moves
	 * it up to 0 over 2s. fillAfter holds it in place, and the 2s delay on message 1 is the pause
	 * before it leaves.
	 */
	private void translateStart() {
		translateAnimationStart = new TranslateAnimation(0, 0,
				getMeasuredHeight() / 2 + getTextHeight(), 0);
		translateAnimationStart.setFillAfter(true);
		translateAnimationStart.setDuration(2000);
		translateAnimationStart.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessageDelayed(1, 2000);
			}
		});
		mTextViews.get(index).startAnimation(translateAnimationStart);
	}

	private void translateEnd() {
		// Mirror of the entry: moves the view up by the same distance. Message 2 is sent when this
		// animation starts, not when it ends.
		translateAnimationEnd = new TranslateAnimation(0, 0,
				0, -(getMeasuredHeight() / 2 + getTextHeight()));
		translateAnimationEnd.setFillAfter(true);
		translateAnimationEnd.setDuration(2000);
		translateAnimationEnd.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		mTextViews.get(index).startAnimation(translateAnimationEnd);
	}

	private OnTextItemClickListener listener;

	public void setTextOnItemClick(OnTextItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Passes the index field as it is at click time. After a message 1 it already points at the
	 * incoming item.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onItemClick(index);
		}
	}

}
