/*
 * Exposes the single log table through a content URI, maps that URI to a table name with a
 * UriMatcher and passes query, insert, update and delete calls straight to one writable SQLite
 * database. The database is opened in onCreate from the shared helper, and getDatabase opens it
 * again if the field is null. shutdown closes the helper and clears its field.
 */
package com.quadanex.cleanrobot.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PathPermission;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.quadanex.cleanrobot.utils.Logger2;

public class RobotProvider extends ContentProvider {

    /**
     * Each table's index here is its UriMatcher code, so getTableName returns tables[code];
     * RobotDbHelper drops each listed table on downgrade.
     */
    public static final String tables[] = {
            "connect_info"//0
    };
    private static final UriMatcher uriMatcher;
    public static final Uri CONTENT_URI = Uri.parse("content://com.quadanex.cleanrobot/" + tables[0] + "/");

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.quadanex.cleanrobot", tables[0], 0);
    }

    private RobotDbHelper dbHelper;
    private SQLiteDatabase database;
    private SQLiteDatabase getDatabase(){
        if(database == null){
            dbHelper= RobotDbHelper.getInstance(getContext());
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public RobotProvider() {
    }

    /**
     * All arguments are ignored, so this behaves like the no-argument constructor.
     */
    public RobotProvider(Context context, String readPermission, String writePermission, PathPermission[] pathPermissions) {
    }


    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numValues = 0;

        // All inserts share one transaction, and the returned count covers only rows for which
        // insert gave back a URI. An exception skips setTransactionSuccessful, so endTransaction
        // rolls everything back.
        getDatabase().beginTransaction();
        try {

            for (int i = 0; i < values.length; i++) {
                if (values != null && values[i] != null) {
                    Uri newUri = insert(uri, values[i]);
                    if (newUri != null) {
                        numValues++;
                    }
                }
            }
            getDatabase().setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                getDatabase().endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return numValues;
    }



    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The selection is used unchanged, so callers such as deleteValues supply the whole WHERE
        // clause.
        return getDatabase().delete(getTableName(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a URI and
        // a change notification; otherwise the caller gets null.
        long rowId = getDatabase().insert(getTableName(uri), null, values);
        if (rowId > 0) {
            Uri retUri = ContentUris.withAppendedId(uri, rowId);
            Context context = getContext();
            if (context != null) {
                context.getContentResolver().notifyChange(retUri, null);
            }
            return retUri;
        } else {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        Logger2.info("RobotProvider", "onCreate");
        dbHelper= RobotDbHelper.getInstance(getContext());
        database = dbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        uriMatcher.match(uri);
        String tableName = getTableName(uri);
        // With a null projection every column is returned, which cursorToValuesList needs when it
        // reads rows back for resending.
        return getDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }



    @Override
    public void shutdown() {
        // Closing the helper also closes the database it opened.
        SQLiteOpenHelper helper = dbHelper;
        if (helper != null) {
            helper.close();
            dbHelper = null;
        }
        super.shutdown();
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        return getDatabase().update(tableName, values, selection , selectionArgs);
    }

    /**
     * An unknown URI matches as -1 (NO_MATCH), which fails the range check and leaves the table
     * name null.
     */
    private String getTableName(Uri uri) {
        String tableName = null;
        int matchId = uriMatcher.match(uri);
        if(matchId > -1 && matchId < tables.length){
            tableName = tables[matchId];
        }
        return tableName;
    }
}
