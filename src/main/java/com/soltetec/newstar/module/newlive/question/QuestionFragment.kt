/*
 * The room arguments are read in onViewCreated. loadQuestions then fills the list with the user's
 * questions, and the send button posts a new one through sendQuestion, which reloads the list
 * after every response. Both requests run on an io thread, answer on the main thread and join one
 * CompositeSubscription, which is cleared when the view is destroyed. Create the fragment with
 * newInstance so the arguments exist.
 */
package com.soltetec.newstar.module.newlive.question

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soltetec.newstar.R
import com.soltetec.newstar.base.session.AppSession
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.live.QuestionListItemInfo
import com.sina.ggt.httpprovider.live.LiveApiFactory
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * 直播间提问：列出当前用户在这个直播间提过的问题和老师的回答，底部输入框提交新问题。
 */
class QuestionFragment : Fragment() {

    /**
     * These three are null until onViewCreated, and stay null if newInstance was given null.
     */
    private var roomNo: String? = null
    private var periodNo: String? = null
    private var roomName: String? = null
    /**
     * The adapter belongs to the fragment, not to its view, so a recreated view shows the old rows
     * until loadQuestions replaces them.
     */
    private val adapter = QuestionAdapter(R.layout.item_user_question)
    private val subscriptions = CompositeSubscription()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These are read on each view creation, from the bundle set in newInstance.
        roomNo = arguments?.getString(KEY_ROOM_NO)
        periodNo = arguments?.getString(KEY_PERIOD_NO)
        roomName = arguments?.getString(KEY_ROOM_NAME)
        view.findViewById<TextView>(R.id.tv_question_room_name).text = roomName ?: ""
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_question)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        val input = view.findViewById<EditText>(R.id.et_question)
        view.findViewById<View>(R.id.tv_send_question).setOnClickListener {
            // The text is trimmed, so input of only spaces sends nothing and stays in the field.
            val question = input.text.toString().trim()
            if (!TextUtils.isEmpty(question)) {
                sendQuestion(question)
                // The field is emptied as soon as the request starts. If the send fails, the text
                // is gone and only a toast shows.
                input.setText("")
            }
        }
        loadQuestions()
    }

    private fun loadQuestions() {
        // The username is read from AppSession's current user on each call. A response with null
        // data shows an empty list.
        add(LiveApiFactory.getLiveApi()
                .getQuestionsListFirst(CHANNEL, AppSession.getUser().username, COMPANY_ID, roomNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: Result<List<QuestionListItemInfo>> ->
                    adapter.setNewData(result.data ?: emptyList<QuestionListItemInfo>())
                }, {
                    it.printStackTrace()
                    // The list keeps its previous rows; only the toast tells of the failure.
                    ToastUtils2.show("加载失败，请稍后重试")
                }))
    }

    private fun sendQuestion(question: String) {
        add(LiveApiFactory.getLiveApi()
                .sendQuestion(CHANNEL, roomNo, question, COMPANY_ID, periodNo, CHANNEL, AppSession.getUser().username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: Result<String> ->
                    if (result.code < 0 && !TextUtils.isEmpty(result.message)) {
                        // A negative code with a message shows that message. A negative code with
                        // an empty message shows nothing.
                        ToastUtils2.show(result.message)
                    }
                    // The list reloads after any response, whatever its code. A network error goes
                    // to the error branch and does not reload.
                    loadQuestions()
                }, { ToastUtils2.show("提问失败，请稍后重试") }))
    }

    /**
     * Every request goes into the composite, so onDestroyView can cancel all of them at once.
     */
    private fun add(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    override fun onDestroyView() {
        // clear cancels the running requests so their callbacks don't reach the destroyed view.
        // Unlike unsubscribe, it leaves the composite usable for the next view's requests.
        subscriptions.clear()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_ROOM_NO = "roomNo"
        private const val KEY_PERIOD_NO = "periodNo"
        private const val KEY_ROOM_NAME = "roomName"
        private const val CHANNEL = "android"
        private const val COMPANY_ID = 100L

        @JvmStatic
        fun newInstance(roomNo: String?, periodNo: String?, roomName: String?): QuestionFragment {
            val fragment = QuestionFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_ROOM_NO, roomNo)
                putString(KEY_PERIOD_NO, periodNo)
                putString(KEY_ROOM_NAME, roomName)
            }
            return fragment
        }
    }
}
