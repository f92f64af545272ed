/*
 * Subclass that also keeps the context in b; only the Context constructor registers itself as the
 * ServiceLocator instance, because the int form calls the protected no-argument parent
 * constructor.
 */
package androidx.lifecycle;

import android.content.Context;

/**
 * ServiceLocator under its short name, as the Application creates it (c = the instance, b = the context).
 * The (int) form is only a holder whose field b stays unset.
 */
public class n_2 extends ServiceLocator {

    public static n_2 c;

    public Object b;

    public n_2(Context context) {
        super(context);
        this.b = context;
    }

    public n_2(int kind) {
    }
}
