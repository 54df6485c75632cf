package com.robertlevonyan.views.customfloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for the CustomFloatingActionButton widget library, which no registry serves: a plain
 * button that shows its word (android:text or setFabText) and hands taps to an OnFabClickListener.
 */
public class CustomFloatingActionButton extends Button {

    public CustomFloatingActionButton(Context context) {
        super(context);
    }

    public CustomFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFabText(String text) {
        setText(text);
    }

    public void setOnFabClickListener(final OnFabClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFabClick(v);
            }
        });
    }
}
