// Realtime database stand-in (see README): getValue fills a model's fields by name.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /**
     * Takes the whole string as one key, so a path such as a/b finds no value; Firebase walks each
     * segment.
     */
    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), value instanceof Map ? ((Map<?, ?>) value).get(path) : null);
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(convert(value, valueType));
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Map) || type.isInstance(value)) {
            return value;
        }
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                Object child = ((Map<?, ?>) value).get(field.getName());
                if (child != null) {
                    field.setAccessible(true);
                    field.set(object, convert(child, field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException(e.toString());
        }
    }
}
