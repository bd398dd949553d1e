package com.cyrizo.android.push.db.converters;

import android.arch.persistence.room.TypeConverter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * CustomFieldsConverter class converts {@link String} from {@link java.util.HashMap}
 * and vice versa
 */
@Deprecated
public class CustomFieldsConverter {

    /**
     * This method is responsible for converting a single line string
     * with multiple {@code key=value} pairs to a hashmap
     *
     * @param value The string with {@code key=value} pairs
     * @return the hashmap of the key-value pairs
     */
    @Deprecated
    @TypeConverter
    public static HashMap<String, String> fromMapString(String value) {
        // Null input gives an empty map, never null.
        HashMap<String, String> mapOfValues = new HashMap<>();
        if (value != null) {
            String[] splittedValue = value.split(";");
            if (splittedValue.length > 0) {
                for (String item : splittedValue) {
                    // Only items with exactly one key and one value are kept: "a=1;b=2" gives
                    // {a=1, b=2}, while "a=b=c" and "a=" are dropped. A repeated key keeps its
                    // last value.
                    String[] splittedSubValue = item.split("=");
                    if (splittedSubValue.length == 2) {
                        mapOfValues.put(splittedSubValue[0], splittedSubValue[1]);
                    }
                }
            }
        }

        return mapOfValues;
    }

    /**
     * This method is responsible for converting a
     * {@link java.util.HashMap} to a {@link String}
     *
     * @param data the hashmap of values to parse
     * @return the single line string converted from the hashmap
     */
    @Deprecated
    @TypeConverter
    public static String mapToString(HashMap<String, String> data) {
        String toString = "";
        if (data != null && data.size() > 0) {
            Iterator iterator = data.entrySet().iterator();
            Map.Entry<String, String> pair;
            do {
                pair = (Map.Entry) iterator.next();
                toString += pair.getKey() + "=" + pair.getValue() + ";";
            } while (iterator.hasNext());
            // Drops the trailing separator, so {a=1, b=2} gives "a=1;b=2" in the map's iteration
            // order.
            toString = toString.substring(0, toString.length() - 1);
        }
        return toString;
    }
}
