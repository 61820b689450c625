/*
 * Shows a list of images full-screen in a snapping horizontal pager, with a strip of thumbnails of
 * the selected images below. The image and selection lists are handed over through static fields
 * that openActivity sets and initData reads once, or that are refilled from saved state; only the
 * position travels in the intent. The select icon toggles the image on the first visible page in
 * or out of the selection, up to nine images. Thumbnails can be dragged left or right to reorder
 * the selection, and tapping one scrolls the pager to the image with the same path. Send returns
 * the selection with RESULT_OK, and back returns ImageSelectorActivity.RESULT_CODE with an empty
 * intent.
 */
package com.hyphenate.im.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.im.R;
import com.hyphenate.im.easeui.adapter.PreviewPictureAdapter;
import com.hyphenate.im.easeui.adapter.PreviewThumbnailAdapter;
import com.hyphenate.im.easeui.domain.ImageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description：预览图片
 */
public class PreviewPictureActivity extends EaseBaseActivity {

    /**
     * openActivity starts this screen with this request code, and ImageSelectorActivity matches
     * results on it.
     */
    public static final int REQUEST_CODE = 18;
    private static final String KEY_IMAGE_PATH = "key_image_path";
    private static final String KEY_SELECT_IMAGE_PATH = "key_select_image_path";
    private static final String EXTRA_PREVIEW = "isPreview";
    private static final String EXTRA_POSITION = "position";
    /**
     * Extra key under which the send button returns the selection.
     */
    public static final String KEY_PREVIEW_SELECT_IMAGE = "key_preview_select_image";

    /**
     * Static hand-off slots: openActivity fills them before launch, and initData moves them into
     * the instance fields and sets them to null, so the lists never pass through the intent and
     * the slots do not keep them once read.
     */
    private static ArrayList<ImageBean> tempImages;
    private static ArrayList<ImageBean> tempSelectImages;

