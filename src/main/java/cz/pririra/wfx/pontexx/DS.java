/*
 * Compile-time switches per area, each a base flag with optional V- and U-prefixed companions.
 * With ALL false every expression reduces to its literal. A companion such as VADP = ADP & (ALL |
 * true) is true only when its base flag is, so VHED is false while VMIM is true. Setting ALL to
 * true turns every flag on, because each one is ORed with ALL or ANDs terms that contain it.
 */
package cz.pririra.wfx.pontexx;

public class DS {

    public static final boolean ALL = false;
    public static final boolean VALL = ALL | false;
    public static final boolean UALL = ALL | false;

    public static final boolean ADP = ALL | true;
    public static final boolean VADP = ADP & ( ALL | true);
    public static final boolean UADP = ADP & ( ALL | false);

    public static final boolean HED = ALL | true;
    public static final boolean VHED = HED & (ALL | false);

    public static final boolean MIM = ALL | true;
    public static final boolean VMIM = MIM & (ALL | true);

    public static final boolean FRA = ALL | true;
    public static final boolean VFRA = FRA & (ALL | true);
    public static final boolean UFRA = FRA & (ALL | false);

    public static final boolean STO = ALL | true;
    public static final boolean VSTO = STO & (ALL | true);

    public static final boolean VLT = ALL | true;
    public static final boolean VVLT = VLT & (ALL | false);

    public static final boolean NET = ALL | true;
    public static final boolean VNET = NET & (ALL | true);

    /**
     * VPX has no paired base flag and depends on ALL | true alone.
     */
    public static final boolean VPX = ALL | true;

    public static final boolean CLK = ALL | true;
    public static final boolean VCLK = CLK & (ALL | true);

    public static final boolean UPL = ALL | true;
    public static final boolean VUPL = UPL & (ALL | true);

    public static final boolean WID = ALL | true;
    public static final boolean VWID = WID & (ALL | false);
}
