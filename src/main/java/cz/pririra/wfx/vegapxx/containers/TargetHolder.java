/*
 * Holds a selectable target with id, name and skey, plus an online int and a check flag that can
 * change after construction. It has the same shape as FrameHolder without state or date. The
 * constructor overloads choose which of online and check are set, and the rest stay 0 and false.
 */
package cz.pririra.wfx.vegapxx.containers;

public class TargetHolder
{
    private int mId = 0;
    private String mName = "";
    private String mSkey = "";
    private boolean mCheck = false;
    private int mOnline = 0;
    
    public TargetHolder(int id, String name, String skey)
    {
        mId = id;
        mName = name;
        mSkey = skey;
    }
    
    public TargetHolder(int id, String name, String skey, int online)
    {
        mId = id;
        mName = name;
        mSkey = skey;
        mOnline = online;
    }
    
    /**
     * check is unboxed on assignment, so null throws NullPointerException. A plain boolean
     * argument boxes into this overload.
     */
    public TargetHolder(int id, String name, String skey, Boolean check)
    {
        mId = id;
        mName = name;
        mSkey = skey;
        mCheck = check;
    }

    public TargetHolder(int id, String name, String skey, Boolean check, int online)
    {
        mId = id;
        mName = name;
        mSkey = skey;
        mCheck = check;
        mOnline = online;
    }

    public void setCheck(boolean check)
    {
        mCheck = check;
    }
    
    public void switchCheck()
    {
        mCheck = !mCheck;
    }
    
    /**
     * A placeholder with id -1, empty name and skey, check false and online 0.
     */
    public static TargetHolder getEmptyHolder()
    {
        return new TargetHolder(-1, "", "");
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
    
    public boolean getCheck()
    {
        return mCheck;
    }
    
    public int getOnline()
    {
        return mOnline;
    }
}
