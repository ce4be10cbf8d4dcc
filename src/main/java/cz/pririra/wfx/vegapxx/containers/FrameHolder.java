/*
 * Holds one frame record (id, name, skey, state, date) plus an online int and a check flag; check
 * is the only value that changes after construction. The four constructors differ only in which of
 * online and check they set, and the others keep 0 and false. vpxGetFrames delivers lists of these
 * holders.
 */
package cz.pririra.wfx.vegapxx.containers;

public class FrameHolder
{
    private int mId = 0;
    private String mName = "";
    private String mSkey = "";
    private int mState = 0;
    private int mOnline = 0;
    private String mDate = "";
    private boolean mCheck = false;
    
    public FrameHolder(int id, String name, String skey, int state, String date)
    {
        mId = id;
        mName = name;
        mSkey = skey;
        mState = state;
        mDate = date;
    }
    
    /**
     * A sixth argument of type int selects this constructor. A boolean in that position boxes into
     * the Boolean overload instead.
     */
    public FrameHolder(int id, String name, String skey, int state, String date, int online)
    {
        mId = id;
        mName = name;
        mSkey = skey;
        mState = state;
        mDate = date;
        mOnline = online;
    }
    
    /**
     * check is a boxed Boolean that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public FrameHolder(int id, String name, String skey, int state, String date, Boolean check)
    {
        mId = id;
        mName = name;
        mSkey = skey;
        mState = state;
        mDate = date;
        mCheck = check;
    }

    /**
     * Follows the same unboxing rule as the check-only constructor, and additionally sets online.
     */
    public FrameHolder(int id, String name, String skey, int state, String date, Boolean check, int online)
    {
        mId = id;
        mName = name;
        mSkey = skey;
        mState = state;
        mDate = date;
        mCheck = check;
        mOnline = online;
    }

    public void setCheck(boolean check)
    {
        mCheck = check;
    }
    
    /**
     * Flips check in place; two calls restore the original value.
     */
    public void switchCheck()
    {
        mCheck = !mCheck;
    }
    
    /**
     * A placeholder with id and state -1, empty strings, online 0 and check false.
     */
    public static FrameHolder getEmptyHolder()
    {
        return new FrameHolder(-1, "", "", -1, "");
    }
    
    public int getId()
    {
        return mId;
    }
    
    public String getName()
    {
        return mName;
    }
    
    public String getSkey()
    {
        return mSkey;
    }
    
    public int getState()
    {
        return mState;
    }
    
    public int getOnline()
    {
        return mOnline;
    }

    public String getDate()
    {
        return mDate;
    }
    
    public boolean getCheck()
    {
        return mCheck;
    }
}
