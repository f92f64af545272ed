package jp.co.talvito.smart_receipt.activity;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What a WebView does with the server stand-in's pages, which Robolectric's WebView does not load: the page
 * starting, a form posted to the page (its cookies stored, its redirect returned), a page fetched and a link
 * followed through the app's WebViewClient.
 */
public final class WebPages {

    private WebPages() {
    }

    public static WebViewClient client(WebView webView) {
        return shadowOf(webView).getWebViewClient();
    }

    /** The page of url starts loading in the WebView. */
    public static void started(WebView webView, String url) {
        client(webView).onPageStarted(webView, url, null);
    }

    /** A link or redirect to url in the WebView; true when the app handles it instead of the WebView. */
    public static boolean follow(WebView webView, String url) {
        return client(webView).shouldOverrideUrlLoading(webView, request(url));
    }

    /** The same for a modal web view. */
    public static boolean follow(app.modal.ModalWebView modal, String url) {
        return follow(modal.webView, url);
    }

    /**
     * Posts the form to the page as the WebView does: the cookies it sets go to the WebView's cookie store;
     * returns the page's redirect (null when it answers a page, e.g. with an error message).
     */
    public static String post(String url, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    CookieManager.getInstance().setCookie(url, cookie);
                }
            }
        }
        String location = status / 100 == 3 ? c.getHeaderField("Location") : null;
        c.disconnect();
        return location;
    }

    /**
     * Fetches the page as the WebView loads it, with the cookies of its store (posting postData when given):
     * the page, or null when the server answers an error or a redirect.
     */
    public static String open(String url, byte[] postData) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        if (postData != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(postData);
            }
        }
        try {
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            c.disconnect();
        }
    }

    private static WebResourceRequest request(String url) {
        final Uri uri = Uri.parse(url);
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return uri;
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
