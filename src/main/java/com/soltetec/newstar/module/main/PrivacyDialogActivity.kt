/*
 * Shows the privacy-consent screen as an activity started for a result. The agree button starts
 * out unclickable and is enabled once the text is scrolled to the bottom, or at once if it fits
 * without scrolling. Agreeing saves the privacy version read at setup under key_privacy_version,
 * sets RESULT_OK and closes the screen. Declining shows a toast on the first tap and calls
 * finishAffinity on the second. In the body text, the 《隐私政策》 and 《权限开启说明》 markers become blue
 * clickable links that open web pages.
 */
package com.soltetec.newstar.module.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.soltetec.android.kotlin.ext.fixOrientation
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.support.utils.OnlineConfigUtils
import com.sina.ggt.sensorsdata.clickPrivacy
import java.util.regex.Matcher
import java.util.regex.Pattern

class PrivacyDialogActivity : Activity() {

    companion object {

        /**
         * launch passes this code to startActivityForResult, so the result comes back tagged with
         * 200.
         */
        @JvmField
        var requestCode = 200

        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivityForResult(Intent(activity, PrivacyDialogActivity::class.java), requestCode)
        }

    }

    private var spannableContent: SpannableStringBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        fixOrientation()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_dialog)
        setupViews()
    }

    /**
     * No super call, so the activity stays open and no result is set.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }

    private fun setupViews() {
        // The listener below captures this counter. Tap one shows the toast and raises it to 1.
        // Tap two raises it to 2 and closes the task's activities.
        var clicks = 0
        // Read once here and saved only when the user agrees.
        val k1 = OnlineConfigUtils.getKeyPrivacyVersion(this)

        findViewById<TextView>(R.id.left).setOnClickListener {
            clickPrivacy(false)
            if (clicks == 0) {
                ToastUtils2.show(getString(R.string.privacy_read_and_agreement))
            }
            clicks++
            if (clicks == 2) {
                finishAffinity()
            }
        }
        findViewById<TextView>(R.id.right).setOnClickListener {
            clickPrivacy(true)
            SpUtils.put(packageName, "key_privacy_version", k1)
            setResult(Activity.RESULT_OK)
            finish()
        }

        // Must run after setOnClickListener, because setting a click listener makes a view
        // clickable and would undo the disable done in initContent.
        initContent()

        //当滑到内容区底部时，隐私按钮下方提示文案不可见，显示按钮也可点击了
        val scrollView = findViewById<NestedScrollView>(R.id.scroll_view)
        // canScrollVertically(1) is false when no more content lies below, which means the user
        // has reached the bottom.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
            if (!v.canScrollVertically(1)) {
                enableAgree()
            }
        })
        // Posted so the check runs after layout. If the text fits on screen, no scroll event ever
        // fires, so the button has to be enabled here.
        scrollView.post {
            if (!scrollView.canScrollVertically(1)) {
                enableAgree()
            }
        }
    }

    private fun enableAgree() {
        findViewById<TextView>(R.id.right).isClickable = true
        findViewById<TextView>(R.id.right).setTextColor(resources.getColor(R.color.common_brand_blue))
        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
    }

    private fun initContent() {
        findViewById<TextView>(R.id.right).isClickable = false
        findViewById<TextView>(R.id.content).text = buildPrivacyText()
        // Without a LinkMovementMethod, taps on the text never reach the ClickableSpan objects.
        findViewById<TextView>(R.id.content).movementMethod = LinkMovementMethod.getInstance()
    }

    private fun buildPrivacyText(): CharSequence {
        val content = SpannableStringBuilder(getString(R.string.main_privacy_dialog_text))
        // Stored in the field because applyLinkSpan puts its spans on spannableContent and not on
        // a value passed in.
        spannableContent = content

        val privacyPolicy = Pattern.compile("《隐私政策》")
        val permissionDesc = Pattern.compile("《权限开启说明》")

        val privacyPolicyMatcher = privacyPolicy.matcher(content)
        val permissionDescMatcher = permissionDesc.matcher(content)

        // Every occurrence gets a link, not just the first one.
        while (privacyPolicyMatcher.find()) {
            applyLinkSpan(privacyPolicyMatcher, privacyPolicy.pattern())
        }

        while (permissionDescMatcher.find()) {
            applyLinkSpan(permissionDescMatcher, permissionDesc.pattern())
        }

        return content
    }

    /**
     * Colors the range of the current match and attaches a click span to it. The pattern text
     * decides which web page opens. If spannableContent were null, no span would be set.
     */
    private fun applyLinkSpan(matcher: Matcher, patternPrivacy: String) {
        val start = matcher.start()
        val end = matcher.end()

        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (patternPrivacy == "《隐私政策》") {
                    startActivity(WebViewIntents.privacyStatementIntent(this@PrivacyDialogActivity))
                } else if (patternPrivacy == "《权限开启说明》") {
                    startActivity(WebViewIntents.permissionInstructionIntent(this@PrivacyDialogActivity))
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // 去掉下划线
                ds.isUnderlineText = false
            }
        }

        spannableContent?.let {
            it.setSpan(ForegroundColorSpan(resources.getColor(R.color.common_brand_blue)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

    }

}
