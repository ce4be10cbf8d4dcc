/*
 * Checked exception; its two-string constructor joins the message and the detail with a newline
 * into one message.
 */
package cz.pririra.wfx.denet.exe;

public class TabitException extends Exception {
	
	
	private static final long serialVersionUID = 36031L;

	public TabitException() {}

    public TabitException(String message) { super(message); }

    public TabitException(String message, String aDetail) {
    	super(message+"\n"+aDetail);
    }
    
    public TabitException(Throwable cause) { super(cause); }

    public TabitException(String message, Throwable cause) { super(message, cause); }
}
