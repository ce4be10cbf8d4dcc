/*
 * Maps a content Uri to one of a fixed set of media kinds. It resolves a file extension for the
 * Uri and matches it against the string each constant stores. getMime(Context, Uri) first asks the
 * ContentResolver for the MIME type and turns it into an extension, and falls back to the
 * extension in the lowercased Uri text. getIdentity scans every constant for an equal string and
 * falls back to UNDEF. getStype and getHtype turn a constant's Type into a short tag or a
 * localized page label.
 */
package cz.pririra.wfx.pontexx.data;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import cz.pririra.wfx.pontexx.R;

public enum Identity
{
        UNDEF("undef", Type.UNDEF),

        /**
         * The stored string is compared with a file extension, not a full MIME type; jpg and jpeg
         * are separate constants, so both resolve to PHOTO.
         */
        JPG("jpg", Type.PHOTO),
        JPEG("jpeg", Type.PHOTO),
        PNG("png", Type.PHOTO),
        MP4("mp4", Type.VIDEO);

        private static final boolean DEBUG = true;
        private static final boolean VDEBUG = true;
        private static final String TAG = Identity.class.getSimpleName();

        private String mMime = "";
        private Type mType = Type.UNDEF;

        Identity(String mime, Type type)
        {
                mMime = mime;
                mType = type;
        }

        public String getMime()
        {
                return mMime;
        }

        public Type getType()
        {
                return mType;
        }

        public String getStype()
        {
                // Any type other than PHOTO or VIDEO, which here means UNDEF, yields the undef
                // tag.
                switch (mType) {
                case PHOTO:
                        return "img";
                case VIDEO:
                        return "vid";
                default:
                        return "undef";
                }
        }

        /**
         * Same switch as getStype, but the labels come from string resources; UNDEF gets the
         * untranslated literal.
         */
        public String getHtype(Context context)
        {
                switch (mType) {
                case PHOTO:
                        return context.getString(R.string.page_photo);
                case VIDEO:
                        return context.getString(R.string.page_video);
                default:
                        return "undef";
                }
        }

        public static String getMime(Context context, Uri uri)
        {
                MimeTypeMap map;
                ContentResolver resolver;
                String mime;

                map = MimeTypeMap.getSingleton();
                resolver = context.getContentResolver();
                // Converts the resolver's MIME type for the Uri into the extension it maps to,
                // which is the form the constants hold.
                mime = map.getExtensionFromMimeType(resolver.getType(uri));
                if (mime != null) {
                        return mime;
                }

                // try lowercase from original name
                mime = MimeTypeMap.getFileExtensionFromUrl(uri.toString().toLowerCase());
                // getFileExtensionFromUrl gives an empty string rather than null when the Uri text
                // has no usable extension, so that case is returned here; getIdentity then finds
                // no match.
                if (mime != null) {
                        return mime;
                }


                return "";

        }

        public static Identity getIdentity(Context context, Uri uri)
        {

                String mime = getMime(context, uri);

                if (DEBUG) Log.i(TAG, "getIdentity - mime: " + mime);

                // Linear scan in declaration order; the first constant with an equal string wins.
                for (Identity id : Identity.values()) {
                        if (id.getMime().equals(mime)) return id;
                }

                return Identity.UNDEF;
        }

        public enum Type
        {
                UNDEF,
                PHOTO,
                VIDEO
        }
}
