package com.rensalia.pflegepro.dataimport;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * Helper class for standardized Json parsing using Jackson mapper.
 * 
 */
public class JSONUtils
{
    /**
     * Creates a Json string representation in the notation, provided by
     * Jackson, of the passed object.<br>
     * <br>
     * This method is the <u>standardized</u> way to convert Java object
     * representation to Json string.
     * 
     * @param pObject Object that has to be transformed into Json string
     * @return Json string representation of the object or
     *         <code>null</code> if an error occurs during the process.
     */
    public static String marshalToJsonString(final Object pObject)
    {
        // A new mapper is created per call, so no configuration is shared between calls.
        ObjectMapper mapper = new ObjectMapper();

        String output = null;

        try
        {
            output = mapper.writeValueAsString(pObject);
        }
        catch (IOException e)
        {
            // Log.w takes the first argument as tag and the second as message.
            Log.w("Cannot create Json from Object with Class '{}'", pObject.getClass().getCanonicalName(), e);

            output = null;
        }

        return output;
    }

    /**
     * Returns a Java object or <code>null</code> if an error occurs.<br>
     * <br>
     * This method is the <u>standardized</u> way to convert Json string to
     * Java
     * object representation.<br>
     * 
     * @param <T> Java data type
     * @param pClass Class of the Java data type
     * @param pJson Json string
     * @return Java object or <code>null</code>
     */
    @SuppressWarnings("unchecked")
    public static <T> T unmarshalFromString(Class<T> pClass, String pJson)
    {
        T output = null;

        // Null, empty or whitespace-only input returns null without parsing. Parse errors also
        // return null, so callers must check the result.
        if (StringUtils.isNotBlank(pJson))
        {
            ObjectMapper mapper = new ObjectMapper();

            try
            {
                output = (T) mapper.readValue(pJson, pClass);
            }
            catch (IOException e)
            {
                Log.w("Cannot parse Json from String to Class '{}'", pClass.getCanonicalName(), e);
            }
        }
        return output;
    }

    /**
     * Creates a Java generic <code>List&lt;T&gt;</code> from the passed
     * Json
     * string of a list of objects.
     * 
     * @param <T> Data type of the list
     * @param pClass Java class of the elements
     * @param pJson Json string that contains a list of elements of type T
     * @return List&lt;T&gt;
     * @see also the method "unmarshalFromString" for further
     *      information.
     */
    @SuppressWarnings("unchecked")
    public static <T> java.util.List<T> unmarshalListFromString(Class<T> pClass, String pJson)
    {
        java.util.List<T> output = null;
        if (StringUtils.isNotBlank(pJson))
        {
            ObjectMapper mapper = new ObjectMapper();

            // Generic types trough Java create compiler
            // warnings if handled with generics.
            // So we turn off the type safety by using
            // raw types
            try
            {
                // The constructed type makes the elements instances of pClass. The raw cast only
                // bridges the generic types.
                output = (java.util.List) mapper.readValue(pJson,
                		mapper.getTypeFactory().constructCollectionType(java.util.List.class, pClass));
            }
            catch (IOException e)
            {
                Log.w("Cannot parse Json from String to Class '{}'", pClass.getCanonicalName(), e);
            }

        }

        return output;
    }

    /**
     * Creates a Map<String,T> from the passed Json string representation.
     * 
     * @param <T> Data type of the list elements
     * @param pClass Java class of the elements
     * @param pJson Json string that contains
     * @return Map<String,T> or <code>null</code> if an parsing error
     *         occures or the string is null or "".
     */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> unmarshalMapFromString(Class<T> pClass, String pJson)
    {
        java.util.Map<String, T> output = null;
        if (StringUtils.isNotBlank(pJson))
        {
            ObjectMapper mapper = new ObjectMapper();

            // Generic types trough Java create compiler
            // warnings if handled with generics.
            // So we turn off the type safety by using
            // raw types
            try
            {
                // Keys are read as String and values as pClass. Returns null on blank input or a
                // parse error.
                output = (Map) mapper.readValue(pJson, 
                		mapper.getTypeFactory().constructMapType(Map.class, String.class, pClass));
            }
            catch (IOException e)
            {
                Log.w("Cannot parse Json from String to Class '{}'", pClass.getCanonicalName(), e);
            }

        }

        return output;
    }
}
