package jp.co.talvito.smart_receipt.api;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.ImageLoader;

import app.util.BitmapLruCache;

import java.io.File;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.debug.SelfSignedSsl;

public class VolleySingleton {
    /**
     * Name of a subfolder inside the app's cache directory.
     */
    private static final String DEFAULT_CACHE_DIR = "cache";

    // Default maximum disk usage in bytes.
    private static final int DEFAULT_DISK_USAGE_BYTES = 20 * 1024 * 1024;

    /**
     * This is lazily created and not synchronized, so the first getInstance calls should happen on
     * a single thread.
     */
    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    /**
     * Tracks whether start has been called, so that startRequestQueue never starts the queue
     * twice.
     */
    private boolean mIsRequestQueueStarted = false;

    private VolleySingleton(Context context) {
        this.mRequestQueue = VolleySingleton.newRequestQueue(context);
        // Each instance holds its own in-memory bitmap cache.
        this.mImageLoader = new ImageLoaderConvertUrl(this.mRequestQueue, new BitmapLruCache());
    }

    /**
     * Creates a default instance of the worker pool without starting it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A {@link RequestQueue} instance that has not been started.
     */
    private static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }

    private static HttpStack createHttpStack(Context context) {
        // 自己署名証明書を使う設定の場合は専用のSSLSocketFactoryを使う
        boolean is_self_ssl = context.getResources().getBoolean(R.bool.set_self_ssl);
        if (is_self_ssl) {
            // Self-signed mode swaps in a custom socket factory and does not rewrite URLs (null).
            return new CustomHttpStack(null, SelfSignedSsl.getSocketFactory());
        } else {
            return new CustomHttpStack();
        }
    }

    /**
     * Creates a default instance of the worker pool without starting it.
     *
     * @param context   A {@link Context} to use for creating the cache dir.
     * @param stack     An {@link HttpStack} to use for the network, or null for default.
     * @return A {@link RequestQueue} instance that has not been started.
     */
    private static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        // The disk cache lives under the app cache directory and is limited to 20 MiB (20 × 1024 ×
        // 1024 = 20,971,520 bytes).
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        if (stack == null) {
            stack = VolleySingleton.createHttpStack(context);
        }


        Network network = new BasicNetwork(stack);

        // The queue is returned unstarted. startRequestQueue must run before any request is
        // dispatched.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, DEFAULT_DISK_USAGE_BYTES), network);

        return queue;
    }

    public static VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            // The given context is only used on the first call. It reaches getResources and
            // getCacheDir.
            mInstance = new VolleySingleton(context);
        }

        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return this.mImageLoader;
    }

    public RequestQueue getRequestQueue() {
        return this.mRequestQueue;
    }

    public void cancelAllRequest() {
        if (this.mRequestQueue != null) {
            // The filter matches every request, so all pending requests are cancelled regardless
            // of tag.
            this.mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });

            // Clearing this flag does not stop the worker threads. A later start still calls
            // start, which restarts the queue.
            this.mIsRequestQueueStarted = false;
        }
    }

    public void startRequestQueue() {
        if (this.mRequestQueue != null) {
            if (!this.mIsRequestQueueStarted) {
                // Start is needed after construction and after each stop or cancelAllRequest.
                this.mRequestQueue.start();

                this.mIsRequestQueueStarted = true;
            }
        }
    }

    public void stopRequestQueue() {
        if (this.mRequestQueue != null) {
            this.mRequestQueue.stop();
            this.mIsRequestQueueStarted = false;

        }
    }
}
