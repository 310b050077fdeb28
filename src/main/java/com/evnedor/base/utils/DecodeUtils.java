package com.evnedor.base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Decodes, in place, the Base64 string values of a list parsed from a portal reply: every String
 * field of every element (inherited ones too) goes through DecodeStringUtil.DecodeBase64ToUTF8,
 * so a null field becomes "". A null list is left alone.
 */
public class DecodeUtils {

    public static void decode(List<?> list) {
        if (list == null) {
            return;
        }
        for (Object item : list) {
            if (item == null) {
                continue;
            }
            for (Class<?> c = item.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (field.getType() != String.class || Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        field.set(item, DecodeStringUtil.DecodeBase64ToUTF8((String) field.get(item)));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
