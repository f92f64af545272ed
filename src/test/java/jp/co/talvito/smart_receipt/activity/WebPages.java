/*
 * Gives tests the page traffic that Robolectric's WebView does not perform, against the pages that
 * stub.server.Server serves. The HTTP helpers post forms and fetch pages over HttpURLConnection.
 * They share the global CookieManager store with the app's WebView, so a login posted here counts
 * for later WebView calls. Pages are read with a few regular expressions that find links and forms
 * by their text, and their addresses are resolved against the page's own address. The app's
 * WebViewClient is called directly with a synthetic request. PostingWebView shadows
 * WebView.postUrl so a post both records its address and fetches the page it answers.
 */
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * What a WebView does with the server stand-in's pages, which Robolectric's WebView does not load: the page
 * starting, a form posted to the page (its cookies stored, its redirect returned), a page fetched with its links and
 * forms, and a link followed through the app's WebViewClient.
 */
public final class WebPages {

    /**
     * Only static helpers; no instance is made.
     */
    private WebPages() {
    }

    public static WebViewClient client(WebView webView) {
        // The client the app set on the WebView, as recorded by the Robolectric shadow.
        return shadowOf(webView).getWebViewClient();
    }

    /** The page of url starts loading in the WebView. */
    public static void started(WebView webView, String url) {
        // The favicon is passed as null.
        client(webView).onPageStarted(webView, url, null);
    }

