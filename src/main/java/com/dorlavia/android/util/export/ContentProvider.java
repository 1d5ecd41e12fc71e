/*
 * Serves one file, the record of uninstalled apps, as a read-only descriptor to any caller whose
 * uri ends in "uninstall"; every other uri gets null from openFile. The table operations store and
 * return nothing, so the provider exists only for that file. The file is located and checked on
 * each openFile call, so onCreate has no setup to do. Each empty nested subclass inherits all of
 * this unchanged and differs only in its class name, which the debug log in openFile prints.
 */
package com.dorlavia.android.util.export;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

import unnamed.AppConfig;
import unnamed.ErrorLogger;
import unnamed.UninstallPrefs;

public class ContentProvider extends android.content.ContentProvider {

    public static final String TAG = ErrorLogger.createTag("max-u ", ContentProvider.class);

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only uris ending in "uninstall" serve the file of registered uninstalled apps
        ParcelFileDescriptor ret = null;
        if (uri.toString().endsWith("uninstall")) {
            if (AppConfig.isDebugEnabled()) {
                Log.d(TAG, getContext().getPackageName() + ": onpenFile with instance: " + getClass().getSimpleName() + ", " + AppConfig.getStore().getString("package.free"));
            }
            File f = UninstallPrefs.getUninstallFile(getContext());
            if (!f.exists()) {
                throw new FileNotFoundException();
            }
            // Opened read-only, so a caller can read the record but not change it; the caller
            // receives the descriptor and is responsible for closing it.
            ret = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        return ret;
    }


    /**
     * Returning true reports a successful start; nothing is loaded here because openFile reads
     * from disk on each call.
     */
    @Override
    public boolean onCreate() {
        // Called when app starts
        return true;
    }

    /**
     * No rows are kept, so delete and update always report zero rows changed, and insert, getType
     * and query always return null.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Like every nested class below, adds no members; getSimpleName in the openFile log shows
     * which of them served a call.
     */
    public static class cocktail extends ContentProvider {

    }

    public static class syringe extends ContentProvider {

    }

    public static class vacuum extends ContentProvider {

    }

    public static class schoolbell extends ContentProvider {

    }

    public static class hairclipper extends ContentProvider {

    }

    public static class alert extends ContentProvider {

    }

    public static class fan extends ContentProvider {

    }

    public static class flash extends ContentProvider {

    }

    public static class milk extends ContentProvider {

    }

    public static class wine extends ContentProvider {

    }

    public static class whistleme extends ContentProvider {

    }

    public static class whip extends ContentProvider {

    }

    public static class hairyball extends ContentProvider {

    }

    public static class airhorn extends ContentProvider {

    }

    public static class spray extends ContentProvider {

    }

    public static class siren extends ContentProvider {

    }

    public static class shotgun extends ContentProvider {

    }

    public static class radar extends ContentProvider {

    }

    public static class windmill extends ContentProvider {

    }

    public static class partyhorn extends ContentProvider {

    }

    public static class moto extends ContentProvider {

    }

    public static class machinegun extends ContentProvider {

    }

    public static class lighter extends ContentProvider {

    }

    public static class lightsaber extends ContentProvider {

    }

    public static class birthday extends ContentProvider {

    }

    public static class handclapper extends ContentProvider {

    }

    public static class gaslighter extends ContentProvider {

    }

    public static class fight extends ContentProvider {

    }

    public static class stungun extends ContentProvider {

    }

    public static class corkscrew extends ContentProvider {

    }

    public static class falldown extends ContentProvider {

    }

    public static class candle extends ContentProvider {

    }

    public static class boxing extends ContentProvider {

    }

    public static class bomb extends ContentProvider {

    }
}
