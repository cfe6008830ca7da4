package cn.zenbedex.mobrisk.support;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static Object invokeStatic(Class clazz, Object instance, String methodName, Class<?>[] parameterTypes, Object[] parameterValues){
        try {
            // Only a method declared on this exact class is looked up. Inherited ones are reached
            // by the retry below.
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(instance, parameterValues);
        } catch (Throwable e) {
            if (e instanceof NoSuchMethodException) {
                // The lookup walks up the superclass chain until the method is found. If it
                // reaches Object's parent without a match, it returns null.
                clazz = clazz.getSuperclass();
                if (clazz == null) {
                    return null;
                }
                return invokeStatic(clazz, instance, methodName, parameterTypes, parameterValues);
            } else {
                // A failure inside the invoked method is reported through its cause. Only an
                // IllegalArgumentException cause is rethrown, and every other failure returns
                // null. An IllegalArgumentException thrown by invoke itself usually has no cause,
                // so it also returns null.
                e = e.getCause();
                if (e instanceof IllegalArgumentException) {
                    throw new IllegalArgumentException((e).getMessage());
                } else {
                    return null;
                }
            }
        }
    }

    public static Object invoke(Class clazz, Object instance, String methodName, Object... parameterValues) {
        try {
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                // This matches by name only. Among overloads, the first one getDeclaredMethods
                // lists is used, and that order is not specified. Argument mismatches and the
                // method's own exceptions are swallowed and give null.
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    return method.invoke(instance, parameterValues);
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    public static Object invoke(String className, Object instance, String methodName, Object... parameterValues) {
        try {
            // Inherited methods are not searched here. Only methods declared on the named class
            // are checked.
            Class clazz = Class.forName(className);
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    return method.invoke(instance, parameterValues);
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    public static void setField(Class clazz, Object instance, String fieldName, Object value) {
        try {
            // Walks up the superclass chain like invokeStatic. Field.set unboxes into primitive
            // fields; a missing field or a type mismatch is swallowed.
            while (clazz != null) {
                try {
                    Field field = clazz.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    field.set(instance, value);
                    return;
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Throwable ignore) {
        }
    }
}
