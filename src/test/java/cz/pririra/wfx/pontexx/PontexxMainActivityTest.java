package cz.pririra.wfx.pontexx;

import static cz.pririra.wfx.pontexx.TestApp.click;
import static cz.pririra.wfx.pontexx.TestApp.idle;
import static cz.pririra.wfx.pontexx.TestApp.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cz.pririra.wfx.pontexx.fragments.MainFragmentAdapter;
import cz.pririra.wfx.pontexx.valets.Shared;

@RunWith(RobolectricTestRunner.class)
public class PontexxMainActivityTest {

    /**
     * Clicks alone only run main-looper tasks that are already due. The drawer's delayed work
     * needs the looper clock moved forward, and idleFor does that.
     */
    private static void settle() {
        // let the drawer's 400 ms animation end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static int page(PontexxMainActivity a) {
        return ((ViewPager) a.findViewById(R.id.ma_page)).getCurrentItem();
    }

    private static String title(PontexxMainActivity a) {
        return ((TextView) a.findViewById(R.id.ah_head_title)).getText().toString();
    }

    // J1
    @Test
    public void startShowsAccountFirstAndEveryPageInflates() {
        PontexxMainActivity a = TestApp.launch().get();

        assertEquals(MainFragmentAdapter.PAGE_ACCOUNT, page(a));
        assertEquals("Account", title(a));
        assertTrue(visible(a, R.id.pa_btn_pontexx));
        // Without developer mode the adapter holds six pages and the seventh dot stays hidden.
        // developerModeAddsTheDevelPage checks the other case.
        assertEquals(6, a.getMFA().getCount());
        assertFalse(visible(a, R.id.page_dot_6));

        // Each page is switched to before its view is read, so the pager has created it and a
        // non-null view proves the page inflated.
        for (int i = 0; i < 6; i++) {
            a.switchPage(i);
            idle();
            assertNotNull("page " + i, a.getMFA().getItem(i).getView());
        }
    }

    // J1: the system makes the pages anew (as on rotation) before the app sets them up
    @Test
    public void recreatedActivityShowsItsPagesAgain() {
        // recreate() tears the activity down and builds it again from saved state, so the pager's
        // fragments come back before the activity sets them up.
        PontexxMainActivity a = TestApp.launch().recreate().get();
        idle();
        assertEquals("Account", title(a));
        assertTrue(visible(a, R.id.pa_btn_pontexx));
    }

    // J1
    @Test
    public void developerModeAddsTheDevelPage() {
        // The setting is saved before launch so it is already in place when the activity builds
        // its adapter.
        Shared.save(RuntimeEnvironment.getApplication(), Shared.SET_MODE, true);
        PontexxMainActivity a = TestApp.launch().get();

        assertEquals(7, a.getMFA().getCount());
        assertTrue(visible(a, R.id.page_dot_6));
        assertTrue(visible(a, R.id.ad_court_devel));
        a.switchPage(MainFragmentAdapter.PAGE_DEVEL);
        idle();
        assertEquals("Devel", title(a));
        assertNotNull(a.getMFA().getItem(MainFragmentAdapter.PAGE_DEVEL).getView());
    }

