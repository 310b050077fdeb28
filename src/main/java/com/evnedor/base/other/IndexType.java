/*
 * Value holder with no logic: the label text, colour int and drawable are set and read
 * independently, and each stays null or 0 until it is set.
 */
package com.evnedor.base.other;

import android.graphics.drawable.Drawable;

/**
 * A news row's label: its text, colour and badge drawable.
 */
public class IndexType {

    private String type;
    private int color;
    private Drawable draw;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Drawable getDraw() {
        return draw;
    }

    public void setDraw(Drawable draw) {
        this.draw = draw;
    }
}
