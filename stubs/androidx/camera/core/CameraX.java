// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: binds use cases to a lifecycle owner, and
// unbinds them when it is destroyed.
package androidx.camera.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CameraX {
    private static final List<UseCase> BOUND = new ArrayList<>();

    private CameraX() {
    }

    public static Camera bindToLifecycle(LifecycleOwner owner, final UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to bind to a destroyed lifecycle");
        }
        synchronized (BOUND) {
            BOUND.addAll(Arrays.asList(useCases));
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbind(useCases);
            }
        });
        return new Camera();
    }

    public static void unbind(UseCase... useCases) {
        synchronized (BOUND) {
            BOUND.removeAll(Arrays.asList(useCases));
        }
    }

    public static void unbindAll() {
        synchronized (BOUND) {
            BOUND.clear();
        }
    }
}
