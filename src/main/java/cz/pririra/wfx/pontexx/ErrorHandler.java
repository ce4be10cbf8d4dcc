/*
 * Shows messages to the user as long toasts on the main activity. handle builds the text, either
 * from a string resource or from a code, product and cause, and show displays it. The String
 * version of show places the toast at the bottom, and the resource-based versions place it at the
 * top.
 */
package cz.pririra.wfx.pontexx;

import android.view.Gravity;
import android.widget.Toast;

public class ErrorHandler {

    private PontexxMainActivity mPMA;

    public ErrorHandler(PontexxMainActivity pma) {
        mPMA = pma;
    }

    public void handle(int resId) {
        show(mPMA.getString(resId));
    }

    public void handle(int code, String product, String cause) {
        // errors with this code are not shown
        if (code == 8318) return;
        StringBuilder sb = new StringBuilder();
        // The text has three lines: the code, then the product, then the cause.
        sb.append(code+"\n");
        sb.append(product+"\n");
        sb.append(cause);
        show(sb.toString());
    }

    public void show(String s) {
        Toast toast = Toast.makeText(mPMA, s, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void show(int r) {
        String s = mPMA.getString(r);
        Toast toast = Toast.makeText(mPMA, s, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void show(int r, String s) {
        // The resource text is joined directly to s with no separator.
        String m = mPMA.getString(r) + s;
        Toast toast = Toast.makeText(mPMA, m, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
        toast.show();
    }
}
