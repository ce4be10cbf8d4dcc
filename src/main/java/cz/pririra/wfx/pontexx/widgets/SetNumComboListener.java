/*
 * Callback receiving a numeric change from a widget, with an id and the new value.
 */
package cz.pririra.wfx.pontexx.widgets;

public interface SetNumComboListener {

    void onSetNumComboChange(int id, int value);
}
