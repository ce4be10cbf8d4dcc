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
    void vpxError(int code, String sh, String lo, String response);
    void vpxTestEcho(String response);
    void vpxRegister(int msgCode);
    void vpxReactivate(int msgCode);
    void vpxRepass(int msgCode);
    void vpxGetHash(final String refcode, final String device, final String shortnet, final String longnet, final int netico, final String token);
    void vpxCheckHash(final String hash, final String login, final String shortnet, final String longnet, final int netico, final String token);
    void vpxOutsign(final String hash, final String login, final String shortnet, final String longnet, final int netico, final String token);
    void vpxGetHistory(List<HistoryHolder> items);
    void vpxGetHeaps(List<HeapHolder> heps);
    void vpxGetDetail(List<DetailHolder> deps);
    void vpxGetFrames(List<FrameHolder> frms);
    void vpxAddFrame(int msgCode);
    void vpxEditFrame(int msgCode);
    void vpxEditFile(int msgCode);
    void vpxDeleteFrame(int msgCode);
    void vpxDeleteHeap(int msgCode);
    void vpxCall(String response);
    void vpxUploadPhoto(String response, int uid, int fid);
    void vpxUploadVideo(String response, int uid, int fid);
    void vpxDeviceInfo(int msgCode);
    void vpxSetUserBoolean(String response, boolean key, int msgCode);
    void vpxGetUserBoolean(String response, boolean key);
    void vpxDownloadMini(int msgCode, String file, boolean channel);
    void vpxDownloadMidi(int msgCode, String file, boolean channel);
    Context getContext();
}
