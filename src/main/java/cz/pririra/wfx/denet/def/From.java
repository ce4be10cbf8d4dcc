package cz.pririra.wfx.denet.def;

public enum From {
	PHONE("phone"), BROWSER("browser"), CLIENT("client"), FRAME("frame"), SERVER("server"), ANY("any");
	
	private String mLabel;
	
	private From(String label) {
		mLabel = label;
	}
	
	public String getLabel() {
		return mLabel;
	}
	
	/**
	 * Matching is exact and case-sensitive. A null label throws NullPointerException, not
	 * IllegalArgumentException.
	 */
	public static From getType(String label) throws IllegalArgumentException {
		if (label.equals("phone")) return From.PHONE;
		if (label.equals("browser")) return From.BROWSER;
		if (label.equals("client")) return From.CLIENT;
		if (label.equals("frame")) return From.FRAME;
		if (label.equals("server")) return From.SERVER;
		if (label.equals("any")) return From.ANY;
		throw new IllegalArgumentException("Unknown Deneb Message From: " + label);
	}
}
