package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/**
 * Row holder that caches its child views by id and offers setters for common view properties.
 */
open class ItemViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {

    private val views = SparseArray<View>()

    /**
     * The position the row was last bound at.
     */
    var itemPosition: Int = RecyclerView.NO_POSITION
        private set

    override val containerView: View
        get() = itemView

    fun getConvertView(): View = itemView

    fun updatePosition(position: Int) {
        itemPosition = position
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes id: Int): T {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as T
    }

    fun setText(@IdRes id: Int, text: CharSequence?): ItemViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setTextColor(@IdRes id: Int, @ColorInt color: Int): ItemViewHolder {
        getView<TextView>(id).setTextColor(color)
        return this
    }

    fun setImageResource(@IdRes id: Int, @DrawableRes resId: Int): ItemViewHolder {
        getView<ImageView>(id).setImageResource(resId)
        return this
    }

    companion object {
        /**
         * A holder for convertView, or for a new row inflated from layoutId into parent when
         * convertView is null.
         */
        @JvmStatic
        fun create(context: Context, convertView: View?, parent: ViewGroup, layoutId: Int, position: Int): ItemViewHolder {
            val view = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)
            return ItemViewHolder(context, view).also { it.updatePosition(position) }
        }
    }
}
