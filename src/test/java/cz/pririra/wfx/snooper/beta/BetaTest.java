package cz.pririra.wfx.snooper.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cz.pririra.wfx.snooper.keepers.BetaKeeper;

@RunWith(RobolectricTestRunner.class)
public class BetaTest {

    @After
    public void tearDown() {
        // Cleared so later tests read the default table path.
        System.clearProperty("snooper.arp");
    }

    @Test
    public void sniffReadsAnsweredNeighboursOfTheTable() throws Exception {
        File arp = File.createTempFile("arp", ".txt");
        arp.deleteOnExit();
        // Rows with flags 0x2 and 0x6 are kept in order. The 0x0 row with an all-zero address is
        // skipped, and so is the header.
        Files.writeString(arp.toPath(),
                "IP address       HW type     Flags       HW address            Mask     Device\n"
                + "127.0.0.4        0x1         0x2         02:00:00:00:00:04     *        lo\n"
                + "127.0.0.5        0x1         0x0         00:00:00:00:00:00     *        lo\n"
                + "127.0.0.6        0x1         0x6         02:00:00:00:00:06     *        lo\n");
        System.setProperty("snooper.arp", arp.getPath());

        List<BetaKeeper> list = Beta.sniff();
        assertEquals(2, list.size());
        assertEquals("127.0.0.4", list.get(0).getIpa());
        assertEquals("02:00:00:00:00:04", list.get(0).getMac());
        assertEquals("127.0.0.6", list.get(1).getIpa());

        // A missing table gives an empty list rather than an error.
        arp.delete();
        assertTrue(Beta.sniff().isEmpty());
    }
}
