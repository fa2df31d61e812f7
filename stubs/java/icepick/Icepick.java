package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the icepick library's {@code icepick.Icepick} (not served by any Maven registry).
 * Saves and restores the @{@link State} fields of a target and of its own superclasses: through
 * the class's generated {@code $$Icepick} injector where one exists, otherwise by reflection, under
 * the key "&lt;class name&gt;$$Icepick.&lt;field name&gt;" in both cases.
 */
public class Icepick {

    private static final String PARENT_KEY = "icepick.Icepick.parent";

    public static <T> void saveInstanceState(T target, Bundle state) {
        save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        // A null state (first start) leaves the fields as they are.
        if (state != null) {
            restore(target, state);
        }
    }

    /**
     * Wraps a view's own state in a Bundle that also holds its @State fields.
     */
    public static <T extends View> Parcelable saveInstanceState(T target, Parcelable state) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARENT_KEY, state);
        save(target, bundle);
        return bundle;
    }

    /**
     * Restores the fields from a Bundle made by the method above and returns the view's own state
     * it wrapped; any other state is returned unchanged.
     */
    public static <T extends View> Parcelable restoreInstanceState(T target, Parcelable state) {
        if (!(state instanceof Bundle)) {
            return state;
        }
        Bundle bundle = (Bundle) state;
        restore(target, bundle);
        return bundle.getParcelable(PARENT_KEY);
    }

    private static void save(Object target, Bundle state) {
        for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            Injector.Object<Object> injector = injectorFor(c);
            if (injector != null) {
                injector.save(target, state);
                continue;
            }
            for (Field field : stateFields(c)) {
                Object value = get(field, target);
                String key = key(c, field);
                if (value instanceof Bundle) {
                    state.putBundle(key, (Bundle) value);
                } else if (value instanceof Parcelable) {
                    state.putParcelable(key, (Parcelable) value);
                } else {
                    // Primitives (boxed), String and every other Serializable.
                    state.putSerializable(key, (Serializable) value);
                }
            }
        }
    }

    private static void restore(Object target, Bundle state) {
        // Serializable and Parcelable values may be of the program's own classes.
        state.setClassLoader(target.getClass().getClassLoader());
        for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            Injector.Object<Object> injector = injectorFor(c);
            if (injector != null) {
                injector.restore(target, state);
                continue;
            }
            for (Field field : stateFields(c)) {
                String key = key(c, field);
                if (state.containsKey(key)) {
                    set(field, target, state.get(key));
                }
            }
        }
    }

    /**
     * Framework and library classes have no @State fields.
     */
    private static boolean isOwnClass(Class<?> c) {
        String name = c == null ? "java." : c.getName();
        return !name.startsWith("android.") && !name.startsWith("androidx.") && !name.startsWith("java.")
                && !name.startsWith("com.google.android.");
    }

    @SuppressWarnings("unchecked")
    private static Injector.Object<Object> injectorFor(Class<?> c) {
        try {
            Class<?> injectorClass = Class.forName(c.getName() + "$$Icepick", true, c.getClassLoader());
            return (Injector.Object<Object>) injectorClass.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<Field> stateFields(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Field field : c.getDeclaredFields()) {
            if (field.isAnnotationPresent(State.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String key(Class<?> c, Field field) {
        return c.getName() + "$$Icepick." + field.getName();
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
