package com.galdato.serenity4.converter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Contains special operations to use with JSON (e.g. sorting JSON-keys (key-value-pairs) alphabetically).
 *
 */

public class JSONConverter {

    public static JSONConverter get() {
        return new JSONConverter();
    }

    public double optDouble(JSONObject json, String key) {
        return optDouble(json, key, 0);
    }

    public int optInt(JSONObject json, String key) {
        return optInt(json, key, 0);
    }

    public long optLong(JSONObject json, String key) {
        return optLong(json, key, 0);
    }

    public String optString(JSONObject json, String key) {
        return optString(json, key, null);
    }

    /**
     * Sorts keys of a JSON-object in a HashMap.
     *
     * @param json JSON-object
     * @return a LinkedHashMap containing the sorted keys (from json) and their corresponding values (from json)
     */

    public LinkedHashMap<String, String> sortKeys(JSONObject json) {
        LinkedHashMap<String, String> sortedMap = new LinkedHashMap<>();
        ArrayList<String>             keyList   = new ArrayList<>();
        Iterator<String>              iterator  = json.keys();

        while(iterator.hasNext())
            keyList.add(iterator.next());

        Collections.sort(keyList);

        for(String key : keyList)
            sortedMap.put(key, json.optString(key));

        return sortedMap;
    }

    /**
     * Sorts values of a JSON-object in a HashMap.
     *
     * @param json JSON-object
     * @return a LinkedHashMap containing the keys (from json) and their corresponding values (from json), ordered by value
     */

    public LinkedHashMap<String, String> sortValues(JSONObject json) {
        LinkedHashMap<String, String> sortedMap   = new LinkedHashMap<>();
        ArrayList<String>             valueList   = new ArrayList<>();
                  Iterator<String>    iterator    = json.keys();

        while(iterator.hasNext())
            valueList.add(json.optString(iterator.next()));

        Collections.sort(valueList);

              for(String value : valueList)
                  for(Iterator<String> keyIterator = json.keys(); keyIterator.hasNext(); ) {
                    String key = keyIterator.next();

                    if(json.optString(key).equals(value))
                        sortedMap.put(key, value);
              }

        return sortedMap;
    }

    public double optDouble(JSONObject json, String key, double def) {
        double value = json != null ? json.optDouble(key, def) : def;

        return Double.isNaN(value) ? def : value;
    }

    public int optInt(JSONObject json, String key, int def) {
        return json != null ? json.optInt(key, def) : def;
    }

    public long optLong(JSONObject json, String key, long def) {
        return json != null ? json.optLong(key, def) : def;
    }

    public String optString(JSONObject json, String key, String def) {
        String value = json != null ? json.optString(key, def) : def;

        return value == null || value.equals("null") ? null : value;
    }
}
