package com.belvebex.library.json;

import com.belvebex.library.json.annotation.JsonName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills beans from JSON text. A field is read from the key its @JsonName gives, or from the key
 * that has the field's own name.
 */
public class JSON {

    /**
     * Builds clazz through its public no-arg constructor and fills the fields of clazz and of its
     * superclasses. Text that is not a JSON object, or a bean that can't be built, throws an
     * unchecked exception.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return toBean(new JSONObject(json), clazz);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static <T> T toBean(JSONObject obj, Class<T> clazz) throws Exception {
        T bean = clazz.newInstance();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) continue;
                JsonName jsonName = field.getAnnotation(JsonName.class);
                String key = jsonName != null ? jsonName.value() : field.getName();
                // An absent key leaves the field as it is.
                if (!obj.has(key)) continue;
                Class<?> type = field.getType();
                Object value;
                if (type == int.class || type == Integer.class) {
                    // A number or a numeric string; anything else gives 0.
                    value = obj.optInt(key);
                } else {
                    value = toValue(obj.get(key), type, field.getGenericType());
                }
                field.setAccessible(true);
                if (value != null || !type.isPrimitive()) field.set(bean, value);
            }
        }
        return bean;
    }

    /**
     * A String takes the value's text; a nested object or array gives its JSON text. A value that
     * doesn't fit a list or bean field, such as "", gives null.
     */
    private static Object toValue(Object value, Class<?> type, Type genericType) throws Exception {
        if (value == JSONObject.NULL) {
            return null;
        } else if (type == String.class) {
            return value.toString();
        } else if (List.class.isAssignableFrom(type)) {
            if (!(value instanceof JSONArray)) return null;
            Class<?> itemType = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i), itemType, itemType));
            }
            return list;
        } else if (value instanceof JSONObject) {
            return toBean((JSONObject) value, type);
        }
        return null;
    }
}
