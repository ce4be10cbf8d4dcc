/*
 * Lists QueueKeeper entries from an in-memory list, and each row shows a name, a line joining the
 * readable type and size, and a placeholder thumbnail chosen from type and smime. getView reuses
 * recycled rows through a holder kept in the view tag, then reads the entry at the given position.
 * The file size is formatted by Formater.readableFileSize. No click listeners are attached to the
 * rows.
 */
package cz.pririra.wfx.pontexx.adapters;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.pririra.wfx.pontexx.R;
import cz.pririra.wfx.pontexx.fragments.FragmentFile;
import cz.pririra.wfx.pontexx.keepers.QueueKeeper;
import cz.pririra.wfx.pontexx.valets.Formater;

import java.util.List;

public class AdapterQueue extends ArrayAdapter<QueueKeeper> {

	private final static boolean		DEBUG	= true;
	private final static boolean		VDEBUG	= true;

	private static final String			TAG		= AdapterQueue.class.getSimpleName();

	private FragmentFile				mFP;

	private int							mLayoutResourceId;

	private List<QueueKeeper>			mQueue;

	public AdapterQueue(FragmentFile fp, int layoutResourceId, List<QueueKeeper> queue) {
		// The fragment's main activity serves as the adapter's context and later supplies the
		// layout inflater.
		super(fp.getPMA(), layoutResourceId, queue);

		mFP = fp;
		mLayoutResourceId = layoutResourceId;
		// This is the same list handed to the ArrayAdapter, so positions in getView match the
		// reported count.
		mQueue = queue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (DEBUG) Log.i(TAG, "[o] getView()");

		View row = convertView;
		QueueItemHolder holder = null;

		// Inflates the layout and looks up its children only when no recycled row is available;
		// otherwise it reuses the holder stored in the tag.
		if (row == null) {

			LayoutInflater inflater = mFP.getPMA().getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);

			holder = new QueueItemHolder(row);
			row.setTag(holder);
		} else {
			holder = (QueueItemHolder) row.getTag();
		}

		final QueueKeeper queue = mQueue.get(position);
		final String stype = queue.getStype();
		// The human-readable type is resolved against the fragment's context.
		final String htype = queue.getHtype(mFP.getContext());
		final String smime = queue.getSmime();
		final String size = Formater.readableFileSize(queue.getSize());

		holder.name.setText(queue.getName());
		// Joins the readable type and the formatted size with a bullet character (U+2022).
		holder.size.setText(htype + " \u2022 " + size);

		// The id is 0 because this holder only serves to pick the default drawable.
		ThumbHolder th = new ThumbHolder(0, stype, smime);
		int resPic = getDefaultDraw(th);
		holder.thumb.setImageResource(resPic);

		// return the view
		return row;
	}

	/**
	 * Type "vid" is checked first, then smime ppt or pdf, and any other combination falls back to
	 * thumb_photo.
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
	 * Bundles type and smime for getDefaultDraw; here only those two fields are read.
	 */
	static class ThumbHolder {
		int id;
		String type;
		String smime;
		Drawable draw;
		boolean found;

		ThumbHolder(int id, String st, String sm) {
			this.id = 0;
			this.type = "";
			this.smime = "";
			this.draw = null;
			this.found = false;
			this.id = id;
			this.type = st;
			this.smime = sm;
		}

	}

	static class QueueItemHolder {
		View line;
		TextView name;
		ImageView thumb;
		ImageView type;
		TextView size;

		// used for lazyThumb and identifying row
		ThumbHolder mTh = new ThumbHolder(0, "", "");

		/**
		 * Looks up the row's child views once by their IDs in the inflated queue item layout.
		 */
		QueueItemHolder(View row) {
			line = row.findViewById(R.id.lq_item);
			thumb = (ImageView) row.findViewById(R.id.lq_image);
			type = (ImageView) row.findViewById(R.id.lq_type);
			name = (TextView) row.findViewById(R.id.lq_name);
			size = (TextView) row.findViewById(R.id.lq_size);
		}
	}

}
