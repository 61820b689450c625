/*
 * Builds a list of image URLs from the messages in EaseChatFragment.sImageList and shows them in a
 * horizontal RecyclerView that snaps one page at a time, starting at the URL passed in the
 * launching intent. Text messages add their "url" attribute when their "type" attribute is
 * "image", and image messages add their body's remote URL. A long press on a page opens a bottom
 * popup whose download action hands that page's URL to DownloadImage. A single tap on a page
 * closes the screen. The URL list is an instance field that onCreate fills once and onDestroy
 * clears.
 */
package com.hyphenate.im.easeui.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.im.R;
import com.hyphenate.im.easeui.adapter.PreviewBigImageAdapter;
import com.hyphenate.im.easeui.utils.DownloadImage;

import java.util.ArrayList;

/**
 * Shows the chat images in a horizontal pager.
 */
public class EaseShowBigImageActivity extends EaseBaseActivity {
    /**
     * Intent extra key holding the URL of the image the user tapped; onCreate uses it to pick the
     * first page shown.
     */
    public static final String KEY_IMAGE_URL = "key_image_url";
    private static final String TAG = "ShowBigImage";

    private ProgressDialog pd;
    private String localFilePath;
    private Bitmap bitmap;
    private int default_res = R.drawable.ease_default_image;
    private boolean isDownloaded;
    private RecyclerView mRvBigImage;
    private PreviewBigImageAdapter previewBigImageAdapter;
    private PopupWindow popupWindow;
    private boolean isShowPopWindow = false;
    /**
     * Filled in message order by onCreate and given as-is to the adapter, so the order here is the
     * page order.
     */
    public ArrayList<String> sImageUrlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ease_activity_show_big_image);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The activity must be started with extras that contain this key, because getExtras is
        // dereferenced without a check.
        String imageUrl = bundle.getString(KEY_IMAGE_URL);
        //解析 EaseChatFragment sImageList. 得到 最终处理的 图片List;
        for (EMMessage emMessage : EaseChatFragment.sImageList) {
            // Text messages marked with a "type" attribute of "image" carry their URL in a "url"
            // attribute instead of an image body.
            if(EMMessage.Type.TXT.equals(emMessage.getType())){
                String type = emMessage.getStringAttribute("type", null);
                if(type != null && type.equals("image")) {
                    String url = emMessage.getStringAttribute("url", null);
                    sImageUrlList.add(url);
                }
            }
            if(EMMessage.Type.IMAGE.equals(emMessage.getType())){
                EMImageMessageBody body = (EMImageMessageBody) emMessage.getBody();
                String url = body.getRemoteUrl();
                sImageUrlList.add(url);
            }
        }
        // The tapped URL is appended if it was not collected, so indexOf below always finds it:
        // with the list [a, b] and URL c, the list becomes [a, b, c] and the start page is 2. With
        // duplicates, indexOf picks the first occurrence.
        if(!sImageUrlList.contains(imageUrl)) {
            sImageUrlList.add(imageUrl);
        }
        int current = sImageUrlList.indexOf(imageUrl);
        mRvBigImage = findViewById(R.id.rv_big_image);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EaseShowBigImageActivity.this, LinearLayoutManager.HORIZONTAL,
                false);
        mRvBigImage.setLayoutManager(linearLayoutManager);
        //设置滚动到指定position居中
        PagerSnapHelper linearSnapHelper = new PagerSnapHelper();
        linearSnapHelper.attachToRecyclerView(mRvBigImage);

        ProgressBar loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
        previewBigImageAdapter = new PreviewBigImageAdapter(EaseShowBigImageActivity.this, sImageUrlList);
        mRvBigImage.setAdapter(previewBigImageAdapter);
        // Jumps straight to the tapped image without animating through the earlier pages.
        mRvBigImage.scrollToPosition(current);
        previewBigImageAdapter.setOnItemLongClickListener(new PreviewBigImageAdapter.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(String url) {
                saveImage(url);
            }
        });
        previewBigImageAdapter.setOnItemClickListener(new PreviewBigImageAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick() {
                finish();
            }
        });
    }

    private void downloadImage(String s) {

    }

    /**
     * Each call inflates a new popup and overwrites the popupWindow field. The popup spans the
     * full width at the bottom of the decor view, and the window is dimmed to half alpha while it
     * is shown.
     */
    private void saveImage(final String imageUrl) {
        isShowPopWindow = true;
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_download_image, null);
        TextView tv_download = (TextView) view.findViewById(R.id.tv_download_image);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancel);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because a background is set and outside touch is enabled, a tap outside the popup
        // dismisses it, which also runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        View parent = getWindow().getDecorView();
        //显示PopupWindow
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The same attributes object is captured by the dismiss listener, which sets alpha back to
        // 1 on it.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The flag is cleared 100 ms after dismissal rather than at once. The Handler is
                // created inside onDismiss and so posts to that thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShowPopWindow = false;
                    }
                }, 100);
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download action leaves the popup open; it closes only through cancel or an
                // outside tap.
                DownloadImage.donwloadImg(EaseShowBigImageActivity.this, imageUrl);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the same list object that the adapter was given.
        if (sImageUrlList != null) {
            sImageUrlList.clear();
        }
    }

    @Override
    public void onBackPressed() {

        // RESULT_OK is reported only when isDownloaded is true; otherwise the screen finishes
        // without setting a result.
        if (isDownloaded) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Finishes only for the view with id iv_back, and clicks on any other id are ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
