package standin.engine;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared helpers of the native-engine stand-in shadows: non-zero handles, a property store, and reflective access
 * to the engine classes' private handle fields, native makers and constants.
 */
final class Natives {
    private static int sNextHandle = 1;

    private Natives() {
    }

    /** A new non-zero handle. */
    static synchronized int handle() {
        return sNextHandle++;
    }

    /** The value of a static int constant (private or not) of an engine class. */
    static int constant(Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setField(Object o, String name, Object value) {
        try {
            field(o.getClass(), name).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object getField(Object o, String name) {
        try {
            return field(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The field of that name in c or the nearest class above it. */
    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls a (private) method of o, e.g. its native maker, which the shadow answers. */
    static Object call(Object o, String name, Class<?>[] types, Object... args) {
        try {
            Method m = null;
            for (Class<?> k = o.getClass(); m == null && k != null; k = k.getSuperclass()) {
                try {
                    m = k.getDeclaredMethod(name, types);
                } catch (NoSuchMethodException e) {
                    // look further up
                }
            }
            if (m == null) {
                throw new NoSuchMethodException(name);
            }
            m.setAccessible(true);
            return m.invoke(o, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A property bag as the engine objects keep them: what was set is what is read back. */
    static final class Props {
        private final Map<Integer, Object> mValues = new HashMap<Integer, Object>();

        int set(int id, Object value) {
            mValues.put(id, value);
            return 0;
        }

        Object get(int id) {
            return mValues.get(id);
        }

        Props put(Class<?> c, String constantName, Object value) {
            mValues.put(constant(c, constantName), value);
            return this;
        }
    }
}
