/*
 * Header for the followed-subject screen that shows one of three states: a hot-subject list, a
 * login prompt, or a notice that nothing is followed. updateState picks the state from whether
 * subjects exist and from the login status. setHotSubjectList fills the list with at most five
 * entries, and the callers supply the click handlers.
 */
package com.soltetec.newstar.module.headline.concern.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.databinding.ConcernSubjectHeaderLayoutBinding
import com.soltetec.newstar.module.headline.concern.ColumnItemListener
import com.soltetec.newstar.module.headline.concern.adapter.FollowedHotSubjectAdapter
import com.soltetec.newstar.module.me.UserHelper
import com.sina.ggt.httpprovider.data.news.ColumnResDTO

class ConcernHeaderStatusLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int = 0,
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var hotSubjectClickListener: ColumnItemListener? = null
    private var hotSubjectAdapter: FollowedHotSubjectAdapter? = null

    private val viewBinding =
        ConcernSubjectHeaderLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // A tap on the all-subjects area calls onRetry on whichever listener is set at the time of
        // the tap.
        viewBinding.incHotSubject.allSubjectsLayout.click {
            hotSubjectClickListener?.onRetry()
        }
    }


    fun setHotSubjectList(entity:List<ColumnResDTO>){
        val mAdapter = hotSubjectAdapter
        if(mAdapter==null){
            // The adapter is built once and keeps the listener that was current at that moment, so
            // a listener set after the first list is given does not reach list items.
            hotSubjectAdapter =  FollowedHotSubjectAdapter(hotSubjectClickListener)
            viewBinding.incHotSubject.subjectList.adapter=hotSubjectAdapter
        }
        // Only the first five entries are shown; a list of eight displays five.
        hotSubjectAdapter?.setNewData(entity.take(5))
    }

    fun setOnHotSubjectClickListener(listener: ColumnItemListener?){
        this.hotSubjectClickListener = listener
    }

    fun setOnLoginClickListener(callback:() -> Unit){
        viewBinding.incNoLogin.loginPromptText.click {
            callback.invoke()
        }
    }

    /**
     * 隐藏所有状态布局
     */
    private fun hideAllStates(){
        viewBinding.incHotSubject.root.gone()
        viewBinding.incNoLogin.root.gone()
        viewBinding.incNoFollow.root.gone()
    }

    fun updateState(hasSubjects:Boolean){
        // Every state is hidden first, so exactly one stays visible after the branch below.
        hideAllStates()
        viewBinding.root.visible()
        if(hasSubjects){
            viewBinding.incHotSubject.root.visible()
        }else{
            if(UserHelper.getInstance().isLogin)
                viewBinding.incNoFollow.root.visible()
            else viewBinding.incNoLogin.root.visible()
        }
    }


}
