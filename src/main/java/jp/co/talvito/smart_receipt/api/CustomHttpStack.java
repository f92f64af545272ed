/*
 * Extends Volley's HurlStack to add an app suffix to every connection's User-Agent and, when built
 * with an SSLSocketFactory, to turn off the host name check for HTTPS connections. Only the
 * two-argument constructor records the factory; the other two leave it null, so their connections
 * keep default verification.
 */
package jp.co.talvito.smart_receipt.api;

import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import jp.co.talvito.smart_receipt.api.debug.NullHostNameVerifier;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;

public class CustomHttpStack extends com.android.volley.toolbox.HurlStack {
    private static final String USER_AGENT_PROPERTY = "User-Agent";
    private SSLSocketFactory sslSocketFactory;

    public CustomHttpStack() {
    }

    public CustomHttpStack(UrlRewriter urlRewriter) {
        // The rewriter is passed on but no socket factory is kept, so host names are still
        // checked.
        super(urlRewriter);
    }

    public CustomHttpStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public HttpURLConnection createConnection(URL url) throws IOException {
        // Appends an app suffix to the system agent string (empty when "http.agent" is unset).
        String userAgent = System.getProperty("http.agent", "").concat("/smart_receipt_app");
        HttpURLConnection connection = super.createConnection(url);
        // Runs on every connection the stack creates, so each request carries the suffix.
        connection.setRequestProperty(USER_AGENT_PROPERTY, userAgent);
        // The self-signed factory's connections skip the host name check; other connections keep it.
        if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setHostnameVerifier(new NullHostNameVerifier());
        }
        return connection;
    }
}
