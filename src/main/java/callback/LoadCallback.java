package callback;

/**
 * Receives the reply of a request on the main thread: its body, or the failure.
 */
public abstract class LoadCallback {
    public abstract void onSuccess(Object result);

    public abstract void onError(Exception e);
}
