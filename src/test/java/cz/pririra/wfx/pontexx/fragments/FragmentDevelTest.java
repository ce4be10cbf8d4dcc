package cz.pririra.wfx.pontexx.fragments;

import static cz.pririra.wfx.pontexx.TestApp.await;
import static cz.pririra.wfx.pontexx.TestApp.click;
import static cz.pririra.wfx.pontexx.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.TestApp;
import cz.pririra.wfx.pontexx.valets.Shared;

@RunWith(RobolectricTestRunner.class)
public class FragmentDevelTest {

    /**
     * Saved before every launch so the activity reads developer mode from its first start.
     */
    @Before
    public void developerMode() {
        Shared.save(RuntimeEnvironment.getApplication(), Shared.SET_MODE, true);
    }

    /**
     * Returns the activity with the Devel page shown and the main looper drained, so its views can
     * be read at once.
     */
    private static PontexxMainActivity devel(ActivityController<PontexxMainActivity> c) {
        PontexxMainActivity a = c.get();
        a.switchPage(MainFragmentAdapter.PAGE_DEVEL);
        idle();
        return a;
    }

    private static String text(PontexxMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The outgoing call is on screen as soon as the tap is handled; the answer needs the server's
     * reply, hence the await.
     */
    private static void echo(PontexxMainActivity a) {
        click(a, R.id.pd_btn_test_echo);
        assertTrue(text(a, R.id.pd_data_out).contains("\"test_echo\""));
        await(() -> text(a, R.id.pd_data_in).contains("Hello server"));
        assertTrue(text(a, R.id.pd_data_in).contains("\"response\""));
    }

    // J15: last call and answer, more lines, server switch kept over a restart
    @Test
    public void echoAnswerAndServerSwitch() {
        ActivityController<PontexxMainActivity> c = TestApp.launch();
        PontexxMainActivity a = devel(c);
        assertTrue(((RadioButton) a.findViewById(R.id.pd_radio_server_public)).isChecked());
        echo(a);

        TextView in = a.findViewById(R.id.pd_data_in);
        // Each tap on the incoming text toggles it between 5 and 20 lines.
        assertEquals(5, in.getMaxLines());
        click(a, R.id.pd_data_in);
        assertEquals(20, in.getMaxLines());
        click(a, R.id.pd_data_in);
        assertEquals(5, in.getMaxLines());

        // the devel server: "vega.server" still points it at the stand-in, which answers
        click(a, R.id.pd_radio_server_devel);
        assertEquals("devel", PontexxMainActivity.getVPS().getServerName());
        echo(a);

        // The new activity must take the devel choice from saved settings, not from the destroyed
        // one.
        c.pause().stop().destroy();
        PontexxMainActivity b = devel(TestApp.launch());
        assertEquals("devel", PontexxMainActivity.getVPS().getServerName());
        assertTrue(((RadioButton) b.findViewById(R.id.pd_radio_server_devel)).isChecked());
        echo(b);
    }

    // J15: store logcat writes the log (through the logcat stand-in) and toasts its path
    @Test
    public void storeLogcatWritesTheLogFile() throws Exception {
        PontexxMainActivity a = devel(TestApp.launch());
        click(a, R.id.pd_btn_send_gatto);

        // The path is whatever follows the first newline of the toast.
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("New logcat file was stored in"));
        File log = new File(toast.substring(toast.indexOf('\n') + 1).trim());
        assertTrue(log.getPath(), log.getName().endsWith(".log") && log.isFile());
        // The log must hold the line written by this very tap.
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("D/FragmentDevel: [o] onClick()"));
    }
}
