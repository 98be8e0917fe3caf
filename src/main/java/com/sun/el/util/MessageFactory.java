/*
 * Looks up message templates by key in one resource bundle loaded when the class is first used,
 * and fills their placeholders with MessageFormat. The fixed-arity get overloads only pack their
 * arguments into an array for getArray, so every formatted message goes through one path.
 */
package com.sun.el.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Resolves ResourceBundle keys to localized messages.
 */
public final class MessageFactory {

    /**
     * Loaded once during class initialization with the default locale; if the bundle cannot be
     * found, getBundle throws MissingResourceException and the class fails to initialize.
     */
    protected static final ResourceBundle messages = 
    ResourceBundle.getBundle("com.sun.el.Messages");
    
    public static String get(String code) {
        // Returns the raw text without formatting, so placeholders such as {0} stay as written.
        return messages.getString(code);
    }

    public static String get(String code, Object param0) {
        return MessageFactory.getArray(code, new Object[] { param0 });
    }

    public static String get(String code, Object param0, Object param1) {
        return MessageFactory.getArray(code, new Object[] { param0, param1 });                             
    }

    public static String get(String code, Object param0, Object param1,
                                 Object param2) {
        return MessageFactory.getArray(code, new Object[] { param0, param1, param2 });
    }                                               

    public static String get(String code, Object param0, Object param1,
                                 Object param2, Object param3) {
        return MessageFactory.getArray(code,
                                       new Object[] { param0, param1, param2, param3 });
    }                                               
                                              
    public static String get(String code, Object param0, Object param1,
                                 Object param2, Object param3, Object param4) {
        return MessageFactory.getArray(code,
                                       new Object[] { param0, param1, param2, param3, param4 });
    }

    public static String getArray(String code, Object[] params) {
        // An unknown key makes getString throw MissingResourceException. Example: the template
        // "{0} of {1}" with params a and b gives "a of b".
        String message = messages.getString(code);
        return java.text.MessageFormat.format(message, params);
    }
}
