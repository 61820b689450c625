/*
 * Builds a Fragment on demand for a given tab tag.
 */
package com.nortevio.support.core.ui;

import androidx.fragment.app.Fragment;

public interface FragmentCreator {
    Fragment createFragment(String tag);
}
