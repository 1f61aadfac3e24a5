// Stands in for Glide's RequestBuilder: fetches the URL off the main thread, decodes the image and,
// on the main thread, tells the listener and (unless the listener took over) shows the image, or the
// placeholder while loading.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder<T> {
    private final Context context;
    private final String url;
    private int placeholderId;
    private RequestListener<T> listener;

    RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> requestListener) {
        this.listener = requestListener;
        return this;
    }

    /**
     * Unlike Glide, which cancels an earlier request into the same view, caches results and
     * downsamples to the view's size, each call here starts its own thread and decodes the whole
     * image, so a slower earlier load into the view can overwrite a later one.
     */
    @SuppressWarnings("unchecked")
    public void into(ImageView view) {
        if (placeholderId > 0) {
            view.setImageResource(placeholderId);
        }
        Target<T> target = new Target<T>() {
        };
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            Exception failure = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                failure = e;
            }
            Drawable drawable = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            Exception cause = failure;
            main.post(() -> {
                if (drawable == null) {
                    GlideException e = new GlideException("Failed to load " + url
                            + (cause == null ? "" : ": " + cause));
                    if (listener != null) {
                        listener.onLoadFailed(e, url, target, true);
                    }
                } else if (listener == null
                        || !listener.onResourceReady((T) drawable, url, target, DataSource.REMOTE, true)) {
                    view.setImageDrawable(drawable);
                }
            });
        }).start();
    }
}
