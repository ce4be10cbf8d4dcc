/*
 * Holds one history entry as passed to vpxGetHistory: id, note and date, then six int values in
 * the order s9, s0 to s4, then the type, mime and targets strings. Values are set only by the
 * constructor and read through getters.
 */
package cz.pririra.wfx.vegapxx.containers;

public class HistoryHolder
{
    private int mId = 0;
    private String mNote = "";
    private String mDate = "";
    private int mS9 = 0;
    private int mS0 = 0;
    private int mS1 = 0;
    private int mS2 = 0;
    private int mS3 = 0;
    private int mS4 = 0;
    private String mType = "";
    private String mMime = "";
    private String mTargets = "";
    
    /**
     * s9 comes before s0 in the argument list, matching the field order. A call that lists s0
     * first shifts every s value by one position and still compiles.
     */
    public HistoryHolder(int id, String note, String date, int s9, int s0, int s1, int s2, int s3, int s4,
            String type, String mime, String targets)
    {
        mId = id;
        mNote = note;
        mDate = date;
        mS9 = s9;
        mS0 = s0;
        mS1 = s1;
        mS2 = s2;
        mS3 = s3;
        mS4 = s4;
        mType = type;
        mMime = mime;
        mTargets = targets;
    }
    
    public int getId()
    {
        return mId;
    }
    
    public String getNote()
    {
        return mNote;
    }

    public String getDate()
    {
        return mDate;
    }
    
    public int getS9()
    {
        return mS9;
    }
    
    public int getS0()
    {
        return mS0;
    }
    
    public int getS1()
    {
        return mS1;
    }
    
    public int getS2()
    {
        return mS2;
    }
    
    public int getS3()
    {
        return mS3;
    }
    
    public int getS4()
    {
        return mS4;
    }
 
    public String getType()
    {
        return mType;
    }
    
    public String getMime()
    {
        return mMime;
    }
    
    public String getTargets()
    {
        return mTargets;
    }
}
