package cz.pririra.wfx.pontexx.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.pririra.wfx.pontexx.keepers.BookKeeper;
import cz.pririra.wfx.snooper.keepers.FrameKeeper;
import cz.pririra.wfx.vegapxx.containers.FrameHolder;
import cz.pririra.wfx.vegapxx.containers.HeapHolder;

/** The provider as the manifest registers it, through the app's ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class DataHandlerTest {

    private final Context mC = RuntimeEnvironment.getApplication();
    private final ContentResolver mR = mC.getContentResolver();

    private static ContentValues values(Object... kv) {
        ContentValues cv = new ContentValues();
        // Arguments alternate key and value, and every value is stored as a string. An odd count
        // reads past the end and throws.
        for (int i = 0; i < kv.length; i += 2) cv.put((String) kv[i], String.valueOf(kv[i + 1]));
        return cv;
    }

    private void heap(int id, String note, String date) {
        // Only id, note and date vary between heaps; every other column is fixed.
        mR.insert(DataContract.TH_CONTENT_URI, values("id", id, "note", note, "date", date, "s0", 0, "s1", 1,
                "s2", 0, "s3", 0, "s4", 0, "s5", 2, "type", "img", "smime", "jpg", "targets", "T",
                "source", "src", "heaped", 0));
    }

    @Test
    public void framesAndHeapsAreUpdatedAndDeletedBySelectionAndReadWithAnId() {
        mR.insert(DataContract.TF_CONTENT_URI, values("id", 1, "name", "A", "skey", "K1", "date", "5", "state", 1, "online", 0));
        mR.insert(DataContract.TF_CONTENT_URI, values("id", 2, "name", "B", "skey", "K2", "date", "6", "state", 0, "online", 1));

        // update and delete return the number of rows they matched, here one each.
        assertEquals(1, mR.update(DataContract.TF_CONTENT_URI, values("name", "B2"), "id = ?", new String[]{"2"}));
        assertEquals(1, mR.delete(DataContract.TF_CONTENT_URI, "id = ?", new String[]{"1"}));

        Cursor c = DataHandler.getFrames(mC);
        assertEquals(1, c.getCount());
        // The provider's cursors put "_id" first; CursorAdapter requires a column of that name.
        assertEquals(0, c.getColumnIndexOrThrow("_id"));
        c.moveToFirst();
        FrameHolder f = DataHandler.getFrameHolder(c);
        c.close();
        // Fields in order id, name, skey, state, date, online: frame 2 after its rename to B2.
        assertEquals("2 B2 K2 0 6 1", f.getId() + " " + f.getName() + " " + f.getSkey() + " "
                + f.getState() + " " + f.getDate() + " " + f.getOnline());
        assertEquals("K2", DataHandler.getTargetsList(mC).get(0).getSkey());

        // heaps: newest first, whatever order they came in
        heap(5, "old", "1000");
        heap(6, "new", "3000");
        heap(7, "mid", "2000");
        // An empty selection and no sort order are given, yet rows come back by date descending:
        // 3000, 2000, 1000 reads as "new mid old".
        c = mR.query(DataContract.TH_CONTENT_URI, DataContract.TH_PROJ, "", null, null);
        assertEquals(0, c.getColumnIndexOrThrow("_id"));
        StringBuilder order = new StringBuilder();
        while (c.moveToNext()) order.append(DataHandler.getHeapHolder(c).getNote()).append(' ');
        // Back to the first row after the loop, to read the newest heap in full.
        c.moveToFirst();
        HeapHolder h = DataHandler.getHeapHolder(c);
        c.close();
        assertEquals("new mid old ", order.toString());
        assertEquals("6 3000 1 2 img jpg T src", h.getId() + " " + h.getDate() + " " + h.getS1() + " "
                + h.getS5() + " " + h.getType() + " " + h.getSmime() + " " + h.getTargets() + " " + h.getSource());

        // A null selection deletes every heap, all three.
        assertEquals(3, mR.delete(DataContract.TH_CONTENT_URI, null, null));
    }

    @Test
    public void miniAndMidiAreHandledOnceMarked() {
        // With no record for id 9, both checks return false.
        assertFalse(DataHandler.isThumbRecord(mC, 9));
        assertFalse(DataHandler.checkMini(mC, 9));

        mR.insert(DataContract.TT_CONTENT_URI, values("id", 9, "mini", 0, "midi", 0));
        assertTrue(DataHandler.isThumbRecord(mC, 9));
        // The record now exists, but mini is still 0, so checkMini stays false.
        assertFalse(DataHandler.checkMini(mC, 9));

        mR.update(DataContract.TT_CONTENT_URI, values("mini", 1), "id = ?", new String[]{"9"});
        assertTrue(DataHandler.checkMini(mC, 9));
        assertFalse(DataHandler.checkMidi(mC, 9));
        // A mark on id 9 does not carry over to other ids.
        assertFalse(DataHandler.checkMini(mC, 10));

        mR.update(DataContract.TT_CONTENT_URI, values("midi", 1), "id = ?", new String[]{"9"});
        assertTrue(DataHandler.checkMidi(mC, 9));
    }

    @Test
    public void booksAreSavedCheckedMarkedCountedAndDeleted() {
        DataHandler.saveBook(mC, new BookKeeper("127.0.0.5", "fxx-5", BookKeeper.CHECKED));
        DataHandler.saveBook(mC, new BookKeeper("127.0.0.6", "", BookKeeper.MISS));

        // checkBook matches on the address alone, so a different label and state still match.
        assertTrue(DataHandler.checkBook(mC, new BookKeeper("127.0.0.6", "other", BookKeeper.NEW)));
        assertFalse(DataHandler.checkBook(mC, new BookKeeper("127.0.0.7", "", BookKeeper.NEW)));
        // countBooks gives {all books, checked books}: two saved, one CHECKED.
        assertArrayEquals(new int[]{2, 1}, DataHandler.countBooks(mC));

        DataHandler.markBook(mC, new FrameKeeper(0, "127.0.0.6"), BookKeeper.CHECKED);
        // markBook finds the book by the frame's address. Swapping the two states keeps the counts
        // at {2, 1}.
        DataHandler.markBook(mC, new FrameKeeper(0, "127.0.0.5"), BookKeeper.MISS);
        Cursor c = DataHandler.getBooks(mC);
        assertEquals(0, c.getColumnIndexOrThrow("_id"));
        c.moveToFirst();
        BookKeeper b = DataHandler.getBookKeeper(c);
        c.close();
        // MISS reads back as state 3; the label saved first is kept.
        assertEquals("127.0.0.5 fxx-5 3", b.getAddress() + " " + b.getLabel() + " " + b.getState());
        assertArrayEquals(new int[]{2, 1}, DataHandler.countBooks(mC));
        assertEquals("127.0.0.6", DataHandler.getArpadList(mC).get(1).getIpa());

        DataHandler.deleteBook(mC, "127.0.0.6");
        // Deleting the CHECKED book leaves one book and none checked.
        assertArrayEquals(new int[]{1, 0}, DataHandler.countBooks(mC));
        assertEquals(1, DataHandler.getArpadList(mC).size());
    }
}
