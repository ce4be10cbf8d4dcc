package cz.pririra.wfx.outsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.TestApp;
import cz.pririra.wfx.pontexx.valets.Shared;
import cz.pririra.wfx.pontexx.widgets.EditCombo;

/**
 * J6: the Account page's Google and Facebook buttons start the sign-in screen for a result;
 * the result comes back through PontexxMainActivity.onActivityResult, the account goes to the
 * Vega stand-in by outsign and the page shows it logged in. The sign-in screens' answers are
 * what the stand-ins in stubs/com/google and stubs/com/facebook read.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsignTest {

    private static final String GOOGLE = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String FACEBOOK = "com.facebook.LOGIN";

    // clicks a sign-in button and answers the started sign-in screen with the given result
    private static Intent signIn(PontexxMainActivity a, int button, int resultCode, Intent result) {
        assertEquals(View.VISIBLE, a.findViewById(R.id.pa_court_outsign).getVisibility());
        a.findViewById(button).performClick();
        TestApp.idle();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, resultCode, result);
        TestApp.idle();
        return started.intent;
    }

    private static Intent account(String action, String id, String email, String fname, String lname) {
        return new Intent(action).putExtra("id", id).putExtra("email", email)
                .putExtra("first_name", fname).putExtra("last_name", lname)
                .putExtra("token", "tk-" + id);
    }

    private static String value(Activity a, int id) {
        return ((EditCombo) a.findViewById(id)).getValue();
    }

    private static void assertLoggedIn(PontexxMainActivity a, String email, String fname, String lname) {
        TestApp.await(() -> !Shared.readString(a, "hash").isEmpty());
        assertEquals(1, Shared.readInt(a, "astate", -1));
        assertEquals(email, Shared.readString(a, "login"));
        assertEquals(View.GONE, a.findViewById(R.id.pa_court_outsign).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pa_btn_logout).getVisibility());
        assertEquals(email, value(a, R.id.pa_edit_login));
        assertEquals(fname, value(a, R.id.pa_edit_fname));
        assertEquals(lname, value(a, R.id.pa_edit_lname));
    }

    @Test
    public void googleSignInLogsIn() {
        TestApp.server();
        PontexxMainActivity a = TestApp.launch().get();
        Intent started = signIn(a, R.id.pa_btn_google, Activity.RESULT_OK,
                account(GOOGLE, "g-101", "ada@example.com", "Ada", "Lovelace"));
        assertEquals(GOOGLE, started.getAction());
        assertLoggedIn(a, "ada@example.com", "Ada", "Lovelace");
    }

    @Test
    public void facebookSignInLogsIn() {
        TestApp.server();
        PontexxMainActivity a = TestApp.launch().get();
        Intent started = signIn(a, R.id.pa_btn_facebook, Activity.RESULT_OK,
                account(null, "f-202", "grace@example.com", "Grace", "Hopper"));
        assertEquals(FACEBOOK, started.getAction());
        assertLoggedIn(a, "grace@example.com", "Grace", "Hopper");
    }

    @Test
    public void cancelledSignInLeavesButtons() throws InterruptedException {
        TestApp.server();
        PontexxMainActivity a = TestApp.launch().get();
        // Google screen closed without an account, Facebook cancelled, Facebook without an account
        signIn(a, R.id.pa_btn_google, Activity.RESULT_CANCELED, new Intent(GOOGLE));
        signIn(a, R.id.pa_btn_facebook, Activity.RESULT_CANCELED, new Intent());
        signIn(a, R.id.pa_btn_facebook, Activity.RESULT_OK, new Intent().putExtra("email", "x@example.com"));
        // an outsign call, if one had been made, would have been answered by now
        Thread.sleep(500);
        TestApp.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.pa_court_outsign).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.pa_btn_logout).getVisibility());
        assertTrue(Shared.readString(a, "hash").isEmpty());
        assertFalse(Shared.isStored(a, "astate"));
    }
}
