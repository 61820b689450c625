/*
 * Shows a swipeable full-screen gallery of the image addresses passed in the launching intent
 * under "urls", opening at index "pos". PreviewPagerAdapter builds each page on demand. An address
 * starting with "http" (any case) is read from a file in the cache directory named by the MD5 of
 * the address; if that file is absent, Light fetches the image on a background thread, writes the
 * file and shows the result on the UI thread. Other addresses go to ImageLoader2. Remote bitmaps
 * are also kept in bitmapCache, keyed by address, and any tap on a page or on the close button
 * finishes the activity.
 */
package com.soltetec.newstar.support.utils.image.imagepreview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.light.body.Light;
import com.light.core.listener.OnCompressFinishListener;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.module.ImageLoader2;
import com.soltetec.newstar.support.widget.photoview.PhotoView;
import com.soltetec.newstar.support.widget.photoview.PhotoViewListeners;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends AppCompatActivity {
    /**
     * Divisor of the heap limit, so the bitmap cache may hold up to one eighth of
     * Runtime.maxMemory() bytes, e.g. 32 MB for a 256 MB limit.
     */
    private static final int MAX_CACHE_SIZE = 8;
    private List<String> urls;
    private ViewPager viewPager;

    /**
     * 内存缓存:按 Bitmap 占用的字节数计算大小。
     */
    private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / MAX_CACHE_SIZE)) {
        // Each entry is weighed by its byte count so that the byte limit above is what bounds the
        // cache; least recently used bitmaps are evicted once the total passes it.
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return calculateSize(key, value);
        }

        protected int calculateSize(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_preview);
        StatusBarUtils.setStatusBarStyle(this, null);
        //获取传递进来的数据
        urls = getIntent().getStringArrayListExtra("urls");
        int position = getIntent().getIntExtra("pos", 0);
        viewPager = (ViewPager) findViewById(R.id.vp);
        // The adapter is set before setCurrentItem so the pager has pages to move to; the
        // adapter's constructor reads urls.size(), so the intent must carry the "urls" list.
        viewPager.setAdapter(new PreviewPagerAdapter());
        viewPager.setCurrentItem(position);
        // The close button's id comes from com.soltetec.kepler.R, not from this module's R.
        findViewById(com.soltetec.kepler.R.id.iv_close).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        finish();
    }

    /**
     * Both tap listeners finish the activity, so any tap on a page closes the preview.
     */
    private void bindPhotoListeners(PhotoView photoView) {
        photoView.setOnViewTapListener((view, x, y) -> this.onViewTapped(view, x, y));
        photoView.setOnPhotoTapListener(new PhotoViewListeners.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

    private void onViewTapped(View view, float x, float y) {
        finish();
    }

    private class PreviewPagerAdapter extends PagerAdapter {
        /**
         * One slot per address, filled by instantiateItem; destroyItem only detaches a page, so a
         * page that has been built is reused when the pager returns to that position.
         */
        private List<View> views;

        /**
         * Null entries mark pages not yet built; the list length equals urls.size() at
         * construction.
         */
        public PreviewPagerAdapter() {
            views = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                views.add(null);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View root = views.get(position);
            // A null slot means the page has not been built yet: inflate it and store it in its
            // slot. The page is then attached to the container.
            if (root == null) {
                root = LayoutInflater.from(ImagePreviewActivity.this).inflate(R.layout.layout_pic, container, false);
                views.set(position, root);
            }
            container.addView(root);
            PhotoView photoView = root.findViewById(R.id.photoview);
            bindPhotoListeners(photoView);
            String url = urls.get(position);
            // Disk cache path made of the cache dir, the 32-character MD5 hex of the address and
            // ".jpg"; the same path is checked here and written by loadRemoteImage.
            final String fileName = getCacheDir().getAbsolutePath() + "/" + md5Hex(url) + ".jpg";
            final File file = new File(fileName);
            // The prefix check is case-insensitive, so "http" and "https" addresses take the
            // remote path.
            if (url.toLowerCase().startsWith("http")) {
                // A cached bitmap is shown only if it has not been recycled, since a recycled
                // bitmap can no longer be drawn; a disk file, if present, is then decoded and
                // shown.
                if (bitmapCache != null && bitmapCache.get(urls.get(position)) != null &&
                        !bitmapCache.get(urls.get(position)).isRecycled()) {
                    photoView.setImageBitmap(bitmapCache.get(urls.get(position)));
                }
                if (file.exists()) {
                    photoView.setImageBitmap(Light.getInstance().compress(file));
                } else {
                    // The download runs off the main thread; the page is returned at once and
                    // filled in when the result arrives.
                    new Thread(() -> loadRemoteImage(position, fileName, photoView)).start();
                }
            } else {
                ImageLoader2.with(ImagePreviewActivity.this).load(urls.get(position)).error(R.drawable.bg_preview_error).into(photoView);
            }
            return root;
        }

        /**
         * Downloads through Light and writes the compressed bytes to fileName so later visits find
         * the disk file; both outcomes switch to the UI thread with runOnUiThread before touching
         * the PhotoView.
         */
        private void loadRemoteImage(int position, String fileName, PhotoView photoView) {
            Light.getInstance().compressFromHttp(urls.get(position), new OnCompressFinishListener() {
                @Override
                public void onFinish(byte[] result) {
                    Light.getInstance().compress(result, fileName);
                    runOnUiThread(() -> showBitmap(result, photoView, position));
                }

                @Override
                public void onError(Throwable e) {
                    runOnUiThread(() -> showError(photoView));
                }

                private void showBitmap(byte[] result, PhotoView photoView, int position) {
                    // A null result shows the same error image as onError.
                    if (result == null) {
                        photoView.setImageResource(R.drawable.bg_preview_error);
                    } else {
                        Bitmap bm = Light.getInstance().compress(result);
                        // Stored under the address so a later instantiateItem for this position
                        // can show it without decoding again.
                        bitmapCache.put(urls.get(position), bm);
                        photoView.setImageBitmap(bm);
                    }
                }

                private void showError(PhotoView photoView) {
                    photoView.setImageResource(R.drawable.bg_preview_error);
                }
            });
        }

        /**
         * Hex-encodes the MD5 of the address bytes: each byte is masked to 0..255 and padded to
         * two digits, e.g. byte -1 gives "ff" and 10 gives "0a", so the 16-byte digest becomes 32
         * characters. Null or empty input, or a missing MD5 provider, returns an empty string.
         */
        private String md5Hex(String key) {
            if (TextUtils.isEmpty(key)) {
                return "";
            }
            String cacheKey;
            try {
                final MessageDigest mDigest = MessageDigest.getInstance("md5");
                final byte[] digestBytes = mDigest.digest(key.getBytes());
                StringBuffer sb = new StringBuffer();
                for (byte digestByte : digestBytes) {
                    String str = Integer.toHexString(digestByte & 0xFF);
                    if (str.length() == 1) {
                        sb.append("0");
                    }
                    sb.append(str);
                }
                cacheKey = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                cacheKey = "";
            }
            return cacheKey;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        /**
         * Only detaches the view; the adapter's list still holds it for reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, since instantiateItem returns the root view.
            return view == object;
        }
    }
}
