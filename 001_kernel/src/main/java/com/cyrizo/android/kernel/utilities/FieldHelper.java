package com.cyrizo.android.kernel.utilities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers of the content data (de)serializer.
 */
public class FieldHelper {

    private FieldHelper() {
    }

    /**
     * The instance fields declared by the class and its superclasses, superclass fields first.
     * Static fields (a Parcelable's CREATOR, a Kotlin companion, constants) are not data.
     */
    public static List<Field> getAllFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        if (cls.getSuperclass() != null && cls.getSuperclass() != Object.class) {
            fields.addAll(getAllFields(cls.getSuperclass()));
        }
        for (Field f : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                fields.add(f);
            }
        }
        return fields;
    }

    /** Whether the field carries {@link Ignored}. */
    public static boolean isIgnored(Field f) {
        return f.isAnnotationPresent(Ignored.class);
    }

    /** Whether the field carries {@link ContentIdField}. */
    public static boolean isContentIdField(Field f) {
        return f.isAnnotationPresent(ContentIdField.class);
    }

    public static boolean isString(Class<?> type) {
        return type == String.class;
    }

    /** The field's JSON key: its {@link FieldName}, else its name. */
    public static String getFieldName(Field f) {
        FieldName name = f.getAnnotation(FieldName.class);
        return name != null ? name.value() : f.getName();
    }

    /** Whether values of the type are JSON scalars: primitives, their boxes and String. */
    public static boolean checkIfPrimitiveType(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Boolean.class || type == Character.class
                || Number.class.isAssignableFrom(type);
    }

    public static boolean isFloat(Class<?> type) {
        return type == float.class || type == Float.class;
    }

    public static boolean isDouble(Class<?> type) {
        return type == double.class || type == Double.class;
    }

    public static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class;
    }

    public static boolean isLong(Class<?> type) {
        return type == long.class || type == Long.class;
    }

    /**
     * The field of that name declared by the object's class or one of its superclasses.
     *
     * @throws NoSuchFieldException when none declares it
     */
    public static Field findField(String name, Object obj) throws NoSuchFieldException {
        for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                return cls.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
