/*
 * Downloads an image on a shared two-thread pool with a single OkHttp client, then posts the
 * decoded bitmap back to the view's thread. The view's tag holds the URL of its latest request. If
 * a recycled view gets a new URL before an older fetch ends, that older bitmap is dropped.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches an image off the main thread and shows it in the view; a failed fetch leaves the view
 * as it is.
 */
public final class ImageLoader {
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void load(ImageView view, String url, Context context) {
        // A null or empty URL returns before the tag is set, so an older pending fetch for this
        // view can still land.
        if (TextUtils.isEmpty(url)) return;
        view.setTag(url);
        executor.execute(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                 InputStream in = response.body().byteStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    view.post(() -> {
                        if (url.equals(view.getTag())) view.setImageBitmap(bitmap);
                    });
                }
            } catch (Exception e) {
                // the placeholder stays
            }
        });
    }
}
