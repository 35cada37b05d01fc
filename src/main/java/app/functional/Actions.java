/*
 * Supplies one shared no-op object that serves as both an Action and a Consumer, so callers can
 * pass it where either callback is needed.
 */
package app.functional;

public final class Actions {

    private static final EmptyAction instance = new EmptyAction<Object, Object, Object, Object, Object, Object, Object, Object, Object>();

    @SuppressWarnings("unchecked")
    public static <T0, T1, T2, T3, T4, T5, T6, T7, T8> EmptyAction<T0, T1, T2, T3, T4, T5, T6, T7, T8> getInstance() {
        return instance;
    }

    public static final class EmptyAction<T0, T1, T2, T3, T4, T5, T6, T7, T8> implements Action, Consumer<T0> {

        EmptyAction() {
        }

        @Override
        public void accept(T0 t0) {

        }

        @Override
        public void call() {

        }

    }

}
