/*
 * Derived observables are built by wrapping the callback. map and distinctUntilChanged each return
 * an Observable whose register subscribes to the source with an adapter callback, which transforms
 * or filters every value before passing it on. Nothing reaches the source until register is called
 * on the derived observable. The handle returned is the source's own, so stopping it stops the
 * whole chain.
 */
package app.reactive;

import app.functional.Function;
import callbacks.ResultCallback;
import startup.StartupCallback;

/**
 * A source of values that callbacks register on. Each register() starts its own delivery and
 * returns the handle that stops it.
 */
public abstract class Observable<T> {

    public abstract StartupCallback register(ResultCallback<T> callback);

    /**
     * The function runs once for each delivered value, on the thread the source delivers on. An
     * exception thrown by it leaves the source's onResult call.
     */
    public <R> Observable<R> map(final Function<T, R> function) {
        final Observable<T> source = this;
        return new Observable<R>() {
            @Override
            public StartupCallback register(final ResultCallback<R> callback) {
                // Each register call makes a new adapter, so two registrations apply the function
                // independently.
                return source.register(new ResultCallback<T>() {
                    @Override
                    public void onResult(T value) {
                        callback.onResult(function.apply(value));
                    }
                });
            }
        };
    }

    /**
     * Drops a value equal to the one delivered just before it.
     */
    public Observable<T> distinctUntilChanged() {
        final Observable<T> source = this;
        return new Observable<T>() {
            @Override
            public StartupCallback register(final ResultCallback<T> callback) {
                return source.register(new ResultCallback<T>() {
                    // delivered tells "nothing seen yet" apart from "last value was null", so a
                    // first null is passed on, not dropped.
                    private boolean delivered;
                    private T last;

                    @Override
                    public void onResult(T value) {
                        // Example: the values A, A, null, null, B deliver A, null, B. null is
                        // compared by identity, every other value with equals.
                        if (delivered && (last == null ? value == null : last.equals(value))) {
                            return;
                        }
                        delivered = true;
                        last = value;
                        callback.onResult(value);
                    }
                });
            }
        };
    }
}
