package cz.pririra.wfx.pontexx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import cz.pririra.wfx.pontexx.fragments.MainFragmentAdapter;
import vegaserver.VegaServer;

/** Test helpers: the Vega stand-in on loopback and the app started as the launcher starts it. */
public final class TestApp {

    private static VegaServer sServer;

    /** The Vega server stand-in, started once; the "vega.server" setting points the app at it. */
    public static synchronized VegaServer server() {
        if (sServer == null) {
            try {
                sServer = VegaServer.start(0);
            } catch (IOException e) {
                // Wrapped unchecked so that callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        // each Robolectric sandbox has its own stand-in: point the app at this one
        System.setProperty("vega.server", sServer.getBase());
        return sServer;
    }

    public static ActivityController<PontexxMainActivity> launch() {
        // The same intent the launcher uses, so the manifest's launcher entry is exercised too.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cz.pririra.wfx.pontexx");
        return launch(intent);
    }

    public static ActivityController<PontexxMainActivity> launch(Intent intent) {
        // Must run before buildActivity so the "vega.server" property is set when the activity
        // starts.
        server();
        ActivityController<PontexxMainActivity> c = Robolectric.buildActivity(PontexxMainActivity.class, intent);
        c.setup();
        // setup() drives the activity to resumed; idle then runs the work it posted to the main
        // looper.
        idle();
        return c;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 15 s for the condition, running the main looper (AsyncTasks run on real threads). */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check so results posted by background threads get
            // delivered.
            idle();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and falls through to the failure.
                break;
            }
        }
        fail("condition not met in time");
    }

    public static boolean visible(PontexxMainActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static void click(PontexxMainActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Types into a combo widget's (or a plain) edit field. */
    public static void type(PontexxMainActivity a, int id, String text) {
        View v = a.findViewById(id);
        // A combo widget holds its edit field inside; the first EditText found depth-first is
        // used. If none is found, setText throws on null.
        EditText e = v instanceof EditText ? (EditText) v : findEdit(v);
        e.setText(text);
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Logs in through the Account page's own views and waits until the account is shown. */
    public static PontexxMainActivity login(ActivityController<PontexxMainActivity> c, String login, String pass) {
        PontexxMainActivity a = c.get();
        // Switching to Account first makes the ids below refer to the page on screen.
        a.switchPage(MainFragmentAdapter.PAGE_ACCOUNT);
        idle();
        click(a, R.id.pa_btn_pontexx);
        type(a, R.id.pa_edit_login, login);
        type(a, R.id.pa_edit_pass1, pass);
        click(a, R.id.pa_btn_login);
        await(() -> visible(a, R.id.pa_btn_logout));
        return a;
    }
}
