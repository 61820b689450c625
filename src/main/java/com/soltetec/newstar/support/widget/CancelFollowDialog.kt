/*
 * Bottom sheet that asks whether to cancel a follow. The cancel text closes the sheet and then
 * runs the callback passed to the constructor, while the other text only closes it. The view comes
 * from cancel_follow_bottom_dialog and is bound as FollowDialogBinding in onViewCreated.
 */
package com.soltetec.newstar.support.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.BaseBottomDialogFragment
import com.soltetec.newstar.databinding.FollowDialogBinding

class CancelFollowDialog(private val cancelFollow: () -> Unit) : BaseBottomDialogFragment() {
    private var binding: FollowDialogBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.cancel_follow_bottom_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FollowDialogBinding.bind(view)
        binding?.run {
            cancelFollowText.click {
                // The sheet is dismissed before the callback runs, and dismissAllowingStateLoss
                // still goes through after the host's state has been saved.
                dismissAllowingStateLoss()
                cancelFollow.invoke()
            }
            dismissDialogText.click {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isDimEnabled() = true
}
