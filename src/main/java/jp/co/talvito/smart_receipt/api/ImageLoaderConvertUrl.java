/*
 * An ImageLoader whose two-argument get rewrites S3 URLs in path form for one region into
 * bucket-subdomain form. It then calls the four-argument get with 0 for both maximum sizes, which
 * in Volley means no resize limit.
 */
package jp.co.talvito.smart_receipt.api;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import app.sync2.AppUtils;

import java.util.Arrays;
import java.util.List;

public class ImageLoaderConvertUrl extends ImageLoader {

    public ImageLoaderConvertUrl(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    @Override
    public ImageContainer get(String requestUrl, final ImageListener imageListener) {

        AppUtils.logDebug("start");

        // パス形式のS3のURLをバケット名のサブドメイン形式に変換する
        if (requestUrl.startsWith("https://s3-ap-northeast-1.amazonaws.com/")) {
            // For path /bkt/a/b.png, split gives "https:", "", host, then "bkt" at index 3 and
            // "a", "b.png" after it, so the key rejoins as a/b.png under host
            // bkt.s3-ap-northeast-1.
            List<String> key = Arrays.asList(requestUrl.split("/"));

            // split drops trailing empty strings, so a bare prefix gives three elements and the
            // URL stays unchanged; a trailing slash on the key is lost too.
            if (key.size() >= 4) {
                String bucketName = key.get(3);
                StringBuffer sb = new StringBuffer();
                for (int i = 4; i < key.size(); i++) {
                    sb.append(key.get(i));
                    if (i != key.size() - 1) {
                        sb.append("/");
                    }
                }
                requestUrl = "https://" + bucketName + ".s3-ap-northeast-1.amazonaws.com/" + sb.toString();
            }

        }

        AppUtils.logDebug("requestUrlString: " + requestUrl);
        return get(requestUrl, imageListener, 0, 0);
    }
}
