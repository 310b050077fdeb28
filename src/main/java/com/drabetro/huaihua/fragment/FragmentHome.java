package com.drabetro.huaihua.fragment;

import com.evnedor.newslib3.activity.NewsActivity;

/**
 * The news tab's first page: the news feed of the first channel (the pager hands it the channel's
 * id), reloaded when its tab is tapped again.
 */
public class FragmentHome extends NewsActivity {

    public void refresh() {
        refresh(0);
    }
}
