package com.robertlevonyan.views.customfloatingactionbutton;

import android.view.View;

/**
 * Stand-in for the widget library's tap callback of CustomFloatingActionButton.
 */
public interface OnFabClickListener {
    void onFabClick(View v);
}
