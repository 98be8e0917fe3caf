/*
 * Checks three things about MessageFactory.get: it finds an EL message by key, it fills the
 * numbered arguments in order, and it throws MissingResourceException for a key the bundle lacks.
 */
package com.sun.el.util;

import org.junit.Test;

import java.util.MissingResourceException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** The EL messages come from the com.sun.el.Messages bundle of the EL implementation jar (org.glassfish:jakarta.el). */
public class MessageFactoryTest {

    @Test
    public void looksUpElMessagesAndFillsTheirArguments() {
        assertEquals("Cannot convert abc of type String to Long", MessageFactory.get("error.convert", "abc", "String", "Long"));
        assertEquals("Index 5 is out of bounds for list of size 3", MessageFactory.get("error.list.outofbounds", 5, 3));
        // With no arguments the pattern comes back untouched, doubled quotes and {0} included. The
        // next line shows that once an argument is given, the doubled quotes collapse to one and
        // {0} is filled.
        assertEquals("Problems calling function ''{0}''", MessageFactory.get("error.function"));
        assertEquals("Problems calling function 'fn:trim'", MessageFactory.get("error.function", "fn:trim"));
        assertThrows(MissingResourceException.class, () -> MessageFactory.get("error.no.such.code"));
    }
}
