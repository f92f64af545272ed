package androidx.lifecycle;

import android.content.Context;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;

/**
 * ServiceLocator under its short name: c = the instance, b = the context, a(e) = getLogic(e).
 * The (int) form is only a holder whose fields a and b stay unset.
 */
public class n_2 extends ServiceLocator {

    public static n_2 c;

    public Object a;
    public Object b;

    public n_2(Context context) {
        super(context);
        this.b = context;
    }

    public n_2(int kind) {
    }

    public static n_2 b() {
        return c;
    }

    public AbstractApiHandler a(ApiEndpoint endpoint) {
        return getLogic(endpoint);
    }
}
