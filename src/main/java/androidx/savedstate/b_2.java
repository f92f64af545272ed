package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import app.collection.SafeMap;

import java.util.Map;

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
        if (((LifecycleRegistry) lifecycle).b != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(this.a));
        SavedStateRegistry registry = this.b;
        if (registry.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        if (savedState != null) {
            registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        // The registry is marked restored only after its lifecycle observer is attached, so a
        // second call fails instead of adding another observer.
        lifecycle.addObserver(new SavedStateRegistry$1(registry));
        registry.c = true;
    }

    /**
     * Saved output is the restored bundle with live providers layered on top. A provider wins over
     * a restored entry with the same key.
     */
    public void b(Bundle outBundle) {
        SavedStateRegistry registry = this.b;
        Bundle components = new Bundle();
        Bundle restoredState = registry.b;
        if (restoredState != null) {
            components.putAll(restoredState);
        }
        // The additions-aware iterator lets providers registered during iteration still be
        // visited.
        SafeMap.AdditionsIterator iterator = registry.a.iteratorWithAdditions();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(),
                    ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
