package cz.pririra.wfx.pontexx.fragments;

import static cz.pririra.wfx.pontexx.TestApp.await;
import static cz.pririra.wfx.pontexx.TestApp.click;
import static cz.pririra.wfx.pontexx.TestApp.type;
import static cz.pririra.wfx.pontexx.TestApp.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.TestApp;
import cz.pririra.wfx.pontexx.data.DataContract;
import cz.pririra.wfx.pontexx.valets.Shared;
import cz.pririra.wfx.pontexx.widgets.EditCombo;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import vegaserver.VegaServer;

/** J3, J4, J5: the Account page against the Vega stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FragmentAccountTest {

    private static String value(PontexxMainActivity a, int id) {
        return ((EditCombo) a.findViewById(id)).getValue();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so equals and contains never throw on
        // it.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static int frames(PontexxMainActivity a) {
        try (Cursor c = a.getContentResolver().query(DataContract.TF_CONTENT_URI, DataContract.TF_PROJ, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void loginShowsTheAccountAndRefusesEmptyOrWrongInput() {
        TestApp.server().addUser("jana@example.com", "secret", "Jana", "Nova");
        PontexxMainActivity a = TestApp.launch().get();

        click(a, R.id.pa_btn_pontexx);
        assertTrue(visible(a, R.id.pa_btn_login));
        assertFalse(visible(a, R.id.pa_court_outsign));

        // The login is checked first, then the password; each refusal shows its own toast.
        click(a, R.id.pa_btn_login);
        assertEquals(a.getString(R.string.err_login_empty), toast());
        type(a, R.id.pa_edit_login, "jana@example.com");
        click(a, R.id.pa_btn_login);
        assertEquals(a.getString(R.string.err_pass_empty), toast());

        type(a, R.id.pa_edit_pass1, "wrong");
        click(a, R.id.pa_btn_login);
        await(() -> toast().contains("ERR_UNAUTHORIZED_ACCESS"));
        // A failed login writes no state and no hash.
        assertEquals(-1, Shared.readInt(a, "astate", -1));
        assertEquals("", Shared.readString(a, "hash"));
        assertFalse(visible(a, R.id.pa_btn_logout));

        type(a, R.id.pa_edit_pass1, "secret");
        click(a, R.id.pa_btn_login);
        await(() -> visible(a, R.id.pa_btn_logout));
        assertEquals("jana@example.com", value(a, R.id.pa_edit_login));
        assertEquals("Jana", value(a, R.id.pa_edit_fname));
        assertEquals("Nova", value(a, R.id.pa_edit_lname));
        assertEquals(1, Shared.readInt(a, "astate", -1));
        assertFalse(Shared.readString(a, "hash").isEmpty());
        // After a successful login the hash is kept and the password is cleared.
        assertEquals("", Shared.readString(a, "pass"));
        // The header logout icon stays hidden while signed in; it shows after logging out.
        assertFalse(visible(a, R.id.ah_icon_logout));
    }

    @Test
    public void newAccountWaitsForItsActivationLink() throws Exception {
        VegaServer server = TestApp.server();
        server.addUser("old@example.com", "x", "Old", "User");
        PontexxMainActivity a = TestApp.launch().get();

        click(a, R.id.pa_btn_pontexx);
        type(a, R.id.pa_edit_login, "old@example.com");
        // Resetting the password needs only the login field.
        click(a, R.id.pa_btn_repass);
        await(() -> toast().equals(a.getString(R.string.run_repass_send)));

        click(a, R.id.pa_btn_newacc);
        assertTrue(visible(a, R.id.pa_btn_create));
        // An address without "@" is refused before the passwords are compared.
        type(a, R.id.pa_edit_login, "eva-at-example.com");
        type(a, R.id.pa_edit_pass1, "pw1");
        type(a, R.id.pa_edit_fname, "Eva");
        type(a, R.id.pa_edit_lname, "Kralova");
        click(a, R.id.pa_btn_create);
        assertEquals(a.getString(R.string.err_login_email), toast());

        // a domain with a subdomain, digits, a hyphen and capitals is a valid address
        type(a, R.id.pa_edit_login, "eva@Mail2.example-cz.com");
        type(a, R.id.pa_edit_pass2, "pw2");
        click(a, R.id.pa_btn_create);
        assertEquals(a.getString(R.string.err_pass_differ), toast());
        assertFalse(visible(a, R.id.pa_btn_resend));

        type(a, R.id.pa_edit_pass2, "pw1");
        click(a, R.id.pa_btn_create);
        await(() -> visible(a, R.id.pa_btn_resend));
        // astate 0 means the account waits for activation: resend button, info and header wait
        // icon all show.
        assertEquals(0, Shared.readInt(a, "astate", -1));
        assertTrue(visible(a, R.id.pa_info_wait));
        assertTrue(visible(a, R.id.ah_icon_wait));
        assertEquals("Eva", value(a, R.id.pa_edit_fname));

        click(a, R.id.pa_btn_resend);
        await(() -> toast().equals(a.getString(R.string.run_email_send)));

        // the user opens the link of the e-mail, then the clock's reload asks again
        HttpURLConnection link = (HttpURLConnection) new URL(server.getActivationLink("eva@Mail2.example-cz.com")).openConnection();
        assertEquals(200, link.getResponseCode());
        a.sendBroadcast(new Intent("cz.pririra.wfx.pontexx.RUN_RELOAD"));
        await(() -> Shared.readInt(a, "astate", -1) == 1);
        assertFalse(visible(a, R.id.pa_btn_resend));
        assertFalse(visible(a, R.id.pa_info_wait));
        assertFalse(visible(a, R.id.ah_icon_wait));
        assertTrue(visible(a, R.id.pa_btn_logout));
    }

    @Test
    public void savedAccountIsCheckedOnStartAndLogoutClearsIt() {
        VegaServer server = TestApp.server();
        server.addUser("petr@example.com", "pw", "Petr", "Maly");
        ActivityController<PontexxMainActivity> first = TestApp.launch();
        TestApp.login(first, "petr@example.com", "pw");
        await(() -> server.getDeviceInfos("petr@example.com").size() > 0);
        // The count is kept so the restart can be shown to send device info again.
        int infos = server.getDeviceInfos("petr@example.com").size();
        assertTrue(server.getDeviceInfos("petr@example.com").get(0).contains("\"os\":\"Android\""));
        // The first activity is fully destroyed before the second launch, as on a real restart.
        first.pause().stop().destroy();

        // a restart shows the saved account as the server confirms it (check_hash)
        Shared.save(first.get(), "fname", "Stale");
        PontexxMainActivity a = TestApp.launch().get();
        await(() -> value(a, R.id.pa_edit_fname).equals("Petr"));
        assertTrue(visible(a, R.id.pa_btn_logout));
        await(() -> server.getDeviceInfos("petr@example.com").size() > infos);

        // A frame row is added so that logout can be shown to delete it.
        PontexxMainActivity.getVPS().callAddFrame("K5", "Kitchen");
        await(() -> frames(a) == 1);

        click(a, R.id.pa_btn_logout);
        assertEquals("", Shared.readString(a, "login"));
        assertEquals("", Shared.readString(a, "hash"));
        // Default 0 here, so reading -1 proves logout wrote -1.
        assertEquals(-1, Shared.readInt(a, "astate", 0));
        // Logout also deletes the frame rows.
        assertEquals(0, frames(a));
        assertTrue(visible(a, R.id.pa_btn_pontexx));
        assertTrue(visible(a, R.id.ah_icon_logout));
    }
}
