package cz.pririra.wfx.snooper.valets;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Subnet {

    private static final boolean DEBUG = true;
    private static final String TAG = Subnet.class.getSimpleName();

    // IPv4 address of this device on its first active non-loopback interface ("" when there is none)
    public static String getIpAddress() {
        if (DEBUG) Log.d(TAG, "[o] getIpAddress()");
        try {
            Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces();
            while (nifs != null && nifs.hasMoreElements()) {
                NetworkInterface nif = nifs.nextElement();
                if (!nif.isUp() || nif.isLoopback()) continue;
                Enumeration<InetAddress> addrs = nif.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (addr instanceof Inet4Address) return addr.getHostAddress();
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "getIpAddress - " + e.getMessage());
        }
        return "";
    }

    // part number index (0..3) of a dotted IPv4 address, 0 when it is not there
    public static int getPart(String address, int index) {
        if (address == null) return 0;
        String[] parts = address.trim().split("\\.");
        if (index < 0 || index >= parts.length) return 0;
        try {
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
