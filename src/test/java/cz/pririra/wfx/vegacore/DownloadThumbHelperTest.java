package cz.pririra.wfx.vegacore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cz.pririra.wfx.denet.Denet;
import cz.pririra.wfx.denet.def.From;
import cz.pririra.wfx.denet.def.Type;
import cz.pririra.wfx.denet.err.ErrorHelper;
import cz.pririra.wfx.denet.err.Terror;
import cz.pririra.wfx.pontexx.TestApp;

@RunWith(RobolectricTestRunner.class)
public class DownloadThumbHelperTest {

    private Denet mGot;
    private final List<Denet> mAll = new ArrayList<>();

    /**
     * Binds a free loopback port and closes it. Nothing listens there afterwards, so a connect is
     * refused unless something else takes the port meanwhile.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    @Test
    public void unreachableServerAnswersANetworkErrorAndWritesNothing() throws Exception {
        int port = closedPort();
        // The thumb target, which a failed download must not create.
        File thumb = new File(RuntimeEnvironment.getApplication().getFilesDir(), "img-000000003.jpg");
        JSONObject data = new JSONObject().put("file_id", 3).put("thumb_uri", thumb.getPath());

        new DownloadThumbHelper(new DownloadInterface() {
            @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
            @Override public void gotMessage(Denet denet) { mGot = denet; }
        }).makeDownload("http://127.0.0.1:" + port + "/Vega/thumbnail",
                new Denet("download_mini", Type.CALL, From.PHONE, "h", 1, data));

        TestApp.await(() -> mGot != null);
        assertEquals(Type.ERROR, mGot.getType());
        assertEquals("download_mini", mGot.getName());
        // A refused connection maps to Terror.NETWORK.
        assertEquals(Terror.NETWORK.getCode(), ErrorHelper.getErrorCode(mGot));
        assertFalse(thumb.exists());
    }

    @Test
    public void eachDownloadPostsToTheAddressItWasGiven() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        DownloadThumbHelper helper = new DownloadThumbHelper(new DownloadInterface() {
            @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
            @Override public void gotMessage(Denet denet) { mAll.add(denet); }
        });
        // both downloads are asked for before the first one runs
        CountDownLatch hold = new CountDownLatch(1);
        // Blocks AsyncTask's serial executor until the latch opens, so tasks queued after it wait
        // too.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try { hold.await(); } catch (InterruptedException ignore) { }
        });
        for (int id = 1; id <= 2; id++) {
            JSONObject data = new JSONObject().put("file_id", id).put("thumb_uri", new File(dir, "t" + id).getPath());
            // Only the second download goes to a refused port. A shared address would give both
            // the same outcome.
            String url = id == 1 ? TestApp.server().getBase() + "/thumbnail" : "http://127.0.0.1:" + closedPort() + "/thumbnail";
            helper.makeDownload(url, new Denet("download_mini", Type.CALL, From.PHONE, "h", id, data));
        }
        hold.countDown();

        // The serial executor runs the tasks in order, so results arrive as download 1, then 2.
        TestApp.await(() -> mAll.size() == 2);
        assertEquals(Type.RESPONSE, mAll.get(0).getType()); // the server answered: no such thumbnail
        assertFalse(mAll.get(0).getData().getBoolean("found"));
        // Download 2 kept its own closed-port address.
        assertEquals(Type.ERROR, mAll.get(1).getType());
    }
}
