package app.lifecycle;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LifecycleViewModelHolder {
    /**
     * Creates a holder for the given owner, backed by the owner's view model store.
     *
     * @param provider  Owner whose view model store is used.
     */
    public static <T extends LifecycleOwner & ViewModelStoreOwner> LifecycleViewModelHolder createFromOwner(T provider) {
        return new LifecycleViewModelHolderImpl(provider, provider.getViewModelStore());
    }

    @Deprecated
    public abstract void dump(String prefix,
            FileDescriptor fd, PrintWriter writer, String[] args);
}
