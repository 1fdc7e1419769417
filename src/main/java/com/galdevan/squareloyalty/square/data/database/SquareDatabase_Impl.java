/*
 * Builds the open helper that Room uses for this database. A RoomOpenHelper delegate creates both
 * tables and the master table on first open, drops them on a destructive migration, checks their
 * shape on every open, and hands the opened database to the base class. createInvalidationTracker
 * names the tables to watch, clearAllTables empties both in one transaction, and locationDao
 * lazily creates the DAO bound to this database. Schema version 1 and the identity hash passed to
 * RoomOpenHelper let it tell whether the file on disk matches this schema.
 */
package com.galdevan.squareloyalty.square.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galdevan.squareloyalty.square.data.LocationDao;
import com.galdevan.squareloyalty.square.data.LocationDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of SquareDatabase, schema version 1, in the shape Room 2.3.0 generates. The
 * two tables match the columns LocationDao_Impl reads and writes: `locations`, keyed by its text
 * id, and `categories`, keyed by an auto-generated integer.
 */
public final class SquareDatabase_Impl extends SquareDatabase {
  /**
   * Volatile so that the unlocked first read in locationDao sees a fully built DAO published by
   * another thread.
   */
  private volatile LocationDao _locationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version. RoomOpenHelper compares it with the version in the file
    // to choose between creating, migrating or recreating the tables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Any change to these columns must be matched in onValidateSchema and in the identity
        // hash, or the next open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`id` TEXT NOT NULL, `name` TEXT, `imagePath` TEXT, `mon_open` TEXT, `mon_close` TEXT, `tue_open` TEXT, `tue_close` TEXT, `wed_open` TEXT, `wed_close` TEXT, `thu_open` TEXT, `thu_close` TEXT, `fri_open` TEXT, `fri_close` TEXT, `sat_open` TEXT, `sat_close` TEXT, `sun_open` TEXT, `sun_close` TEXT, `checkout_1` TEXT, `checkout_1_label` TEXT, `checkout_2` TEXT, `checkout_2_label` TEXT, `checkout_3` TEXT, `checkout_3_label` TEXT, `checkout_4` TEXT, `checkout_4_label` TEXT, `checkout_5` TEXT, `checkout_5_label` TEXT, `ave_wait_time` TEXT, PRIMARY KEY(`id`))");
        // With AUTOINCREMENT, SQLite keeps handing out new ids even after rows are deleted, so the
        // delete and reinsert in bulkInsert never reuses old keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`auto_generated_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` TEXT, `name` TEXT, `image_path` TEXT, `location_id` TEXT)");
        // The master table holds the identity hash, which RoomOpenHelper checks on every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single row rather than adding a second one if creation
        // runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e3a92187c3ff9c180ded19304375789d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; RoomOpenHelper then rebuilds them through
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `locations`");
        _db.execSQL("DROP TABLE IF EXISTS `categories`");
        // mCallbacks holds the callbacks registered on the database builder and may be null when
        // none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // This runs after createAllTables, so registered callbacks see the new, empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker attached before the callbacks run, so any
        // query they issue goes through the opened database.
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
        // Removes full-text-search sync triggers before a migration runs. This schema defines no
        // FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      /**
       * Compares each table as found on disk with the columns expected here. A mismatch fails the
       * open with both descriptions in the message.
       */
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // 28 is the number of columns expected in locations.
        final HashMap<String, TableInfo.Column> _columnsLocations = new HashMap<String, TableInfo.Column>(28);
        // Column arguments: name, SQL type, not-null, position in the primary key (1 for the key,
        // 0 otherwise), default value, and how the column was created.
        _columnsLocations.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("mon_open", new TableInfo.Column("mon_open", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("mon_close", new TableInfo.Column("mon_close", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("tue_open", new TableInfo.Column("tue_open", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("tue_close", new TableInfo.Column("tue_close", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("wed_open", new TableInfo.Column("wed_open", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("wed_close", new TableInfo.Column("wed_close", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("thu_open", new TableInfo.Column("thu_open", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("thu_close", new TableInfo.Column("thu_close", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("fri_open", new TableInfo.Column("fri_open", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("fri_close", new TableInfo.Column("fri_close", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("sat_open", new TableInfo.Column("sat_open", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("sat_close", new TableInfo.Column("sat_close", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("sun_open", new TableInfo.Column("sun_open", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("sun_close", new TableInfo.Column("sun_close", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("checkout_1", new TableInfo.Column("checkout_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("checkout_1_label", new TableInfo.Column("checkout_1_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("checkout_2", new TableInfo.Column("checkout_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("checkout_2_label", new TableInfo.Column("checkout_2_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("checkout_3", new TableInfo.Column("checkout_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("checkout_3_label", new TableInfo.Column("checkout_3_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("checkout_4", new TableInfo.Column("checkout_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("checkout_4_label", new TableInfo.Column("checkout_4_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("checkout_5", new TableInfo.Column("checkout_5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("checkout_5_label", new TableInfo.Column("checkout_5_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("ave_wait_time", new TableInfo.Column("ave_wait_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocations = new TableInfo("locations", _columnsLocations, _foreignKeysLocations, _indicesLocations);
        // TableInfo.read describes the table as it exists in the file. equals compares the name,
        // columns, foreign keys and indices, so a table that is missing or has any extra or
        // changed column fails.
        final TableInfo _existingLocations = TableInfo.read(_db, "locations");
        if (! _infoLocations.equals(_existingLocations)) {
          // The message names the table and its entity class and then prints both descriptions, so
          // the column that differs can be found.
          return new RoomOpenHelper.ValidationResult(false, "locations(com.galdevan.squareloyalty.square.model.SquareLocationEntry).\n"
                  + " Expected:\n" + _infoLocations + "\n"
                  + " Found:\n" + _existingLocations);
        }
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(5);
        // Only the generated id is not-null and part of the key; category_id may be null or repeat
        // across rows.
        _columnsCategories.put("auto_generated_id", new TableInfo.Column("auto_generated_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("location_id", new TableInfo.Column("location_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
        if (! _infoCategories.equals(_existingCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "categories(com.galdevan.squareloyalty.square.model.SquareCategoryEntry).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        // Reached only when both tables match, and the open goes on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e3a92187c3ff9c180ded19304375789d", "9a36ab96f6328c61900cc376778987ee");
    // The helper takes its name and factory from the builder's configuration. RoomOpenHelper is
    // its callback, so create, upgrade and open events all pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Both tables are tracked, so LiveData queries on either are refreshed after writes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The schema has no shadow tables or views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "locations","categories");
  }

  @Override
  public void clearAllTables() {
    // Room forbids this call on the main thread; assertNotMainThread throws there unless the
    // builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so no reader sees locations emptied while their
      // categories remain.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `locations`");
      _db.execSQL("DELETE FROM `categories`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs even when the deletes fail. The checkpoint writes the WAL contents into the main
      // file, and VACUUM then shrinks that file. VACUUM cannot run inside a transaction, hence the
      // check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Created on first use and cached. The double check under the lock keeps it to one instance.
   */
  @Override
  public LocationDao locationDao() {
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }
}
