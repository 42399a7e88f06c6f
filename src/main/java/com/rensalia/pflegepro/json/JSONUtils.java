/*
 * Converts between JSON text and bean objects with Jackson, building a new ObjectMapper on each
 * call. Parse and write failures are logged as warnings and give a null result instead of an
 * exception. Blank or null input returns null without any parsing. The list and map readers take a
 * root key, pull that field from the top-level object and bind only its value.
 */
package com.rensalia.pflegepro.json;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class JSONUtils {

  public static String marshalToJsonString(final Object object) {
    final ObjectMapper mapper = new ObjectMapper();
    String string = null;
    try {
      // When Jackson raises an IOException while writing, the method returns null.
      string = mapper.writeValueAsString(object);
    } catch (IOException e) {
      Log.w("Cannot create Json from Object with Class '{}'", object.getClass().getCanonicalName(), e);
    }
    return string;
  }

  public static <T> T unmarshalFromString(final Class<T> targetClass, final String string) {
    T result = null;
    final ObjectMapper mapper = new ObjectMapper();
    if (StringUtils.isNotBlank(string)) {
      try {
        result = mapper.readValue(string, targetClass);
      } catch (IOException e) {
        Log.w("Cannot parse Json from String to Class '{}'",
              targetClass.getCanonicalName(), e);
      }
    }
    return result;
  }

  public static <T> List<T> unmarshalListFromString(final Class<T> targetClass, final String string, String rootKey) {
    List<T> result = null;
    final ObjectMapper mapper = new ObjectMapper();
    if (StringUtils.isNotBlank(string)) {
      try {
    	  JsonNode tree = mapper.readTree(string);
    	  // path returns a missing node instead of null when rootKey is absent, so the lookup
    	  // itself never throws.
    	  JsonNode elementTree = tree.path(rootKey);
    	  String elementString = elementTree.toString();
    	  // The subtree is written back to text and read again against a List of targetClass built
    	  // by the type factory, because a plain Class literal cannot carry the element type.
    	  result = mapper.readValue(elementString,
    			  mapper.getTypeFactory().constructCollectionType(List.class, targetClass));
      } catch (IOException e) {
        Log.w("Cannot parse Json from String to Class '{}'",
              targetClass.getCanonicalName(), e);
      }
    }
    return result;
  }

  public static <T> Map<String, T> unmarshalMapFromString(final Class<T> targetClass, final String string, String rootKey) {
	  Map<String, T> result = null;
    final ObjectMapper mapper = new ObjectMapper();
    if (StringUtils.isNotBlank(string)) {
      try {
    	  JsonNode tree = mapper.readTree(string);
    	  JsonNode elementTree = tree.path(rootKey);
    	  String elementString = elementTree.toString();
    	  result = mapper.readValue(elementString,
    			  mapper.getTypeFactory().constructMapType(Map.class, String.class, targetClass));
      } catch (IOException e) {
        Log.w("Cannot parse Json from String to Class '{}'",
              targetClass.getCanonicalName(), e);
      }
    }
    return result;
  }

}
