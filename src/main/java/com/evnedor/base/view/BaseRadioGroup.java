/*
 * A RadioGroup subclass with no added behaviour; both constructors simply forward to the matching
 * RadioGroup constructors.
 */
package com.evnedor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 单选组自定义控件
 */
public class BaseRadioGroup extends RadioGroup {



    public BaseRadioGroup(Context context) {
        super(context);
    }


    public BaseRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




}
