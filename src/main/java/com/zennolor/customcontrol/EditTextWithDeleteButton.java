/*
 * Lays out a single-line EditText and a Clear button side by side in a horizontal LinearLayout.
 * The field is public so that owners can attach text watchers to it. The button only sets the text
 * to empty, which those watchers see as an ordinary text change.
 */
package com.zennolor.customcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A search field with a "Clear" button beside it that empties the text.
 */
public class EditTextWithDeleteButton extends LinearLayout {
    public EditText editText;

    public EditTextWithDeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("Search");
        // Width 0 with weight 1 lets the field take all the width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        Button clearButton = new Button(context);
        clearButton.setText("Clear");
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
