package cz.pririra.wfx.snooper.keepers;

// One entry of the neighbour (ARP) table: an IPv4 address and its hardware address
public class BetaKeeper {

    private String mIpa = "";
    private String mMac = "";

    public BetaKeeper(String ipa, String mac) {
        mIpa = ipa;
        mMac = mac;
    }

    public String getIpa() {
        return mIpa;
    }

    public String getMac() {
        return mMac;
    }
}
