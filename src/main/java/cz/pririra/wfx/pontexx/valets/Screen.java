/*
 * Guesses whether the soft keyboard is open from how far the visible window frame ends above the
 * root view's bottom.
 */
package cz.pririra.wfx.pontexx.valets;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

public class Screen {

    public static boolean keyboardShown(final View rootView) {

        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        // At density 2 the 100 dp threshold is 200 px, so a 720 px gap counts as shown and a 150
        // px gap does not.
        return heightDiff > softKeyboardHeight * dm.density;
    }
}
