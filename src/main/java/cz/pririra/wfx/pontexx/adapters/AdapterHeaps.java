/*
 * Binds cursor rows to history items, each showing a note, a date, targets, up to six state
 * counters and a thumbnail loaded off the UI thread. newView inflates item_history and records
 * every holder it creates in mHIH. bindView fills the text and shows each counter only when it is
 * positive. It then stores a ThumbHolder keyed by the heap id in the row's holder and starts a
 * LazyThumbTask. That task fetches the thumbnail from ThumbStorage in the background, and
 * onPostExecute finds the holder that currently carries that id and paints the image and its type
 * badge.
 */
package cz.pririra.wfx.pontexx.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.PontexxMainActivity;
import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.ThumbStorage;
import cz.pririra.wfx.pontexx.data.DataHandler;
import cz.pririra.wfx.pontexx.valets.Formater;
import cz.pririra.wfx.vegapxx.containers.HeapHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AdapterHeaps extends CursorAdapter {

	private final static boolean			DEBUG	= true;
	private final static boolean			VDEBUG	= true;
	private final static boolean			UDEBUG	= false;

	private static final String				TAG		= AdapterHeaps.class.getSimpleName();

	private PontexxMainActivity				mPMA;

	private SimpleDateFormat				mSDF;
	private ThumbStorage					mTHS;

	/**
	 * Holds every holder newView has created, in creation order. Rows are recycled, so each
	 * holder's mTh reflects the last heap bound to it, and lookups by heap id scan this list
	 * linearly.
	 */
	private ArrayList<HistoryItemHolder>	mHIH	= new ArrayList<HistoryItemHolder>();

	// constructor
	public AdapterHeaps(PontexxMainActivity pma, Cursor cursor, ThumbStorage ths) {
		super(pma, cursor, 0);
		mPMA = pma;
		mTHS = ths;

		if (VDEBUG) Log.i(TAG, "start --------------------------------------");

		mSDF = new SimpleDateFormat(mPMA.getString(R.string.date_long));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// inflate new layout
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_history, parent, false);

		// set viewHolder pattern
		HistoryItemHolder itemHolder = new HistoryItemHolder(view);
		view.setTag(itemHolder);
		// Registering the holder here lets lookups by heap id find the row that currently displays
		// that heap.
		mHIH.add(itemHolder);
		if (VDEBUG) Log.i(TAG, "[o] newView() - [" + mHIH.size() + "] - " + view);

		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// very very effective : get ViewHolder by reference
		HistoryItemHolder itemHolder = (HistoryItemHolder) view.getTag();

		// get data
		HeapHolder heap = DataHandler.getHeapHolder(cursor);

		String note = heap.getNote();
		final int id = heap.getId();
		final int heaped = heap.getHeaped();

		// When heaped is positive, the note is shortened by Formater.trimNote using that value;
		// otherwise it is shown in full.
		if (heaped > 0) {
			note = Formater.trimNote(note, heaped);
		}

		itemHolder.note.setText(note);
		itemHolder.date.setText(Formater.getDatumFromEpoch(heap.getDate(), mSDF));
		itemHolder.targets.setText(heap.getTargets());

		// show / hide state fields
		boolean group = getGrouping(heap.getS0(), heap.getS1(), heap.getS2(), heap.getS3(), heap.getS4(), heap.getS5());

		paintState(itemHolder.s0, heap.getS0(), group);
		paintState(itemHolder.s1, heap.getS1(), group);
		paintState(itemHolder.s2, heap.getS2(), group);
		paintState(itemHolder.s3, heap.getS3(), group);
		paintState(itemHolder.s4, heap.getS4(), group);
		paintState(itemHolder.s5, heap.getS5(), group);

		// thumb data
		if (VDEBUG) Log.i(TAG, "[o] bindView() - getName: " + heap.getNote());

		// Replacing the holder's ThumbHolder on each bind retargets the row, so a task that
		// finishes for an id no row holds any more finds no holder and paints nothing.
		ThumbHolder tt = new ThumbHolder(id, heap.getType(), heap.getSmime());
		itemHolder.mTh = tt;
		new LazyThumbTask().execute(tt);

		// set listeners
		itemHolder.line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DEBUG) Log.d(TAG, "[o] onClick()");
				// A tap asks the history fragment to show info for this heap id.
				mPMA.getMFA().getFragmentHistory().showInfo(id);
			}
		});

	}

	/**
	 * Returns true when any created row currently holds heap id major.
	 */
	public boolean isRowActive(int major) {
		for (HistoryItemHolder hih : mHIH) {
			if (hih.mTh.id == major) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts a new thumbnail load for every holder whose current id is major.
	 */
	public void appendThumb(int major) {
		for (HistoryItemHolder hih : mHIH) {
			if (hih.mTh.id == major) {
				new LazyThumbTask().execute(hih.mTh);
			}
		}
	}

	/**
	 * Returns the first holder whose ThumbHolder carries major, or null when no row holds it.
	 */
	private HistoryItemHolder lazyHihSnoop(int major) {

		for (HistoryItemHolder hih : mHIH) {
			if (hih.mTh.id == major) return hih;
		}
		return null;
	}

	private void paintState(TextView text, int numb, boolean group) {

		// A zero or negative count uses GONE, so the hidden counter takes no space in the row.
		if (numb > 0) {
			text.setVisibility(View.VISIBLE);
		} else {
			text.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the UI thread from onPostExecute. It looks the row up by id at paint time instead of
	 * holding a view reference, so a recycled row only receives a thumbnail for the id it
	 * currently shows.
	 */
	private void lazyPaintThumb(ThumbHolder holder) {

		HistoryItemHolder hih = lazyHihSnoop(holder.id);

		if (hih == null) {
			return;
		}

		hih.thumb.setImageDrawable(holder.draw);

		// The undefined badge is shown for images or when storage found no stored thumbnail;
		// otherwise the video badge is shown.
		if (holder.type.equals("img") || !holder.found) {
			hih.type.setImageResource(R.drawable.icon_type_mini_undef);
		} else {
			hih.type.setImageResource(R.drawable.icon_type_mini_video);
		}

	}

	/**
	 * Type "vid" is checked first, so a "vid" with smime "pdf" still gets thumb_video; otherwise
	 * ppt or pdf pick their own thumbs, and anything else gets thumb_photo.
	 */
	private int getDefaultDraw(ThumbHolder holder) {
		int resPic = R.drawable.thumb_photo;

		if (holder.type.equals("vid")) {
			resPic = R.drawable.thumb_video;
		} else {
			if (holder.smime.equals("ppt")) {
				resPic = R.drawable.thumb_ppt;
			} else if (holder.smime.equals("pdf")) {
				resPic = R.drawable.thumb_pdf;
			}
		}

		return resPic;
	}

	/**
	 * Counts the positive values and returns true when there are at least two, so (0,5,0,2,0,0)
	 * gives true and (0,5,0,0,0,0) gives false.
	 */
	private boolean getGrouping(int s0, int s1, int s2, int s3, int s4, int s5) {
		int sum = 0;
		if (s0 > 0) sum++;
		if (s1 > 0) sum++;
		if (s2 > 0) sum++;
		if (s3 > 0) sum++;
		if (s4 > 0) sum++;
		if (s5 > 0) sum++;
		return (sum > 1) ? true : false;
	}

	/**
	 * Carries the id, type and smime into the background task and brings back the drawable and the
	 * found flag.
	 */
	static class ThumbHolder {
		int id;
		String type;
		String smime;
		Drawable draw;
		boolean found;

		ThumbHolder(int id, String it, String is) {
			this.id = 0;
			this.type = "";
			this.smime = "";
			this.draw = null;
			this.found = false;
			this.id = id;
			this.type = it;
			this.smime = is;
		}
	}

	static class HistoryItemHolder {
		View line;
		ImageView type;
		ImageView thumb;

		TextView note;
		TextView date;
		TextView s0;
		TextView s1;
		TextView s2;
		TextView s3;
		TextView s4;
		TextView s5;
		TextView targets;

		// used for lazyThumb and identifying row
		ThumbHolder mTh = new ThumbHolder(0, "", "");

		HistoryItemHolder(View row) {
			line = row.findViewById(R.id.lh_item);
			thumb = (ImageView) row.findViewById(R.id.lh_image);
			type = (ImageView) row.findViewById(R.id.lh_type);
			note = (TextView) row.findViewById(R.id.lh_note);
			date = (TextView) row.findViewById(R.id.lh_date);
			s0 = (TextView) row.findViewById(R.id.lh_s0);
			s1 = (TextView) row.findViewById(R.id.lh_s1);
			s2 = (TextView) row.findViewById(R.id.lh_s2);
			s3 = (TextView) row.findViewById(R.id.lh_s3);
			s4 = (TextView) row.findViewById(R.id.lh_s4);
			s5 = (TextView) row.findViewById(R.id.lh_s5);
			targets = (TextView) row.findViewById(R.id.lh_targets);
		}
	}

	// inner AsyncTask

	private class LazyThumbTask extends AsyncTask<ThumbHolder, Integer, ThumbHolder> {

		public LazyThumbTask() {

		}

		@Override
		protected ThumbHolder doInBackground(ThumbHolder... holder) {

			// Only the first argument passed to execute is used.
			ThumbHolder th = holder[0];

			int defDraw = getDefaultDraw(th);

			// Asks storage for the mini thumbnail, passing the type-based default resource, and
			// copies its drawable and found flag into the holder.
			ThumbStorage.ThumbKeeper tk = mTHS.getMini(th.id, defDraw);
			th.draw = tk.mDraw;
			th.found = tk.mFound;

			return th;
		}

		@Override
		protected void onPostExecute(ThumbHolder holder) {
			lazyPaintThumb(holder);
		}
	}

}
