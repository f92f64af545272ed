package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class b_2 {
    public final SavedStateRegistryOwner a;
    public final SavedStateRegistry b;

    public b_2(SavedStateRegistryOwner owner) {
        this.a = owner;
        this.b = new SavedStateRegistry();
    }

    /**
     * Must run while the owner is still INITIALIZED, and only once. Registry state is restored
     * from the saved bundle under the fixed key.
     */
    public void a(Bundle savedState) {
        Lifecycle lifecycle = this.a.getLifecycle();
        if (((LifecycleRegistry) lifecycle).getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(this.a));
        SavedStateRegistry registry = this.b;
        if (registry.isRestored()) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // The registry reads its state from the saved bundle under the fixed key and is marked
        // restored only after its lifecycle observer is attached, so a second call fails instead
        // of adding another observer.
        registry.performRestore(lifecycle, savedState);
    }

    /**
     * Saved output is the restored bundle with live providers layered on top. A provider wins over
     * a restored entry with the same key.
     */
    public void b(Bundle outBundle) {
        SavedStateRegistry registry = this.b;
        // The registry writes its components bundle under the fixed key; its additions-aware
        // iterator lets providers registered during iteration still be visited.
        registry.performSave(outBundle);
    }
}