    private RecyclerView mRvImage;
    private RecyclerView mRvThumbnail;
    private Button mBtnSend;
    private ImageView ivSelect,ivBack;
    private PreviewPictureAdapter mPictureAdapter;
    private PreviewThumbnailAdapter mThumbnailAdapter;
    private ArrayList<ImageBean> mImages;
    private ArrayList<ImageBean> mSelectImages;
    /**
     * Index into mImages of the first page shown; it comes from the intent and defaults to 0.
     */
    private int mPosition;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_picture);
        ivSelect = (ImageView) findViewById(R.id.iv_select);
        ivBack= (ImageView) findViewById(R.id.left_image);
        mRvImage = (RecyclerView) findViewById(R.id.rv_image);
        mRvThumbnail = (RecyclerView) findViewById(R.id.rv_thumbnail);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvImage.setLayoutManager(linearLayoutManager);
        mRvThumbnail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Both lists are still null at this point; initData gives the adapters the real lists
        // through refresh.
        mPictureAdapter = new PreviewPictureAdapter(this, mImages);
        mThumbnailAdapter = new PreviewThumbnailAdapter(this, mSelectImages);
        mRvImage.setAdapter(mPictureAdapter);
        mRvThumbnail.setAdapter(mThumbnailAdapter);
        //设置滚动到指定position居中
        PagerSnapHelper linearSnapHelper = new PagerSnapHelper();
        linearSnapHelper.attachToRecyclerView(mRvImage);
        // Attaches the drag callback defined at the bottom of the class, which reorders thumbnails
        // within the strip.
        itemTouchHelper.attachToRecyclerView(mRvThumbnail);
        initListener();
        // On recreation the saved lists go back into the static slots, so initData reads them the
        // same way as on a fresh launch.
        if (savedInstanceState != null) {
            tempImages = savedInstanceState.getParcelableArrayList(KEY_IMAGE_PATH);
            tempSelectImages = savedInstanceState.getParcelableArrayList(KEY_SELECT_IMAGE_PATH);
        }
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current lists, including any reordering and selection changes, so onCreate can
        // restore them.
        outState.putParcelableArrayList(KEY_IMAGE_PATH, mImages);
        outState.putParcelableArrayList(KEY_SELECT_IMAGE_PATH, mSelectImages);
    }

    /**
     * Moves the handed-over lists into the instance fields and sets the initial UI. It expects
     * both slots to be filled and the position to be a valid index into mImages, since
     * get(mPosition) and mSelectImages.size() are called without checks.
     */
    private void initData() {
        if (getIntent() != null) {
            mImages = tempImages;
            tempImages = null;
            mSelectImages = tempSelectImages;
            tempSelectImages = null;
            mPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
            mPictureAdapter.refresh(mImages);
            mThumbnailAdapter.refresh(mSelectImages);
            // The thumbnail strip is hidden while nothing is selected.
            if(mSelectImages.size()==0){
                mRvThumbnail.setVisibility(View.GONE);
            }
            mRvImage.scrollToPosition(mPosition);
            mRvThumbnail.smoothScrollToPosition(0);
            // Sets the select icon and the checked flag for the starting image before the user
            // scrolls.
            changeSelect(mImages.get(mPosition));
            if (mSelectImages.size() > 0) {
                mBtnSend.setEnabled(true);
                mBtnSend.setText("发送(" + mSelectImages.size() + ")");
            } else {
                mBtnSend.setEnabled(false);
                mBtnSend.setText("发送");
            }
            if(mSelectImages.size()==9){
                ivSelect.setClickable(true);
            }else {
                ivSelect.setClickable(true);
            }

        }
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Once the pager comes to rest, the last visible item is taken as the current page. Its
        // index is stored on the bean and the select state is refreshed for it.
        mRvImage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int current = linearLayoutManager.findLastVisibleItemPosition();
                        mImages.get(current).setPosition(current);
                        changeSelect(mImages.get(current));
                        break;
                }
            }
        });
        mThumbnailAdapter.setOnItemClickListener(new PreviewThumbnailAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, ImageBean imageBean) {
                // Matches by path rather than by object, and the pager is scrolled once for each
                // index whose path matches.
                List<ImageBean> data = mPictureAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getPath().equals(imageBean.getPath())) {
                        mRvImage.smoothScrollToPosition(i);
                    }
                }
                mPictureAdapter.notifyDataSetChanged();
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The selection is returned in the order left by any thumbnail dragging.
                intent.putParcelableArrayListExtra(KEY_PREVIEW_SELECT_IMAGE, mSelectImages);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSelect();
            }
        });
    }


    /**
     * Toggles the image on the first visible page. The guard skips the toggle when mImages is null
     * or the index is past its end, but the strip's visibility is still updated afterwards.
     */
    private void clickSelect() {
        int current = linearLayoutManager.findFirstVisibleItemPosition();
        if (mImages != null && mImages.size() > current) {
            ImageBean imageBean = mImages.get(current);
            // Membership is decided by contains, that is by ImageBean's equals.
            if (mSelectImages.contains(imageBean)) {
                mSelectImages.remove(imageBean);
            } else {
                // The selection is capped at nine: with nine already selected, adding one more
                // only shows a toast and leaves the list unchanged.
                if (mSelectImages.size() < 9) {
                    mSelectImages.add(imageBean);
                } else {
                    Toast.makeText(PreviewPictureActivity.this, "最多只能选9张", Toast.LENGTH_SHORT).show();
                }
            }
            mThumbnailAdapter.refresh(mSelectImages);
            mThumbnailAdapter.notifyDataSetChanged();
            changeSelect(imageBean);
        }
        if(mSelectImages.size()>0){
            mRvThumbnail.setVisibility(View.VISIBLE);
        }else {
            mRvThumbnail.setVisibility(View.GONE);
        }
    }


    /**
     * Updates the select icon and the send button for the given image. It then clears the checked
     * flag on every selected image and sets it on the given one, so at most that image is checked.
     * If the image is selected, the strip scrolls to its getSelectPosition, which this class never
     * sets.
     */
    private void changeSelect(ImageBean imageBean) {
        if (mSelectImages.contains(imageBean)) {
            ivSelect.setImageResource(R.drawable.icon_image_select);
        } else {
            ivSelect.setImageResource(R.drawable.icon_image_un_select);
        }
        if (mSelectImages.size() > 0) {
            mBtnSend.setEnabled(true);
            mBtnSend.setText("发送(" + mSelectImages.size() + ")");
        } else {
            mBtnSend.setEnabled(false);
            mBtnSend.setText("发送");
        }
        for (ImageBean image : mSelectImages) {
            image.setChecked(false);
        }
        imageBean.setChecked(true);
        mThumbnailAdapter.refresh(mSelectImages);
        mThumbnailAdapter.notifyDataSetChanged();
        if (mSelectImages.contains(imageBean)) {
            mRvThumbnail.smoothScrollToPosition(imageBean.getSelectPosition());
        }
    }

    /**
     * Only the position goes into the intent; the two lists are stored by reference in the static
     * slots. Because the same selection list object is used, in-place edits made here also show
     * through the caller's reference.
     */
    public static void openActivity(Activity activity,
                                    ArrayList<ImageBean> images, ArrayList<ImageBean> selectImages,
                                    int position) {
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        tempImages = images;
        tempSelectImages = selectImages;
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * Thumbnails can be dragged only left or right, and the swipe flags are zero, so onSwiped is
     * never called.
     */
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Adjacent swaps move one item: dragging from 1 to 3 in [A,B,C,D] gives [A,C,B,D],
            // then [A,C,D,B], so B lands at 3 and the others shift left.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mSelectImages, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mSelectImages, i, i - 1);
                }
            }
            // Tells the strip about the move so it animates, and returning true accepts the drop
            // position.
            mThumbnailAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }
    });

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller gets
        // RESULT_CODE rather than a cancel.
        setResult(ImageSelectorActivity.RESULT_CODE, new Intent());
        super.onBackPressed();
    }
}
