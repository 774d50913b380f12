/*
 * Null checks that return the checked value. On null they throw IllegalArgumentException naming
 * the parameter and, when the stack allows, the calling class and method.
 */
package com.dorrobex.web.core;

import java.text.MessageFormat;

public final class Preconditions {

    public static <T> T checkNotNull(T reference, Class<?> cls) {
        if (reference == null) {
            // A null class gives a null name, which MessageFormat prints as "null".
            fail(cls != null? cls.getSimpleName(): null);
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String paramName) {
        if (reference == null) {
            fail(paramName);
        }
        return reference;
    }

    private static String buildMessage(Object[] messageParams) {
        // Three arguments give the long form, such as "The parameter 'url' in call PageHost.init()
        // must not be null"; doubled quotes are MessageFormat's escape for a literal quote.
        return messageParams.length == 3?
                MessageFormat.format("The parameter \'\'{0}\'\' in call {1}.{2}() must not be null", messageParams):
                MessageFormat.format("The parameter \'\'{0}\'\' must not be null", messageParams);
    }

    private static void fail(String paramName) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        throw new IllegalArgumentException(buildMessage(buildArgs(paramName, stackTrace)));
    }

    private static Object[] buildArgs(String paramName, StackTraceElement[] stackTrace) {
        try {
            // Frame 3 is taken as the code that called checkNotNull; a shorter trace falls back to
            // the parameter name alone.
            String callerMethodName = stackTrace[3].getMethodName();
            String className = stackTrace[3].getClassName();
            // Strips the package and leaves the simple class name.
            String callerClassName = className.substring(className.lastIndexOf('.') + 1);
            return new Object[]{paramName, callerClassName, callerMethodName};
        } catch (IndexOutOfBoundsException e) {
            return new Object[]{paramName};
        }
    }
}
