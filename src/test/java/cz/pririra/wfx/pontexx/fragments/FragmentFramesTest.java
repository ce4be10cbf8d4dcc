package cz.pririra.wfx.pontexx.fragments;

import static cz.pririra.wfx.pontexx.TestApp.await;
import static cz.pririra.wfx.pontexx.TestApp.click;
import static cz.pririra.wfx.pontexx.TestApp.idle;
import static cz.pririra.wfx.pontexx.TestApp.type;
import static cz.pririra.wfx.pontexx.TestApp.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.TestApp;
import cz.pririra.wfx.pontexx.data.DataContract;
import cz.pririra.wfx.pontexx.widgets.EditCombo;

@RunWith(RobolectricTestRunner.class)
public class FragmentFramesTest {

    /**
     * Users live on the shared test server, so each caller passes its own login.
     */
    private static PontexxMainActivity framesPage(String login) {
        TestApp.server().addUser(login, "secret", "Fra", "Mes");
        PontexxMainActivity a = TestApp.login(TestApp.launch(), login, "secret");
        a.switchPage(MainFragmentAdapter.PAGE_FRAMES);
        idle();
        return a;
    }

    /** The rows as AdapterFrames paints them. */
    private static List<String> rows(PontexxMainActivity a) {
        ListView list = a.findViewById(R.id.pf_list_frames);
        ListAdapter ad = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            out.add(((TextView) ad.getView(i, null, list).findViewById(R.id.lf_name)).getText().toString());
        }
        return out;
    }

    private static void tapRow(PontexxMainActivity a, int i) {
        ListView list = a.findViewById(R.id.pf_list_frames);
        // The tap goes to the row's lf_item view of a freshly built row, not to a child of the
        // list.
        list.getAdapter().getView(i, null, list).findViewById(R.id.lf_item).performClick();
        idle();
    }

    // J7
    @Test
    public void addRenameAndDeleteAFrame() {
        PontexxMainActivity a = framesPage("frames@test.cz");
        assertEquals(new ArrayList<String>(), rows(a));

        click(a, R.id.pf_action_add);
        assertTrue(visible(a, R.id.pf_court_edit));
        type(a, R.id.pf_edit_skey, "KIT1");
        type(a, R.id.pf_edit_name, "Kitchen");
        click(a, R.id.pf_action_save);
        await(() -> rows(a).equals(List.of("Kitchen (KIT1)")));
        assertTrue(visible(a, R.id.pf_court_list));

        tapRow(a, 0);
        assertTrue(visible(a, R.id.pf_btn_delete));
        assertEquals("", ((TextView) a.findViewById(R.id.pf_text_state)).getText().toString());
        type(a, R.id.pf_edit_name, "Hall");
        click(a, R.id.pf_action_save);
        await(() -> rows(a).equals(List.of("Hall (KIT1)")));

        tapRow(a, 0);
        click(a, R.id.pf_btn_delete);
        await(() -> rows(a).isEmpty() && visible(a, R.id.pf_court_list));
        assertFalse(visible(a, R.id.pf_court_edit));
    }

    // J7: a frame waiting for its confirmation and a blocked one say so in the edit form
    @Test
    public void editFormShowsTheStateOfWaitingAndBlockedFrames() {
        PontexxMainActivity a = framesPage("states@test.cz");
        FragmentFrames ff = a.getMFA().getFragmentFrames();
        TextView state = a.findViewById(R.id.pf_text_state);

        // s is only 0 and 2: rows 900 and 902, in states 0 and 2.
        for (int s = 0; s < 3; s += 2) {
            ContentValues cv = new ContentValues();
            cv.put("id", 900 + s);
            cv.put("name", "F" + s);
            cv.put("skey", "S" + s);
            cv.put("date", "0");
            cv.put("state", s);
            cv.put("online", 0);
            // Written straight into the provider, without going through the server.
            a.getContentResolver().insert(DataContract.TF_CONTENT_URI, cv);
        }

        // State 0 must read as waiting for confirmation.
        ff.actionEditFrame(900);
        assertEquals("F0", ((EditCombo) a.findViewById(R.id.pf_edit_name)).getValue());
        assertEquals("State: waiting for confirmation", state.getText().toString());
        // Leave the edit form before opening the next frame.
        ff.onBackPressed();
        ff.actionEditFrame(902);
        // State 2 must read as blocked.
        assertEquals("State: blocked", state.getText().toString());
    }
}
