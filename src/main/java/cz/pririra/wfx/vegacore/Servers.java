/*
 * Maps a server name to a base address and builds endpoint URLs by appending fixed paths to it.
 * getServer resolves a name, and each static get...Server method adds its own path, so
 * getVegaFxxServer(DEVEL) yields the DEVEL address followed by /vegafxx.
 */
package cz.pririra.wfx.vegacore;

public enum Servers {
	WORK("work", "https://192.168.1.7:8181/Vega"),
	MICRO("micro", "https://192.168.88.253:8181/Vega"),
	DEVEL("devel", "https://devel.server.example:8181/Vega"), 
	PUBLIC("public", "https://public.server.example:8181/Vega");
	
	private String mName;
	private String mAddress;
	
	/**
	 * Each suffix starts with a slash and is appended directly to the server address.
	 */
	private final static String VEGAFXX_URL 	= "/vegafxx";
	private final static String VEGAPXX_URL 	= "/vegapxx";
	private final static String UPLOAD_URL 		= "/uploadfile"; 
	private final static String DOWNLOAD_URL 	= "/downloadfile"; 
	private final static String THUMBNAIL_URL 	= "/thumbnail"; 
	
	Servers (String name, String address) {
		mName = name;
		mAddress = address;
	}
	
	// setting "vega.server" points every server at this machine (e.g. the stand-in on loopback)
	public String getAddress() {
		return System.getProperty("vega.server", mAddress);
	}

	public String getName() {
		return mName;
	}
	
	/**
	 * Any name other than work, devel or micro, including public, returns PUBLIC; a null name
	 * throws NullPointerException.
	 */
	public static Servers getServer(String name) {
		if (name.equals("work"))
			return WORK;
		else if (name.equals("devel"))
			return DEVEL;
		else if (name.equals("micro"))
			return MICRO;
		else 
			return PUBLIC;
	}
	
	public static String getVegaFxxServer(Servers srv) {
		return srv.getAddress() + VEGAFXX_URL;
	}

	public static String getVegaPxxServer(Servers srv) {
		return srv.getAddress() + VEGAPXX_URL;
	}
	
	public static String getDownloadServer(Servers srv) {
		return srv.getAddress() + DOWNLOAD_URL;
	}
	
	public static String getUploadServer(Servers srv) {
		return srv.getAddress() + UPLOAD_URL;
	}

	public static String getThumbnailServer(Servers srv) {
		return srv.getAddress() + THUMBNAIL_URL;
	}
}
