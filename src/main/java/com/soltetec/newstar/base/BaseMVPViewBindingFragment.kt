/*
 * Fragment base that holds one view binding per view lifecycle. Subclasses build it in
 * inflateBinding, onCreateView stores it and returns its root, and onDestroyView drops it.
 */
package com.soltetec.newstar.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.nortevio.appframework.LifecyclePresenter
import com.soltetec.newstar.base.provider.framework.NBLazyFragment

abstract class BaseMVPViewBindingFragment<T : LifecyclePresenter<*, *>, VB : ViewBinding> : NBLazyFragment<T>() {
    private var _binding: VB? = null

    /**
     * Only valid between onCreateView and onDestroyView.
     */
    protected val binding: VB
        get() = _binding!!

    abstract fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = inflateBinding(inflater, container)
        return binding.root
    }

    /**
     * Runs block with the binding as receiver. It throws if called while no view exists, because
     * binding uses !!.
     */
    fun withBinding(block: VB.() -> Unit) = binding.block()

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }
}
