/*
 * Opens the app's SQLite database, robot.db, at schema version 2 through one shared helper and
 * creates its single log table. Both creation and upgrade go through migrate, which creates the
 * table only when the starting version is below 1, so an upgrade from 1 to 2 leaves the schema as
 * it is. A downgrade drops every table the provider lists and then recreates the schema from
 * scratch.
 */
package com.quadanex.cleanrobot.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadanex.cleanrobot.utils.Logger2;

public class RobotDbHelper extends SQLiteOpenHelper {
    private static RobotDbHelper instance;

    private RobotDbHelper(final Context context) {
        super(context, "robot.db", null, 2);
    }

    /**
     * The instance is created lazily, and synchronized makes concurrent first callers share the
     * same helper; later context arguments are ignored.
     */
    static synchronized RobotDbHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new RobotDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        migrate(database, 0, 2);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int fromVersion, int toVersion) {
        dropTables(database);
        onCreate(database);
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, int fromVersion, int toVersion) {
        migrate(database, fromVersion, toVersion);
    }

    private void migrate(SQLiteDatabase database, int fromVersion, int toVersion) {
        // Unexpected versions are only logged, and the table creation below still runs whenever
        // fromVersion is below 1.
        if (toVersion != 2) {
            Logger2.info("RobotHelper", "Illegal update : Got " + toVersion + ", expected " + 2);
        } else if (fromVersion > toVersion) {
            Logger2.info("RobotHelper", "Illegal update : can't downgrade from " + fromVersion + " to " + toVersion);
        }

        if (fromVersion < 1) {
            database.beginTransaction();
            try {
                // Every column has TEXT affinity, so numeric values such as timesec are stored as
                // text.
                database.execSQL("CREATE TABLE IF NOT EXISTS connect_info (uid TEXT,mfrs_id TEXT,devsn TEXT,robot_id TEXT,timesec TEXT,username TEXT,errstr TEXT,app_version TEXT,sys_version TEXT,model TEXT);");
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }

    }

    /**
     * 根据名称删除表格.
     * @param database
     */
    public void dropTables(SQLiteDatabase database) {
        // Tables are dropped by name from the provider's list, so any table added there is also
        // dropped on downgrade.
        for (int i = 0; i < RobotProvider.tables.length; i++) {
            database.execSQL("DROP TABLE IF EXISTS " + RobotProvider.tables[i]);
        }
    }

}
