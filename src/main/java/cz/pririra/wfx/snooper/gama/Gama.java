package cz.pririra.wfx.snooper.gama;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cz.pririra.wfx.snooper.keepers.BetaKeeper;
import cz.pririra.wfx.snooper.keepers.FrameKeeper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Probes the frame page of each address; a frame's page names the frame in <meta name="fxx" content="...">.
// SEARCH reports each address by onGamaFound, CHECK by onGamaCheck; onGamaEnd after the last one.
public class Gama {

    private static final boolean DEBUG = true;
    private static final String TAG = Gama.class.getSimpleName();

    public enum GamaMode {SEARCH, CHECK}

    private static final int THREADS = 8;
    private static final int PAGE_MAX = 64 * 1024;
    private static final Pattern FXX = Pattern.compile(
            "<meta\\s+name=\"fxx\"\\s+content=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private final GamaInterface mGI;
    private final List<BetaKeeper> mArpads;
    private final GamaMode mMode;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mDto = 1000;
    private int mPercent = -1;
    private final AtomicInteger mNext = new AtomicInteger();
    private final AtomicInteger mDone = new AtomicInteger();
    private final AtomicInteger mRunning = new AtomicInteger();

    public Gama(GamaInterface gi, List<BetaKeeper> arpads) {
        this(gi, arpads, GamaMode.SEARCH);
    }

    public Gama(GamaInterface gi, List<BetaKeeper> arpads, GamaMode mode) {
        mGI = gi;
        mArpads = (arpads == null) ? new ArrayList<BetaKeeper>() : new ArrayList<BetaKeeper>(arpads);
        mMode = mode;
    }

    // connect and read timeout of one page, ms
    public void setDto(int dto) {
        mDto = Math.max(1, dto);
    }

    public void start() {
        if (DEBUG) Log.d(TAG, "[o] start() - " + mMode + ", addresses: " + mArpads.size());
        int threads = Math.min(THREADS, mArpads.size());
        if (threads == 0) {
            post(new Runnable() { public void run() { mGI.onGamaEnd(); } });
            return;
        }
        mRunning.set(threads);
        for (int i = 0; i < threads; i++) {
            Thread t = new Thread(new Runnable() {
                public void run() { probeAll(); }
            }, "Gama-" + i);
            t.setDaemon(true);
            t.start();
        }
    }

    private void probeAll() {
        int i;
        while ((i = mNext.getAndIncrement()) < mArpads.size()) {
            final FrameKeeper book = new FrameKeeper(i, mArpads.get(i).getIpa());
            final String error = probe(book);
            if (error != null)
                post(new Runnable() { public void run() { mGI.onGamaError(error); } });
            post(new Runnable() {
                public void run() {
                    if (mMode == GamaMode.CHECK) mGI.onGamaCheck(book);
                    else mGI.onGamaFound(book);
                }
            });
            progress(mDone.incrementAndGet());
        }
        if (mRunning.decrementAndGet() == 0)
            post(new Runnable() { public void run() { mGI.onGamaEnd(); } });
    }

    // null, or the error when the page can't even be asked for
    private String probe(FrameKeeper book) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(book.getPageUrl()).openConnection(Proxy.NO_PROXY);
            conn.setConnectTimeout(mDto);
            conn.setReadTimeout(mDto);
            conn.setInstanceFollowRedirects(false);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            Matcher m = FXX.matcher(readPage(conn.getInputStream()));
            if (m.find()) book.setFxx(m.group(1));
            if (DEBUG) Log.i(TAG, "probe - " + book.getIpa() + " fxx: " + book.getFxx());
        } catch (MalformedURLException e) {
            return "Wrong address: " + book.getIpa();
        } catch (IOException e) {
            if (DEBUG) Log.d(TAG, "probe - " + book.getIpa() + ": " + e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    private static String readPage(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (out.size() < PAGE_MAX && (n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private synchronized void progress(int done) {
        final int percent = done * 100 / mArpads.size();
        if (percent <= mPercent) return;
        mPercent = percent;
        post(new Runnable() { public void run() { mGI.onProgressRun(percent); } });
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
