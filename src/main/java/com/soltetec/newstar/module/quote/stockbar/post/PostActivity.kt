/*
 * Lets the user write a stock-bar post with a title and content, then submits it either for one
 * stock or, in active mode, without a stock. The intent extras pick the mode, setupListeners wires
 * the title bar, two text watchers and touch handlers, and setupKeyboard then attaches an emotion
 * keyboard that both fields share. Tapping the enabled right title-bar text calls submitPost,
 * which hands the text to PostPresenter. The presenter answers through the PostView methods to
 * show loading and toast the outcome, and the screen finishes only on success.
 */
package com.soltetec.newstar.module.quote.stockbar.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.nortevio.support.core.utils.DisplayUtils
import com.nortevio.ytxemotionkeyboard.CommentInputListener
import com.nortevio.ytxemotionkeyboard.EmotionKeyboard
import com.nortevio.ytxemotionkeyboard.EmotionPostFragment
import com.lorneza.data.Stock
import com.soltetec.android.kotlin.ext.click
import com.soltetec.kepler.R as KeplerR
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.provider.framework.NBBaseActivity
import kotlinx.android.synthetic.main.activity_post.*

/**
 * Description: stockbar 发表提问.
 */
class PostActivity : NBBaseActivity<PostPresenter>(), CommentInputListener, PostView {
    // Stock the post is about. It stays null when the screen is opened through openActive, and
    // while it is null the non-active branch of submitPost sends nothing.
    private var stock: Stock? = null
    // Chooses between publishActivePost when true and publishPost when false in submitPost.
    private var active: Boolean = false

    // Created in setupKeyboard. The touch handlers rebind it to whichever field was tapped.
    private var keyboard: EmotionKeyboard? = null
    private val screenWidth by lazy {
        DisplayUtils.getScreenWidth(this)
    }

    override fun createPresenter(): PostPresenter {
        return PostPresenter(this)
    }

    override fun canInput(): Boolean {
        return true
    }

    override fun onKeyboardVisibilityChanged(visible: Boolean) {

    }

    override fun onSubmit(text: String?) {

    }

    override fun onInputChanged(text: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post)
        readIntentExtras()
        setupListeners()
    }

    private fun readIntentExtras() {
        stock = intent.getParcelableExtra("stock")
        active = intent.getBooleanExtra("active", false)
    }

    private fun setupListeners() {
        val rightText = title_bar.findViewById<TextView>(KeplerR.id.tv_title_right)
        // The submit button starts disabled. The title and content watchers below turn it back on.
        rightText.isEnabled = false
        title_bar.tvRight.click {
            submitPost()
        }

        title_bar.setLeftIconAction {
            onBackPressed()
        }

        et_title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    // Length counts the raw title, spaces included. For example, a 25-character
                    // title shows an error that reports 5 over and keeps the button disabled.
                    if (this.length > 20) {
                        tv_error.visibility = View.VISIBLE
                        tv_error.text = "超出${this.length - 20}个字"
                    } else {
                        tv_error.visibility = View.GONE
                    }
                    // Same enable rule as the content watcher, checked again here so that editing
                    // only the title can turn the button on or off.
                    updateRightButton(et_content.text.isNotBlank() && this.length <= 20 && et_content.length() <= 500)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        et_title.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                et_content.clearFocus()
                keyboard?.apply {
                    // Points the keyboard at the title before hiding it. The content handler does
                    // the same with true.
                    this.bindEditText(et_title, false)
                    hideKeyBoard()
                }
                v.performClick()
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles it
            // normally.
            false
        }

        et_content.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    // The button is enabled only if the content is not blank, the title is at most
                    // 20 characters and the content is at most 500. This check runs when the title
                    // or the content changes.
                    val enableButton = isNotBlank() && et_title.text.toString().length <= 20 && et_content.length() <= 500
                    updateRightButton(enableButton)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        et_content.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                et_title.clearFocus()
                keyboard?.apply {
                    this.bindEditText(et_content, true)
                    hideKeyBoard()
                }
                v.performClick()
            }
            false
        }

        setupKeyboard()
    }

    // Blue and enabled when true, gray and disabled when false. Both text watchers call this.
    fun updateRightButton(enableButton:Boolean){
        if (enableButton){
            title_bar.setRightTextColor(ContextCompat.getColor(et_title.context, R.color.color_1777FF))
            title_bar.findViewById<TextView>(KeplerR.id.tv_title_right).isEnabled = true
        } else {
            title_bar.setRightTextColor(ContextCompat.getColor(et_title.context, R.color.text_commom_gray))
            title_bar.findViewById<TextView>(KeplerR.id.tv_title_right).isEnabled = false
        }
    }

    fun clearEditFocus(){
        et_content.clearFocus()
        et_title.clearFocus()
    }

    // If the keyboard panel is showing, it is dismissed and both fields lose focus before the
    // activity finishes.
    override fun onBackPressed() {
        keyboard?.apply {
            if (isShowing()){
                dismiss()
                clearEditFocus()
            }
            finish()
        }
    }

    fun setupKeyboard() {
        keyboard = EmotionKeyboard.Builder().withDefaults().setEmotionEnabled(true).build()

        keyboard?.bindContainer(post_key_board)

        keyboard?.bindEditText(et_title, false)


        val fragment = keyboard!!.getFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // The keyboard fragment fills post_key_board. It is tagged with its class's simple name
        // and added to the back stack.
        transaction.replace(KeplerR.id.post_key_board, fragment, EmotionPostFragment::class.java.simpleName)
        transaction.addToBackStack(null)
        transaction.commit()

        keyboard?.setListener(this)

        // Opens the keyboard 200 ms after setup, posted through the title view.
        et_title?.postDelayed({
            keyboard?.showKeyBoard()
        }, 200)

    }

    private fun submitPost() {
        // The title is trimmed but the content is not. Empty content stops here, and the submit
        // button is already disabled while the content is blank.
        val title = et_title.text.toString().trim()
        val content = et_content.text.toString()
        if (content.isEmpty()) {
            return
        }


        // Disabled while the request runs. onPostFailed turns it back on.
        title_bar.isEnabled = false
        if (active) {
            presenter.publishActivePost(content, title)
        } else {
            stock?.apply {
                presenter.publishPost(symbol, market, content, title)
            }
        }
    }

    override fun onPostStart() {
        showLoading()
    }

    override fun onPostFailed() {
        ToastUtils2.showToast("帖子提交失败，请稍候重试～")
        hideLoading()
        title_bar.isEnabled = true
    }

    override fun onPostSucceeded() {
        hideLoading()
        ToastUtils2.showToast("帖子已提交，将在审核完毕后发布")
        // Finishing only on success keeps the typed text on screen after a failure or a mute.
        finish()
    }

    override fun onPostMuted() {
        hideLoading()
        ToastUtils2.showToast(resources.getString(R.string.comment_is_muted))
    }

    companion object {
        @JvmStatic
        fun startWithStock(activity: Context, stock: Stock) {
            val intent = Intent(activity, PostActivity::class.java)
            intent.putExtra("stock", stock)
            intent.putExtra("active", false)
            activity.startActivity(intent)
        }

        /**
         * Active mode: no stock extra is set, so stock stays null.
         */
        fun openActive(activity: Context) {
            val intent = Intent(activity, PostActivity::class.java)
            intent.putExtra("active", true)
            activity.startActivity(intent)
        }
    }

}
