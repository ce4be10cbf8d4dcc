package cz.pririra.wfx.pontexx.fragments;

import static cz.pririra.wfx.pontexx.TestApp.click;
import static cz.pririra.wfx.pontexx.TestApp.idle;
import static cz.pririra.wfx.pontexx.TestApp.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.TestApp;
import cz.pririra.wfx.pontexx.data.DataHandler;
import cz.pririra.wfx.pontexx.valets.Formater;
import cz.pririra.wfx.pontexx.valets.Shared;

/**
 * NATIVE graphics lets bitmaps really encode, decode and keep their pixels; the size and colour
 * checks below rely on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FragmentFileTest.RealGetBitmap.class)
public class FragmentFileTest {

    /** The device's gallery behind the shared URIs (the host's part): type, name, size, orientation, _data, bytes. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and shared by every test in the run: a name added again replaces the older entry,
         * and a name never added makes getType and query throw NullPointerException.
         */
        static final Map<String, Object[]> FILES = new HashMap<>(); // name -> mime, file, orientation

        static Uri add(String name, String mime, File file, int orientation) {
            FILES.put(name, new Object[] {mime, file, orientation});
            Uri uri = Uri.parse("content://gallery/" + name);
            // Each openInputStream on this uri opens the file anew; if the file is gone, the open
            // fails with IllegalStateException.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return uri;
        }

        @Override public boolean onCreate() { return true; }

        @Override public String getType(Uri uri) { return (String) FILES.get(uri.getLastPathSegment())[0]; }

        @Override public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
            Object[] f = FILES.get(uri.getLastPathSegment());
            File file = (File) f[1];
            // A null projection is answered with all four columns.
            if (proj == null) proj = new String[] {"_display_name", "_size", "orientation", "_data"};
            // Columns but no row, so the app finds no name, size or path.
            if (file == null) return new MatrixCursor(proj); // an item the provider has no file for
            Object[] row = new Object[proj.length];
            for (int i = 0; i < proj.length; i++) {
                // Any column other than the first three is answered with the path, so "_data" and
                // unknown columns both get it.
                row[i] = proj[i].equals("_display_name") ? file.getName() : proj[i].equals("_size") ? file.length()
                        : proj[i].equals("orientation") ? f[2] : file.getPath();
            }
            MatrixCursor c = new MatrixCursor(proj);
            c.addRow(row);
            return c;
        }

        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Robolectric's MediaStore shadow hands back a blank 100x100 bitmap; a device decodes the stream. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Counts up across the whole run, so every test gets its own login, and frame keys built from
     * it never repeat.
     */
    private static int sUser = 0;
    private String mLogin;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        mLogin = "file" + (++sUser) + "@pontexx.cz";
        TestApp.server().addUser(mLogin, "secret", "File", "Tester");
    }

    /** The app's calls run one after another on AsyncTask's shared executor: let this test's last ones answer here. */
    @After
    public void tearDown() throws Exception {
        // A no-op queued on the serial executor completes only after everything queued before it.
        // A wait beyond 15 s throws and fails the test. idle() then delivers those results before
        // the next test starts.
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        drained.get(15, TimeUnit.SECONDS);
        idle();
    }

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    private static Bitmap picture(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        return b;
    }

    private static Uri photo(String name, int w, int h) throws IOException {
        return photo(name, w, h, 0);
    }

    /** A photo in the gallery; the gallery's orientation column tells how it is to be turned. */
    private static Uri photo(String name, int w, int h, int orientation) throws IOException {
        File f = file(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Solid red. The format follows a lower-case ending only, so "path.JPG" is written as
            // JPEG; the quality of 90 matters for JPEG alone.
            picture(w, h, 0xffc02828).compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Gallery.add(name, name.endsWith(".png") ? "image/png" : "image/jpeg", f, orientation);
    }

    /** A video: its bytes, and the frames the device's media framework would hand out for it. */
    private static Uri video(String name, int kb) throws IOException {
        File f = file(name);
        // The content is filler. Only the size counts, as the queue row shows it, e.g. 40 KB is
        // 40960 bytes.
        byte[] bytes = new byte[kb * 1024];
        Arrays.fill(bytes, (byte) 7);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // ThumbnailUtils (API 29+) takes the frame in the middle of the video
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1000000L, picture(320, 180, 0xff2060c0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Gallery.add(name, "video/mp4", f, 0);
    }

    private static Intent share(Uri uri, String type) {
        return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri);
    }

    /** Like TestApp.await, but the device's clock goes on too (the page retries after 500 ms). */
    private static void await(BooleanSupplier cond) {
        // At most 600 rounds: 30 s of device clock in 50 ms steps. The 20 ms sleeps give
        // background threads at least 12 s of real time to answer.
        for (int i = 0; i < 600 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue("condition not met in time", cond.getAsBoolean());
    }

    /** Logs in and adds frames to the account (as the Frames page does). */
    private ActivityController<PontexxMainActivity> account(String... frames) {
        ActivityController<PontexxMainActivity> c = TestApp.launch();
        PontexxMainActivity a = TestApp.login(c, mLogin, "secret");
        // Keys are "K" + the test's number + the name, so they differ between tests; the wait
        // needs exactly as many targets as frames were added.
        for (String f : frames) PontexxMainActivity.getVPS().callAddFrame("K" + sUser + f, f);
        a.switchPage(MainFragmentAdapter.PAGE_FRAMES);
        // Hand the activity back only once every added frame is listed.
        await(() -> DataHandler.getTargetsList(a).size() == frames.length);
        return c;
    }

    private static Bitmap preview(PontexxMainActivity a) {
        ImageView v = a.findViewById(R.id.pp_photo);
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    private static ListView list(PontexxMainActivity a, int id) {
        return a.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tapTarget(PontexxMainActivity a, int i) {
        list(a, R.id.pp_list_targets).getChildAt(i).findViewById(R.id.lt_target).performClick();
        idle();
    }

    /**
     * Taps the button and runs the app's main thread one message at a time until History is shown:
     * the upload broadcasts must show the progress area meanwhile and hide it after.
     */
    private static void sendWatchingProgress(PontexxMainActivity a, int button) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        a.findViewById(button).performClick();
        boolean shown = false;
        long end = System.currentTimeMillis() + 20000;
        // One message at a time, so the progress area can be sampled between broadcasts. When the
        // queue is empty, a short sleep lets the upload post more; 20 s at most.
        while (a.getPageNumber() != MainFragmentAdapter.PAGE_HISTORY && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
                shown |= visible(a, R.id.area_prog);
            }
        }
        assertEquals(MainFragmentAdapter.PAGE_HISTORY, a.getPageNumber());
        assertTrue("progress shown while sending", shown);
        assertFalse(visible(a, R.id.area_prog));
    }

    /** The History rows once they are all there and their thumbnails painted. */
    private static ListView history(PontexxMainActivity a, int rows) {
        ListView h = list(a, R.id.ph_list_history);
        // Thumbnails are painted after the rows appear, so the wait is also on the last row's
        // image.
        await(() -> h.getChildCount() == rows && thumb(h.getChildAt(rows - 1)) != null);
        return h;
    }

    private static Bitmap thumb(View row) {
        ImageView v = row.findViewById(R.id.lh_image);
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    /**
     * One pixel at (10,10). The thresholds leave room for JPEG's drift from the drawn
     * 0x20/0x60/0xc0.
     */
    private static boolean blue(Bitmap b) { // the video's frame, after JPEG
        int px = b.getPixel(10, 10);
        return Color.blue(px) > 170 && Color.red(px) < 60;
    }

    // J8
    @Test
    public void sharedPhotoIsPreviewedRotatedAndSentToTheCheckedFrame() throws Exception {
        account("Kitchen", "Hall").pause().stop().destroy();
        Uri uri = photo("beach.jpg", 1280, 720);
        PontexxMainActivity a = TestApp.launch(share(uri, "image/jpeg")).get();

        // The expected preview keeps the short side at 360: 1280x720 shows as 640x360.
        await(() -> preview(a) != null && preview(a).getWidth() == 640);
        assertEquals(360, preview(a).getHeight());
        await(() -> list(a, R.id.pp_list_targets).getChildCount() == 2);
        assertFalse(visible(a, R.id.pp_action_send));

        click(a, R.id.pp_pin_rotrg);
        // A right turn swaps the sides: 360x640.
        await(() -> preview(a).getHeight() == 640);
        assertEquals(360, preview(a).getWidth());

        tapTarget(a, 1);
        assertEquals("1", ((TextView) a.findViewById(R.id.pp_counter)).getText().toString());
        assertTrue(visible(a, R.id.pp_action_send));
        TestApp.type(a, R.id.pp_edit_note, "At the beach");
        sendWatchingProgress(a, R.id.pp_action_send);

        File midi = new File(a.getFilesDir(), "photos/midi");
        File mini = new File(a.getFilesDir(), "photos/mini");
        // Exactly one file whose name is as long as "img-000000001.jpg", whatever its number.
        assertEquals("[img-000000001.jpg]".length(), Arrays.toString(mini.list()).length());
        String name = mini.list()[0];
        assertEquals(Arrays.asList(name), Arrays.asList(midi.list()));
        try (InputStream in = new FileInputStream(new File(midi, name))) {
            Bitmap sent = BitmapFactory.decodeStream(in);
            assertTrue(sent.getHeight() > sent.getWidth()); // turned as previewed
        }

        View row = history(a, 1).getChildAt(0);
        assertEquals("At the beach", text(row, R.id.lh_note));
        assertEquals("Hall", text(row, R.id.lh_targets));
        // The history thumbnail has its short side at 108: the turned 360x640 becomes 108x192.
        assertEquals(108, thumb(row).getWidth());
        assertEquals(192, thumb(row).getHeight());
    }

    // J8: picked through the page; an unknown type refused
    @Test
    public void pickedPhotoIsPreviewedAndUnknownTypeRefused() throws Exception {
        ActivityController<PontexxMainActivity> c = TestApp.launch();
        PontexxMainActivity a = c.get();
        a.switchPage(MainFragmentAdapter.PAGE_FILE);
        idle();
        click(a, R.id.pp_action_add);
        // Item 0 of the add dialog is the picture pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // The picture is 600x900 and the gallery says 90, so it is 900x600 once turned and
        // previews at 540x360.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo("tall.jpg", 600, 900, 90)));
        await(() -> preview(a) != null && preview(a).getWidth() == 540);
        assertEquals(360, preview(a).getHeight()); // turned by the gallery's orientation
        assertTrue(visible(a, R.id.pp_action_del));

        File gif = file("anim.gif");
        // An empty file; it is refused by its type alone, and the toast ends with the type after
        // "image/".
        new FileOutputStream(gif).close();
        c.newIntent(share(Gallery.add("anim.gif", "image/gif", gif, 0), "image/gif"));
        idle();
        assertEquals(a.getString(R.string.err_file_undef) + ": gif", ShadowToast.getTextOfLatestToast());
        assertTrue(visible(a, R.id.pp_action_add));
        assertFalse(visible(a, R.id.pp_action_del));

        // a photo picked from a file path: its type comes from the name
        photo("path.JPG", 300, 200);
        // The name's upper-case ending must still be recognised.
        c.newIntent(share(Uri.fromFile(file("path.JPG")), "image/jpeg"));
        await(() -> visible(a, R.id.pp_action_del) && preview(a) != null);
    }

    // J9
    @Test
    public void sharedVideoIsSentWithItsFrameAsThumbnail() throws Exception {
        ActivityController<PontexxMainActivity> c = account("Garden");
        PontexxMainActivity a = c.get();
        c.newIntent(share(video("party.mp4", 300), "video/mp4"));
        await(() -> preview(a) != null);
        // 320x180 is previewed at its own size, not enlarged to a 360 short side.
        assertEquals(320, preview(a).getWidth());
        assertTrue(blue(preview(a)));
        // Videos offer no turning.
        assertFalse(visible(a, R.id.pp_pin_rotrg));
        await(() -> list(a, R.id.pp_list_targets).getChildCount() == 1);
        tapTarget(a, 0);
        sendWatchingProgress(a, R.id.pp_action_send);

        View row = history(a, 1).getChildAt(0);
        assertEquals("Garden", text(row, R.id.lh_targets));
        assertEquals(192, thumb(row).getWidth());
        assertTrue(blue(thumb(row)));

        // a video whose provider knows no file path for it is still shown
        c.newIntent(share(Gallery.add("lost.mp4", "video/mp4", null, 0), "video/mp4"));
        await(() -> a.getPageNumber() == MainFragmentAdapter.PAGE_FILE && visible(a, R.id.pp_action_del));
    }

    private static Intent queue(PontexxMainActivity a, Uri... uris) {
        Intent multi = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(uris)));
        // Copies the streams into ClipData, as they would arrive from another app.
        multi.migrateExtraStreamToClipData(a); // as the sending app's startActivity does
        return multi;
    }

    // J10; a photo turned and deleted before leaves no turn on the queue, and a later queue is listed anew
    @Test
    public void sharedQueueIsListedSavedAndSentOneAfterAnother() throws Exception {
        ActivityController<PontexxMainActivity> c = account("Office");
        PontexxMainActivity a = c.get();
        c.newIntent(share(photo("tilted.jpg", 400, 300), "image/jpeg"));
        await(() -> preview(a) != null);
        click(a, R.id.pp_pin_rotrg);
        await(() -> preview(a).getHeight() > preview(a).getWidth());
        click(a, R.id.pp_action_del);

        c.newIntent(queue(a, photo("one.jpg", 800, 600), photo("two.png", 300, 500), video("three.mp4", 40)));
        // The old photo's turn is on the queue from before, so check no turned entry is left.
        idle();

        ListView queue = list(a, R.id.pp_list_queue);
        await(() -> queue.getChildCount() == 3);
        assertEquals("one.jpg", text(queue.getChildAt(0), R.id.lq_name));
        assertEquals("Photo \u2022 " + Formater.readableFileSize(file("one.jpg").length()),
                text(queue.getChildAt(0), R.id.lq_size));
        assertEquals("two.png", text(queue.getChildAt(1), R.id.lq_name));
        assertEquals("Video \u2022 " + Formater.readableFileSize(40 * 1024), text(queue.getChildAt(2), R.id.lq_size));

        click(a, R.id.pp_action_save);
        assertFalse(visible(a, R.id.pp_action_send));
        await(() -> list(a, R.id.pp_list_targets).getChildCount() == 1);
        tapTarget(a, 0);
        assertTrue(visible(a, R.id.pp_action_force));
        sendWatchingProgress(a, R.id.pp_action_send);

        ListView h = history(a, 3);
        // History lists the newest first. The video's 320x180 frame gives 192x108.
        assertEquals(192, thumb(h.getChildAt(0)).getWidth()); // the video, sent last
        assertEquals(108, thumb(h.getChildAt(1)).getWidth()); // two.png, a portrait
        // 800x600 with its short side at 108 gives 144x108; a turn would have given width 108.
        assertEquals(144, thumb(h.getChildAt(2)).getWidth()); // one.jpg, 4:3, not turned

        // A second queue must replace the first in the list, not add to it.
        c.newIntent(queue(a, photo("x-1.jpg", 640, 480), photo("x-2.jpg", 480, 640)));
        await(() -> queue.getChildCount() == 2 && text(queue.getChildAt(0), R.id.lq_name).equals("x-1.jpg"));
        assertEquals("x-2.jpg", text(queue.getChildAt(1), R.id.lq_name));
        assertEquals("Photo \u2022 " + Formater.readableFileSize(file("x-2.jpg").length()),
                text(queue.getChildAt(1), R.id.lq_size));
        click(a, R.id.pp_action_save);
        sendWatchingProgress(a, R.id.pp_action_send);
        assertEquals(108, thumb(history(a, 5).getChildAt(0)).getWidth()); // x-2.jpg, a portrait
    }

    /** Taps send (or force) and reads the show value of the upload call on the Devel page, then waits for History. */
    private static int sentShow(PontexxMainActivity a, int button) throws Exception {
        // The Devel page is read right after the tap, so it still shows this upload call. This
        // needs developer mode on.
        a.findViewById(button).performClick();
        a.switchPage(MainFragmentAdapter.PAGE_DEVEL);
        JSONObject call = new JSONObject(((TextView) a.findViewById(R.id.pd_data_out)).getText().toString());
        assertTrue(call.toString(), call.getJSONObject("head").getString("name").startsWith("upload_"));
        await(() -> a.getPageNumber() == MainFragmentAdapter.PAGE_HISTORY);
        return call.getJSONObject("data").getInt("show");
    }

    private static void shareAndAwaitSend(ActivityController<PontexxMainActivity> c, Intent share) {
        c.newIntent(share);
        await(() -> visible(c.get(), R.id.pp_action_send));
    }

    // the rules: show from set_show / set_limit / set_queue; force sends the queue length
    @Test
    public void showFollowsTheSettingsAndForceSendsTheQueueLength() throws Exception {
        // Queue length 3 is what set_limit sends below.
        Shared.save(RuntimeEnvironment.getApplication(), Shared.SET_MODE, true); // Devel page shows the calls
        Shared.save(RuntimeEnvironment.getApplication(), Shared.SET_QUEUE, 3);
        ActivityController<PontexxMainActivity> c = account("Attic");
        PontexxMainActivity a = c.get();
        c.newIntent(share(photo("p1.jpg", 320, 240), "image/jpeg"));
        await(() -> preview(a) != null && list(a, R.id.pp_list_targets).getChildCount() == 1);
        tapTarget(a, 0);
        // No settings: show 0.
        assertEquals(0, sentShow(a, R.id.pp_action_send));

        Shared.save(a, Shared.SET_SHOW, true);
        shareAndAwaitSend(c, share(photo("p2.jpg", 320, 240), "image/jpeg"));
        // set_show alone: 9999.
        assertEquals(9999, sentShow(a, R.id.pp_action_send));

        Shared.save(a, Shared.SET_LIMIT, true);
        shareAndAwaitSend(c, share(video("v3.mp4", 20), "video/mp4"));
        // With set_limit also on, the set_queue value 3 is sent.
        assertEquals(3, sentShow(a, R.id.pp_action_send));

        Intent multi = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(
                Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(photo("q1.jpg", 320, 240), photo("q2.jpg", 320, 240))));
        multi.migrateExtraStreamToClipData(a);
        c.newIntent(multi);
        idle();
        click(a, R.id.pp_action_save);
        // Force sends the number of items in the queue, here 2.
        assertEquals(2, sentShow(a, R.id.pp_action_force));
        ListView h = history(a, 5);
        // The note's "(n)" suffix is the count the server grouped under the same show value.
        assertTrue(text(h.getChildAt(0), R.id.lh_note).endsWith("(2)")); // the server heaped both by show
        assertTrue(text(h.getChildAt(1), R.id.lh_note).endsWith("(2)"));
        assertTrue(text(h.getChildAt(2), R.id.lh_note).endsWith("(3)"));
    }

    // the rules: the mode after validate, with and without targets
    @Test
    public void modeFollowsTheFileAndTheCheckedTargets() throws Exception {
        ActivityController<PontexxMainActivity> c = account("North", "South");
        PontexxMainActivity a = c.get();
        a.switchPage(MainFragmentAdapter.PAGE_FILE);
        await(() -> list(a, R.id.pp_list_targets).getChildCount() == 2);
        tapTarget(a, 0);
        // A checked target without a file leaves add, not send.
        assertTrue(visible(a, R.id.pp_action_add)); // no file yet
        assertFalse(visible(a, R.id.pp_action_send));
        tapTarget(a, 0);

        c.newIntent(share(photo("m.jpg", 320, 240), "image/jpeg"));
        await(() -> preview(a) != null);
        assertTrue(visible(a, R.id.pp_action_del));
        assertFalse(visible(a, R.id.pp_action_send));
        assertFalse(visible(a, R.id.pp_target_court));
        // Sending needs both a file and at least one checked target; unchecking the last one hides
        // send again.
        tapTarget(a, 0);
        tapTarget(a, 1);
        assertTrue(visible(a, R.id.pp_action_send));
        assertTrue(visible(a, R.id.pp_pin_rotlf));
        assertEquals("2", ((TextView) a.findViewById(R.id.pp_counter)).getText().toString());
        tapTarget(a, 0);
        assertTrue(visible(a, R.id.pp_action_send));
        tapTarget(a, 1);
        assertFalse(visible(a, R.id.pp_action_send));
        assertTrue(visible(a, R.id.pp_action_del));
        assertFalse(visible(a, R.id.pp_action_add));
    }
}
