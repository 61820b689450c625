// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), written from this project's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called with the root of the caller's picker layout once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
