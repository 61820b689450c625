/*
 * Lets the user pick images from device storage in a four-column grid and returns them to the
 * calling fragment as a parcelable list under "select_result". ImageUtils loads the images
 * asynchronously, and they are pushed into the adapter on the UI thread. The adapter reports
 * selection changes through its select listener, which keeps the send button's enabled state and
 * count label in step. Tapping an image opens PreviewPictureActivity with all images, the
 * adapter's selection and the position. A RESULT_OK from the preview is passed on as this screen's
 * result, while RESULT_CODE means the preview was left with back, so the selection is re-read and
 * the grid redrawn.
 */
package com.hyphenate.im.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.im.R;
import com.hyphenate.im.easeui.adapter.ImageSelectorAdapter;
import com.hyphenate.im.easeui.domain.ImageBean;
import com.hyphenate.im.easeui.utils.ImageUtils;
import com.hyphenate.im.easeui.widget.EaseTitleBar;

import java.util.ArrayList;

/**
 * description：选择图片
 */
public class ImageSelectorActivity extends EaseBaseActivity {
    /**
     * Result code PreviewPictureActivity sets when it is left with back; it differs from
     * RESULT_OK, so onActivityResult can tell the two apart.
     */
    public static final int RESULT_CODE = 1001;

    private EaseTitleBar titleBar;
    private RecyclerView mRvImage;
    private Button mBtnSend;

    private ImageSelectorAdapter mAdapter;

    /**
     * Latest selection reported by the adapter; the send button returns this list.
     */
    ArrayList<ImageBean> mSelectImages = new ArrayList<>();
    /**
     * Replaced by the list the loader delivers; the preview receives it together with the tapped
     * position.
     */
    ArrayList<ImageBean> mImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mRvImage = (RecyclerView) findViewById(R.id.ease_rl_image);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        // Stays disabled until at least one image is selected.
        mBtnSend.setEnabled(false);
        titleBar.setTitle("所有图片");
        mRvImage.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImageSelectorAdapter(this);
        mRvImage.setAdapter(mAdapter);
        loadImageForSDCard();
        initListener();
    }

    private void initListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAdapter.setOnItemSelectListener(new ImageSelectorAdapter.OnItemSelectListener() {
            @Override
            public void OnItemSelect(ArrayList<ImageBean> selectImages, int size) {
                // The adapter's list replaces the field, and size drives the label: a size of 3
                // shows 发送(3), while 0 disables the button and shows 发送.
                mSelectImages = selectImages;
                if (size > 0) {
                    mBtnSend.setEnabled(true);
                    mBtnSend.setText("发送(" + size + ")");
                } else {
                    mBtnSend.setEnabled(false);
                    mBtnSend.setText("发送");
                }
            }
        });
        mAdapter.setOnItemClickListener(new ImageSelectorAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(ImageBean imageBean, int position) {
                // The selection list passed here becomes the preview's own selection list, which
                // it adds to, removes from and reorders in place.
                PreviewPictureActivity.openActivity(ImageSelectorActivity.this, mImages, mAdapter.getSelectImages(), position);
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The selection is returned in the order held by mSelectImages.
                intent.putParcelableArrayListExtra("select_result", mSelectImages);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Starting from the fragment sends the result to that fragment's onActivityResult with the
     * given requestCode.
     */
    public static void openActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ImageSelectorActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    private void loadImageForSDCard() {
        ImageUtils.loadImageForSDCard(this, new ImageUtils.DataCallback() {
            @Override
            public void onSuccess(final ArrayList<ImageBean> imageList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field and the adapter get the same list, so grid positions match the
                        // indices the preview receives.
                        mImages = imageList;
                        mAdapter.refresh(imageList);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE with non-null data is handled: the preview's selection is passed on
        // and this screen closes. With null data nothing happens and the screen stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PreviewPictureActivity.REQUEST_CODE:
                    if (data != null) {
                        ArrayList<ImageBean> imageBeans = data.
                                getParcelableArrayListExtra(PreviewPictureActivity.KEY_PREVIEW_SELECT_IMAGE);
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("select_result", imageBeans);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    }
            }

        } else if (resultCode == RESULT_CODE) {
            // Back from the preview may have changed the selection, so it is read again from the
            // adapter and the grid and button are refreshed.
            mSelectImages = mAdapter.getSelectImages();
            mAdapter.notifyDataSetChanged();
            setSelectImageCount(mAdapter.getSelectImages().size());
        }
    }

    /**
     * Same label rule as the select listener: a positive size enables the button and appends the
     * count, and zero disables it.
     */
    private void setSelectImageCount(int size) {
        if (size > 0) {
            mBtnSend.setEnabled(true);
            mBtnSend.setText("发送(" + size + ")");
        } else {
            mBtnSend.setEnabled(false);
            mBtnSend.setText("发送");
        }
    }
}
