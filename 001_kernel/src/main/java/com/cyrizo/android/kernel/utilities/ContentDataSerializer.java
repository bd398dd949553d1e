package com.cyrizo.android.kernel.utilities;

import com.cyrizo.android.kernel.models.LocalizedValue;
import com.cyrizo.android.kernel.models.LocationData;
import com.cyrizo.android.kernel.models.PagedArray;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.logging.Logger;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to serialize objects into a {@link JSONObject} through reflection.
 * <p>
 * {@link LocalizedValue} fields are grouped per language under a "localizations" key.
 * <p>
 * Content id fields, ignored fields and the "CREATOR" field are excluded from the JSON.
 */
public class ContentDataSerializer {
    /**
     * Serializing an object into a json
     *
     * @param object to be serialized
     * @return a JSON representation of the obj provided
     * @throws CyrizoException if any exception occurs during serialization
     */
    public static String serialize(Object object) throws CyrizoException {
        return serializeObject(object).toString();
    }

    /**
     * Converts object of type T into a {@link JSONObject}
     *
     * @param currentObject Initial object that will be read
     * @param <T>           Type of the object to serialize
     * @return a {@link JSONObject} holding the serialized fields of the object
     * @throws CyrizoException if any exception occurs during serialization
     */
    private static <T> JSONObject serializeObject(T currentObject) throws CyrizoException {
        final JSONObject object = new JSONObject();
        try {
            for (Field f : FieldHelper.getAllFields(currentObject.getClass())) {
                try {
                    // Synthetic fields, such as an inner class's reference to its outer instance,
                    // are skipped so the enclosing object is not serialized too.
                    if (f.isSynthetic()) continue;
                    f.setAccessible(true);
                    if (f.getName().equals("CREATOR")
                            || FieldHelper.isContentIdField(f) || FieldHelper.isIgnored(f))
                        continue;
                    String fieldName = FieldHelper.getFieldName(f);
                    // A null LocalizedValue field is left out entirely, while any other null field
                    // is written as JSON null.
                    if (f.get(currentObject) == null) {
                        if (!LocalizedValue.class.isAssignableFrom(f.getType()))
                            object.put(fieldName, JSONObject.NULL);
                    } else if (PagedArray.class.isAssignableFrom(f.getType())) {
                        // Only the list inside a PagedArray is written, as a plain JSON array.
                        object.put(fieldName, serializeArray(((PagedArray) f.get(currentObject)).getList()));
                    } else if (List.class.isAssignableFrom(f.getType())) {
                        object.put(fieldName, serializeArray((List) f.get(currentObject)));
                    } else if (LocalizedValue.class.isAssignableFrom(f.getType())) {
                        // All LocalizedValue fields share one "localizations" object, created by
                        // whichever such field comes first.
                        JSONObject localizations = null;
                        try {
                            localizations = object.getJSONObject("localizations");
                        } catch (JSONException ignored) {
                            // If localizations doesnt exist, we will create the fields
                        }
                        if (localizations == null) {
                            localizations = new JSONObject();
                            object.put("localizations", localizations);
                        }

                        LocalizedValue localizedValue = (LocalizedValue) f.get(currentObject);
                        // Values are grouped by language. For example, title {en:"A", fr:"B"} and
                        // body {en:"C"} give {"en":{"title":"A","body":"C"},"fr":{"title":"B"}}.
                        for (String lang : localizedValue.getListOfSupportedLanguages()) {
                            if (!localizations.has(lang)) localizations.put(lang, new JSONObject());
                            JSONObject languageObject = localizations.optJSONObject(lang);
                            languageObject.put(fieldName, localizedValue.getValue(lang));
                        }
                    } else if (LocationData.class.isAssignableFrom(f.getType())) {
                        // Written in the shape the deserializer reads; the distance is the platform's.
                        LocationData location = (LocationData) f.get(currentObject);
                        object.put(fieldName, new JSONObject().put("lat", location.getLat()).put("lng", location.getLng())
                                .put("metadata", new JSONObject().put("address", location.getAddress())));
                    } else {
                        // Primitive-like values are stored as they are, and anything else is
                        // serialized recursively into a nested object.
                        if (FieldHelper.checkIfPrimitiveType(f.getType()))
                            object.put(fieldName, f.get(currentObject));
                        else
                            object.put(fieldName, serializeObject(f.get(currentObject)));
                    }
                } catch (IllegalAccessException e) {
                    Logger.exception("ContentDataSerializer.serializeObject", e);
                    // One unreadable field aborts the whole call, so no partial JSON is returned.
                    throw new CyrizoException("ContentDataSerializer.serializeObject.RELFECTION_ERROR");
                }
            }
        } catch (JSONException e) {
            Logger.exception("ContentDataSerializer.serializeObject", e);
            throw new CyrizoException("ContentDataSerializer.serializeObject.JSON_SERIALIZATION_ERROR");
        }
        return object;
    }

    private static JSONArray serializeArray(List currentArray) throws CyrizoException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < currentArray.size(); i++) {
            // Each element is checked by its own runtime class, so a list holding mixed types
            // yields mixed entries. A null element is written as JSON null.
            if (currentArray.get(i) == null || FieldHelper.checkIfPrimitiveType(currentArray.get(i).getClass())) {
                jsonArray.put(currentArray.get(i));
            } else {
                jsonArray.put(serializeObject(currentArray.get(i)));
            }
        }
        return jsonArray;
    }
}
