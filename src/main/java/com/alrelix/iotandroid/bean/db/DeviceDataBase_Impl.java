/*
 * Implements DeviceDataBase on top of Room's SQLite helper for the single deviceItemBean table.
 * createOpenHelper hands RoomOpenHelper a delegate that creates, drops, validates and opens that
 * table at version 57. createInvalidationTracker watches the table so observable queries re-run
 * after writes, and getDeviceDao lazily builds one DeviceItemDao_Impl. The DDL in createAllTables
 * and the column map in onValidateSchema both describe the same 66 columns, so any entity change
 * must be reflected in both or the open fails validation. clearAllTables empties the table and
 * then compacts the file.
 */
package com.alrelix.iotandroid.bean.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeviceDataBase_Impl extends DeviceDataBase {
  /**
   * Cached DAO; volatile so a thread that reads it without the lock in getDeviceDao sees a fully
   * constructed object.
   */
  private volatile DeviceItemDao _deviceItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version 57 must equal the version in the @Database annotation, because Room
    // uses it to decide whether to create, migrate or just open the file. The two strings passed
    // after the delegate are the expected schema identity hash and its legacy form.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(57) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id, productId, userId, isSuper, authState, weight and isLocalSave are NOT NULL, and
        // id alone is the primary key, so a REPLACE insert with an existing id overwrites that
        // row. Names and SQL types here must match onValidateSchema column for column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deviceItemBean` (`id` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `detailsId` TEXT, `userId` INTEGER NOT NULL, `createTime` TEXT, `isSuper` INTEGER NOT NULL, `authState` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `isLocalSave` INTEGER NOT NULL, `details_id` INTEGER, `details_deviceName` TEXT, `did` TEXT, `did2` TEXT, `details_productId` INTEGER, `details_createTime` TEXT, `serialNum` TEXT, `verifyCode` TEXT, `version` TEXT, `defaultName` TEXT, `productDetails` TEXT, `pnpPassword` TEXT, `pnpAccount` TEXT, `wv` TEXT, `sv` TEXT, `mode` INTEGER, `details_status` INTEGER, `controlStyle` INTEGER, `scmMode` INTEGER, `csrId` INTEGER, `mcuId` INTEGER, `product_id` INTEGER, `productName` TEXT, `latestVersion` TEXT, `aliyun_id` INTEGER, `aliyun_productKey` TEXT, `aliyun_deviceName` TEXT, `deviceSecret` TEXT, `nickname` TEXT, `joinEui` TEXT, `iotId` TEXT, `aliyun_baseUrl` TEXT, `areaId` INTEGER, `aliyun_createTime` TEXT, `aliyunArea_id` INTEGER, `areaName` TEXT, `aliyunArea_productKey` TEXT, `aliyunArea_baseUrl` TEXT, `ys7_id` INTEGER, `ys7_detailsId` INTEGER, `deviceSerial` TEXT, `ys7_deviceName` TEXT, `deviceType` TEXT, `ys7_status` INTEGER, `defence` INTEGER, `deviceVersion` TEXT, `addTime` INTEGER, `updateTime` INTEGER, `parentCategory` TEXT, `accessToken` TEXT, `expireTime` INTEGER, `code` TEXT, `oss_id` INTEGER, `requestUrl` TEXT, `fileSize` INTEGER, `imageWidth` REAL, `imageHeight` REAL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table: the hash written here is the same first hash given to
        // RoomOpenHelper, and on later opens Room compares the two to detect a schema that has
        // changed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd24b5f5294f4486895eb29e34662a483')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to a destructive migration: the whole table goes, so every
        // cached device row is lost, and then each registered callback is told through
        // onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `deviceItemBean`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a brand new file and forwards to callbacks registered on
        // the builder; the builder in DeviceDataBase adds none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised, since the tracker
        // sets up its change tracking on this connection; only after that do writes to
        // deviceItemBean notify observers.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrations run so they cannot fire against
        // tables being altered; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of deviceItemBean to compare with the file. Each Column gives
        // the name, the SQL type, whether it is NOT NULL, the primary key position (1 for id, 0
        // for every other column), no default value, and marks it as coming from the entity. The
        // map holds exactly the 66 columns of the DDL.
        final HashMap<String, TableInfo.Column> _columnsDeviceItemBean = new HashMap<String, TableInfo.Column>(66);
        _columnsDeviceItemBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("productId", new TableInfo.Column("productId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("detailsId", new TableInfo.Column("detailsId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("isSuper", new TableInfo.Column("isSuper", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("authState", new TableInfo.Column("authState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("isLocalSave", new TableInfo.Column("isLocalSave", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("details_id", new TableInfo.Column("details_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("details_deviceName", new TableInfo.Column("details_deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("did", new TableInfo.Column("did", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("did2", new TableInfo.Column("did2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("details_productId", new TableInfo.Column("details_productId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("details_createTime", new TableInfo.Column("details_createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("serialNum", new TableInfo.Column("serialNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("verifyCode", new TableInfo.Column("verifyCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("defaultName", new TableInfo.Column("defaultName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("productDetails", new TableInfo.Column("productDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("pnpPassword", new TableInfo.Column("pnpPassword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("pnpAccount", new TableInfo.Column("pnpAccount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("wv", new TableInfo.Column("wv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("sv", new TableInfo.Column("sv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("mode", new TableInfo.Column("mode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("details_status", new TableInfo.Column("details_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("controlStyle", new TableInfo.Column("controlStyle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("scmMode", new TableInfo.Column("scmMode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("csrId", new TableInfo.Column("csrId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // mcuId is also the column MIGRATION_1_2 in DeviceDataBase adds as a nullable INTEGER,
        // which agrees with notNull being false here.
        _columnsDeviceItemBean.put("mcuId", new TableInfo.Column("mcuId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("product_id", new TableInfo.Column("product_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("productName", new TableInfo.Column("productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("latestVersion", new TableInfo.Column("latestVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("aliyun_id", new TableInfo.Column("aliyun_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("aliyun_productKey", new TableInfo.Column("aliyun_productKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("aliyun_deviceName", new TableInfo.Column("aliyun_deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("deviceSecret", new TableInfo.Column("deviceSecret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("joinEui", new TableInfo.Column("joinEui", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("iotId", new TableInfo.Column("iotId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("aliyun_baseUrl", new TableInfo.Column("aliyun_baseUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("areaId", new TableInfo.Column("areaId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("aliyun_createTime", new TableInfo.Column("aliyun_createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("aliyunArea_id", new TableInfo.Column("aliyunArea_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("areaName", new TableInfo.Column("areaName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("aliyunArea_productKey", new TableInfo.Column("aliyunArea_productKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("aliyunArea_baseUrl", new TableInfo.Column("aliyunArea_baseUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("ys7_id", new TableInfo.Column("ys7_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("ys7_detailsId", new TableInfo.Column("ys7_detailsId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("deviceSerial", new TableInfo.Column("deviceSerial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("ys7_deviceName", new TableInfo.Column("ys7_deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("ys7_status", new TableInfo.Column("ys7_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("defence", new TableInfo.Column("defence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("deviceVersion", new TableInfo.Column("deviceVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("addTime", new TableInfo.Column("addTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("parentCategory", new TableInfo.Column("parentCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("oss_id", new TableInfo.Column("oss_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("requestUrl", new TableInfo.Column("requestUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // imageWidth and imageHeight are the only REAL columns; if either side said INTEGER while
        // the other kept REAL, equals would fail.
        _columnsDeviceItemBean.put("imageWidth", new TableInfo.Column("imageWidth", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceItemBean.put("imageHeight", new TableInfo.Column("imageHeight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the table has no foreign keys and no indices, so an index
        // added to the file by hand would also make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceItemBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceItemBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceItemBean = new TableInfo("deviceItemBean", _columnsDeviceItemBean, _foreignKeysDeviceItemBean, _indicesDeviceItemBean);
        // Reads the columns, foreign keys and indices that the table actually has on this
        // connection.
        final TableInfo _existingDeviceItemBean = TableInfo.read(_db, "deviceItemBean");
        // Any difference in a column's name, type, nullability or key position counts as a
        // mismatch; Room then stops the open with an IllegalStateException carrying the expected
        // and found text built below.
        if (! _infoDeviceItemBean.equals(_existingDeviceItemBean)) {
          return new RoomOpenHelper.ValidationResult(false, "deviceItemBean(com.alrelix.iotandroid.bean.response.DeviceListResponse.ItemsBean).\n"
                  + " Expected:\n" + _infoDeviceItemBean + "\n"
                  + " Found:\n" + _existingDeviceItemBean);
        }
        // Schema matches, so opening continues.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d24b5f5294f4486895eb29e34662a483", "c2da0515aaba546ee32c570a20f1fa4c");
    // Gives the callback to whichever SQLiteOpenHelper factory the builder configured, under the
    // file name "DeviceDataBase" set in DeviceDataBase.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // deviceItemBean is the only observed table, with no FTS shadow tables and no views, so any
    // write to it invalidates observable queries such as getItem and they run again.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "deviceItemBean");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete, the checkpoint and VACUUM below can
    // block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction that commits only if setTransactionSuccessful is
      // reached; endTransaction sits in finally so the lock is released even if execSQL throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `deviceItemBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes pending pages back to the main file before compacting; the
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still holds
      // an outer one; otherwise it shrinks the file after the delete.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Tells Room which type converters DeviceItemDao_Impl needs, keyed by the DAO class, so the
    // builder can check that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeviceItemDao.class, DeviceItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DeviceItemDao getDeviceDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists, and the second
    // check inside synchronized stops two threads from each building one. For example, two threads
    // that both see null here enter in turn; the first creates the DAO, the second finds it set
    // and returns the same instance.
    if (_deviceItemDao != null) {
      return _deviceItemDao;
    } else {
      synchronized(this) {
        if(_deviceItemDao == null) {
          _deviceItemDao = new DeviceItemDao_Impl(this);
        }
        return _deviceItemDao;
      }
    }
  }
}
