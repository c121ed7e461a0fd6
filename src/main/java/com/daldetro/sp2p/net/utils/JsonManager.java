/*
 * Fills plain objects from JSON text by reflection, matching field names to JSON keys. jsonToList
 * applies jsonToObject to each element of an array whose key is the target class's simple name,
 * then stores the list in the given BaseList. Errors are printed and swallowed, so callers get
 * partly filled or empty results rather than exceptions.
 */
package com.daldetro.sp2p.net.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析
 */
public class JsonManager {
    /**
     * json封装为对象
     *
     * @param string
     * @param returnObject
     *            空对象
     * @return 封装好的对象
     */
    public static Object jsonToObject(String string, Object returnObject) {
        try {
            JSONObject jsonObject = new JSONObject(string);

            if (returnObject != null) {
                // Only fields declared by the runtime class itself are matched, not inherited
                // ones. Raw JSON values are assigned without conversion, so a type mismatch throws
                // and skips all remaining fields.
                Field[] fields = returnObject.getClass()
                        .getDeclaredFields();// 获取类对象的所有属性数组

                for (Field f : fields) { // 遍历所有属性
                    if (jsonObject.has(f.getName())) {// 判断对象是否有同名属性
                        f.setAccessible(true); // 设置可进行赋值操作
                        f.set(returnObject, jsonObject.get(f.getName())); // 设置属性值
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return returnObject;
    }

    /**
     * json封装为对象队列
     */
    public <T> List<T> jsonToList(String json, BaseList<T> baseList) {
        Class<T> object = null;
        List<T> list = new ArrayList<T>();
        // 从baselist中获取传入的对象对应的类名
        try {
            object = (Class<T>) Class.forName(baseList.getObjectType());
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // 以类的简单名作为json解析的key值
            JSONArray jsonArray = jsonObject
                    .getJSONArray(object.getSimpleName());
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add((T) jsonToObject(jsonArray.get(i).toString(),
                        object.newInstance()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseList.setList(list);
        return baseList.getList();
    }
}
