/*
 * Fills a model object from a JSON string by reflection. deserialize builds the root with its
 * no-argument constructor, parses the JSON and hands both to deserializeObject. That method writes
 * superclass fields before the class's own and picks a branch for each field by its type and by
 * the shape of its JSON value: paged array, list, localized value, location, primitive or boxed
 * value, or nested object. Lists go through deserializeArray, which converts primitive elements
 * and recurses into deserializeObject for object elements. A dotted path of Java field names grows
 * at each nesting level and is passed to each PagedArray's constructor; extractPagedArray follows
 * such a dotted path to read a PagedArray back out of a filled object. Failures are logged and
 * rethrown as CyrizoException or ParsingContentDataException, with a code naming the failing step.
 */
package com.cyrizo.android.kernel.utilities;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.cyrizo.android.kernel.exceptions.ParsingContentDataException;
import com.cyrizo.android.kernel.models.LocalizedValue;
import com.cyrizo.android.kernel.models.LocationData;
import com.cyrizo.android.kernel.models.PagedArray;
import com.cyrizo.commons.library.SharedElementsFactory;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.logging.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility used to create a deserialized POJO based on an Empress Content template and a Custom model passed in
 */
public class ContentDataDeserializer {
  /**
   * The model needs a no-argument constructor of any visibility, because it is made accessible
   * before use. Every reflection failure maps to the CANNOT_INSTANTIATE_OBJ code and a parse
   * failure maps to MALFORMED_JSON. A NullPointerException raised anywhere inside
   * deserializeObject is also caught here and reported as CANNOT_INSTANTIATE_OBJ, while a
   * CyrizoException thrown during the walk passes through unchanged.
   */
  @SuppressWarnings({"unchecked"})
  public static <T> T deserialize(Context context, String instanceId, @NonNull Class model, String json) throws CyrizoException {
    Constructor<T> contentDataConstructor = null;
    try {
      contentDataConstructor = model.getDeclaredConstructor();
      contentDataConstructor.setAccessible(true);

      T contentDataObj = contentDataConstructor.newInstance();
      JSONObject object = new JSONObject(json);

      // The empty starting path gives top-level fields their bare Java names in paths, for example
      // "items" rather than ".items".
      deserializeObject(context, instanceId, model, contentDataObj, object, "");
      return contentDataObj;
    } catch (NoSuchMethodException e) {
      Logger.exception("ContentDataDeserializer.deserialize", e);
      throw new CyrizoException("ContentDataDeserializer.CANNOT_INSTANTIATE_OBJ");
    } catch (InvocationTargetException e) {
      Logger.exception("ContentDataDeserializer.deserialize", e);
      throw new CyrizoException("ContentDataDeserializer.CANNOT_INSTANTIATE_OBJ");
    } catch (IllegalAccessException e) {
      Logger.exception("ContentDataDeserializer.deserialize", e);
      throw new CyrizoException("ContentDataDeserializer.CANNOT_INSTANTIATE_OBJ");
    } catch (InstantiationException e) {
      Logger.exception("ContentDataDeserializer.deserialize", e);
      throw new CyrizoException("ContentDataDeserializer.CANNOT_INSTANTIATE_OBJ");
    } catch (NullPointerException e) {
      Logger.exception("ContentDataDeserializer.deserialize", e);
      throw new CyrizoException("ContentDataDeserializer.CANNOT_INSTANTIATE_OBJ");
    } catch (JSONException e) {
      Logger.exception("ContentDataDeserializer.deserialize", e);
      throw new CyrizoException("ContentDataDeserializer.MALFORMED_JSON");
    }
  }

