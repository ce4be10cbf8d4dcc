package cz.pririra.wfx.pontexx.fragments;

import static cz.pririra.wfx.pontexx.TestApp.await;
import static cz.pririra.wfx.pontexx.TestApp.click;
import static cz.pririra.wfx.pontexx.TestApp.idle;
import static cz.pririra.wfx.pontexx.TestApp.type;
import static cz.pririra.wfx.pontexx.TestApp.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.TestApp;
import cz.pririra.wfx.pontexx.data.DataHandler;
import cz.pririra.wfx.pontexx.keepers.BookKeeper;
import framedevice.FrameDevice;

/**
 * J14 through the app. Only loopback is a target: a frame device stand-in on 127.0.0.2, the
 * neighbour table (snooper.arp) lists 127.0.0.x only, the address fields are set to 127.0.0.x.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentConsoleTest {

    private static final String FRAME = "127.0.0.2";   // the stand-in frame
    private static final String EMPTY = "127.0.0.3";   // answers nothing

    private final Application mApp = RuntimeEnvironment.getApplication();
    private FrameDevice mFrame;
    private File mArp;

    @Before
    public void setUp() throws IOException {
        mFrame = FrameDevice.start(FRAME, 0, "Kitchen");
        System.setProperty("snooper.port", String.valueOf(mFrame.getPort()));
        mArp = File.createTempFile("arp", ".txt");
        // The neighbour table in the Linux arp layout. The row with flags 0x0 is incomplete and is
        // expected to be skipped.
        Files.writeString(mArp.toPath(),
                "IP address       HW type     Flags       HW address            Mask     Device\n"
                + FRAME + "        0x1         0x2         02:00:00:00:00:02     *        lo\n"
                + EMPTY + "        0x1         0x2         02:00:00:00:00:03     *        lo\n"
                + "127.0.0.9        0x1         0x0         00:00:00:00:00:00     *        lo\n");
        System.setProperty("snooper.arp", mArp.getPath());
    }

    @After
    public void tearDown() {
        mFrame.stop();
        mArp.delete();
        // Both properties are cleared so they don't carry into later test classes in the same JVM.
        System.clearProperty("snooper.port");
        System.clearProperty("snooper.arp");
    }

    private void wifi() {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network. Without it the Console shows its no-wifi court, as the last
        // test checks.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the Console page through the drawer. */
    private static PontexxMainActivity console(PontexxMainActivity a) {
        click(a, R.id.ah_head_icon);
        click(a, R.id.ad_console);
        // Advances the looper past the drawer's animation, as settle() does in
        // PontexxMainActivityTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return a;
    }

    private static void address(PontexxMainActivity a, String d) {
        // Only the last part varies; the first three fix the 127.0.0 subnet.
        type(a, R.id.pc_addr_a, "127");
        type(a, R.id.pc_addr_b, "0");
        type(a, R.id.pc_addr_c, "0");
        type(a, R.id.pc_addr_d, d);
    }

    /** the bookmark's state, -1 when it is not bookmarked */
    private int state(String address) {
        BookKeeper b = book(address);
        return b == null ? -1 : b.getState();
    }

    private BookKeeper book(String address) {
        try (Cursor c = DataHandler.getBooks(mApp)) {
            while (c.moveToNext()) {
                BookKeeper b = DataHandler.getBookKeeper(c);
                if (b.getAddress().equals(address)) return b;
            }
        }
        return null;
    }

    private static String text(PontexxMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String page() {
        return "http://" + FRAME + ":" + mFrame.getPort() + "/";
    }

    /** the page of the last ACTION_VIEW started, null when none */
    private static String viewed(PontexxMainActivity a) {
        String url = null;
        Intent i;
        // Drains every recorded start and keeps the data of the last ACTION_VIEW.
        while ((i = shadowOf(a).getNextStartedActivity()) != null)
            if (Intent.ACTION_VIEW.equals(i.getAction())) url = i.getDataString();
        return url;
    }

    private boolean broadcast(String action) {
        for (Intent i : shadowOf(mApp).getBroadcastIntents())
            if (action.equals(i.getAction())) return true;
        return false;
    }

    private int progress() {
        int max = -1;
        for (Intent i : shadowOf(mApp).getBroadcastIntents())
            if (FragmentConsole.SNOOPER_RUN.equals(i.getAction())) max = Math.max(max, i.getIntExtra("upload_prog", -1));
        return max;
    }

    @Test
    public void visitChecksBookmarksAndOpensThePage() {
        wifi();
        PontexxMainActivity a = console(TestApp.launch().get());

        address(a, "2");
        // Visit opens the page at once; the bookmark check finishes later on another thread.
        click(a, R.id.pc_btn_visit);
        assertEquals(page(), viewed(a));
        await(() -> state(FRAME) == BookKeeper.CHECKED);

        address(a, "3");
        click(a, R.id.pc_btn_visit);
        await(() -> state(EMPTY) == BookKeeper.MISS);
        // count_1 counts all bookmarks and count_2 the checked ones: two saved, one CHECKED.
        await(() -> text(a, R.id.pc_text_count_1).equals("2"));
        assertEquals("1", text(a, R.id.pc_text_count_2));
    }

    @Test
    public void searchFindsAndBookmarksTheFrame() {
        wifi();
        PontexxMainActivity a = console(TestApp.launch().get());

        address(a, "1");
        // Cleared so only this search's broadcasts are counted.
        shadowOf(mApp).clearBroadcastIntents();
        // performClick without idling, so the running state is seen before the sweep ends.
        a.findViewById(R.id.pc_btn_search).performClick();
        assertTrue(visible(a, R.id.pc_btn_stop));
        assertFalse(visible(a, R.id.pc_btn_search));
        await(() -> visible(a, R.id.pc_btn_search));

        assertTrue(broadcast(FragmentConsole.SNOOPER_START));
        // A finished sweep reports 100 as its last progress.
        assertEquals(100, progress());
        assertTrue(broadcast(FragmentConsole.SNOOPER_STOP));
        assertFalse(visible(a, R.id.area_prog));
        assertEquals("Kitchen", book(FRAME).getLabel());
        assertEquals(BookKeeper.CHECKED, state(FRAME));
        assertEquals(-1, state(EMPTY));           // no frame page there
        assertEquals(-1, state("127.0.0.9"));     // incomplete neighbour
        assertEquals(1, ((ListView) a.findViewById(R.id.pc_list_books)).getAdapter().getCount());
        assertEquals("1", text(a, R.id.pc_text_count_1));
        assertEquals("1", text(a, R.id.pc_text_count_2));
    }

    @Test
    public void stopEndsTheSearch() {
        wifi();
        PontexxMainActivity a = console(TestApp.launch().get());

        address(a, "1");
        shadowOf(mApp).clearBroadcastIntents();
        a.findViewById(R.id.pc_btn_search).performClick();
        // Stop comes before any idle, while the sweep is still running.
        a.findViewById(R.id.pc_btn_stop).performClick();
        assertTrue(visible(a, R.id.pc_btn_search));
        assertFalse(visible(a, R.id.pc_btn_stop));
        await(() -> broadcast(FragmentConsole.SNOOPER_STOP));
        idle();
        assertFalse(visible(a, R.id.area_prog));
    }

    @Test
    public void rescanOnFocusAndReloadMarksBookmarks() {
        wifi();
        PontexxMainActivity a = TestApp.launch().get();
        // Saved before the Console opens, so opening it rescans them.
        DataHandler.saveBook(a, new BookKeeper(FRAME, "Kitchen", BookKeeper.NEW));
        DataHandler.saveBook(a, new BookKeeper(EMPTY, "", BookKeeper.NEW));

        console(a);
        await(() -> state(FRAME) == BookKeeper.CHECKED && state(EMPTY) == BookKeeper.MISS);

        mFrame.stop();
        click(a, R.id.ah_icon_reload);
        assertEquals(a.getString(R.string.run_cons_rescan), ShadowToast.getTextOfLatestToast());
        await(() -> state(FRAME) == BookKeeper.MISS);
        assertEquals("0", text(a, R.id.pc_text_count_2));
    }

    @Test
    public void bookmarkTapOpensAndLongPressDeletes() {
        wifi();
        PontexxMainActivity a = TestApp.launch().get();
        DataHandler.saveBook(a, new BookKeeper(FRAME, "Kitchen", BookKeeper.CHECKED));
        console(a);
        ListView list = (ListView) a.findViewById(R.id.pc_list_books);
        await(() -> list.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, so its click and long-press handlers can be
        // driven.
        View row = list.getAdapter().getView(0, null, list);

        row.performClick();
        assertEquals(page(), viewed(a));

        row.performLongClick();
        idle();
        // The long press asks for confirmation first; only yes deletes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dv_button_yes).performClick();
        idle();
        assertEquals(-1, state(FRAME));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("0", text(a, R.id.pc_text_count_1));
    }

    @Test
    public void addressPartOver255IsRefused() {
        wifi();
        PontexxMainActivity a = console(TestApp.launch().get());

        // 256 fails the address check: a toast, no page opened and no bookmark saved.
        address(a, "256");
        click(a, R.id.pc_btn_visit);
        assertEquals(a.getString(R.string.run_cons_ipfail), ShadowToast.getTextOfLatestToast());
        assertNull(viewed(a));
        assertEquals(-1, state("127.0.0.256"));

        // a search of a wrong subnet sweeps nothing, says so and ends
        type(a, R.id.pc_addr_a, "300");
        click(a, R.id.pc_btn_search);
        await(() -> visible(a, R.id.pc_btn_search));
        assertEquals("Wrong subnet: 300.0.0.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWifiTheNowifiCourtShows() {
        // No wifi() call here, so the connected wifi network used by the other tests is not set
        // up.
        PontexxMainActivity a = console(TestApp.launch().get());

        assertTrue(visible(a, R.id.pc_court_nowifi));
        assertFalse(visible(a, R.id.pc_court_visit));
        assertFalse(visible(a, R.id.pc_court_books));
    }
}
