/*
 * Wraps Gson to turn JSON strings into objects and objects into JSON strings, with every method
 * synchronized on the class. Empty input and parse failures give null, while toJson gives an empty
 * string for null input or on failure.
 */
package org.json.simple;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.StringUtil;

import java.lang.reflect.Type;

/**
 * base json tools
 */

public class BaseJson
{

    private synchronized static Object parser(final Type type, final String data)
    {
        Object result = null;
        try
        { 
            // Whitespace-only data such as "  " counts as empty and returns null without calling
            // Gson.
            if (data != null && !"".equals(data.trim()))
            { 
                final Gson gson = new Gson();
                result = gson.fromJson(data, type);
            }
        } catch (Exception e)
        {
        	LogUtil.e(e);
        }
        return result;
    }

    public synchronized static <T> T parser(final TypeToken<T> c, final String data)
    {
        // A TypeToken keeps generic arguments such as List<Foo>, which a plain Class would lose;
        // the cast to T is unchecked.
        return (T) parser(c.getType(), data);
    }

    public synchronized static String toJson(final Object object)
    {
        if (object != null)
        {
            try
            {
                final Gson gson = new Gson();
                return gson.toJson(object);
            } catch (Exception e)
            {
            	LogUtil.e(e);
            }
        }
        return "";
    }

    public synchronized static Object paraer(final Class<?> c, final String data)
    {
        Object result = null;
        try
        {
            // The emptiness check here uses StringUtil.isEmpty, and errors are printed as a stack
            // trace instead of going to LogUtil.
            if (!StringUtil.isEmpty(data))
            {
                final Gson gson = new Gson();
                result = gson.fromJson(data, c);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
