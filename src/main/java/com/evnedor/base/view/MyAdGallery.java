/*
 * Drives a ViewPager as a self-advancing carousel. start or start2 builds one dot per picture in
 * the given row and installs an adapter that makes one ImageView per page, loaded from URLs
 * through ImgTool or from local resource ids. It also installs a page listener that lights the
 * current dot and shows that page's title and type. A main-thread Handler repeats the next
 * runnable every switchTime ms to move one page on, wrapping to the first. stopTimer cancels it,
 * and start2 calls stopTimer first so a restart replaces the running timer rather than adding a
 * second one.
 */
package com.evnedor.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;

/**
 * An ad carousel: one picture per page, a dot per picture, the current title below, switching by
 * itself every few seconds; a tap reports the current index.
 */
public class MyAdGallery extends ViewPager {

    /** Pictures fill the whole page (stretched) instead of being cropped to it. */
    public static boolean isFallowAll;

    /**
     * Bound to the main looper, so the automatic page switches run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Advances one page and posts itself again with the current switchTime, so once posted it
     * keeps running until stopTimer removes it. With 3 pages on page 2, (2 + 1) % 3 = 0 wraps to
     * the first page; with one page or no adapter it only reschedules.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            handler.postDelayed(this, switchTime);
        }
    };
    /**
     * Delay in ms between automatic switches, read on every tick so the value from the latest
     * start applies; zero or less means start posts no tick at all.
     */
    private int switchTime;
    private MyOnItemClickListener listener;

    public interface MyOnItemClickListener {
        void onItemClick(int curIndex);
    }

    public MyAdGallery(Context context) {
        super(context);
    }

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Context context, String[] urls, int[] localImgs, int switchTime, LinearLayout dots,
                      int dotFocused, int dotNormal, TextView title, String[] titles) {
        start2(context, urls, localImgs, switchTime, dots, dotFocused, dotNormal, title, titles, null, null);
    }

    /**
     * Like start, with a type label per picture shown in typeView.
     */
    public void start2(final Context context, final String[] urls, final int[] localImgs, int switchTime,
                       final LinearLayout dots, final int dotFocused, final int dotNormal, final TextView title,
                       final String[] titles, final String[] types, final TextView typeView) {
        // Cancels the pending tick of any earlier start before the adapter and listeners are
        // replaced.
        stopTimer();
        // URLs win when there is at least one; otherwise the local resource array sets the page
        // count, so one of the two must be non-null.
        final int count = urls != null && urls.length > 0 ? urls.length : localImgs.length;
        if (dots != null) {
            dots.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(context);
                // Padding is in raw pixels, not dp.
                dot.setPadding(4, 0, 4, 0);
                dots.addView(dot);
            }
        }
        // A fresh adapter each call captures this call's arrays and count.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by the ImageView itself, the object instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(context);
                // Read when each page is created, so changing isFallowAll affects only pages built
                // afterwards.
                image.setScaleType(isFallowAll ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
                if (urls != null && urls.length > 0) {
                    ImgTool.getInstance().loadImg(urls[position], image);
                } else {
                    image.setImageResource(localImgs[position]);
                }
                // position is captured per page, so the listener receives the index of the page
                // that was tapped.
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        OnPageChangeListener pageShown = new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (dots != null) {
                    for (int i = 0; i < dots.getChildCount(); i++) {
                        ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? dotFocused : dotNormal);
                    }
                }
                // The bounds checks let titles and types be shorter than the picture list; pages
                // past their end keep the previous text.
                if (title != null && titles != null && position < titles.length) {
                    title.setText(titles[position]);
                }
                if (typeView != null && types != null && position < types.length) {
                    typeView.setText(types[position]);
                }
            }
        };
        // Drops the listeners of an earlier start so that only this call's arrays drive the dots
        // and texts.
        clearOnPageChangeListeners();
        addOnPageChangeListener(pageShown);
        // Lights the first dot and shows the first title and type without waiting for a page
        // change.
        if (count > 0) {
            pageShown.onPageSelected(0);
        }
        this.switchTime = switchTime;
        if (switchTime > 0) {
            handler.postDelayed(next, switchTime);
        }
    }

    /**
     * Removes any pending tick; the carousel stays on its current page until start is called
     * again.
     */
    public void stopTimer() {
        handler.removeCallbacks(next);
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.listener = listener;
    }
}
