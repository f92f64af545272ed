/*
 * Fits the holder contract onto the library LoaderManager, which is obtained once for the owner
 * and receives every delegated call, such as dump.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Holder backed by the library's {@link LoaderManager} of the owner, whose loaders live in the
 * owner's view model store.
 */
class LifecycleViewModelHolderImpl extends LifecycleViewModelHolder {

    final LoaderManager loaderManager;

    /**
     * @param owner           Owner of the lifecycle and the view model store.
     * @param viewModelStore  The owner's view model store, where the loaders are kept.
     */
    <T extends LifecycleOwner & ViewModelStoreOwner> LifecycleViewModelHolderImpl(T owner,
            ViewModelStore viewModelStore) {
        // The intersection bound on T lets a single argument satisfy LoaderManager.getInstance,
        // which needs an owner that is both a LifecycleOwner and a ViewModelStoreOwner.
        loaderManager = LoaderManager.getInstance(owner);
    }

    @Deprecated
    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        loaderManager.dump(prefix, fd, writer, args);
    }
}
