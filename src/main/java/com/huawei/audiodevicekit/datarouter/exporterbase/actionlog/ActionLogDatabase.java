/*
 * Holds the one process-wide Room database of action logs, opened lazily on first use with the
 * application context. Room supplies the concrete subclass, which also creates the DAO that
 * actionLogDao returns.
 */
package com.huawei.audiodevicekit.datarouter.exporterbase.actionlog;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The database of the action logs of data routing requests.
 */
@Database(entities = {ActionLog.class}, version = 1, exportSchema = false)
public abstract class ActionLogDatabase extends RoomDatabase {
    private static final String NAME = "datarouter_action_log.db";

    // volatile lets the unsynchronized first null check see an instance that is fully built.
    private static volatile ActionLogDatabase instance;

    // Double-checked locking: after the first call the lock is skipped, and two racing first
    // callers still build only one database.
    public static ActionLogDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ActionLogDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity.
                    // allowMainThreadQueries lets the DAO run on the main thread without Room's
                    // check throwing.
                    instance = Room.databaseBuilder(context.getApplicationContext(), ActionLogDatabase.class, NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract ActionLogDao actionLogDao();
}
