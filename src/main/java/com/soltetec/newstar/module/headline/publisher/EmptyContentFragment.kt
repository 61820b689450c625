/*
 * Lazy-loading fragment with a generic presenter that only shows the empty-data layout. It adds no
 * behaviour beyond inflating that view.
 */
package com.soltetec.newstar.module.headline.publisher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.appframework.Presenter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment

/**
 * Description: Empty Content Fragment
 */
class EmptyContentFragment : NBLazyFragment<Presenter<*, *>>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false so that the fragment machinery adds the view to its container
        // itself.
        return inflater.inflate(R.layout.empty_data_view, container, false)
    }
}
