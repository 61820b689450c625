package com.hyphenate.im.easeui.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * Base activity of the chat module's screens.
 */
public class EaseBaseActivity extends FragmentActivity {
}
