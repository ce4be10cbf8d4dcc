package cz.pririra.wfx.vegacore.valets;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class StorageTest {

    @Test
    public void namesWithoutADotKeepTheirWholeName() {
        // A name without a dot keeps its whole text, and the extension is added.
        assertEquals("holiday.jpg", Storage.getFileUniqueName("holiday", "jpg"));
        assertEquals("holiday.txt", Storage.getNoteUniqueName("holiday"));
        // Only the part after the last dot is replaced: "a.b.c" gives "a.b.txt".
        assertEquals("a.b.txt", Storage.getNoteUniqueName("a.b.c"));
        String uniset = Unicorn.int2uniset(7);
        // The id form prefixes Unicorn.int2uniset(id) and "#".
        assertEquals(uniset + "#holiday.jpg", Storage.getFileUniqueName(7, "holiday", "jpg"));
        // An empty name leaves just ".txt" after the prefix.
        assertEquals(uniset + "#.txt", Storage.getNoteUniqueName(7, ""));
    }

    @Test
    public void fileContentKeepsItsLines() throws Exception {
        File f = File.createTempFile("note", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "first line\nsecond line\n".getBytes());
        assertEquals("first line\nsecond line\n", Storage.getFileContent(f));
    }
}
