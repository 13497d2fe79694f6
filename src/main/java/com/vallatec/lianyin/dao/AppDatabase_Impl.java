/*
 * Implements AppDatabase on top of Room's RoomOpenHelper. It creates or drops the global_notice
 * and system_message tables, checks after a migration that both tables have the expected columns,
 * and sets up an invalidation tracker over those two tables. createOpenHelper binds the schema,
 * version 5 and the two identity hashes to the SQLite open helper. onOpen then stores the opened
 * database and starts the tracker before user callbacks run. clearAllTables empties both tables in
 * one transaction and then compacts the file, and the DAO is created lazily, once per database
 * object, for all callers.
 */
package com.vallatec.lianyin.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked null check in globalMessageDao sees a fully built DAO when
  // another thread published it.
  private volatile GlobalMessageDao _globalMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 5 here must equal the version in the @Database annotation; RoomOpenHelper uses it
    // together with the two hashes passed at the end to decide whether an opened file is created,
    // migrated or accepted as it is.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns, types and nullability must stay in step with validateMigration and the
        // GlobalMessageBean entity, or the post-migration check below throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `global_notice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_time` INTEGER NOT NULL, `msg` TEXT, `user_id` INTEGER NOT NULL)");
        // The same rule applies to system_message and PointsBean: its 15 columns here must match
        // the 15 expected in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `system_message` (`credit_count` INTEGER NOT NULL, `point_balance` REAL NOT NULL, `msg` TEXT, `status` TEXT, `transaction_id` TEXT, `money` INTEGER NOT NULL, `credit_balance` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `medal_text` TEXT, `days_expired` INTEGER NOT NULL, `expired_at` TEXT, `need_pop` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `type` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash; on later opens RoomOpenHelper compares the stored value
        // with the expected hash and refuses a file whose schema hash differs. INSERT OR REPLACE
        // keeps a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1220c2b744954b2c2914437dc6d35ecc\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called for destructive migrations; only the two entity tables are dropped, while
        // room_master_table is left for createAllTables to overwrite.
        _db.execSQL("DROP TABLE IF EXISTS `global_notice`");
        _db.execSQL("DROP TABLE IF EXISTS `system_message`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added on the builder, hence the guard.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored first so that the database object holds it before the tracker
        // and the user callbacks use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes name, type, not-null flag and primary-key position, so id with
        // position 1 is the only key column and msg is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsGlobalNotice = new HashMap<String, TableInfo.Column>(4);
        _columnsGlobalNotice.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGlobalNotice.put("msg_time", new TableInfo.Column("msg_time", "INTEGER", true, 0));
        _columnsGlobalNotice.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
        _columnsGlobalNotice.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGlobalNotice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGlobalNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGlobalNotice = new TableInfo("global_notice", _columnsGlobalNotice, _foreignKeysGlobalNotice, _indicesGlobalNotice);
        // Reads the live table from the file; any difference in a column name, type, nullability
        // or key position makes equals fail and the open aborts with both shapes in the message.
        final TableInfo _existingGlobalNotice = TableInfo.read(_db, "global_notice");
        if (! _infoGlobalNotice.equals(_existingGlobalNotice)) {
          throw new IllegalStateException("Migration didn't properly handle global_notice(com.vallatec.lianyin.dao.GlobalMessageBean).\n"
                  + " Expected:\n" + _infoGlobalNotice + "\n"
                  + " Found:\n" + _existingGlobalNotice);
        }
        // This is the same check for system_message: msg, status, transaction_id, medal_text,
        // expired_at and type are nullable, and point_balance is the only REAL column.
        final HashMap<String, TableInfo.Column> _columnsSystemMessage = new HashMap<String, TableInfo.Column>(15);
        _columnsSystemMessage.put("credit_count", new TableInfo.Column("credit_count", "INTEGER", true, 0));
        _columnsSystemMessage.put("point_balance", new TableInfo.Column("point_balance", "REAL", true, 0));
        _columnsSystemMessage.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
        _columnsSystemMessage.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsSystemMessage.put("transaction_id", new TableInfo.Column("transaction_id", "TEXT", false, 0));
        _columnsSystemMessage.put("money", new TableInfo.Column("money", "INTEGER", true, 0));
        _columnsSystemMessage.put("credit_balance", new TableInfo.Column("credit_balance", "INTEGER", true, 0));
        _columnsSystemMessage.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsSystemMessage.put("medal_text", new TableInfo.Column("medal_text", "TEXT", false, 0));
        _columnsSystemMessage.put("days_expired", new TableInfo.Column("days_expired", "INTEGER", true, 0));
        _columnsSystemMessage.put("expired_at", new TableInfo.Column("expired_at", "TEXT", false, 0));
        _columnsSystemMessage.put("need_pop", new TableInfo.Column("need_pop", "INTEGER", true, 0));
        _columnsSystemMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSystemMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsSystemMessage.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemMessage = new TableInfo("system_message", _columnsSystemMessage, _foreignKeysSystemMessage, _indicesSystemMessage);
        final TableInfo _existingSystemMessage = TableInfo.read(_db, "system_message");
        if (! _infoSystemMessage.equals(_existingSystemMessage)) {
          throw new IllegalStateException("Migration didn't properly handle system_message(com.vallatec.lianyin.bean.points.PointsBean).\n"
                  + " Expected:\n" + _infoSystemMessage + "\n"
                  + " Found:\n" + _existingSystemMessage);
        }
      }
    }, "1220c2b744954b2c2914437dc6d35ecc", "4d3d98bd9be1851f20b24b45b20ff3cb");
    // A null configuration.name gives an in-memory database, as with any SupportSQLiteOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SQLite implementation is chosen
    // outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these two tables are watched; Observable queries in GlobalMessageDao re-run when a
    // write touches the table they read.
    return new InvalidationTracker(this, "global_notice","system_message");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure in the second also rolls back the first.
      super.beginTransaction();
      // Rows go, but AUTOINCREMENT ids keep counting from the old maximum because sqlite_sequence
      // is not cleared.
      _db.execSQL("DELETE FROM `global_notice`");
      _db.execSQL("DELETE FROM `system_message`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even after a failed delete; the full checkpoint moves write-ahead log
      // pages into the main file before VACUUM rewrites it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GlobalMessageDao globalMessageDao() {
    // Fast path: once the DAO exists, it is returned without taking the lock.
    if (_globalMessageDao != null) {
      return _globalMessageDao;
    } else {
      synchronized(this) {
        // The second check under the lock means two threads racing past the first check still
        // create only one instance.
        if(_globalMessageDao == null) {
          _globalMessageDao = new GlobalMessageDao_Impl(this);
        }
        return _globalMessageDao;
      }
    }
  }
}
