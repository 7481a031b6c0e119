/*
 * Calls methods found by name through reflection and turns every failure into null, so a failure
 * looks the same as a method that returned null or void.
 */
package com.caltanix.sdk.utils;

import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * Calls a public static method that takes the arguments' own classes. Returns null when the
     * class or the method is missing or the call fails.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args) {
        try {
            Object[] params = args == null ? new Object[0] : args;
            // The lookup uses each argument's runtime class, so a method declared with a
            // supertype, interface or primitive parameter is not found; for example, an Integer
            // argument won't match an int parameter.
            Method method = Class.forName(className).getMethod(methodName, typesOf(params));
            return method.invoke(null, params);
        } catch (Exception e) {
            return null;
        }
    }

    /** Calls a public method of obj; returns null when it is missing or the call fails. */
    public static Object invokeInstanceMethod(Object obj, String methodName, Class<?>[] types, Object... args) {
        try {
            return obj.getClass().getMethod(methodName, types).invoke(obj, args);
        } catch (Exception e) {
            return null;
        }
    }

    private static Class<?>[] typesOf(Object[] params) {
        Class<?>[] types = new Class<?>[params.length];
        for (int i = 0; i < params.length; i++) {
            // A null argument throws here, so invokeStaticMethod returns null.
            types[i] = params[i].getClass();
        }
        return types;
    }
}
