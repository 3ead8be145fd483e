package com.bangcle.andJni;

/**
 * Stand-in for the packer's native dispatcher, which runs the code it hides from the classes that
 * call it. That code stays hidden: this stand-in runs and decodes none of it. cV returns at once,
 * cL returns null.
 */
public class JniLib1557910008 {

    public static void cV(Object[] args) {
    }

    public static Object cL(Object[] args) {
        return null;
    }
}
