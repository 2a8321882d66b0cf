/*
 * Turns a picked picture's Uri into a file system path by branching on its form: a media document
 * id is rebuilt into a MediaStore content Uri, a content Uri is queried for its DATA column, and a
 * file Uri yields its path directly. Every other form gives null.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picture picked from the camera, the gallery or (from KitKat on) the
 * documents picker.
 */
public class SelectPicFromKitKat {

    /**
     * The file path of the picture, or null when the Uri names none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document Uris are checked first because they also use the content scheme; a document
        // from any provider other than the media one gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Media document ids look like type:number, e.g. image:42, and the number 42 is
            // appended to the external images table Uri.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length == 2) {
                Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(split[1]));
                return getDataColumn(context, contentUri);
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; getColumnIndexOrThrow throws when DATA is missing,
                // and the catch turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
