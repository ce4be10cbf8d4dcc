package cz.pririra.wfx.snooper.beta;

import android.util.Log;

import cz.pririra.wfx.snooper.keepers.BetaKeeper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Beta {

    private static final boolean DEBUG = true;
    private static final String TAG = Beta.class.getSimpleName();

    // the kernel's neighbour table; system property snooper.arp points at another one
    public static final String ARP_TABLE = "/proc/net/arp";

    private static final String INCOMPLETE = "0x0";

    // Reads the neighbour table: "IP address  HW type  Flags  HW address  Mask  Device",
    // a header line, then one line per neighbour; incomplete ones (flags 0x0) did not answer.
    public static List<BetaKeeper> sniff() {
        if (DEBUG) Log.d(TAG, "[o] sniff()");
        List<BetaKeeper> list = new ArrayList<BetaKeeper>();
        String path = System.getProperty("snooper.arp", ARP_TABLE);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path));
            String line = br.readLine(); // header
            while ((line = br.readLine()) != null) {
                String[] cols = line.trim().split("\\s+");
                if (cols.length < 4) continue;
                if (INCOMPLETE.equals(cols[2])) continue;
                list.add(new BetaKeeper(cols[0], cols[3]));
            }
        } catch (IOException e) {
            Log.e(TAG, "sniff - " + path + ": " + e.getMessage());
        } finally {
            if (br != null) try { br.close(); } catch (IOException ignore) { }
        }
        if (DEBUG) Log.i(TAG, "sniff - neighbours: " + list.size());
        return list;
    }
}
