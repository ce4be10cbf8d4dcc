package cz.pririra.wfx.pontexx.fragments;

import static cz.pririra.wfx.pontexx.TestApp.await;
import static cz.pririra.wfx.pontexx.TestApp.click;
import static cz.pririra.wfx.pontexx.TestApp.idle;
import static cz.pririra.wfx.pontexx.TestApp.type;
import static cz.pririra.wfx.pontexx.TestApp.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

import cz.pririra.wfx.denet.Denet;
import cz.pririra.wfx.denet.def.From;
import cz.pririra.wfx.denet.def.Type;
import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.TestApp;
import cz.pririra.wfx.pontexx.data.DataHandler;
import cz.pririra.wfx.pontexx.valets.Shared;
import cz.pririra.wfx.pontexx.widgets.TextCombo;
import cz.pririra.wfx.vegacore.JsonHttpClient;
import cz.pririra.wfx.vegacore.UploadHttpClient;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentHistoryTest {

    private PontexxMainActivity mA;

    /**
     * Adds the account to the test server and signs in through a fresh activity. mA must be set
     * before call or upload, since both read the "hash" preference from it.
     */
    private void login(String login) {
        TestApp.server().addUser(login, "secret", "His", "Tory");
        mA = TestApp.login(TestApp.launch(), login, "secret");
    }

    /** A Vega call under the app's hash, as VegaPxx makes it. */
    private Denet call(String name, JSONObject data) {
        // The hash comes from mA's preferences, so it is only valid after login.
        Denet d = new Denet(name, Type.CALL, From.PHONE, Shared.readString(mA, "hash"), 1, data);
        return new JsonHttpClient(TestApp.server().getBase() + "/vegapxx").handleMessage(d);
    }

    /** A photo (a 64x48 JPEG) or a video sent to the server, as the File page sends them. */
    private int upload(boolean photo, String note, String... targets) throws Exception {
        // A video upload sends these bytes as they are. Only a photo gets real JPEG data, 64
        // pixels wide, which the thumb checks below compare against.
        byte[] bytes = "not a picture".getBytes();
        if (photo) {
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFF3366CC);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bytes = out.toByteArray();
        }
        String kind = photo ? "photo" : "video";
        JSONObject data = new JSONObject().put(kind + "_uri", "/x").put("local_uri", "/x")
                .put("mime", photo ? "jpg" : "mp4").put("commentary", note).put("origin", "test")
                .put("show", 0).put("targets", new JSONArray(Arrays.asList(targets)));
        Denet d = new Denet("upload_" + kind, Type.CALL, From.PHONE, Shared.readString(mA, "hash"), 1, data);
        UploadHttpClient http = new UploadHttpClient(mA, TestApp.server().getBase() + "/uploadfile");
        // All three steps are sized by bytes.length, so the declared length matches what sendData
        // writes.
        http.buildAllParts(d, kind, "f", bytes.length);
        http.connectForMultipart(bytes.length);
        http.sendData(bytes);
        // The server's answer carries the new id under photo_id or video_id.
        return http.getDenet().getData().getInt(kind + "_id");
    }

    /** History page, loaded by the header's reload. */
    private ListView historyPage() {
        mA.switchPage(MainFragmentAdapter.PAGE_HISTORY);
        // Runs main-looper work due within 400 ms, so the switched page is shown before the reload
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(mA, R.id.ah_icon_reload);
        return mA.findViewById(R.id.ph_list_history);
    }

    /**
     * Builds a new row from the adapter (no recycled view). It works for any position, whether or
     * not the ListView has laid it out.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        View t = v.findViewById(id);
        // Any view that is not a TextCombo must be a TextView, or the cast throws.
        return t instanceof TextCombo ? ((TextCombo) t).getValue() : ((TextView) t).getText().toString();
    }

    private static int width(ImageView iv) {
        Drawable d = iv.getDrawable();
        // Gives -1 while the image holds no bitmap, so a wait for width 64 keeps polling until the
        // real thumb is set.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    private static int count(ListView list) {
        ListAdapter ad = list.getAdapter();
        // Gives 0 before the adapter is set, so awaits can poll from the start.
        return ad == null ? 0 : ad.getCount();
    }

    private static ImageView thumb(ListView list, int i) {
        // Uses laid-out children, not adapter positions. It is only meaningful once every row is
        // on screen.
        return list.getChildAt(i).findViewById(R.id.lh_image);
    }

    /**
     * Counts only exact message matches under the tag.
     */
    private static int logs(String tag, String msg) {
        int n = 0;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) {
            if (l.msg.equals(msg)) n++;
        }
        return n;
    }

    // J11
    @Test
    public void historyListsTheHeapsWithTheirMiniThumbs() throws Exception {
        login("history@test.cz");
        call("add_frame", new JSONObject().put("short_key", "HIS1").put("nickname", "Kitchen"));
        upload(true, "one");
        int clip = upload(false, "clip");
        upload(true, "pic", "HIS1");

        ListView list = historyPage();
        // Three rows, newest first: "pic", "clip", then "one".
        await(() -> count(list) == 3);

        View pic = row(list, 0);
        assertEquals("pic", text(pic, R.id.lh_note));
        assertEquals("clip", text(row(list, 1), R.id.lh_note));
        assertEquals("one", text(row(list, 2), R.id.lh_note));
        // Day and month take one or two digits, the year four, then hours and minutes.
        assertTrue(text(pic, R.id.lh_date).matches("\\d{1,2}\\.\\d{1,2}\\.\\d{4} \\d\\d:\\d\\d"));
        // The frame shows under its nickname, not its short key.
        assertEquals("Kitchen", text(pic, R.id.lh_targets));
        // lh_s0 shows for the row sent to one frame and hides for the row sent to none.
        assertEquals(View.VISIBLE, pic.findViewById(R.id.lh_s0).getVisibility());
        assertEquals(View.GONE, pic.findViewById(R.id.lh_s1).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.lh_s0).getVisibility());

        // the server's mini thumbs are fetched and painted into the list's rows
        await(() -> list.getChildCount() == 3 && width(thumb(list, 0)) == 64 && width(thumb(list, 2)) == 64);
        // clip + 1 is taken as the id of "pic", the next upload. A photo whose mini arrived is not
        // marked.
        assertFalse(DataHandler.checkMini(mA, clip + 1));

        // each thumb read closes its file again
        int open = new java.io.File("/proc/self/fd").list().length;
        for (int i = 0; i < 200; i++) PontexxMainActivity.getTHS().getMini(clip + 1, R.drawable.video_absent);
        assertTrue(new java.io.File("/proc/self/fd").list().length < open + 50);

        // the video has none: asked for, marked handled, then not asked again when the rows rebind
        await(() -> DataHandler.checkMini(mA, clip));
        ShadowLog.clear();
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // Waiting for the receive log proves the rebind ran before the zero count is checked.
        await(() -> logs("PontexxMainActivity", "onReceive - action: cz.pririra.wfx.vegacore.DOWNLOAD_MINI") > 0);
        assertEquals(0, logs("VegaPxx", "[o] callDownloadMini()"));
    }

    // J11: at the end of the list the page asks for 50 more rows
    @Test
    public void scrollingToTheEndLoadsFiftyMoreRows() throws Exception {
        login("scroll@test.cz");
        // 51 uploads, one more than the page loads at first.
        for (int i = 0; i < 51; i++) upload(false, "n" + i);

        ListView list = historyPage();
        await(() -> count(list) == 50);
        // Newest first, so the 50th row is n1 and n0 needs the next page.
        assertEquals("n1", text(row(list, 49), R.id.lh_note));

        list.setSelection(49);
        await(() -> count(list) == 51);
        assertEquals("n0", text(row(list, 50), R.id.lh_note));
    }

    // J12
    @Test
    public void detailsShowMidiEditNoteAndRemoveFromAFrame() throws Exception {
        login("detail@test.cz");
        call("add_frame", new JSONObject().put("short_key", "DET1").put("nickname", "Hall"));
        upload(true, "old note", "DET1");
        ListView list = historyPage();
        await(() -> count(list) == 1);

        row(list, 0).findViewById(R.id.lh_item).performClick();
        idle();
        assertTrue(visible(mA, R.id.ph_court_info));
        ListView details = mA.findViewById(R.id.ph_list_details);
        await(() -> count(details) == 1);
        View hall = row(details, 0);
        assertEquals("Hall", text(hall, R.id.ld_text_name));
        assertTrue(text(hall, R.id.ld_text_date).startsWith("Waiting "));
        ImageView photo = mA.findViewById(R.id.ph_image_photo);
        await(() -> width(photo) == 64);

        click(mA, R.id.ph_btn_edit);
        assertTrue(visible(mA, R.id.ph_cover_edit));
        type(mA, R.id.ph_edit_note, "new note");
        click(mA, R.id.ph_action_save);
        // The origin "test" sent with the upload comes first, then a newline and the note.
        assertEquals("test\nnew note", text(mA.findViewById(R.id.ph_court_info), R.id.ph_text_note));

        row(details, 0).findViewById(R.id.ld_btn_delete).performClick();
        idle();
        // The dialog's first item confirms removing the frame.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> count(details) == 0);

        // back to the list: the server kept the new note
        mA.onBackPressed();
        // The list is read again from the server, so the new note proves it was saved there.
        await(() -> count(list) == 1 && text(row(list, 0), R.id.lh_note).equals("new note"));
        assertTrue(visible(mA, R.id.ph_court_list));
    }
}
