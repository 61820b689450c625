/*
 * Hosts the search screen, with a home fragment and a result fragment stacked in two containers,
 * and shows exactly one of them depending on the typed text. onCreate reads the mode, source and
 * trade flag from the intent, then sets up the title bar and the fragments. Each keystroke flows
 * through afterTextChanged, which switches pages and passes the trimmed keyword to the result
 * fragment. The fragments get their adapters and tabs through this activity's SearchStrategy and
 * ISearchManager methods, which delegate to the current mode's strategy. The right button closes
 * the screen, and in chat mode it first posts the chosen stocks on EventBus.
 */
package com.soltetec.newstar.module.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.module.search.event.SearchFinishedEvent
import com.soltetec.newstar.module.search.home.HotStockAdapter
import com.soltetec.newstar.module.search.home.SearchHomeFragment
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment
import com.soltetec.newstar.module.search.result.main.SearchResultMainFragment
import com.soltetec.newstar.provider.framework.NBBaseActivity
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus

/**
 * Describe: 搜索页。输入为空时显示搜索首页（热门、历史），有输入时显示搜索结果页。
 * The mode decides hint, right button and, through its strategy, the adapters and result tabs.
 */
class SearchActivity : NBBaseActivity<NBPresenter<*, *>>(), SearchStrategy, ISearchManager, TextWatcher {

    /**
     * Falls back to COMMON when the extra is missing or is not a SearchMode. Only onCreate changes
     * it, so the strategy stays the same for the whole life of the activity.
     */
    var usage: SearchMode = SearchMode.COMMON
        private set
    /**
     * Empty when the intent carries no source.
     */
    var source: String = ""
        private set
    /**
     * Read from KEY_FROM_TRADE and false when the extra is absent. The createIntent builders below
     * never set it.
     */
    private var fromTrade = false

    private var homeFragment: SearchHomeFragment? = null
    private var resultFragment: SearchResultMainFragment? = null

    fun isFromTrade(): Boolean = fromTrade

    override fun onCreate(savedInstanceState: Bundle?) {
        // The mode must be known before the fragments ask for the strategy.
        usage = intent.getSerializableExtra(KEY_SEARCH_MODE) as? SearchMode ?: SearchMode.COMMON
        source = intent.getStringExtra(KEY_SOURCE) ?: ""
        fromTrade = intent.getBooleanExtra(KEY_FROM_TRADE, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initTitleBar()
        initFragments(savedInstanceState)
    }

    private fun initTitleBar() {
        title_bar.editText.hint = getString(usage.hintRes)
        title_bar.setRightText(getString(usage.rightRes))
        title_bar.setRightTextAction(View.OnClickListener { onRightClick() })
        title_bar.editText.addTextChangedListener(this)
        title_bar.editText.requestFocus()
    }

    private fun initFragments(savedInstanceState: Bundle?) {
        val fm = supportFragmentManager
        // After recreation the FragmentManager has already restored both fragments, so they are
        // found by their class-name tags instead of being added a second time to the same
        // containers.
        if (savedInstanceState != null) {
            homeFragment = fm.findFragmentByTag(SearchHomeFragment::class.java.name) as? SearchHomeFragment
            resultFragment = fm.findFragmentByTag(SearchResultMainFragment::class.java.name) as? SearchResultMainFragment
        }
        val transaction = fm.beginTransaction()
        if (homeFragment == null) {
            homeFragment = SearchHomeFragment()
            transaction.add(R.id.fl_search_home, homeFragment!!, SearchHomeFragment::class.java.name)
        }
        if (resultFragment == null) {
            resultFragment = SearchResultMainFragment()
            transaction.add(R.id.fl_search_result, resultFragment!!, SearchResultMainFragment::class.java.name)
        }
        // commitNow runs the transaction synchronously, so both fragments are attached before
        // onCreate returns and before any text change can reach resultFragment.
        transaction.commitNow()
        // An empty field shows the home page, any text shows the result page.
        showResultPage(!title_bar.editText.text.isNullOrEmpty())
    }

    /**
     * The two containers are kept mutually exclusive: one is VISIBLE and the other is GONE.
     */
    private fun showResultPage(showResult: Boolean) {
        fl_search_home.visibility = if (showResult) View.GONE else View.VISIBLE
        fl_search_result.visibility = if (showResult) View.VISIBLE else View.GONE
    }

    /**
     * Chat mode hands the chosen stocks back before closing; every other mode just closes.
     */
    private fun onRightClick() {
        hideSearchKeyboard()
        // In chat mode the event carries a copy of StockChooseCache's list, because
        // getChosenStocks returns a new ArrayList.
        if (usage == SearchMode.CHAT) {
            EventBus.getDefault().post(SearchFinishedEvent(StockChooseCache.getChosenStocks()))
        }
        finish()
    }

    private fun hideSearchKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(title_bar.editText.windowToken, 0)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Whitespace-only input trims to an empty string and goes back to the home page. Typing
        // "600" calls handleKeyword three times, with "6", "60" and "600".
        val keyword = s?.toString()?.trim() ?: ""
        if (keyword.isEmpty()) {
            showResultPage(false)
        } else {
            showResultPage(true)
            resultFragment?.handleKeyword(keyword)
        }
    }

    /**
     * These four overrides ask usage's strategy every time they are called, so what they return
     * depends only on the mode read from the intent.
     */
    override fun getHotStockAdapter(): HotStockAdapter = usage.getStrategy().getHotStockAdapter()

    override fun getResultFragment(): BaseSearchResultListFragment<*> = usage.getStrategy().getResultFragment()

    override fun getTabNames(): Array<String> = usage.getStrategy().getTabNames()

    override fun getFragment(position: Int): Fragment = usage.getStrategy().getFragment(position)

    companion object {
        const val KEY_SEARCH_MODE = "search_mode"
        const val KEY_SOURCE = "source"
        const val KEY_FROM_TRADE = "from_trade"

        @JvmStatic
        fun createIntent(context: Context?, mode: SearchMode, source: String?): Intent {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(KEY_SEARCH_MODE, mode)
            intent.putExtra(KEY_SOURCE, source)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Context?, source: String?): Intent = createIntent(context, SearchMode.COMMON, source)

        @JvmStatic
        fun newIntent(context: Context?, source: String?): Intent = createIntent(context, SearchMode.COMMON, source)

        @JvmStatic
        fun newIntent(context: Context?, mode: SearchMode, source: String?): Intent = createIntent(context, mode, source)

        @JvmStatic
        fun buildIntent(context: Context?, source: String?): Intent = createIntent(context, SearchMode.COMMON, source)
    }
}
