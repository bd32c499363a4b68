/*
 * Resolves a media Uri to a readable file path by trying direct answers first and copying the
 * bytes only as a last resort. getPath checks the scheme, then the documents provider authority,
 * and asks getDataColumn for the media store's data column. Whenever no path comes back, it falls
 * through to copyToCache, which streams the content into a new file in the app cache folder. Both
 * helpers catch their own exceptions and answer null, so a caller gets either a path string or
 * null.
 */
package com.torritra.VideoTrimmer.VideoTrimmer.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked or captured media Uri into a file path.
 */
public class FileUtils {

    /**
     * Returns the file path behind uri: a file Uri's own path, the media store's data column, or,
     * when the provider gives no path, a copy of the content in the cache folder. Null on failure.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri's path is returned as it is, without checking that the file exists or can be
        // read.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id such as "image:42" splits into a type ("image") and a row id ("42");
            // an id without a colon gives a one-element array, which the length checks below skip.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            // Only the primary volume is mapped to a folder; any other volume falls through to the
            // cache copy.
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // Any type other than "image" or "audio" is looked up in the video table.
                Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                if (path != null) {
                    return path;
                }
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The whole document id must parse as a long; a non-numeric id throws, is
                    // logged, and ends in the cache copy.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(DocumentsContract.getDocumentId(uri)));
                    String path = getDataColumn(context, contentUri, null, null);
                    if (path != null) {
                        return path;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);
            // A path from the data column is used only if the file can actually be read; otherwise
            // the content is copied.
            if (path != null && new File(path).canRead()) {
                return path;
            }
        }
        // Reached whenever no branch above returned a path, including schemes other than file and
        // content.
        return copyToCache(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The cursor is closed by try-with-resources; a null cursor or an empty result answers
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider has no data column, and that case
                // answers null.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Each call writes a new file named from the current time; nothing here deletes it
        // afterwards.
        File file = new File(context.getCacheDir(), "media_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null for a provider with no stream; that answers null
            // rather than a path.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read reports end of stream with -1.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
