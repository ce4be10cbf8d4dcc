/*
 * Lists error kinds, each pairing a numeric code, a symbolic name and a readable description.
 * ErrorHelper writes all three values into JSON, but isError compares only the numeric code, so
 * codes must stay distinct; the shown codes are all distinct.
 */
package cz.pririra.wfx.denet.err;

/**
 * Error codes
 *
 */
public enum Terror {
	UNDEF( 8000, "ERR_UNDEF", "Default error"),
	MALFORMED_MSG (8001, "ERR_MALFORMED_MSG", "Malformed message"),
	PARSER(8002, "ERR_PARSER", "JSON parser error"),
	INSUFFICIENT_DATA(8003,"ERR_INSUFFICIENT_DATA","In data object some items are insufficient"),
	UNAUTHORIZED_ACCESS(8004,"ERR_UNAUTHORIZED_ACCESS","Not enough privileges to run this method"),
	UNKNOWN_HASH(8005,"ERR_UNKNOWN_HASH","Given HASH was not found in security stack"),
	PERMISSION(8006,"ERR_PERMISSION","This Socket has no security HASH"),
	/**
	 * Codes are not in declaration order, since 8300 comes before 8110, so ordinal order does not
	 * match code order.
	 */
	FILE_NOT_FOUND(8300,"ERR_FILE_NOT_FOUND","File not found or insufficien permissions"),
	DATABASE(8110, "ERR_DATABASE", "Write into database failed"),
	USERID_CONFLICT(8201,"ERR_USERID_CONFLICT","Given login is occupied by other ID"),
	HASH_CONFLICT(8203,"ERR_HASH_CONFLICT","The security hash is not unique"),
	BAD_SERIALNO(8204,"ERR_BAD_SERIALNO","The serial code of monitor was not found"),
	OCUPIED_SERIALNO(8205,"ERR_OCUPIED_SERIALNO","Monitor with this serial number are already bind to other user"),
	NETWORK(8800,"ERR_NETWORK","No network coonection.");
	
	
	private int mCode;
	private String mName;
	private String mDesc;
	
	Terror(final int aCode, final String aName, final String aDesc){
		mCode=aCode;
		mName=aName;
		mDesc=aDesc;
	}
	
	public int getCode(){
		return mCode;
	}
	
	public String getName(){
		return mName;
	}
	
	public String getDesc(){
		return mDesc;
	}
}
