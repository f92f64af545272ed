/*
 * Builds a TLS socket factory whose certificate trust checks come from a NullX509TrustManager
 * rather than the platform defaults, returning null when setup fails.
 */
package jp.co.talvito.smart_receipt.api.debug;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SelfSignedSsl
{

    private static final String LOG_TAG = SelfSignedSsl.class.getSimpleName();

    public static SSLSocketFactory getSocketFactory()
    {
        try
        {

            SSLContext ctx = SSLContext.getInstance( "TLS" );

            TrustManager[] tma =
                new TrustManager[] {new NullX509TrustManager() };

            // Null key managers and a null random source leave those to the provider's defaults,
            // so only trust handling changes.
            ctx.init( null, tma, null );

            return ctx.getSocketFactory();

        }
        catch ( Exception e )
        {
            // Any setup exception yields null, so callers must check the result.
            return null;
        }
    }

}
