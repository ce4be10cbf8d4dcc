package cz.pririra.wfx.pontexx.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.fragments.FragmentFile;
import cz.pririra.wfx.vegapxx.containers.TargetHolder;

import java.util.List;

/**
 * Binds a list of targets to rows that show a name, a check image and an online icon. Tapping a
 * row toggles that target's check.
 */
public class AdapterTarget extends ArrayAdapter<TargetHolder> {

    private static final boolean DEBUG   = true;
    private static final boolean VDEBUG  = true;
    private static final String  TAG     = AdapterTarget.class.getSimpleName();

    private FragmentFile         mFP;
    private int                  mLayoutResourceId;
    private List<TargetHolder>   mTargets;

    public AdapterTarget(final FragmentFile ff, final int layoutResourceId, final List<TargetHolder> targets) {
        super(ff.getPMA(), layoutResourceId, targets);

        mFP               = ff;
        mLayoutResourceId = layoutResourceId;
        mTargets          = targets;
    }

    /* ========================================
       = activity data                        =
       ======================================== */

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        if (DEBUG) Log.i(TAG, "[o] getView()");

        TargetItemHolder tih;
        // A row is inflated only when no recycled view is given. Its holder goes into the tag, so
        // the subview lookups run once per row view.
        if (view == null) {
            LayoutInflater inflater = mFP.getPMA().getLayoutInflater();
            view                    = inflater.inflate(mLayoutResourceId, parent, false);

            tih  = new TargetItemHolder(view);
            view.setTag(tih);
        } else {
            tih = (TargetItemHolder) view.getTag();
        }

        TargetHolder th    = mTargets.get(pos);
        String       name  = th.getName();
        String       skey  = th.getSkey();
        boolean      check = th.getCheck();
        int          online= th.getOnline();

        // Final so the click listener can capture it. The toggle finds the target by id, not by
        // position.
        final int     id  = th.getId();

        // An empty name falls back to "Frame " plus the key, e.g. key "12" shows "Frame 12". The
        // name must not be null.
        name             = name.isEmpty() ? "Frame " + skey : name;

        tih.name.setText(name);

        final ImageView checkView = tih.check;
        paintCheck(checkView, check);

        // Any online value other than 0 shows the second icon.
        final int status = online == 0 ? R.drawable.statef_10 : R.drawable.statef_11;
        tih.online.setImageResource(status);

        // The listener is replaced on every bind, so a recycled row only ever toggles the target
        // it currently shows.
        tih.target.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                actionCheck(id, checkView);
            }
        });

        return view;
    }

    /* ========================================
       = interactions                         =
       ======================================== */

    private void paintCheck(ImageView iv, boolean state) {
        iv.setImageResource(state ? R.drawable.check_high : R.drawable.check_base);
    }

    /**
     * Flips every target with this id, and the last match's state is painted. With no match
     * nothing flips and the unchecked image is painted. Only this row's image is repainted, not
     * the whole list.
     */
    private void actionCheck(int id, ImageView checkView) {
        if (DEBUG) Log.d(TAG, "[o] actionCheck()");

        boolean toPaint = false;
        for (TargetHolder th : mTargets) {
            if (th.getId() == id) {
                th.switchCheck();
                toPaint = th.getCheck();
            }
        }
        mFP.validate();
        mFP.hideKeyboard();
        paintCheck(checkView, toPaint);
        mFP.refreshCounter();
    }

    /* ========================================
       = target layout items holder           =
       ======================================== */

    static class TargetItemHolder {
        View      line, target;
        TextView  name;
        ImageView check, online;

        TargetItemHolder(View row) {
            line   = row.findViewById(R.id.lt_item);
            target = row.findViewById(R.id.lt_target);
            name   = (TextView)  row.findViewById(R.id.lt_name);
            check  = (ImageView) row.findViewById(R.id.lt_check_image);
            online = (ImageView) row.findViewById(R.id.lt_online);
        }
    }

}
