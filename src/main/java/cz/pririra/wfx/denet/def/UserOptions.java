package cz.pririra.wfx.denet.def;

/**
 * Enum defining key names of the application settings
 */
public enum UserOptions {
	
	SHARE_THUMBS("share_thumbs", OptionType.BOOLEAN), 
	/**
	 * Fallback returned by findOption for any key not listed above.
	 */
	UNDEF("undef", OptionType.UNDEF);
	
	public enum OptionType {
		STRING, INTEGER, BOOLEAN, UNDEF;
	}
	
	private String mKey;
	private OptionType mType;
	
	private UserOptions(String key, OptionType type) {
		mKey = key;
		mType = type;
	}

	public String getKey() {
		return mKey;
	}

	public OptionType getType() {
		return mType;
	}
	
	/**
	 * Null or unknown keys return UNDEF, never null.
	 */
	public static UserOptions findOption(String key) {
		for (UserOptions opt : UserOptions.values())
			if (opt.getKey().equals(key))
				return opt;
		return UNDEF;
	}
	
}
