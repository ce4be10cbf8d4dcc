/*
 * Carries the outcome of an operation: a state of OK, ERROR or UNDEF, the SM and LM texts, and a
 * numeric delta. The two factories fill the fields each state uses and blank or zero the rest.
 * There are no setters.
 */
package cz.pririra.wfx.vegacore.dat;

public class ResultPack
{

    /** Public enum of result states */
    public enum Type {OK, ERROR, UNDEF};

    /** SM, Short Message */
    private String mSM = "";

    /** LM, Long Message */
    private String mLM = "";

    /** Status */
    private Type mType = Type.UNDEF;

    /** Delta of data -- id, etc */
    private long mDelta = 0;

    /**
     * Stores the arguments as given, so the field initializers are only defaults and are
     * overwritten. A null type or message is returned as null by the getters.
     */
    public ResultPack(Type type, String sm, String lm, long delta)
    {
        mType = type;
        mSM = sm;
        mLM = lm;
        mDelta = delta;
    }

    /**
     * Errors always get a delta of 0.
     */
    public static ResultPack getError(String sm, String lm)
    {
        return new ResultPack(Type.ERROR, sm, lm, 0);
    }

    /**
     * OK results always get an empty LM.
     */
    public static ResultPack getOK(String sm, long delta)
    {
        return new ResultPack(Type.OK, sm, "", delta);
    }

    public Type getType()
    {
        return mType;
    }

    public String getSM()
    {
        return mSM;
    }

    public String getLM()
    {
        return mLM;
    }

    /**
     * For UNDEF or a null type, both isOK and isError return false.
     */
    public boolean isOK()
    {
        return mType == Type.OK;
    }

    public long getDelta()
    {
        return mDelta;
    }

    public boolean isError()
    {
        return mType == Type.ERROR;
    }
}
