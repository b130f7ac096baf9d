/*
 * A CheckBox that draws itself with a CheckableDrawable built from three raw resources in place of
 * the platform button. The constructors chain down to the three-argument form, which calls
 * initDrawable with the checkboxStyle default. initDrawable hides the default button drawable,
 * places the custom drawable on the left, and applies a colour list from the attributes.
 * setCheckedImmediate keeps the widget's checked state and the drawable's state in step.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.belnerel.steps.R;
import com.belnerel.steps.thirdParty.drawable.CheckableDrawable;

public class CustomCheckBox extends CheckBox {

    private CheckableDrawable checkableDrawable;

    public CustomCheckBox(Context context) {
        this(context, null);
    }

    public void initDrawable(AttributeSet attrs, int defStyle){
        // Returns early in the layout editor, where the custom drawable is not built.
        if (isInEditMode()) {
            return;
        }
        // The attributes are read against R.styleable.CheckBox, so getColorStateList(0) reads the
        // first attribute declared in that styleable.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.CheckBox, defStyle, 0);

        checkableDrawable = new CheckableDrawable(getContext(),
                R.raw.carbon_checkbox_checked,
                R.raw.carbon_checkbox_unchecked,
                R.raw.carbon_checkbox_filled,
                new PointF(-.09f, .11f));
        // remove initial drawable
        setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        // The drawable is added as the left compound drawable with its intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(checkableDrawable, null,
                null, null);

        ColorStateList colorStateList = a.getColorStateList(0);
        // When that attribute is unset the drawable keeps its own colours.
        if (null != colorStateList) {
            checkableDrawable.setColor(colorStateList);
        }
        // Syncs the drawable with the checked state the widget already holds, such as one set from
        // XML.
        setCheckedImmediate(isChecked());
        // The TypedArray has to be recycled once it has been read.
        a.recycle();
    }

    /**
     * Sets the checked state on the widget and then on the drawable, so both report the same
     * value.
     */
    public void setCheckedImmediate(boolean checked) {
        super.setChecked(checked);
        checkableDrawable.setCheckedImmediate(checked);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawable(attrs,defStyle);
    }
}
