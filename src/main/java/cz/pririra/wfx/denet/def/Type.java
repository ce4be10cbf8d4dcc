package cz.pririra.wfx.denet.def;

public enum Type {
	
	DEFAULT("default", -1), CALL("call", 0), RESPONSE("response", 1), ERROR("error", 2);
	
	private String mLabel;
	private int mCode;
	
	private Type(String label, int code) {
		mLabel = label;
		mCode = code;
	}
	
	public String getLabel() {
		return mLabel;
	}
	
	/**
	 * "default" is not accepted, and a null label throws NullPointerException.
	 */
	public static Type getType(String label) throws IllegalArgumentException {
		if (label.equals("call")) return Type.CALL;
		if (label.equals("response")) return Type.RESPONSE;
		if (label.equals("error")) return Type.ERROR;
		throw new IllegalArgumentException("Unknown Deneb Message Type: " + label);
	}

	public int getCode() {
		return mCode;
	}
	
	/**
	 * Unmatched codes fall back to DEFAULT, code -1.
	 */
	public static Type findType(int code) {
		for (Type type : Type.values())
			if (type.getCode() == code)
				return type;
		return DEFAULT;
	}

}
