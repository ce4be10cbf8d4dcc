package cz.pririra.wfx.snooper.alfa;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cz.pririra.wfx.snooper.keepers.FrameKeeper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

// Sweep of a subnet prefix.1 .. prefix.254: a short connect to each host makes the system
// resolve it, so that the hosts that answer enter the neighbour table that Beta reads.
public class Alfa {

    private static final boolean DEBUG = true;
    private static final String TAG = Alfa.class.getSimpleName();

    private static final int FIRST = 1;
    private static final int LAST = 254;

    private final AlfaInterface mAI;
    private final String mPrefix;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mNos = 1;
    private int mSto = 100;
    private int mPort = 80;

    private final AtomicInteger mNext = new AtomicInteger();
    private final AtomicInteger mDone = new AtomicInteger();
    private final AtomicInteger mRunning = new AtomicInteger();
    private final AtomicBoolean mStop = new AtomicBoolean();
    private int mPercent = -1;

    public Alfa(AlfaInterface ai, String prefix) {
        mAI = ai;
        mPrefix = prefix;
    }

    // number of parallel sockets
    public void setNos(int nos) {
        mNos = Math.max(1, nos);
    }

    // connect timeout of one host, ms
    public void setSto(int sto) {
        mSto = Math.max(1, sto);
    }

    public void init() {
        if (DEBUG) Log.d(TAG, "[o] init()");
        mNext.set(FIRST);
        mDone.set(0);
        mStop.set(false);
        mPercent = -1;
        mPort = FrameKeeper.getPort();
    }

    public void start() {
        if (DEBUG) Log.d(TAG, "[o] start() - " + mPrefix + FIRST + ".." + LAST);
        if (!isPrefix(mPrefix)) {
            post(new Runnable() { public void run() { mAI.onAlfaError("Wrong subnet: " + mPrefix); } });
            post(new Runnable() { public void run() { mAI.onAlfaEnd(); } });
            return;
        }
        mRunning.set(mNos);
        for (int i = 0; i < mNos; i++) {
            Thread t = new Thread(new Runnable() {
                public void run() { sweep(); }
            }, "Alfa-" + i);
            t.setDaemon(true);
            t.start();
        }
    }

    // "a.b.c." with each part 0..255
    private static boolean isPrefix(String prefix) {
        if (prefix == null || !prefix.matches("(\\d{1,3}\\.){3}")) return false;
        for (String part : prefix.split("\\."))
            if (Integer.parseInt(part) > 255) return false;
        return true;
    }

    // ends the sweep early; onAlfaEnd still follows
    public void stop() {
        if (DEBUG) Log.d(TAG, "[o] stop()");
        mStop.set(true);
    }

    private void sweep() {
        int host;
        while (!mStop.get() && (host = mNext.getAndIncrement()) <= LAST) {
            knock(mPrefix + host);
            progress(mDone.incrementAndGet());
        }
        if (mRunning.decrementAndGet() == 0) {
            if (DEBUG) Log.i(TAG, "sweep - end, hosts: " + mDone.get() + (mStop.get() ? " (stopped)" : ""));
            post(new Runnable() { public void run() { mAI.onAlfaEnd(); } });
        }
    }

    private void knock(String ip) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, mPort), mSto);
        } catch (IOException e) {
            // refused or timed out: either way the address was asked for
        } finally {
            try { socket.close(); } catch (IOException ignore) { }
        }
    }

    private synchronized void progress(int done) {
        final int percent = done * 100 / (LAST - FIRST + 1);
        if (percent <= mPercent) return;
        mPercent = percent;
        post(new Runnable() { public void run() { mAI.onProgressRun(percent); } });
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
