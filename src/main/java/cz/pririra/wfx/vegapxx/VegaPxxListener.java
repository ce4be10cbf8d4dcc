/*
 * Receives the result of each remote call. It has one callback for every VegaPxxCalls constant
 * except DEFAULT, plus generic hooks for raw responses, errors and call messages. Most call
 * callbacks take either an int msgCode or a list of the parsed holder records. getContext lets the
 * listener supply the Android Context the caller needs.
 */
package cz.pririra.wfx.vegapxx;

import android.content.Context;

import cz.pririra.wfx.vegapxx.containers.DetailHolder;
import cz.pririra.wfx.vegapxx.containers.FrameHolder;
import cz.pririra.wfx.vegapxx.containers.HeapHolder;
import cz.pririra.wfx.vegapxx.containers.HistoryHolder;

import java.util.List;

public interface VegaPxxListener
{
    void vpxResponse(String message);
    /**
     * Receives a numeric code, the sh and lo texts, and the raw response.
     */
    void vpxError(int code, String sh, String lo, String response);
    void vpxTestEcho(String response);
    void vpxRegister(int msgCode);
    void vpxReactivate(int msgCode);
    void vpxRepass(int msgCode);
    /**
     * GetHash, CheckHash and Outsign share the same six-value signature, so one handler body can
     * serve all three.
     */
    void vpxGetHash(final String hash, final String login, final String fname, final String lname, final int state, final String agent);
    void vpxCheckHash(final String hash, final String login, final String fname, final String lname, final int state, final String agent);
    void vpxOutsign(final String hash, final String login, final String fname, final String lname, final int state, final String agent);
    void vpxGetHistory(List<HistoryHolder> items);
    void vpxGetHeaps(List<HeapHolder> heaps);
    void vpxGetDetail(List<DetailHolder> details);
    void vpxGetFrames(List<FrameHolder> frames);
    void vpxAddFrame(int msgCode);
    void vpxEditFrame(int msgCode);
    void vpxEditFile(int msgCode);
    void vpxDeleteFrame(int msgCode);
    void vpxDeleteHeap(int msgCode);
    void vpxCall(String message);
    /**
     * The upload callbacks pass back the uri and id together with the code, so a result can be
     * matched to the file that was sent.
     */
    void vpxUploadPhoto(String photoUri, int photoId, int msgCode);
    void vpxUploadVideo(String videoUri, int videoId, int msgCode);
    void vpxDeviceInfo(int msgCode);
    void vpxSetUserBoolean(String key, boolean value, int msgCode);
    void vpxGetUserBoolean(String key, boolean value);
    /**
     * The download callbacks report the fileId, a thumbUri and a found flag.
     */
    void vpxDownloadMini(int fileId, String thumbUri, boolean found);
    void vpxDownloadMidi(int fileId, String thumbUri, boolean found);
    /**
     * Gives the caller an Android Context that the listener provides.
     */
    Context getContext();
}
