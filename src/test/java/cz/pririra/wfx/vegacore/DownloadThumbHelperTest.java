package cz.pririra.wfx.vegacore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import cz.pririra.wfx.denet.Denet;
import cz.pririra.wfx.denet.def.From;
import cz.pririra.wfx.denet.def.Type;
import cz.pririra.wfx.denet.err.ErrorHelper;
import cz.pririra.wfx.denet.err.Terror;
import cz.pririra.wfx.pontexx.TestApp;

@RunWith(RobolectricTestRunner.class)
public class DownloadThumbHelperTest {

    private Denet mGot;

    @Test
    public void unreachableServerAnswersANetworkErrorAndWritesNothing() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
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
        assertEquals(Terror.NETWORK.getCode(), ErrorHelper.getErrorCode(mGot));
        assertFalse(thumb.exists());
    }
}
