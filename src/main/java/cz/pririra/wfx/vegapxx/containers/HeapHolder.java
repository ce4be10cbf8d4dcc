/*
 * Holds one heap entry as passed to vpxGetHeaps: an id, note and date, six int values s0 to s5,
 * the type, smime, targets and source strings, and an int heaped value. The constructor takes all
 * fourteen values in that order, and getters return them unchanged. There are no setters.
 */
package cz.pririra.wfx.vegapxx.containers;

public class HeapHolder
{
    private int mId = 0;
    private String mNote = "";
    private String mDate = "";
    private int mS0 = 0;
    private int mS1 = 0;
    private int mS2 = 0;
    private int mS3 = 0;
    private int mS4 = 0;
    private int mS5 = 0;
    private String mType = "";
    private String mSmime = "";
    private String mTargets = "";
    private String mSource = "";
    private int mHeaped = 0;
    
    /**
     * All fourteen arguments are positional, and the six s values share the int type. Swapping two
     * of them still compiles, so calls must keep this exact order.
     */
    public HeapHolder(int id, String note, String date, int s0, int s1, int s2, int s3, int s4, int s5,
            String type, String smime, String targets, String source, int heaped)
    {
        mId = id;
        mNote = note;
        mDate = date;
        mS0 = s0;
        mS1 = s1;
        mS2 = s2;
        mS3 = s3;
        mS4 = s4;
        mS5 = s5;
        mType = type;
        mSmime = smime;
        mTargets = targets;
        mSource = source;
        mHeaped = heaped;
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
 
    public int getS5()
    {
        return mS5;
    }
    
    public String getType()
    {
        return mType;
    }
    
    public String getSmime()
    {
        return mSmime;
    }
    
    public String getTargets()
    {
        return mTargets;
    }
    
    public String getSource()
    {
        return mSource;
    }
    
    public int getHeaped()
    {
        return mHeaped;
    }
}
