/*
 * Shows three dialog fragments under fixed tags and sets up a TitleBar's title icon and click
 * listener so that tapping the bar opens one of those dialogs. Each setup function takes a
 * nullable bar and does nothing when it is null. The listeners keep the activity and read its
 * supportFragmentManager only when clicked. resetTitleBar removes the icon and puts in a listener
 * that ignores clicks.
 */
package com.soltetec.newstar.support.utils.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.nortevio.appframework.widget.TitleBar
import com.soltetec.newstar.R
import com.soltetec.newstar.support.widget.DKTipDialogFragment
import com.soltetec.newstar.support.widget.RuleDialogFragment
import com.soltetec.newstar.support.widget.StrategyDialogFragment

/**
 * DialogFragment.show does not look for an existing dialog with the same tag, so calling this
 * twice adds a second tip dialog.
 */
fun showDialog(fragmentManager: FragmentManager) {
    val dialog = DKTipDialogFragment.newInstance()
    dialog.show(fragmentManager, "DKTipDialogFragment")
}

object StrategyDialogHelper {
    fun showStrategyDialog(fragmentManager: FragmentManager) {
        val dialog = StrategyDialogFragment.createInstance()
        dialog.show(fragmentManager, "StrategyDialogFragment")
    }
}

val helper = StrategyDialogHelper

fun showRuleDialog(fragmentManager: FragmentManager) {
    val dialog = RuleDialogFragment.createInstance()
    dialog.show(fragmentManager, "RuleDialogFragment")
}

/**
 * The pairings differ by function: the question icon opens the strategy dialog, the bonus icon
 * opens the rule dialog, and the colored question icon opens the strategy dialog again.
 */
fun setupTipTitleBar(bar: TitleBar?, context: FragmentActivity) {
    bar?.apply {
        setTitleIcon(context.resources.getDrawable(R.mipmap.ic_strategy_stock_question))
        setTitleIconPadding(4)
        setOnClickListener(StrategyQuestionClickListener(context))
    }
}

fun setupStrategyTitleBar(bar: TitleBar?, context: FragmentActivity) {
    bar?.apply {
        setTitleIcon(context.resources.getDrawable(R.mipmap.ic_bouns_title))
        setTitleIconPadding(4)
        setOnClickListener(RuleClickListener(context))
    }
}

fun setupRuleTitleBar(bar: TitleBar?, context: FragmentActivity) {
    bar?.apply {
        setTitleIcon(context.resources.getDrawable(R.mipmap.ic_strategy_stock_question_color))
        setTitleIconPadding(4)
        setOnClickListener(StrategyClickListener(context))
    }
}

/**
 * The padding stays at 4, and the no-op listener replaces the one set earlier, so a bar that used
 * to open a dialog stops doing so.
 */
fun resetTitleBar(bar: TitleBar?) {
    bar?.apply {
        setTitleIcon(null)
        setTitleIconPadding(4)
        setOnClickListener(NoOpClickListener)
    }
}

/**
 * A single shared object is enough because the listener holds no state.
 */
private object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        //Do Nothing
    }
}


private class StrategyQuestionClickListener(private val activity: FragmentActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        StrategyDialogHelper.showStrategyDialog(activity.supportFragmentManager)
    }
}

private class RuleClickListener(private val activity: FragmentActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        showRuleDialog(activity.supportFragmentManager)
    }
}

private class StrategyClickListener(private val activity: FragmentActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        StrategyDialogHelper.showStrategyDialog(activity.supportFragmentManager)
    }
}
