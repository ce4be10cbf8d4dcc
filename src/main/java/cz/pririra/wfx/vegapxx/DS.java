/*
 * Compile-time boolean switches: HTTP evaluates to true, while ALL, VHTTP and VALL are false.
 */
package cz.pririra.wfx.vegapxx;

public class DS
{
    public static final boolean ALL = false;
    public static final boolean HTTP = true || ALL;
    public static final boolean VHTTP = false;
    public static final boolean VALL = false;
}
