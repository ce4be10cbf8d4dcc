package cz.pririra.wfx.snooper.valets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SubnetTest {

    @Test
    public void getPartReadsEachPartAndZeroWhenMissing() {
        String ip = "192.168.7.42";
        assertEquals(192, Subnet.getPart(ip, 0));
        assertEquals(168, Subnet.getPart(ip, 1));
        assertEquals(7, Subnet.getPart(ip, 2));
        assertEquals(42, Subnet.getPart(ip, 3));
        // A part past the fourth, a non-numeric part and an empty string all give 0.
        assertEquals(0, Subnet.getPart(ip, 4));
        assertEquals(0, Subnet.getPart("10.x.0.1", 1));
        assertEquals(0, Subnet.getPart("", 0));
    }
}
