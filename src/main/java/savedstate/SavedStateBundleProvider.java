/*
 * Registry-facing SavedStateProvider that, on each saveState call, asks the held
 * SavedStateHandleImpl for its current provider and returns that provider's Bundle.
 */
package savedstate;

import android.os.Bundle;

import androidx.lifecycle.internal.SavedStateHandleImpl;
import androidx.savedstate.SavedStateRegistry;

/**
 * Provides the saved state bundle of a {@link SavedStateHandleImpl}.
 */
public final class SavedStateBundleProvider implements SavedStateRegistry.SavedStateProvider {
    public final SavedStateHandleImpl savedStateHandle;

    public SavedStateBundleProvider(SavedStateHandleImpl savedStateHandle) {
        this.savedStateHandle = savedStateHandle;
    }

    @Override
    public final Bundle saveState() {
        // Fetched per call, not cached here.
        return savedStateHandle.savedStateProvider().saveState();
    }
}
