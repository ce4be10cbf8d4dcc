/*
 * Builds and reads the app's local image files under the files directory in three size folders
 * (midi, mini, prev) and their parent. preparePhoto and prepareVideo decode a source, settle its
 * rotation and orientation, and write a midi and a mini JPEG under one shared file name.
 * renamePhoto later moves both files to a name of the form produced by getServerName. getMini and
 * getMidi load those files by numeric id; when a file is absent they return a fallback drawable
 * and broadcast a download request. previewPhoto and getPrev share one fixed temp file in the prev
 * folder.
 */
package cz.pririra.wfx.pontexx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cz.pririra.wfx.pontexx.valets.Bitmaper;
import cz.pririra.wfx.pontexx.valets.Intents;
import cz.pririra.wfx.pontexx.valets.Shared;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ThumbStorage {
	
	private final static String TAG			= ThumbStorage.class.getSimpleName();	
	private final static boolean DEBUG		= true;
	private final static boolean VDEBUG		= true;
	
	private Context mContext;

	private String mBaseDir;
	private String mMidiDir;
	private String mMiniDir;
	private String mPrevDir;
	
	/**
	 * Result of getMini and getMidi: mFound is true only when mDraw came from the stored file, and
	 * false when mDraw holds the caller's fallback resource.
	 */
	public class ThumbKeeper {		
		public Drawable mDraw = null;
		public boolean mFound = false;
	}
	
	public ThumbStorage(Context context) {				
		mContext = context;
		mBaseDir = mContext.getFilesDir().toString() + "/photos";				
		mMidiDir = mContext.getFilesDir().toString() + "/photos/midi";
		mMiniDir = mContext.getFilesDir().toString() + "/photos/mini";
		mPrevDir = mContext.getFilesDir().toString() + "/photos/prev";		
		// createPath uses mkdir, which makes only the last path element, so the base folder must
		// be created before its three children; reordering these calls would leave the subfolders
		// missing on a first run.
		createPath(mBaseDir);
		createPath(mMidiDir);
		createPath(mMiniDir);
		createPath(mPrevDir);		
		if (DEBUG) {
			Log.d(TAG, "Constructor - mBaseDir: " + mBaseDir);
			Log.d(TAG, "Constructor - mMidiDir: " + mMidiDir);
			Log.d(TAG, "Constructor - mMiniDir: " + mMiniDir);
			Log.d(TAG, "Constructor - mPrevDir: " + mPrevDir);
		}
	}		
	
	/**
	 * Writes two files named destination, a midi copy and a mini thumbnail. The rotation reported
	 * by Bitmaper.getRotation is applied first and skipped for -1 and 0. The caller's degree is
	 * then added on top of the already upright image.
	 */
	public void preparePhoto(Uri data, String destination, int degree) throws FileNotFoundException, IOException, IllegalArgumentException {
		if (DEBUG) Log.d(TAG, "[o] preparePhoto()");
		if (DEBUG) Log.d(TAG, "preparePhoto - uri: " + data.getPath());
		
		Bitmap bitmap = Bitmaper.getBitmap(mContext, data);	
		int eRot = Bitmaper.getRotation(mContext, data);
		if (eRot != -1 && eRot != 0) {			
		    bitmap = Bitmaper.rotateBitmap(bitmap, eRot);
		}
		
		if (degree != 0)
			bitmap = Bitmaper.rotateBitmap(bitmap, degree);
		
		// Defaults to true when the preference is unset. When it is false, the midi file is the
		// full rotated bitmap, while the mini thumbnail is still scaled.
		boolean resize = Shared.readBoolean(mContext, "set_resize", true);		
		if (DEBUG) Log.d(TAG, "preparePhoto - resize: " + resize);
		
		Bitmap midiRaw = null, midiRez = null, miniRez = null;
		// Orientation is judged after both rotations, so a 90-degree turn can switch the branch.
		// The portrait branch passes the height constant first, applying the same limits with the
		// axes swapped. The final true argument is used only for the midi copy.
		if (Bitmaper.getOrient(bitmap) == Bitmaper.Orient.LANDSCAPE) {
			if (resize)
		    	midiRez = Bitmaper.scaleDownLand(bitmap, NS.W_MIDI, NS.H_MIDI, mContext, true);									
		    miniRez = Bitmaper.scaleDownLand(bitmap, NS.W_MINI, NS.H_MINI, mContext, false);
		} else {
			if (resize)
			    midiRez = Bitmaper.scaleDownPort(bitmap, NS.H_MIDI, NS.W_MIDI, mContext, true);				
		    miniRez = Bitmaper.scaleDownPort(bitmap, NS.H_MINI, NS.W_MINI, mContext, false);
		}
		Uri midiUri = Uri.parse(mMidiDir + "/" + destination);
		Uri miniUri = Uri.parse(mMiniDir + "/" + destination);
		
		midiRaw = resize ? midiRez : bitmap;
		
		Bitmaper.saveBitmap(mContext, midiRaw, midiUri);
		Bitmaper.saveBitmap(mContext, miniRez, miniUri);
	}
	
	/**
	 * Writes the preview to the fixed file prev/temp.jpg, so each call overwrites the last one and
	 * getPrev always reads the newest. Rotation follows the same two steps as preparePhoto.
	 */
	public void previewPhoto(Uri data, int degree) throws FileNotFoundException, IOException, IllegalArgumentException {
		if (DEBUG) Log.d(TAG, "[o] previewPhoto()");
		if (DEBUG) Log.d(TAG, "previewPhoto - uri: " + data.getPath());
		
		Bitmap bitmap = Bitmaper.getBitmap(mContext, data);
		
		int eRot = Bitmaper.getRotation(mContext, data);
		if (DEBUG) Log.d(TAG, "previewPhoto - eRot: " + eRot);
		if (eRot != -1 && eRot != 0) {			
		    bitmap = Bitmaper.rotateBitmap(bitmap, eRot);
		}
		
		if (degree != 0)
			bitmap = Bitmaper.rotateBitmap(bitmap, degree);
		
		Bitmap prevRez = null;
		if (Bitmaper.getOrient(bitmap) == Bitmaper.Orient.LANDSCAPE)		    	
			prevRez = Bitmaper.scaleDownLand(bitmap, NS.W_PREV, NS.H_PREV, mContext, false);		    	
		else
			prevRez = Bitmaper.scaleDownPort(bitmap, NS.H_PREV, NS.W_PREV, mContext, false);
						
		Uri prevUri = Uri.parse(mPrevDir + "/temp.jpg");		
		
		Bitmaper.saveBitmap(mContext, prevRez, prevUri);		
		
		// The orientation tag is read back from the saved preview only to be logged; nothing is
		// returned.
		ExifInterface exif = new ExifInterface(prevUri.toString());
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		Log.w(TAG, "Orientation: " + orientation);
	}
	
	/**
	 * localName may carry a path, and only its last element is kept. The file of that name is
	 * moved to serverName separately in the midi folder and in the mini folder.
	 */
	public void renamePhoto(String localName, String serverName) {
		if (DEBUG) Log.d(TAG, "[o] renamePhoto()");
		if (DEBUG) Log.d(TAG, "renamePhoto - localName: " + localName);
		if (DEBUG) Log.d(TAG, "renamePhoto - serverName: " + serverName);								
		
		String lNameWithoutPath = new File(localName).getName();		
		
		File midiFile = new File(mMidiDir + "/" + lNameWithoutPath);
		File serverFile = new File(mMidiDir + "/" + serverName);
		midiFile.renameTo(serverFile);
				
		File miniFile = new File(mMiniDir + "/" + lNameWithoutPath);
		serverFile = new File(mMiniDir + "/" + serverName);
		miniFile.renameTo(serverFile);
	}
		
	public void prepareVideo(Uri data, String destination, int degree) throws FileNotFoundException, IOException, IllegalArgumentException {
		if (DEBUG) Log.d(TAG, "[o] videoPhoto()");
		if (DEBUG) Log.d(TAG, "videoPhoto - uri: " + data.getPath());
		
		String videoPath = Intents.getFilePath(mContext, data);
		
		// The frame comes from the platform video thumbnail at MINI_KIND size. It is read from the
		// filesystem path that Intents.getFilePath resolves from the uri.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		boolean resize = Shared.readBoolean(mContext, "set_resize");		
		
		// Video thumbnails are always treated as landscape
		Bitmaper.Orient orient = Bitmaper.Orient.LANDSCAPE;
		Bitmap midiRaw = null, midiRez = null, miniRez = null;
		// orient is fixed to LANDSCAPE, so only this first branch runs.
		if (orient == Bitmaper.Orient.LANDSCAPE) {
			if (resize)
		    	midiRez = Bitmaper.scaleDownLand(bitmap, NS.W_MIDI, NS.H_MIDI, mContext, false);
		    miniRez = Bitmaper.scaleDownLand(bitmap, NS.W_MINI, NS.H_MINI, mContext, false);
		} else {
			if (resize)
			    midiRez = Bitmaper.scaleDownPort(bitmap, NS.H_MIDI, NS.W_MIDI, mContext, false);
		    miniRez = Bitmaper.scaleDownPort(bitmap, NS.H_MINI, NS.W_MINI, mContext, false);
		}
		
		Uri midiUri = Uri.parse(mMidiDir + "/" + destination);
		Uri miniUri = Uri.parse(mMiniDir + "/" + destination);	
		
		midiRaw = resize ? midiRez : bitmap;
		
		Bitmaper.saveBitmap(mContext, midiRaw, midiUri);
		Bitmaper.saveBitmap(mContext, miniRez, miniUri);	
	}
	
	/**
	 * Returns null when the preview file does not exist.
	 */
	public Drawable getPrev() {
		if (DEBUG) Log.d(TAG, "[o] getPrev()");		
		
		Drawable returned = null;
		Uri uri = Uri.parse("file://" + mPrevDir + "/temp.jpg");
		
		try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
			returned = Drawable.createFromStream(in, uri.toString());
			
		} catch (FileNotFoundException e) {
			if (VDEBUG) Log.d(TAG, "getPrev - No preview");
			return null;
		} catch (IOException ignore) { }
		return returned;
	}
	
	/**
	 * id is turned into a file name by getServerName. def is a drawable resource id, used only
	 * when the file is missing; in that case askForMini also broadcasts a download request for id.
	 * The caller gets the fallback at once and can tell it apart by mFound.
	 */
	public ThumbKeeper getMini(int id, int def) {
		if (DEBUG) Log.d(TAG, "[o] getMini()");						
		
		String imgFile = getServerName(id);
		Uri uri = Uri.parse("file://" + mMiniDir + "/" + imgFile);
		ThumbKeeper keeper = new ThumbKeeper();
		
		try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
			keeper.mDraw = Drawable.createFromStream(in, uri.toString());
			keeper.mFound = true;
			
		} catch (FileNotFoundException e) {
			if (VDEBUG) Log.d(TAG, "getMini - No thumb");
			keeper.mDraw = mContext.getResources().getDrawable(def);
			keeper.mFound = false;
			askForMini(id);
		} catch (IOException ignore) { }
		return keeper;
	}
	
	/**
	 * Mirrors getMini on the midi folder and requests the file through askForMidi.
	 */
	public ThumbKeeper getMidi(int id, int def) {
		if (DEBUG) Log.d(TAG, "[o] getMidi()");
		
		String imgFile = getServerName(id);
		Uri uri = Uri.parse("file://" + mMidiDir + "/" + imgFile);
		ThumbKeeper keeper = new ThumbKeeper();
		
		try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
			keeper.mDraw = Drawable.createFromStream(in, uri.toString());
			keeper.mFound = true;
			
		} catch (FileNotFoundException e) {
			if (VDEBUG) Log.d(TAG, "getMidi - No thumb");
			keeper.mDraw = mContext.getResources().getDrawable(def);
			keeper.mFound = false;
			askForMidi(id);
		} catch (IOException ignore) { }
		return keeper;
	}
	
	/**
	 * The broadcast carries the id under download_file_id; nothing is returned or awaited here.
	 */
	public void askForMini(int id) {
		if (DEBUG) Log.d(TAG, "[o] askForMini()");
		Intent intent = new Intent("cz.pririra.wfx.vegacore.DOWNLOAD_MINI");
		intent.putExtra("download_file_id", id);
		mContext.sendBroadcast(intent);
	}
	
	public void askForMidi(int id) {
		if (DEBUG) Log.d(TAG, "[o] askForMidi()");
		Intent intent = new Intent("cz.pririra.wfx.vegacore.DOWNLOAD_MIDI");
		intent.putExtra("download_file_id", id);
		mContext.sendBroadcast(intent);
	}
	
	public Uri getMidiUri(String fileName) {
		return Uri.parse(mMidiDir + "/" + fileName);
	}
	
	public Uri getMiniUri(String fileName) {
		return Uri.parse(mMiniDir + "/" + fileName);
	}
	
	/**
	 * Creates an empty, uniquely named temp-*.jpg in the midi folder and returns only its name.
	 * That is the same relative form that preparePhoto and getMidiUri join to the midi folder.
	 */
	public String getTempName() throws IOException {
		File file = File.createTempFile("temp-", ".jpg", new File(mMidiDir));
		return file.getName();
	}
	
	/**
	 * Left-pads the decimal id with zeros to nine digits: 42 becomes "000000042", giving
	 * "img-000000042.jpg". An id with nine or more digits is used unpadded.
	 */
	public String getServerName(int id) {
		String number = Integer.toString(id);
		
		while (number.length() < 9)
			number = "0" + number;
		
		return "img-" + number + ".jpg";
	}
	
	private void createPath(String path) {
		File directory = new File(path);
		if (!directory.exists())
			directory.mkdir();		
	}
}
