/*
 * Binds the rows of a database cursor to book list items, and each item shows an address, a label
 * and a state icon. newView inflates the item layout once and caches its child views in a holder
 * that it stores as the view's tag. bindView runs for every row the list shows: it reads the
 * current cursor row through DataHandler and fills that holder. A tap or a long press on a row
 * passes the row's address to the console fragment, which selects or deletes the entry.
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
import cz.pririra.wfx.pontexx.fragments.FragmentConsole;
import cz.pririra.wfx.pontexx.keepers.BookKeeper;

public class AdapterBooks extends CursorAdapter {

	private final static boolean	DEBUG	= true;
	private final static boolean	VDEBUG	= true;

	private static final String		TAG		= AdapterBooks.class.getSimpleName();

	private PontexxMainActivity		mPMA;
	private FragmentConsole			mFC;

	// constructor
	public AdapterBooks(PontexxMainActivity pma, FragmentConsole fc, Cursor cursor) {
		// The context comes from the console fragment's activity, and flags 0 turn off both
		// auto-requery and content observer registration.
		super(fc.getActivity(), cursor, 0);
		mPMA = pma;
		mFC = fc;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// inflate new layout
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_book, parent, false);

		// set viewHolder pattern
		FrameItemHolder itemHolder = new FrameItemHolder(view);
		// With the holder in the tag, bindView can reuse the looked-up child views when the list
		// recycles this row, so it never calls findViewById again.
		view.setTag(itemHolder);

		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (DEBUG) Log.i(TAG, "[o] bindView()");
		// very very effective : get ViewHolder by reference
		FrameItemHolder itemHolder = (FrameItemHolder) view.getTag();

		// get data
		BookKeeper bk = DataHandler.getBookKeeper(cursor);

		// These values are final so the click listeners below can capture them, and each bind
		// installs fresh listeners, so a recycled row acts on the address it currently shows.
		final String address = bk.getAddress();
		final String label = bk.getLabel();
		final int state = bk.getState();

		itemHolder.address.setText(address);
		itemHolder.label.setText(label);

		// A state outside the four BookKeeper constants leaves resId at 0, and setImageResource(0)
		// then clears the icon.
		int resId = 0;
		switch (state) {
			case BookKeeper.UNKNOWN:
				resId = R.drawable.staten_0;
				break;
			case BookKeeper.CHECKED:
				resId = R.drawable.staten_1;
				break;
			case BookKeeper.MISS:
				resId = R.drawable.staten_2;
				break;
			case BookKeeper.NEW:
				resId = R.drawable.staten_3;
				break;
		}
		itemHolder.state.setImageResource(resId);

		// set listeners
		itemHolder.line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DEBUG) Log.d(TAG, "[o] onClick()");

				mFC.actionSelect(address);

			}
		});

		itemHolder.line.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (DEBUG) Log.d(TAG, "[o] onClick()");

				// Returning true marks the long press as handled, so the row's click listener does
				// not fire as well.
				mFC.deleteFramexx(address);

				return true;
			}
		});

	}

	// ViewHolder design pattern

	static class FrameItemHolder {
		View line;
		TextView address;
		TextView label;
		ImageView state;

		/**
		 * Looks up the four child views by their IDs in the inflated item_book row.
		 */
		FrameItemHolder(View row) {
			line = row.findViewById(R.id.lb_item);
			address = (TextView) row.findViewById(R.id.lb_address);
			label = (TextView) row.findViewById(R.id.lb_label);
			state = (ImageView) row.findViewById(R.id.lb_state);

		}
	}

}
