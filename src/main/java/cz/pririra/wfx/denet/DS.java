package cz.pririra.wfx.denet;

public class DS {
	
	// Debug switches
	public static final boolean VALL = false;
	public static final boolean ALL = false;
	public static final boolean VDEN = false;
	/**
	 * Denet reads this as DEBUG and VDEN as VDEBUG.
	 */
	public static final boolean DEN = true;
	
	public static final boolean TRAFIC = true;
}
