package services;

import com.albefen.notification.MediaService;

import java.lang.ref.WeakReference;

/**
 * Finds the running playback service for code that the system starts on its own, such as the
 * media-button receiver.
 */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    public WeakReference<MediaService> service = new WeakReference<>(null);

    private ServiceLocator() {
    }

    public static ServiceLocator get() {
        return INSTANCE;
    }
}