  /**
   * Method used to deserialize an Object
   *
   * @param context     Application context
   * @param instanceId  Content instance id
   * @param model       POJO Class
   * @param contentData Object instantiated to Map Json values to
   * @param object      JSON Object sent back from Empress
   * @param pathSoFar   Path so far, used for location of arrays
   * @param <T>         POJO type
   * @throws CyrizoException CyrizoException
   */
  @SuppressWarnings({"unchecked"})
  static <T> void deserializeObject(Context context, String instanceId, Class model, T contentData, JSONObject object, String pathSoFar) throws CyrizoException {
    // Recursion climbs until it reaches Object or there is no superclass, so fields are written
    // from the topmost class down. The same target object and JSON object are used at every level,
    // so inherited fields read their keys from the same JSON level as the subclass's own fields.
    Class superClass = model.getSuperclass();
    if (superClass != null && !superClass.equals(Object.class)) {
      deserializeObject(context, instanceId, superClass, contentData, object, pathSoFar);
    }
    // getDeclaredFields also returns private fields; making each one accessible lets the
    // reflective writes below succeed.
    for (Field f : model.getDeclaredFields()) {
      f.setAccessible(true);
      // Check if field is ignored
      if (FieldHelper.isIgnored(f)) {
        continue;
      }

      // The content id field is filled with instanceId rather than read from JSON, and it must be
      // declared as a String. Processing of the field continues afterwards: if the JSON also has a
      // non-null value under its name, a later branch writes that value over the id.
      if (FieldHelper.isContentIdField(f)) {
        if (!FieldHelper.isString(f.getType())) {
          CyrizoException exception = new CyrizoException("ContentDataDeserializer.deserializeObject.CONTENT_ID_FIELD_NOT_TYPE_STRING");
          Logger.exception("ContentDataDeserializer.deserializeObject()", exception);
          throw new CyrizoException(exception);
        }

        try {
          f.set(contentData, instanceId);
        } catch (IllegalAccessException e) {
          CyrizoException exception = new CyrizoException("ContentDataDeserializer.deserializeObject.CANNOT_SET_CONTENT_ID_FIELD");
          Logger.exception("ContentDataDeserializer.deserializeObject()", exception);
          throw exception;
        }
      }

      // The JSON key may differ from the Java name, and paths below still use the Java name.
      // LocalizedValue fields are kept even when their key is absent, because their text comes
      // from the separate "localizations" object rather than from their own key. isNull is true
      // both for a missing key and for a JSON null.
      String fieldName = FieldHelper.getFieldName(f);

      // Skip fields missing from the JSON or null there, except localized values
      if (!(LocalizedValue.class.isAssignableFrom(f.getType()) || !object.isNull(fieldName))) {
        continue;
      }

      Class objectType = f.getType();
      // Worked example: a field named items under path "section" gets "section.items". At the root
      // it gets "items", and inside the third element of a list at "rows" it gets "rows[2].items".
      String currentPath = pathSoFar + (pathSoFar.equals("") ? "" : ".") + f.getName();

      if (PagedArray.class.isAssignableFrom(f.getType())) {
        JSONObject jsonPagingObject = object.optJSONObject(fieldName + ".pagination");
        JSONArray jsonArray = object.optJSONArray(fieldName);

        // Two values must both exist: the array under the field's key, and a sibling object under
        // the literal key formed by appending ".pagination", for example "posts" and
        // "posts.pagination". The dot is part of the key, not a nested lookup. If either value is
        // missing, the field keeps whatever the constructor gave it.
        if (jsonPagingObject != null && jsonArray != null) {
          // A missing or non-numeric totalRecords, limit or offset makes getLong throw, which is
          // reported as MALFORMED_JSON.
          try {
            // Gather json info
            long totalRecords = jsonPagingObject.getLong("totalRecords");
            long limit = jsonPagingObject.getLong("limit");
            long offset = jsonPagingObject.getLong("offset");

            // Instantiate and gather object
            ParameterizedType genericType = (ParameterizedType) f.getGenericType();

            // The cast to ParameterizedType fails for a raw field type and surfaces as
            // ParsingContentDataException. When the type has anything other than one type
            // argument, nothing is set.
            if (genericType.getActualTypeArguments().length == 1) {
              // Send array json and Object class
              ArrayList arrayObj = deserializeArray(context, instanceId, (Class<?>) genericType.getActualTypeArguments()[0], jsonArray, currentPath);

              // Build the paged array from the deserialized list
              Constructor<T> constructor = (Constructor<T>) f.getType().getDeclaredConstructor(String.class, String.class, Class.class, long.class, long.class, long.class, ArrayList.class);
              // The field's declared type must have a constructor taking two Strings, a Class,
              // three longs and an ArrayList; a type without one produces the JSON_POJO_DIFFER
              // message. The Class argument is model, the class whose declared fields are being
              // walked, so for an inherited field it is that superclass.
              constructor.setAccessible(true);
              T pagedArrayInstantiated = constructor.newInstance(instanceId, currentPath, model, totalRecords, limit, offset, arrayObj);

              // Set content field
              f.set(contentData, pagedArrayInstantiated);
            }
          } catch (NoSuchMethodException e) {
            Logger.exception("ContentDataDeserializer.deserializePageObject", e);
            throw new CyrizoException(String.format(Locale.getDefault(), "ContentDataDeserializer.deserializePageObject.JSON_POJO_DIFFER: Double check that the template and the POJO match! Field Name: %s", fieldName));
          } catch (InvocationTargetException | IllegalAccessException | InstantiationException e) {
            Logger.exception("ContentDataDeserializer.deserializePageObject", e);
            throw new CyrizoException("ContentDataDeserializer.deserializePageObject.CANNOT_INSTANTIATE_OBJ");
          } catch (JSONException e) {
            Logger.exception("ContentDataDeserializer.deserializePageObject", e);
            throw new CyrizoException("ContentDataDeserializer.deserializePageObject.MALFORMED_JSON");
          } catch (ClassCastException e) {
            Logger.exception("ContentDataDeserializer.deserializeArrayObject - optJSONObject", e);
            // field that is not other than PagedArray, Array, or Object
            throw new ParsingContentDataException(fieldName);
          } catch (IllegalArgumentException e) {
            Logger.exception("PagedArray deserializer", e);
            throw new CyrizoException("Non PagedArray was used for field " + fieldName + ". Please make sure that you use the built-in PagedArray class. Unfortunately at this time expending the PagedArray is not possible with this deserializer. If you want to parse the content data yourself you use the Content.getDataAsJson() method which returns a String");
          }
        }
      } else if (object.optJSONArray(fieldName) != null) {
        // This branch is reached for any non-PagedArray field whose JSON value is an array, before
        // the type-specific branches below. A field not declared with a type argument, such as a
        // String, fails the cast and becomes ParsingContentDataException.
        try {
          ParameterizedType genericType = (ParameterizedType) f.getGenericType();
          if (genericType.getActualTypeArguments().length == 1) {
            // Send json array and Object class
            ArrayList arrayObj = deserializeArray(context, instanceId, (Class<?>) genericType.getActualTypeArguments()[0], object.optJSONArray(fieldName), currentPath);

            // The type check comes after the elements are deserialized, so element errors surface
            // first. The CyrizoException thrown below is not caught by the handlers here and
            // propagates unchanged.
            if (List.class.isAssignableFrom(f.getType())) {
              // Set content field
              f.set(contentData, arrayObj);
            } else {
              throw new CyrizoException("ContentDataDeserializer.deserializeArrayObject.NOT_PAGEDARRAY_OR_LIST");
            }
          }
        } catch (IllegalAccessException e) {
          Logger.exception("ContentDataDeserializer.deserializeArrayObject", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeArrayObject.CANNOT_INSTANTIATE_OBJ");
        } catch (ClassCastException e) {
          Logger.exception("ContentDataDeserializer.deserializeArrayObject - optJSONObject", e);
          // field that is not other than PagedArray, Array, or Object
          throw new ParsingContentDataException(fieldName);
        } catch (IllegalArgumentException e) {
          // A field type that passes the List check but cannot hold an ArrayList, such as one
          // declared as LinkedList, makes f.set throw IllegalArgumentException and lands here.
          Logger.exception("optJSONArray deserializer", e);
          throw new CyrizoException("Non JSON Array was used for field " + fieldName + ". Please make sure that you use the built-in PagedArray class. Unfortunately at this time expending the PagedArray is not possible with this deserializer. If you want to parse the content data yourself you use the Content.getDataAsJson() method which returns a String");
        }
      } else if (LocalizedValue.class.isAssignableFrom(f.getType())) {
        // Localizations come from a "localizations" object at the same JSON level as the field. It
        // is keyed by language code, and each entry is an object holding this field's text under
        // the field's key. When that object is absent, the field is left unset and no error is
        // raised.
        JSONObject jsonLocalizationObject = object.optJSONObject("localizations");

        try {
          if (jsonLocalizationObject != null) {

            // Insertion order follows the JSON keys, and the values are later added to the
            // LocalizedValue in that same order.
            HashMap<String, String> values = new LinkedHashMap<>();

            Iterator<?> keys = jsonLocalizationObject.keys();
            //noinspection WhileLoopReplaceableByForEach
            while (keys.hasNext()) {
              String key = (String) keys.next();
              // A language whose entry has this key missing or null is left out. An entry that is
              // not an object makes getJSONObject throw, which is reported as MALFORMED_JSON.
              if (!jsonLocalizationObject.getJSONObject(key).isNull(fieldName)) {
                values.put(key, jsonLocalizationObject.getJSONObject(key).getString(fieldName));
              }
            }

            // The chosen language is the first enabled code, in list order, that has a value. It
            // falls back to "en" when the list is empty or none match. Example: enabled ["fr",
            // "de"] with values for "en" and "de" picks "de".
            List<String> languageCodes = SharedElementsFactory.INSTANCE.get(context).getEnabledLanguagesAsArray();
            String deviceLanguage = "en";
            if (languageCodes.size() > 0) {
              for (String code : languageCodes) {
                if (values.containsKey(code)) {
                  deviceLanguage = code;
                  break;
                }
              }
            }

            // The first argument is always "en", whatever languages were found; the second is the
            // code chosen above.
            LocalizedValue value = new LocalizedValue("en", deviceLanguage);

            for (String key : values.keySet()) {
              value.addValue(key, Objects.requireNonNull(values.get(key)));
            }

            // Set content field
            f.set(contentData, value);
          }
        } catch (IllegalAccessException e) {
          Logger.exception("ContentDataDeserializer.deserializeLocalizationObject", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeLocalizationObject.CANNOT_INSTANTIATE_OBJ");
        } catch (JSONException e) {
          Logger.exception("ContentDataDeserializer.deserializeLocalizationObject", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeLocalizationObject.MALFORMED_JSON");
        } catch (ClassCastException e) {
          Logger.exception("ContentDataDeserializer.deserializeArrayObject - optJSONObject", e);
          // field that is not other than PagedArray, Array, or Object
          throw new ParsingContentDataException(fieldName);
        } catch (IllegalArgumentException e) {
          Logger.exception("LocalizedValue deserializer", e);
          throw new CyrizoException("Non LocalizedValue was used for field " + fieldName + ". Please make sure that you use the built-in LocalizedValue class. Unfortunately at this time expending the LocalizedValue is not possible with this deserializer. If you want to parse the content data yourself you use the Content.getDataAsJson() method which returns a String");
        } catch (NullPointerException e) {
          Logger.exception("LocalizedValue.addValue", e);
          throw new CyrizoException("Failed to add value to LocalizedValue.");
        }
      } else if (LocationData.class.isAssignableFrom(f.getType())) {
        // The location object is read under the field's key. When that value is absent or not an
        // object, the field stays unset. Any part not found below keeps its default: lat and lng
        // 0.0, distance -1 and address null.
        JSONObject jsonLocationObject = object.optJSONObject(fieldName);

        try {
          if (jsonLocationObject != null) {
            double lat = 0.0;
            double lng = 0.0;
            // The distance stays -1 whenever the parent object has no non-null distance value for
            // this field.
            double distance = -1d;
            String address = null;

            Iterator<?> keys = jsonLocationObject.keys();
            //noinspection WhileLoopReplaceableByForEach
            while (keys.hasNext()) {
              // If two keys differ only in letter case, the one met later in iteration order wins.
              String key = (String) keys.next();
              // Keys match in any letter case and each value is read under the key as spelled.
              if (key.equalsIgnoreCase("lat")) {
                lat = jsonLocationObject.getDouble(key);
              }

              if (key.equalsIgnoreCase("lng")) {
                lng = jsonLocationObject.getDouble(key);
              }

              if (key.equalsIgnoreCase("metadata")) {
                // A metadata value that is not an object makes getJSONObject throw, which is
                // reported as MALFORMED_JSON. A metadata object without an address leaves address
                // null.
                JSONObject metadataObj = jsonLocationObject.getJSONObject(key);
                if (!metadataObj.isNull("address")) {
                  address = metadataObj.getString("address");
                }
              }
            }

            // The distance sits beside the field in the parent object, not inside the location
            // object. For a key "place" it is read from "___place_distance".
            if (!object.isNull("___" + fieldName + "_distance")) {
              distance = object.getDouble("___" + fieldName + "_distance");
            }

            // Set content field
            f.set(contentData, new LocationData(lat, lng, distance, address));
          }
        } catch (IllegalAccessException e) {
          Logger.exception("ContentDataDeserializer.deserializeLocalizationObject", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeLocalizationObject.CANNOT_INSTANTIATE_OBJ");
        } catch (JSONException e) {
          Logger.exception("ContentDataDeserializer.deserializeLocalizationObject", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeLocalizationObject.MALFORMED_JSON");
        } catch (ClassCastException e) {
          Logger.exception("ContentDataDeserializer.deserializeArrayObject - optJSONObject", e);
          // field that is not other than PagedArray, Array, or Object
          throw new ParsingContentDataException(fieldName);
        } catch (IllegalArgumentException e) {
          Logger.exception("LocationData deserializer", e);
          throw new CyrizoException("Non LocationData was used for field " + fieldName + ". Please make sure that you use the built-in LocationData class. Unfortunately at this time expending the LocationData is not possible with this deserializer. If you want to parse the content data yourself you use the Content.getDataAsJson() method which returns a String");
        }
      }
      // Check if field is a primitive type and that its a valid object
      else if (FieldHelper.checkIfPrimitiveType(f.getType())) {
        // The key holds a non-null value here, because absent and null keys were skipped earlier.
        // Worked example for an int field handled by this branch: JSON 5 arrives as Integer and is
        // set directly. 5000000000 arrives as Long, so parseInt throws NumberFormatException, an
        // IllegalArgumentException, and the error is CANNOT_SET_PRIMITIVE. 5.5 arrives as Double,
        // and f.set rejects it with the same code.
        try {
          // org.json hands back boxed Integer, Long, Double and similar values. The branches below
          // convert only these cross cases: any number to float or double, Long to int, Integer
          // to long.
          Object jsonObject = object.get(fieldName);
          Class<?> jsonClass = jsonObject.getClass();

          // Float and double fields accept any numeric class, so JSON 3 fills a double field as
          // 3.0.
          if ((FieldHelper.isFloat(objectType) && jsonObject instanceof Number)) {
            f.set(contentData, ((Number) jsonObject).floatValue());
          } else if ((FieldHelper.isDouble(objectType) && jsonObject instanceof Number)) {
            f.set(contentData, ((Number) jsonObject).doubleValue());
          } else if ((FieldHelper.isInteger(objectType) && (jsonClass == long.class || jsonClass == Long.class))) {
            // parseInt refuses a value outside the int range, which is an error, not cut to its
            // low 32 bits.
            f.set(contentData, Integer.parseInt(jsonObject.toString()));
          } else if ((FieldHelper.isLong(objectType) && (jsonClass == int.class || jsonClass == Integer.class))) {
            f.set(contentData, ((Integer) jsonObject).longValue());
          } else {
            // Every other value is written as org.json returned it, so a String or Boolean field
            // takes the JSON string or boolean as is. A value whose class does not fit the field
            // makes f.set throw IllegalArgumentException, which is reported as
            // CANNOT_SET_PRIMITIVE.
            f.set(contentData, jsonObject);
          }
        } catch (IllegalArgumentException | IllegalAccessException e) {
          Logger.exception("ContentDataDeserializer.deserializeObject", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeObject.CANNOT_SET_PRIMITIVE");
        } catch (JSONException e) {
          Logger.exception("ContentDataDeserializer.deserializeObject", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeObject.MALFORMED_JSON");
        } catch (ClassCastException e) {
          Logger.exception("ContentDataDeserializer.deserializeArrayObject - optJSONObject", e);
          // field that is not other than PagedArray, Array, or Object
          throw new ParsingContentDataException(fieldName);
        }
      } else if (object.optJSONObject(fieldName) != null) {
        // This branch is reached for a field of any other type whose JSON value is an object. The
        // type needs a no-argument constructor of any visibility, and the new instance is filled
        // recursively with the extended path before being assigned. A field of another type whose
        // JSON value is neither an object nor an array matches no branch and is left unset.
        Constructor<T> objConstructor = null;
        try {
          objConstructor = (Constructor<T>) f.getType().getDeclaredConstructor();
          objConstructor.setAccessible(true);
          T objInstantiated = objConstructor.newInstance();

          // The runtime class of a freshly constructed instance is the field's declared type, so
          // the recursion walks that type and its superclasses.
          deserializeObject(context, instanceId, objInstantiated.getClass(), objInstantiated, object.getJSONObject(fieldName), currentPath);

          f.set(contentData, objInstantiated);
        } catch (InvocationTargetException | IllegalAccessException | InstantiationException e) {
          Logger.exception("ContentDataDeserializer.deserializeObject", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeObject.CANNOT_INSTANTIATE_OBJ");
        } catch (JSONException e) {
          Logger.exception("ContentDataDeserializer.deserializeObject", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeObject.MALFORMED_JSON");
        } catch (NoSuchMethodException e) {
          Logger.exception("ContentDataDeserializer.deserializeObject", e);
          throw new CyrizoException(String.format(Locale.getDefault(), "ContentDataDeserializer.deserializeObject.JSON_POJO_DIFFER: Double check that the template and the POJO match! Field Name: %s", fieldName));
        } catch (ClassCastException e) {
          Logger.exception("ContentDataDeserializer.deserializeArrayObject - optJSONObject", e);
          // field that is not other than PagedArray, Array, or Object
          throw new ParsingContentDataException(fieldName);
        } catch (IllegalArgumentException e) {
          Logger.exception("optJSONObject deserializer", e);
          throw new CyrizoException("Non valid Object was used for field " + fieldName + ". Please make sure that you use the Object class not primitive. If you want to parse the content data yourself you use the Content.getDataAsJson() method which returns a String");
        }
      }
    }
  }

  /**
   * Returns a raw ArrayList whose elements follow the element type. Primitive-like types get the
   * same number conversions as single fields. Any other type needs a no-argument constructor and
   * one JSON object per element. An empty JSON array gives an empty list.
   */
  @SuppressWarnings({"unchecked"})
  private static <T> ArrayList deserializeArray(Context context, String instanceId, Class model, JSONArray array, String currentPath) throws CyrizoException {
    ArrayList list = new ArrayList();
    if (FieldHelper.checkIfPrimitiveType(model)) {
      for (int i = 0; i < array.length(); i++) {
        try {
          Object jsonObject = array.get(i);
          Class<?> jsonClass = jsonObject.getClass();

          if ((FieldHelper.isFloat(model) && jsonObject instanceof Number)) {
            list.add(((Number) jsonObject).floatValue());
          } else if ((FieldHelper.isDouble(model) && jsonObject instanceof Number)) {
            list.add(((Number) jsonObject).doubleValue());
          } else if ((FieldHelper.isInteger(model) && (jsonClass == long.class || jsonClass == Long.class))) {
            // Unlike the single-field case, an out-of-range Long here throws
            // NumberFormatException, which is caught below and reported as MALFORMED_JSON. For
            // example, [1, 5000000000] as a list of Integer fails on the second element.
            list.add(Integer.parseInt(jsonObject.toString()));
          } else if ((FieldHelper.isLong(model) && (jsonClass == int.class || jsonClass == Integer.class))) {
            list.add(((Integer) jsonObject).longValue());
          } else {
            list.add(jsonObject);
          }
        } catch (JSONException | NumberFormatException e) {
          Logger.exception("ContentDataDeserializer.deserializeObject", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeObject.MALFORMED_JSON");
        }
      }
    } else {
      for (int i = 0; i < array.length(); i++) {
        // Each element gets its index in the path, for example "rows[0]", so PagedArray fields
        // inside different elements receive distinct paths.
        String arrayPath = currentPath + "[" + i + "]";

        try {
          // An element that is not a JSON object, such as a number or string in a list of model
          // objects, makes getJSONObject throw, which is reported as
          // deserializeArray.MALFORMED_JSON.
          JSONObject jsonObj = array.getJSONObject(i);

          Constructor<T> objConstructor = model.getDeclaredConstructor();
          objConstructor.setAccessible(true);
          T objInstantiated = objConstructor.newInstance();

          deserializeObject(context, instanceId, objInstantiated.getClass(), objInstantiated, jsonObj, arrayPath);

          list.add(objInstantiated);
        } catch (NoSuchMethodException e) {
          Logger.exception("ContentDataDeserializer.deserializeArray", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeArray.CANNOT_INSTANTIATE_OBJ");
        } catch (InvocationTargetException e) {
          Logger.exception("ContentDataDeserializer.deserializeArray", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeArray.CANNOT_INSTANTIATE_OBJ");
        } catch (IllegalAccessException e) {
          Logger.exception("ContentDataDeserializer.deserializeArray", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeArray.CANNOT_INSTANTIATE_OBJ");
        } catch (InstantiationException e) {
          Logger.exception("ContentDataDeserializer.deserializeArray", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeArray.CANNOT_INSTANTIATE_OBJ");
        } catch (JSONException e) {
          Logger.exception("ContentDataDeserializer.deserializeArray", e);
          throw new CyrizoException("ContentDataDeserializer.deserializeArray.MALFORMED_JSON");
        }
      }
    }

    return list;
  }

  /**
   * Follows a dotted path of Java field names, e.g. "section.items" reads field "section" and then
   * "items" on its value. Returns null when the last field is absent or not a PagedArray.
   * Reflection failures become a CyrizoException.
   */
  public static <T extends Parcelable> PagedArray<T> extractPagedArray(Object object, String fieldPath) throws CyrizoException {
    // A path without a dot is a single field name, read directly on the given object.
    if (!fieldPath.contains(".")) {
      try {
        Field f = FieldHelper.findField(fieldPath, object);
        // A null from findField, or a field whose type is not a PagedArray, gives null rather than
        // an error.
        if (f != null && PagedArray.class.isAssignableFrom(f.getType())) {
          f.setAccessible(true);
          //noinspection unchecked
          return (PagedArray<T>) f.get(object);
        } else {
          return null;
        }
      } catch (IllegalAccessException | NoSuchFieldException e) {
        throw new CyrizoException("Reflection Error");
      }
    } else {
      try {
        // The path is split at the first dot: for "section.items" this reads field "section" and
        // recurses with "items" on that field's value. A path such as "a.b.c" therefore takes
        // three calls.
        Field field = FieldHelper.findField(fieldPath.substring(0, fieldPath.indexOf(".")), object);
        field.setAccessible(true);
        // Primitive and array values have no fields to follow, so the walk stops here with null.
        if (field.getType().isPrimitive() || field.getType().isArray()) {
          return null;
        }

        // The value read here becomes the target object of the recursive call.
        Object o = field.get(object);

        return extractPagedArray(o, fieldPath.substring(fieldPath.indexOf(".") + 1));
      } catch (IllegalAccessException | NoSuchFieldException e) {
        throw new CyrizoException("Reflection Error");
      }
    }
  }
}
