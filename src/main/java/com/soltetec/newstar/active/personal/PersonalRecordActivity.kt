/*
 * Hosts a PersonalFragment showing one user's record, reading the user name, type and source from
 * the intent extras that launch writes. initViews must run first: it reads the name, creates the
 * share helper, sends the entry event, sets the status bar and title, wires the share and back
 * buttons, and adds the fragment. trackEnterPage overwrites userId with the name extra, and
 * getRecordUserId exposes that value. onDestroy cancels the share helper's pending request.
 */
package com.soltetec.newstar.active.personal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.example.simulatetrade.my.share.StockGameShareHelper
import com.soltetec.newstar.active.R
import com.soltetec.newstar.base.provider.framework.CommonBaseActivity
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.widget.MediumBoldTextView
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.jetbrains.anko.sdk27.coroutines.onClick

class PersonalRecordActivity : CommonBaseActivity<NBPresenter<*, *>>() {

    private var userName:String  = ""
    /**
     * Starts as "0" and stays "0" only when the name extra is missing, because trackEnterPage
     * otherwise replaces it with the name.
     */
    private var userId:String  = "0"

    companion object {
        fun launch(
            context: Context,
            userName: String,
            type: String,
            source: String,
        ) {
            val intent = Intent()
            intent.setClass(context, PersonalRecordActivity::class.java)
            // An empty name is left out of the intent. initViews then reads it back as "", and
            // addPersonalFragment passes null to the fragment.
            if (userName.isNotEmpty()) {
                intent.putExtra("key_user_name", userName)
            }
            intent.putExtra("key_user_type", type)
            intent.putExtra("source", source)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_record
    }

    override fun initViews() {
        userName = intent.getStringExtra("key_user_name") ?: ""
        // This lateinit field must be assigned here, because onDestroy calls cancelRequest on it.
        shareGameManager = StockGameShareHelper(this, userName, 1)
        // Runs after userName is set, because the event sends this.userName as type_others_name.
        trackEnterPage()
        setStatusBarColor(Color.parseColor("#ffffff"))
        StatusBarUtils.setStatusBar(true, false, this)
        findViewById<MediumBoldTextView>(R.id.tv_title).run {
            // A type of "1" shows the other user's title. Any other value, including a missing
            // extra, shows the own-record title.
            text = if ("1" == intent?.getStringExtra("key_user_type")) {
                "Ta的成绩"
            } else {
                "我的成绩"
            }
        }
        findViewById<TextView>(R.id.tv_right).run {
            text = "晒战绩"
            onClick {
                shareGameManager.showShareDialog(
                    true,
                    true,
                    true,
                    if ("0" == intent?.getStringExtra("key_user_type")) "personal_achievement" else "others_achievement"
                )
            }
        }
        findViewById<ImageView>(R.id.iv_back).run {
            onClick {
                finish()
            }
        }
        addPersonalFragment()
    }


    private  fun trackEnterPage(){
        // This local name shadows the field. When the extra is absent it falls back to userId,
        // which still holds "0" at this point.
        val userName: String = intent.getStringExtra("key_user_name") ?: userId
        // userId takes the name extra, not a separate id. getRecordUserId depends on this copy.
        userId= userName
        val source = intent.getStringExtra("source")
        SensorsDataHelper.SensorsDataBuilder("enter_personal_achievement")
            .withParam("source", source)
            .withParam("type_others_name", this.userName)
            .track()
    }

    private fun addPersonalFragment() {
        // A screen rebuilt from its saved state already has its PersonalFragment back.
        if (supportFragmentManager.findFragmentByTag("PersonalFragment") != null) return
        // The raw extras are passed on, so either value can reach newInstance as null.
        val userName = intent.getStringExtra("key_user_name")
        val userType = intent.getStringExtra("key_user_type")
        addFragment(PersonalFragment.newInstance(userName, userType), "PersonalFragment")
    }

     /**
      * Returns the name extra, or "0" when it is absent. The value is only set after initViews has
      * run trackEnterPage.
      */
     fun getRecordUserId(): String {
        return userId
    }

    private lateinit var shareGameManager: StockGameShareHelper

    override fun onDestroy() {
        super.onDestroy()
        shareGameManager.cancelRequest()
    }
}
