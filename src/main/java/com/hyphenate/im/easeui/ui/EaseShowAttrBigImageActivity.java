/*
 * Shows one image full screen from a string passed in the "imageUrl" intent extra, which
 * startActivity puts into the intent. onCreate hides the local-load progress bar. It then loads
 * the string with Glide into the photo view, or shows the default drawable when the extra is null
 * or empty. onClick closes the screen for the back view.
 */
package com.hyphenate.im.easeui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.im.R;
import com.hyphenate.im.easeui.widget.photoview.EasePhotoView;

public class EaseShowAttrBigImageActivity extends EaseBaseActivity {

    private String imageUrl;

    private EasePhotoView image;

    /**
     * The extra key written here must match the key read in onCreate, or the viewer only ever
     * shows the default image.
     */
    public static void startActivity(Context context, String imageUrl) {
        Intent intent = new Intent(context, EaseShowAttrBigImageActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ease_activity_show_big_image);
        super.onCreate(savedInstanceState);
        ProgressBar loadLocalPb;
        // Without an intent, imageUrl stays null and the default image is shown.
        if (getIntent() != null) {
            imageUrl = getIntent().getStringExtra("imageUrl");
        }
        image = (EasePhotoView) findViewById(R.id.image);
        loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
        // Hidden at once because the image is loaded through Glide with a placeholder, not through
        // a local-load step tracked by this bar.
        loadLocalPb.setVisibility(View.GONE);

        if (imageUrl != null && !imageUrl.isEmpty()){
            // request options built with the default image
            Glide.with(this)
                    .load(imageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.ease_default_image))
                    .into(image);
        }else {
            // Reached for both null and "" values, so either case shows the default drawable
            // rather than an empty view.
            image.setImageResource(R.drawable.ease_default_image);
        }
    }

    /**
     * Only the iv_back id is handled; clicks from any other view do nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
