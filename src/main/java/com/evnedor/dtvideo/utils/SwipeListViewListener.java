/*
 * Callbacks for a swipeable list: a row opening, closing, moving, clicked or dismissed,
 * multi-choice mode changing, the list reaching its first or last item, and choosing a swipe mode
 * per position.
 */
package com.evnedor.dtvideo.utils;

public interface SwipeListViewListener {
    abstract void onOpened(int position, boolean toRight);

    void onClosed(int position, boolean fromRight);

    void onListChanged();

    void onMove(int position, float x);

    void onStartOpen(int position, int action, boolean right);

    void onStartClose(int position, boolean right);

    void onClickFrontView(int position);

    void onClickBackView(int position);

    void onDismiss(int[] positions);

    int onChangeSwipeMode(int position);

    void onChoiceStarted();

    void onChoiceEnded();

    void onFirstListItem();

    void onLastListItem();

    void onChoiceChanged(int position, boolean selected);

}