    /** A link or redirect to url in the WebView; true when the app handles it instead of the WebView. */
    public static boolean follow(WebView webView, String url) {
        // Returns the app's own decision for a main-frame GET with a user gesture (see request).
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
        // Only values are URL-encoded, keys go as written; for example {"id": "a b", "pw": "x&y"}
        // becomes id=a+b&pw=x%26y.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed so the Location header can be returned to the caller.
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The Cookie header is sent only when the store holds cookies for this address.
        if (CookieManager.getInstance().getCookie(url) != null) {
            c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        // The status line comes back under a null key, which equalsIgnoreCase rejects, so only
        // real Set-Cookie headers are stored.
        for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    CookieManager.getInstance().setCookie(url, cookie);
                }
            }
        }
        // Any 3xx status (status / 100 == 3, e.g. 302 / 100 = 3) yields the Location; every other
        // status yields null.
        String location = status / 100 == 3 ? c.getHeaderField("Location") : null;
        c.disconnect();
        return location;
    }

    /**
     * Fetches the page as the WebView loads it, with the cookies of its store (posting postData when given):
     * the page, or null when the server answers an error or a redirect.
     */
    public static String open(String url, byte[] postData) throws IOException {
        // Redirects are not followed here either, so a redirect answer ends in null below.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        // Without postData the request stays a GET.
        if (postData != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(postData);
            }
        }
        try {
            // Any status but 200, a 3xx included, returns null instead of a body.
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                // The body is decoded as UTF-8, whatever charset the response declares.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            c.disconnect();
        }
    }

    /**
     * Robolectric's WebView does nothing on a post; this one loads the address it is posted to, keeps the data and
     * the page the post answered, which the screen shows until it posts again.
     */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Public so a test can read what the screen last posted and the page it got back.
         */
        public byte[] postData;
        public String page;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // loadUrl runs first so the shadow's last loaded URL shows the posted address, as
            // after a real post.
            loadUrl(url);
            this.postData = postData;
            try {
                page = open(url, postData);
            } catch (IOException e) {
                // postUrl cannot throw a checked exception, so the failure is rethrown unchecked
                // and fails the test.
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    /**
     * Matches only an anchor whose first attribute is a double-quoted href; DOTALL lets the text
     * span lines, and the lazy group stops at the first closing tag.
     */
    private static final Pattern LINK = Pattern.compile("<a href=\"([^\"]*)\">(.*?)</a>", Pattern.DOTALL);
    private static final Pattern FORM = Pattern.compile("<form([^>]*)>(.*?)</form>", Pattern.DOTALL);
    private static final Pattern INPUT = Pattern.compile("<input([^>]*)>");
    /**
     * name="value" pairs with double quotes only; unquoted or single-quoted attributes are not
     * seen.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /** The address of the page's link that reads text, resolved against the page's address as the WebView does. */
    public static String link(String pageUrl, String html, String text) {
        // The first link whose unescaped text equals text wins.
        Matcher a = LINK.matcher(html);
        while (a.find()) {
            if (unescape(a.group(2)).equals(text)) {
                return resolve(pageUrl, unescape(a.group(1)));
            }
        }
        // An AssertionError carrying the whole page makes the failing test show what the page
        // held.
        throw new AssertionError("no link " + text + " on " + pageUrl + ": " + html);
    }

    /** A form of a page: its method, its address and its fields in the page's order, to fill in. */
    public static final class Form {
        public final String method;
        public final String action;
        /**
         * LinkedHashMap keeps the fields in page order; a repeated name replaces the value but
         * keeps the first position.
         */
        public final Map<String, String> fields = new LinkedHashMap<>();

        Form(String method, String action) {
            this.method = method;
            this.action = action;
        }

        /** Where the WebView goes when it submits the form with GET: the address with the fields as its query. */
        public String url() {
            StringBuilder b = new StringBuilder(action);
            for (Map.Entry<String, String> f : fields.entrySet()) {
                // The first field adds '?', unless the action already has a query, and the rest
                // add '&'; for example action /a?x=1 with b = "c d" gives /a?x=1&b=c%20d.
                b.append(b.indexOf("?") < 0 ? '?' : '&').append(f.getKey()).append('=').append(Uri.encode(f.getValue()));
            }
            return b.toString();
        }
    }

    /** The page's form whose button reads button. */
    public static Form form(String pageUrl, String html, String button) {
        Matcher f = FORM.matcher(html);
        while (f.find()) {
            // The button text must sit directly between '>' and '</button>', so whitespace around
            // it stops the match.
            if (!f.group(2).contains(">" + button + "</button>")) {
                continue;
            }
            Map<String, String> form = attributes(f.group(1));
            // With no method the form counts as GET, and with no action it submits to the page's
            // own address.
            Form found = new Form(form.getOrDefault("method", "get"), resolve(pageUrl, form.getOrDefault("action", "")));
            Matcher input = INPUT.matcher(f.group(2));
            while (input.find()) {
                Map<String, String> field = attributes(input.group(1));
                found.fields.put(field.get("name"), field.getOrDefault("value", ""));
            }
            return found;
        }
        throw new AssertionError("no form " + button + " on " + pageUrl + ": " + html);
    }

    private static Map<String, String> attributes(String tag) {
        Map<String, String> attributes = new LinkedHashMap<>();
        Matcher a = ATTRIBUTE.matcher(tag);
        while (a.find()) {
            // Values are unescaped as they are read, so a form or link value holds the plain text.
            attributes.put(a.group(1), unescape(a.group(2)));
        }
        return attributes;
    }

    private static String unescape(String s) {
        // &amp; is replaced last, so &amp;lt; becomes the text &lt; and not <.
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** href against the page's address as a browser resolves it (empty path parts are kept). */
    private static String resolve(String pageUrl, String href) {
        // The page's query is dropped before any relative reference is joined.
        String page = pageUrl.contains("?") ? pageUrl.substring(0, pageUrl.indexOf('?')) : pageUrl;
        // A reference with its own scheme is already absolute and is returned as is.
        if (href.matches("[a-z][a-z0-9+.-]*:.*")) {
            return href;
        }
        if (href.startsWith("/")) {
            return page.substring(0, page.indexOf('/', page.indexOf("//") + 2)) + href;
        }
        if (href.isEmpty() || href.startsWith("?")) {
            return page + href;
        }
        // Otherwise the base is the page's directory, up to and including its last slash.
        String dir = page.substring(0, page.lastIndexOf('/') + 1);
        while (href.startsWith("../")) {
            dir = dir.substring(0, dir.lastIndexOf('/', dir.length() - 2) + 1);
            href = href.substring(3);
        }
        return dir + href;
    }

    /**
     * A fixed request like a user tapping a link: main frame, not a redirect, with a gesture, GET
     * and no headers.
     */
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
