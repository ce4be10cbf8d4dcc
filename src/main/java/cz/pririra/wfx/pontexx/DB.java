/*
 * Final, empty subclass of DataHandler that adds nothing to what it inherits.
 */
package cz.pririra.wfx.pontexx;

import cz.pririra.wfx.pontexx.data.DataHandler;

public final class DB extends DataHandler {

}
