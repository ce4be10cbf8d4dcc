package cz.pririra.wfx.vegapxx;

/** Settings */
public class NS
{
    /** Default for user's hash */
    public static final String DEF_USER_HASH = "70cd10d8-d696-4a63-a75f";
}
