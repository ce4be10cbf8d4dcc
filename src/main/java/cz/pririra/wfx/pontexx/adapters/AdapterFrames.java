/*
 * Binds cursor rows to frame list items, each showing a display name, a formatted date and a state
 * icon, and tapping a row opens the editor for that frame's id. newView inflates item_frame and
 * caches its child views in a holder kept in the view tag. bindView reads the row through
 * DataHandler.getFrameHolder and fills the holder. For state 1 it chooses between two icons based
 * on the online flag.
 */
package cz.pririra.wfx.pontexx.adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.data.DataHandler;
import cz.pririra.wfx.pontexx.fragments.FragmentFrames;
import cz.pririra.wfx.pontexx.valets.Formater;
import cz.pririra.wfx.vegapxx.containers.FrameHolder;

import java.text.SimpleDateFormat;

public class AdapterFrames extends CursorAdapter {

	private final static boolean	DEBUG	= true;
	private final static boolean	VDEBUG	= true;

	private static final String		TAG		= AdapterFrames.class.getSimpleName();

	private PontexxMainActivity		mPMA;

	private SimpleDateFormat		mSDF;

	// constructor
	public AdapterFrames(PontexxMainActivity pma, FragmentFrames ff, Cursor cursor) {
		// The context comes from the frames fragment's activity. ff is not kept, and clicks reach
		// the fragment through the main activity at click time instead.
		super(ff.getActivity(), cursor, 0);
		mPMA = pma;
		// The formatter is built once from the date_long pattern and shared by every row.
		mSDF = new SimpleDateFormat(pma.getString(R.string.date_long));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// inflate new layout
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_frame, parent, false);

		// set viewHolder pattern
		FrameItemHolder itemHolder = new FrameItemHolder(view);
		view.setTag(itemHolder);

		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (DEBUG) Log.i(TAG, "[o] bindView()");
		// very very effective : get ViewHolder by reference
		FrameItemHolder itemHolder = (FrameItemHolder) view.getTag();

		// get data
		FrameHolder frame = DataHandler.getFrameHolder(cursor);

		final String name = frame.getName();
		final String skey = frame.getSkey();
		final String datum = frame.getDate();
		final int state = frame.getState();
		final int online = frame.getOnline();

		if (DEBUG) Log.i(TAG, "bindView - online: " + online);

		// An empty name becomes "Frame " plus the skey; otherwise the name is followed by the skey
		// in parentheses, so name "Hall" with skey "7" gives "Hall (7)".
		String aux = (name.isEmpty()) ? "Frame " + skey : name + " (" + skey + ")";
		itemHolder.name.setText(aux);
		itemHolder.date.setText(Formater.getDatumFromEpoch(datum, mSDF));

		// A state other than 0, 1 or 2 leaves resId at 0, and setImageResource(0) then clears the
		// icon.
		int resId = 0;
		switch (state) {
			case 0:
				resId = R.drawable.statef_0;
				break;
			case 1:
				// online 0 selects statef_10, and any other value selects statef_11.
				resId = online == 0 ? R.drawable.statef_10 : R.drawable.statef_11;
				break;
			case 2:
				resId = R.drawable.statef_2;
				break;
		}
		itemHolder.state.setImageResource(resId);

		// Final so the click listener can capture the id of the row being bound.
		final int id = frame.getId();

		itemHolder.line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DEBUG) Log.d(TAG, "[o] onClick()");

				// The frames fragment is looked up through the main activity when the click
				// happens, not when the adapter is built.
				mPMA.getMFA().getFragmentFrames().actionEditFrame(id);

			}
		});
	}

	// ViewHolder design pattern

	static class FrameItemHolder {
		View line;
		TextView name;
		TextView date;
		ImageView state;

		FrameItemHolder(View row) {
			line = row.findViewById(R.id.lf_item);
			name = (TextView) row.findViewById(R.id.lf_name);
			date = (TextView) row.findViewById(R.id.lf_date);
			state = (ImageView) row.findViewById(R.id.lf_state);
		}
	}

}
