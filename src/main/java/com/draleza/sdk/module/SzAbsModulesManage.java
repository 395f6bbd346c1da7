package com.draleza.sdk.module;

import java.lang.reflect.Method;

/**
 * Base of the module managers. Modules are found by class name, so a module left out of the
 * build only makes its getter return null.
 */
public abstract class SzAbsModulesManage {

    /**
     * Calls a static method, private ones included, of the named class. A class or method that
     * cannot be loaded or called ends in an Exception, which the callers catch.
     */
    protected static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        Class<?>[] argTypes = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            argTypes[i] = args[i].getClass();
        }
        Method method = Class.forName(className).getDeclaredMethod(methodName, argTypes);
        method.setAccessible(true);
        return method.invoke(null, args);
    }
}
