package cz.pririra.wfx.pontexx.keepers;

import cz.pririra.wfx.snooper.keepers.FrameKeeper;

/**
 * Address book entry holding an address, a label and one of the state constants below.
 */
public class BookKeeper {
    
    public static final int UNKNOWN = 0;
    public static final int CHECKED = 2;
    public static final int MISS = 3;
    public static final int NEW = 4;
    
    private String mAddress = "";
    private String mLabel = "";
    private int mState = UNKNOWN;
    
    public BookKeeper(String address, String label, int state) {
        
        mAddress = address;
        mLabel = label;
        mState = state;
    }
    
    public static BookKeeper getSelf(FrameKeeper fxx) {
        
        // The state depends only on frame validity: CHECKED when valid, otherwise MISS. It is
        // never UNKNOWN or NEW.
        return new BookKeeper(fxx.getIpa(), fxx.getFxx(), (fxx.isValid()) ? BookKeeper.CHECKED : BookKeeper.MISS);
    }
    
    // Getters and setters.

    public void setState(int state) {
        mState = state;
    }
    
    public String getAddress() {
        return mAddress;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getState() {
        return mState;
    }

}
