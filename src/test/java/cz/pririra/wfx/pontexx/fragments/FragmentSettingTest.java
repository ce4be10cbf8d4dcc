package cz.pririra.wfx.pontexx.fragments;

import static cz.pririra.wfx.pontexx.TestApp.await;
import static cz.pririra.wfx.pontexx.TestApp.idle;
import static cz.pririra.wfx.pontexx.TestApp.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.TestApp;
import cz.pririra.wfx.pontexx.valets.Shared;
import cz.pririra.wfx.pontexx.widgets.CheckCombo;
import cz.pririra.wfx.pontexx.widgets.InfoCombo;

@RunWith(RobolectricTestRunner.class)
public class FragmentSettingTest {

    /**
     * Idles after the page switch so the setting views exist before the caller uses them.
     */
    private static PontexxMainActivity settings(ActivityController<PontexxMainActivity> c, String login) {
        TestApp.server().addUser(login, "secret", "Sue", "Setting");
        PontexxMainActivity a = TestApp.login(c, login, "secret");
        a.switchPage(MainFragmentAdapter.PAGE_SETTING);
        idle();
        return a;
    }

    /** Taps a combo widget's line, as a finger does. */
    static void tap(PontexxMainActivity a, int id, int line) {
        // Clicks the child line with the given id inside the combo, then runs pending main-looper
        // tasks.
        a.findViewById(id).findViewById(line).performClick();
        idle();
    }

    private static boolean checked(PontexxMainActivity a, int id) {
        return ((CheckCombo) a.findViewById(id)).getCheck();
    }

    private static String info(PontexxMainActivity a, int id) {
        return ((InfoCombo) a.findViewById(id)).getValue();
    }

    private static boolean pref(Context a, String key) {
        // Defaults to false, so a true result means the key was saved.
        return Shared.readBoolean(a, key, false);
    }

    // J13
    @Test
    public void checksSaveAndTheServerAnswersOnFocus() {
        PontexxMainActivity a = settings(TestApp.launch(), "sue@pontexx.test");
        CheckCombo share = a.findViewById(R.id.ps_check_share);

        // on focus: the echo fills the server line, share_thumbs comes from the server (false; local default true)
        await(() -> "Hello server".equals(info(a, R.id.ps_info_server)) && share.isEnabled());
        assertFalse(share.getCheck());
        assertEquals("1.0", info(a, R.id.ps_info_version));

        tap(a, R.id.ps_check_wifi, R.id.cc_court_line);
        tap(a, R.id.ps_check_resize, R.id.cc_court_line);
        tap(a, R.id.ps_check_show, R.id.cc_court_line);
        tap(a, R.id.ps_check_limit, R.id.cc_court_line);
        TestApp.type(a, R.id.ps_edit_queue, "3");
        assertTrue(pref(a, Shared.SET_WIFI));
        tap(a, R.id.ps_check_wifi, R.id.cc_court_line); // back off: the host's network is mobile, not wifi
        assertFalse(pref(a, Shared.SET_WIFI));
        // Read with default true, so false proves the tap saved the switched-off value.
        assertFalse(Shared.readBoolean(a, Shared.SET_RESIZE, true));
        assertTrue(pref(a, Shared.SET_SHOW));
        assertTrue(pref(a, Shared.SET_LIMIT));
        // Default 1, so 3 can only come from the typed value.
        assertEquals(3, Shared.readInt(a, Shared.SET_QUEUE, 1));

        // the share check is written back to the server: the next focus reads it from there
        tap(a, R.id.ps_check_share, R.id.cc_court_line);
        assertTrue(pref(a, Shared.SET_SHARE));
        // Changes only the widget. The next focus must replace it with the server's true.
        share.setCheck(false);
        a.switchPage(MainFragmentAdapter.PAGE_HISTORY);
        a.switchPage(MainFragmentAdapter.PAGE_SETTING);
        await(share::getCheck);
    }

    // J13: the limit check shows only with "show in frames", the queue number only with both
    @Test
    public void limitAndQueueVisibility() {
        // Saved before launch, so the settings page reads them when it is created. No login is
        // needed here.
        Context ctx = RuntimeEnvironment.getApplication();
        Shared.save(ctx, Shared.SET_SHOW, true);
        Shared.save(ctx, Shared.SET_QUEUE, 4);
        PontexxMainActivity a = TestApp.launch().get();
        a.switchPage(MainFragmentAdapter.PAGE_SETTING);
        idle();

        assertTrue(checked(a, R.id.ps_check_show));
        assertTrue(visible(a, R.id.ps_check_limit));
        // Hidden because limit is not yet checked.
        assertFalse(visible(a, R.id.ps_edit_queue));

        tap(a, R.id.ps_check_limit, R.id.cc_court_line);
        assertTrue(visible(a, R.id.ps_check_limit));
        assertTrue(visible(a, R.id.ps_edit_queue));
        // snc_edit_value is the queue widget's field. It shows the saved 4.
        assertEquals("4", ((android.widget.EditText) a.findViewById(R.id.snc_edit_value)).getText().toString());

        tap(a, R.id.ps_check_show, R.id.cc_court_line);
        assertFalse(visible(a, R.id.ps_check_limit));
        assertFalse(visible(a, R.id.ps_edit_queue));
        assertFalse(visible(a, R.id.ps_court_devel));
    }

    // J13: five clicks on the version toggle developer mode; after a restart the Devel page is there
    @Test
    public void fiveVersionClicksToggleDeveloperMode() {
        ActivityController<PontexxMainActivity> c = TestApp.launch();
        PontexxMainActivity a = settings(c, "dev@pontexx.test");
        await(() -> "Hello server".equals(info(a, R.id.ps_info_server)));

        // Four taps change nothing visible; the fifth toggles the mode.
        for (int i = 0; i < 4; i++) tap(a, R.id.ps_info_version, R.id.ic_court_line);
        assertFalse(visible(a, R.id.ps_court_devel));
        tap(a, R.id.ps_info_version, R.id.ic_court_line);
        assertTrue(visible(a, R.id.ps_court_devel));
        assertTrue(pref(a, Shared.SET_MODE));

        // the app keeps talking to the server before the restart (no Devel page yet)
        a.switchPage(MainFragmentAdapter.PAGE_HISTORY);
        a.switchPage(MainFragmentAdapter.PAGE_SETTING);
        idle();
        await(() -> a.findViewById(R.id.ps_check_share).isEnabled());

        // The activity is destroyed and launched again, so the page set is rebuilt with the mode
        // on.
        c.pause().stop().destroy();
        PontexxMainActivity b = TestApp.launch().get();
        // Seven pages with Devel, whose dot is page_dot_6 (counted from 0).
        assertEquals(7, b.getMFA().getCount());
        assertTrue(visible(b, R.id.page_dot_6));
        assertTrue(visible(b, R.id.ad_court_devel));
        b.switchPage(MainFragmentAdapter.PAGE_DEVEL);
        idle();
        assertTrue(visible(b, R.id.pd_btn_test_echo));

        b.switchPage(MainFragmentAdapter.PAGE_SETTING);
        idle();
        assertTrue(visible(b, R.id.ps_court_devel));
        // Five more taps toggle the mode back off.
        for (int i = 0; i < 5; i++) tap(b, R.id.ps_info_version, R.id.ic_court_line);
        assertFalse(visible(b, R.id.ps_court_devel));
        assertFalse(pref(b, Shared.SET_MODE));
    }
}
