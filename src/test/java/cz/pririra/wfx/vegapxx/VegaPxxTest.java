package cz.pririra.wfx.vegapxx;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cz.pririra.wfx.pontexx.TestApp;
import cz.pririra.wfx.vegacore.Servers;
import cz.pririra.wfx.vegapxx.containers.HistoryHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VegaPxxTest {

    /** The last arguments each VegaPxxListener method got. */
    private final Map<String, Object[]> mGot = new ConcurrentHashMap<>();
    private VegaPxx mVPX;

    @Before
    public void setUp() {
        // Its return is unused; the call is kept for what it sets up before VegaPxx exists.
        TestApp.server();
        // Every listener method records its arguments and returns null. A method with a primitive
        // return type would throw from the proxy, so getContext is the only one answered.
        VegaPxxListener l = (VegaPxxListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VegaPxxListener.class}, (p, m, args) -> {
                    if (m.getName().equals("getContext")) return RuntimeEnvironment.getApplication();
                    mGot.put(m.getName(), args);
                    return null;
                });
        mVPX = new VegaPxx(l, Servers.PUBLIC);
    }

    private Object[] got(String method) {
        // Removes after waiting, so a second call for the same method waits for a fresh answer.
        TestApp.await(() -> mGot.containsKey(method));
        return mGot.remove(method);
    }

    private void login(String login) {
        TestApp.server().addUser(login, "secret", "Hana", "History");
        mVPX.callGetHash(login, "secret");
        // The first argument of vpxGetHash is the hash.
        mVPX.setHash((String) got("vpxGetHash")[0]);
    }

    // J17: the account's history rows reach vpxGetHistory as HistoryHolder items
    @Test
    @SuppressWarnings("unchecked")
    public void getHistoryGivesTheAccountsRows() throws Exception {
        login("hana@pontexx.test");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mVPX.callUploadPhoto(Uri.fromFile(photo).toString(), new String[0], "Red one", "image/png", "test", 0);
        // The second argument of vpxUploadPhoto is the new file's id.
        int photoId = (Integer) got("vpxUploadPhoto")[1];

        mVPX.callGetHistory(10);
        List<HistoryHolder> rows = (List<HistoryHolder>) got("vpxGetHistory")[0];
        assertEquals(1, rows.size());
        HistoryHolder h = rows.get(0);
        assertEquals(photoId, h.getId());
        assertEquals("Red one", h.getNote());
        // A photo row has type "img", and its mime is the one sent.
        assertEquals("img", h.getType());
        assertEquals("image/png", h.getMime());
    }

    // J17: fake_user is answered with the new user's hash, which the server then knows
    @Test
    public void fakeUserIsAnswered() throws Exception {
        login("owner@pontexx.test");
        mVPX.callFakeUser("fake@pontexx.test");
        // vpxResponse is kept, not removed. Empty answers are skipped until the fake_user one
        // arrives.
        TestApp.await(() -> mGot.containsKey("vpxResponse") && !((String) mGot.get("vpxResponse")[0]).isEmpty());
        JSONObject answer = new JSONObject((String) mGot.get("vpxResponse")[0]);
        assertEquals("response", answer.getJSONObject("head").getString("type"));

        mVPX.callCheckHash(answer.getJSONObject("data").getString("fake_user"));
        // The second argument of vpxCheckHash is the login that the hash belongs to.
        assertEquals("fake@pontexx.test", got("vpxCheckHash")[1]);
    }
}
