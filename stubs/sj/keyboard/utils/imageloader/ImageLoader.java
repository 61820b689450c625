// Stand-in for XhsEmoticonsKeyboard (sj.keyboard), written from this project's callers.
package sj.keyboard.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an emoticon image from a URI: a drawable resource id in decimal, "drawable://name",
 * "assets://path", "file://path" or a file path.
 */
public class ImageLoader {

    private static volatile ImageLoader sInstance;
    private final Context mContext;

    private ImageLoader(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader(context);
                }
            }
        }
        return sInstance;
    }

    public void displayImage(String uriStr, ImageView imageView) throws IOException {
        if (uriStr == null || uriStr.isEmpty()) {
            throw new IOException("empty image uri");
        }
        if (uriStr.matches("\\d+")) {
            imageView.setImageResource(Integer.parseInt(uriStr));
            return;
        }
        if (uriStr.startsWith("drawable://")) {
            String name = uriStr.substring("drawable://".length());
            int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
            if (id == 0) {
                id = mContext.getResources().getIdentifier(name, "mipmap", mContext.getPackageName());
            }
            if (id == 0) {
                throw new IOException("no drawable " + name);
            }
            imageView.setImageResource(id);
            return;
        }
        Bitmap bitmap;
        if (uriStr.startsWith("assets://")) {
            try (InputStream in = mContext.getAssets().open(uriStr.substring("assets://".length()))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } else {
            String path = uriStr.startsWith("file://") ? uriStr.substring("file://".length()) : uriStr;
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uriStr);
        }
        imageView.setImageBitmap(bitmap);
    }
}
