/*
 * Holds one detail record, delivered in lists to vpxGetDetail: an id, skey, name, date and state.
 * The constructor sets all five values once, and getters return them unchanged.
 */
package cz.pririra.wfx.vegapxx.containers;

/** Holder of single item that gets from outer Vega server */
public class DetailHolder
{
    private int mId = 0;
    private String mSkey = "";
    private String mName = "";
    private String mDate = "";
    private int mState = 0;
    
    /**
     * Every field default is overwritten here, so a null string passed in is later returned as
     * null.
     */
    public DetailHolder(int id, String skey, String name, String date, int state)
    {
        super();
        mId = id;
        mSkey = skey;
        mName = name;
        mDate = date;
        mState = state;
    }
    
    public int getId()
    {
        return mId;
    }
    
    public String getSkey()
    {
        return mSkey;
    }
    
    public String getName()
    {
        return mName;
    }
    
    public String getDate()
    {
        return mDate;
    }
    
    public int getState()
    {
        return mState;
    }
}
