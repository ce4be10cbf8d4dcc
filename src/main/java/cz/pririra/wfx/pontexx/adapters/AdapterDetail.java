/*
 * Shows DetailHolder entries from an in-memory list, and each row has a name, a state icon, a
 * state label with a formatted date, and a delete button. getView reuses recycled rows through a
 * holder kept in the view tag. It maps the numeric state to an icon and a text, and it enables
 * delete in every state except 2 and 3. Pressing delete passes the heap id given to the
 * constructor, together with the row's entry, to the history fragment.
 */
package cz.pririra.wfx.pontexx.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.valets.Formater;
import cz.pririra.wfx.vegapxx.containers.DetailHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterDetail extends ArrayAdapter<DetailHolder> {

	private final static boolean	DEBUG	= true;
	private final static boolean	VDEBUG	= true;
	private static final String		TAG		= AdapterDetail.class.getSimpleName();

	private PontexxMainActivity		mPMA;
	private Context					mContext;

	/**
	 * Identifies the heap these details belong to, and it is sent along with every delete request.
	 */
	private int						mHeapId	= 0;
	private int						mLayoutResourceId;
	/**
	 * This is the same list handed to the ArrayAdapter, so the positions that getView reads match
	 * the count the adapter reports.
	 */
	private List<DetailHolder>		mDetails;
	private SimpleDateFormat		mSDF;

	public AdapterDetail(PontexxMainActivity pma, int layoutResourceId, List<DetailHolder> details, int heapId) {
		super(pma.getContext(), layoutResourceId, details);

		mPMA = pma;
		mContext = mPMA.getContext();
		mLayoutResourceId = layoutResourceId;
		mDetails = details;
		mHeapId = heapId;

		// The date pattern comes from the date_long string resource, and the formatter is built
		// once and reused for every row.
		mSDF = new SimpleDateFormat(pma.getString(R.string.date_long));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (VDEBUG) Log.i(TAG, "[o] getView()");

		View row = convertView;
		DetailItemHolder holder = null;

		// A null convertView means there is no recycled row, so the layout is inflated and its
		// children are looked up once; otherwise the holder stored in the tag is reused.
		if (row == null) {
			// The context from pma.getContext() is cast to Activity here, so it must be an
			// Activity or inflation throws ClassCastException.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);

			holder = new DetailItemHolder();
			holder.line = row.findViewById(R.id.ld_item);
			holder.state = (ImageView) row.findViewById(R.id.ld_image_state);
			holder.name = (TextView) row.findViewById(R.id.ld_text_name);
			holder.date = (TextView) row.findViewById(R.id.ld_text_date);
			holder.delete = (ImageButton) row.findViewById(R.id.ld_btn_delete);
			row.setTag(holder);
		} else {
			holder = (DetailItemHolder) row.getTag();
		}

		final DetailHolder detail = mDetails.get(position);
		String name = detail.getName();
		String skey = detail.getSkey();
		String datum = detail.getDate();
		int state = detail.getState();

		// These defaults cover any state the switch does not list, so state 7, for example, shows
		// the state_d_0 icon with the ld_state_9 text.
		int imgId = R.drawable.state_d_0;
		int textId = R.string.ld_state_9;

		switch (state) {
			case 0:
				imgId = R.drawable.state_d_0;
				textId = R.string.ld_state_0;
				break;
			case 1:
				imgId = R.drawable.state_d_1;
				textId = R.string.ld_state_1;
				break;
			case 2:
				imgId = R.drawable.state_d_2;
				textId = R.string.ld_state_2;
				break;
			case 3:
				imgId = R.drawable.state_d_3;
				textId = R.string.ld_state_3;
				break;
			case 4:
				imgId = R.drawable.state_d_4;
				textId = R.string.ld_state_4;
				break;
			case 5:
				imgId = R.drawable.state_d_5;
				textId = R.string.ld_state_5;
				break;
			case 9:
				imgId = R.drawable.state_d_9;
				textId = R.string.ld_state_9;
				break;
		}

		// An empty name falls back to "Frame " plus the skey, so skey "12" gives "Frame 12"; name
		// must not be null.
		String aux = (name.isEmpty()) ? "Frame " + skey : name;
		holder.name.setText(aux);
		// The second line is the state label, a space, then the epoch string datum formatted by
		// Formater with mSDF.
		aux = mPMA.getString(textId) + " " + Formater.getDatumFromEpoch(datum, mSDF);
		holder.date.setText(aux);
		holder.state.setImageResource(imgId);

		// Both branches set the enabled state, because a recycled row would otherwise keep the
		// state of the row it showed before.
		if (state == 2 || state == 3) {
			holder.delete.setEnabled(false);
		} else {
			holder.delete.setEnabled(true);
		}

		// Copied to a final local so the anonymous listener can capture it.
		final int heapId = mHeapId;

		// getView replaces the listener on every call, so it always deletes the detail at the
		// row's current position.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DEBUG) Log.d(TAG, "[o] onClick() - id: " + detail.getId());
				mPMA.getMFA().getFragmentHistory().deletePhoto(heapId, detail);
			}
		});

		return row;
	}

	// ViewHolder design pattern

	static class DetailItemHolder {
		View line;
		TextView name;
		TextView date;
		ImageView state;
		ImageButton delete;
	}

}
