/*
 * Dialog that shows a publisher's title line, number line and introduction from a PublisherData.
 * onCreate inflates the layout from getLayoutId and then calls initViews. initViews looks up each
 * view by id, fills the text when data is present and wires the close button. The close button
 * first calls an optional listener and then dismissDialog.
 */
package com.soltetec.newstar.module.newlive.text;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.soltetec.kepler.R;
import com.sina.ggt.httpprovider.data.live.PublisherData;

public class TeacherInfoDialog extends Dialog{
    View containerView;
    @BindView(R.id.tv_intro_title)
    TextView tv_intro_title;
    @BindView(R.id.tv_intro_no)
    TextView tv_intro_no;
    @BindView(R.id.tv_teacher_intro)
    TextView tv_teacher_intro;
    TextView closeButton;
    ViewGroup bottomContainer;

    private View.OnClickListener onCloseListener;

    private PublisherData publisherData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is overridable, so a subclass can supply another layout with the same view
        // ids.
        setContentView(getLayoutId());
        initViews();

    }


    protected void initViews() {
        // Unlike the other ids, the container id comes from the newstar R class.
        containerView = findViewById(com.soltetec.newstar.R.id.container);
        tv_teacher_intro = findViewById(R.id.tv_teacher_intro);
        tv_intro_no = findViewById(R.id.tv_intro_no);
        tv_intro_title = findViewById(R.id.tv_intro_title);

        closeButton = findViewById(R.id.right);
        bottomContainer = findViewById(R.id.ll_bottom_container);
        // A click on close forwards the close button itself to onCloseListener, if one is set, and
        // then always dismisses.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCloseListener != null) {
                    onCloseListener.onClick(closeButton);
                }
                dismissDialog();
            }
        });
        // When built through the protected constructor, publisherData is null and the layout's
        // default texts stay.
        if (publisherData != null) {
            // The label prefix is always added, so the text is never empty. Visibility below
            // decides whether the row shows.
            tv_intro_title.setText("职称：" + publisherData.getAttribute().getShortIntroduction());
            tv_intro_no.setText("编号：" + publisherData.getAttribute().getQualification());
            tv_teacher_intro.setText(publisherData.getIntroduction());


            // Hides a row when its raw value is null or empty. For example, an empty qualification
            // makes tv_intro_no GONE.
            tv_intro_title.setVisibility(TextUtils.isEmpty(publisherData.getAttribute().getShortIntroduction()) ? View.GONE : View.VISIBLE);
            tv_intro_no.setVisibility(TextUtils.isEmpty(publisherData.getAttribute().getQualification()) ? View.GONE : View.VISIBLE);



        }
    }

    /**
     * Overridable hook, so subclasses can change what happens after close.
     */
    protected void dismissDialog() {
        dismiss();
    }

    protected int getLayoutId() {
        return com.soltetec.newstar.R.layout.dialog_teacher_info;
    }

    /**
     * Leaves publisherData null, so initViews skips filling text.
     */
    protected TeacherInfoDialog(Context context) {
        super(context);
    }

    public TeacherInfoDialog(Context context, PublisherData publisherData) {
        super(context);
        this.publisherData = publisherData;
    }
}
