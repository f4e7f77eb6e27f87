/*
 * ImageButton that records visibility set through setVisibility as user-set. Callers of
 * setVisibilityInternal with fromUser false change the visibility without touching that record.
 */
package com.google.android.material.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")

public class VisibilityImageButton extends ImageButton {

    /**
     * Starts at 0, the value of View.VISIBLE, until a user-set call.
     */
    private int userSetVisibility;

    protected VisibilityImageButton(Context context) {
        super(context);
    }

    public VisibilityImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setVisibilityInternal(int visibility, boolean fromUser) {
        super.setVisibility(visibility);
        if (fromUser) {
            userSetVisibility = visibility;
        }
    }


    public final int getUserSetVisibility() {
        return userSetVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }
}
