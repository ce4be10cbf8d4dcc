/*
 * Compile-time boolean switches; SIG and VSIG feed the sign-in classes' DEBUG and VDEBUG flags.
 */
package cz.pririra.wfx.outsign;

public class DS {

    public static final boolean ALL = false;
    public static final boolean VALL = false;
    public static final boolean SIG = true;
    public static final boolean VSIG = false;
}
