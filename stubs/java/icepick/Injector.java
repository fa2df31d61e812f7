package icepick;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the icepick library's {@code icepick.Injector} (not served by any Maven registry).
 * A generated {@code X$$Icepick} class extends {@link Object} and saves/restores the @State fields
 * of X through a {@link Helper}.
 */
public class Injector {

    /**
     * Base of the injectors for activities and fragments; the root of the chain saves nothing.
     */
    public static class Object<T> extends Injector {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /**
     * Reads and writes the values of one injector under its base key plus the field name.
     */
    public static class Helper {

        private final String baseKey;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(baseKey + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(baseKey + key, value);
        }

        public Serializable getSerializable(Bundle state, String key) {
            return state.getSerializable(baseKey + key);
        }

        public void putSerializable(Bundle state, String key, Serializable value) {
            state.putSerializable(baseKey + key, value);
        }
    }
}
