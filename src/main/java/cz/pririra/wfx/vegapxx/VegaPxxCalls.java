/*
 * Lists the remote calls by their wire name, tags each one with a From value, and maps an incoming
 * name back to its constant. Only DEFAULT and TEST_ECHO are tagged From.ANY; every other call is
 * From.CLIENT.
 */
package cz.pririra.wfx.vegapxx;

import cz.pririra.wfx.denet.def.From;

public enum VegaPxxCalls
{
    /**
     * The fallback that findMethod returns for any name that matches no constant.
     */
    DEFAULT("default", From.ANY),
    TEST_ECHO("test_echo", From.ANY),
    REGISTER("register", From.CLIENT),
    REACTIVATE("reactivate", From.CLIENT),
    REPASS("repass", From.CLIENT),
    GET_HASH("get_hash", From.CLIENT),
    CHECK_HASH("check_hash", From.CLIENT),
    OUTSIGN("outsign", From.CLIENT),
    GET_HISTORY("get_history", From.CLIENT),
    GET_HEAPS("get_heaps", From.CLIENT),
    GET_DETAIL("get_detail", From.CLIENT),
    GET_FRAMES("get_frames", From.CLIENT),
    ADD_FRAME("add_frame", From.CLIENT),
    EDIT_FRAME("edit_frame", From.CLIENT),
    EDIT_FILE("edit_file", From.CLIENT),
    DELETE_FRAME("delete_frame", From.CLIENT),
    DELETE_HEAP("delete_heap", From.CLIENT),
    UPLOAD_PHOTO("upload_photo", From.CLIENT),
    UPLOAD_VIDEO("upload_video", From.CLIENT),
    DEVICE_INFO("device_info", From.CLIENT),
    SET_USER_BOOLEAN("set_user_boolean", From.CLIENT),
    GET_USER_BOOLEAN("get_user_boolean", From.CLIENT),
    DOWNLOAD_MINI("download_mini", From.CLIENT),
    DOWNLOAD_MIDI("download_midi", From.CLIENT);

    private String mName;
    private From mFrom;

    private VegaPxxCalls(String name, From from)
    {
        mName = name;
        mFrom = from;
    }

    /**
     * Returns the lower-case wire name, such as get_hash, rather than the constant's own name.
     */
    public String getMethodName()
    {
        return mName;
    }

    public From getFrom()
    {
        return mFrom;
    }

    /**
     * Scans values() in order and compares names exactly and case-sensitively. An unknown name
     * such as Register yields DEFAULT instead of throwing as valueOf would. A null name also
     * yields DEFAULT, because equals(null) is false.
     */
    public static VegaPxxCalls findMethod(String name)
    {
        for (VegaPxxCalls t : VegaPxxCalls.values())
        {
            if (t.getMethodName().equals(name))
            {
                return t;
            }
        }

        return DEFAULT;
    }
}
