package cz.pririra.wfx.denet.exe;

public class ParseException extends Exception {
	
	
	private static final long serialVersionUID = 36032L;

	public ParseException() {}

    public ParseException(String message) { super(message); }

    public ParseException(String message, String aDetail) {
    	super(message+"\n"+aDetail);
    }
}
