/*
 * Shows the live-room question screen. It reads roomNo, periodNo and roomName from the launching
 * intent and passes them to a QuestionFragment, which it adds as its only content.
 */
package com.soltetec.newstar.module.newlive.question;

import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.nortevio.appframework.BaseActivity;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.StatusBarUtils;

/**
 * 直播间提问界面
 *
 */

public class QuestionActivity extends BaseActivity {

  private String roomNo;

  private String periodNo;

  private String roomName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_live_question);
    ButterKnife.bind(this);

    // An extra that is missing comes back as null and is passed to the fragment as it is.
    roomNo = getIntent().getStringExtra("roomNo");
    periodNo = getIntent().getStringExtra("periodNo");
    roomName = getIntent().getStringExtra("roomName");

    addFragment(QuestionFragment.newInstance(roomNo, periodNo, roomName), false);

    // Adjust-resize shrinks the layout when the soft keyboard opens, so the input is not hidden
    // behind it.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    StatusBarUtils.setStatusBarStyle(true, false, this);
  }
}