    // J2
    @Test
    public void drawerHeaderBackAndHelp() {
        PontexxMainActivity a = TestApp.launch().get();

        click(a, R.id.ah_head_icon);
        assertTrue(visible(a, R.id.area_draw));
        click(a, R.id.ad_frames);
        settle();
        assertEquals(MainFragmentAdapter.PAGE_FRAMES, page(a));
        assertEquals("Frames", title(a));
        assertFalse(visible(a, R.id.area_draw));

        // a drawer item does nothing unless the drawer was opened
        click(a, R.id.ad_history);
        assertEquals(MainFragmentAdapter.PAGE_FRAMES, page(a));

        click(a, R.id.ah_head_icon);
        // The curtain item only closes the drawer; the page stays on Frames.
        click(a, R.id.ad_part_curtain);
        settle();
        assertFalse(visible(a, R.id.area_draw));
        assertEquals(MainFragmentAdapter.PAGE_FRAMES, page(a));

        // back key inside the Account's login form returns to the sign-in buttons
        click(a, R.id.ah_head_icon);
        click(a, R.id.ad_account);
        settle();
        click(a, R.id.pa_btn_pontexx);
        assertTrue(visible(a, R.id.pa_btn_login));
        // Down and up are both sent, as a real key press delivers them. The form consumes back, so
        // the activity must not finish.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(visible(a, R.id.pa_btn_pontexx));
        assertFalse(visible(a, R.id.pa_btn_login));
        assertFalse(a.isFinishing());

        click(a, R.id.ah_icon_help);
        // Robolectric records the started intent instead of opening a browser, so the help link is
        // read from it.
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.getDataString().startsWith("https://help.example/help-"));
    }

    // J16
    @Test
    public void clockReloadAsksTheServerForTheWaitingAccount() {
        TestApp.server().addUser("wait@pontexx.test", "secret", "Wanda", "Wait");
        Context ctx = RuntimeEnvironment.getApplication();
        Shared.save(ctx, Shared.LOGIN, "wait@pontexx.test");
        Shared.save(ctx, Shared.PASS, "secret");
        // astate 0 is the state a new account waits in (see FragmentAccountTest), so the Account
        // page opens showing the resend button.
        Shared.save(ctx, Shared.ASTATE, 0);
        PontexxMainActivity a = TestApp.launch().get();
        assertTrue(visible(a, R.id.pa_btn_resend));

        a.sendBroadcast(new Intent(NS.RUN_RELOAD).setPackage(a.getPackageName()));
        TestApp.await(() -> !visible(a, R.id.pa_btn_resend) && visible(a, R.id.pa_btn_logout));
    }

    // J16
    @Test
    public void uploadProgressAndToastBroadcasts() {
        PontexxMainActivity a = TestApp.launch().get();
        ProgressBar bar = a.findViewById(R.id.ap_prog_bar);

        a.sendBroadcast(new Intent("cz.pririra.wfx.vegacore.UPLOAD_START").setPackage(a.getPackageName()));
        idle();
        assertTrue(visible(a, R.id.area_prog));
        a.sendBroadcast(new Intent("cz.pririra.wfx.vegacore.UPLOAD_RUN").putExtra("upload_prog", 40)
                .setPackage(a.getPackageName()));
        idle();
        assertEquals("40%", ((TextView) a.findViewById(R.id.ap_prog_num)).getText().toString());
        assertEquals(40, bar.getProgress());
        a.sendBroadcast(new Intent("cz.pririra.wfx.vegacore.UPLOAD_STOP").setPackage(a.getPackageName()));
        idle();
        assertFalse(visible(a, R.id.area_prog));
        // Stopping the upload hides the progress area and resets the bar to 0.
        assertEquals(0, bar.getProgress());

        int before = ShadowToast.shownToastCount();
        // The same text is broadcast twice, yet only one new toast is expected: a repeated text is
        // not shown again.
        for (int i = 0; i < 2; i++) {
            a.sendBroadcast(new Intent(NS.SHOW_TOAST).putExtra(NS.SHOW_TEXT, "Hello frames")
                    .setPackage(a.getPackageName()));
            idle();
        }
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertEquals("Hello frames", ShadowToast.getTextOfLatestToast());
    }

    // J16: with wifi required, no network at all is no network too
    @Test
    public void wifiOnlyWithoutAnyNetworkShowsNoNetwork() {
        Context ctx = RuntimeEnvironment.getApplication();
        Shared.save(ctx, Shared.SET_WIFI, true);
        // A null active network means no network of any kind, not only no wifi.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PontexxMainActivity a = TestApp.launch().get();

        assertTrue(visible(a, R.id.ah_icon_nonet));
        // Asked with true, the check reports no network and shows the no-wifi toast.
        assertTrue(a.testNonet(true));
        assertEquals(a.getString(R.string.run_icon_nowifi), ShadowToast.getTextOfLatestToast());
    }
}
