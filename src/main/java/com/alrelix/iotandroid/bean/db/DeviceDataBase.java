/*
 * Holds the one process-wide Room database that caches device items, built lazily from the app
 * context on first call, with DeviceItemDao as its only DAO.
 */
package com.alrelix.iotandroid.bean.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;

@Database(entities = {DeviceListResponse.ItemsBean.class}, version = 57, exportSchema = false)
public abstract class DeviceDataBase extends RoomDatabase {

    // volatile so that the unlocked first check in getDatabase never sees a half-built instance.
    private static volatile DeviceDataBase INSTANCE;
    public abstract DeviceItemDao getDeviceDao();

    /**
     * 获取数据库实例
     * @return DeviceDataBase
     */
    public static DeviceDataBase getDatabase() {
        if (INSTANCE == null) {
            synchronized (DeviceDataBase.class) {
                if (INSTANCE == null) {
                    // Room applies migrations only when a chain of them reaches version 57;
                    // otherwise fallbackToDestructiveMigration drops and recreates deviceItemBean,
                    // and its cached rows are lost.
                    INSTANCE = Room.databaseBuilder(BaseApp.getContext(), DeviceDataBase.class, "DeviceDataBase")
                            .fallbackToDestructiveMigration()
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE deviceItemBean  ADD COLUMN mcuId INTEGER");
        }
    };
}
