/*
 * Stand-in for the share SDK's com.mob.tools.utils.ReflectHelper, with the members the code
 * calls: plain Java reflection. importClass(name) gives the key invokeStaticMethod takes (the
 * class name); a method is found by name and the arguments' types (boxed values match their
 * primitive parameters), or by the explicit parameter types.
 */
package com.mob.tools.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectHelper {
    public static String importClass(String name) throws ClassNotFoundException {
        Class.forName(name);
        return name;
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeStaticMethod(String className, String methodName, Object... args) throws Throwable {
        return (T) invoke(Class.forName(className), null, methodName, args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethod(Object receiver, String methodName, Object... args) throws Throwable {
        return (T) invoke(receiver.getClass(), receiver, methodName, args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethod(Object receiver, String methodName, Object[] args, Class<?>[] types) throws Throwable {
        Method method = receiver.getClass().getMethod(methodName, types);
        return (T) call(method, receiver, args);
    }

    private static Object invoke(Class<?> cls, Object receiver, String methodName, Object[] args) throws Throwable {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(methodName) && fits(method.getParameterTypes(), args)) {
                return call(method, receiver, args);
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }

    private static Object call(Method method, Object receiver, Object[] args) throws Throwable {
        try {
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
            if (args[i] == null && types[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
