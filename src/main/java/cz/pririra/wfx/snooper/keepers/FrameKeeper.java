package cz.pririra.wfx.snooper.keepers;

// A probed address: the frame's page there, and the frame's name (FXX) when its page is a frame's
public class FrameKeeper {

    // port of the frames' web pages; system property snooper.port points it elsewhere (the stand-in)
    public static int getPort() {
        return Integer.getInteger("snooper.port", 80);
    }

    private int mId = 0;
    private String mIpa = "";
    private String mFxx = "";
    private boolean mValid = false;

    public FrameKeeper(int id, String address) {
        mId = id;
        mIpa = address;
    }

    public String getPageUrl() {
        int port = getPort();
        return "http://" + mIpa + (port == 80 ? "" : ":" + port) + "/";
    }

    public void setFxx(String fxx) {
        mFxx = fxx;
        mValid = true;
    }

    public String getIpa() {
        return mIpa;
    }

    public String getFxx() {
        return mFxx;
    }

    public boolean isValid() {
        return mValid;
    }
}
