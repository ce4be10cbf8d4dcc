/*
 * Defines the action names for the upload broadcasts and sends broadcasts through a given Context,
 * optionally with an int progress extra.
 */
package cz.pririra.wfx.vegacore.valets;

import android.content.Context;
import android.content.Intent;

public class Intents
{
    public static final String UPLOAD_RUN = "cz.pririra.wfx.vegacore.UPLOAD_RUN";
    public static final String UPLOAD_START = "cz.pririra.wfx.vegacore.UPLOAD_START";
    public static final String UPLOAD_STOP = "cz.pririra.wfx.vegacore.UPLOAD_STOP";
    /**
     * An extra key, not an action like the three constants above.
     */
    public static final String UPLOAD_PROG = "upload_prog";

    /**
     * Sends a broadcast whose action is the echo string, with no extras.
     */
    public static void sendEcho(Context with, String echo)
    {
        with.sendBroadcast(new Intent(echo));
    }
    
    /**
     * Receivers read the progress value under the UPLOAD_PROG key.
     */
    public static void sendEcho(Context with, String echo, int progress)
    {
        Intent intent = new Intent(echo);
        intent.putExtra(Intents.UPLOAD_PROG, progress);
        with.sendBroadcast(intent);
    }
}
