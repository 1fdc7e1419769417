/*
 * Stores and reads loyalty-app locations and their categories in a Room database, behind the
 * abstract LocationDao. Writes use two insertion adapters and two shared delete statements, all
 * built once in the constructor and bound to the same database handle. Each write runs inside a
 * transaction on that handle. Reads map cursor columns by name onto model objects, either once on
 * the calling thread or as LiveData that re-runs its query when the watched tables change. The
 * combined location-and-categories read works in three steps inside one transaction: it collects
 * location ids, loads all matching categories with a single IN query (split into batches above the
 * bind limit), then rewinds the cursor and attaches each list to its location.
 */
package com.galdevan.squareloyalty.square.data;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galdevan.squareloyalty.square.model.LocationAndCategories;
import com.galdevan.squareloyalty.square.model.SquareCategoryEntry;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Concrete DAO whose members all reuse the statement helpers created in the constructor, so a new
 * instance is needed for each database handle.
 */
public final class LocationDao_Impl extends LocationDao {
  /**
   * Every query, insert, delete and transaction in this class goes through this handle, which the
   * constructor receives and never replaces.
   */
  private final RoomDatabase __db;

  /**
   * Writes one location with INSERT OR REPLACE, so a new row that conflicts on a unique key of
   * `locations` replaces the existing row instead of failing.
   */
  private final EntityInsertionAdapter<SquareLocationEntry> __insertionAdapterOfSquareLocationEntry;

  /**
   * Writes one category with INSERT OR REPLACE; the id column goes through nullif so that an unset
   * id of 0 is never stored literally.
   */
  private final EntityInsertionAdapter<SquareCategoryEntry> __insertionAdapterOfSquareCategoryEntry;

  /**
   * Shared statement helper: acquire hands out a compiled statement and release returns it, so
   * repeated deletes can reuse the same compiled SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategories;

  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSquareLocationEntry = new EntityInsertionAdapter<SquareLocationEntry>(__db) {
      @Override
      public String createQuery() {
        // The column list has 28 names and 28 placeholders, and bind fills positions 1 to 28 in
        // exactly this order. Adding, removing or reordering a column means changing this string
        // and the bind method together.
        return "INSERT OR REPLACE INTO `locations` (`id`,`name`,`imagePath`,`mon_open`,`mon_close`,`tue_open`,`tue_close`,`wed_open`,`wed_close`,`thu_open`,`thu_close`,`fri_open`,`fri_close`,`sat_open`,`sat_close`,`sun_open`,`sun_close`,`checkout_1`,`checkout_1_label`,`checkout_2`,`checkout_2_label`,`checkout_3`,`checkout_3_label`,`checkout_4`,`checkout_4_label`,`checkout_5`,`checkout_5_label`,`ave_wait_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SquareLocationEntry value) {
        // Each nullable string is checked first, and a missing value is bound as SQL NULL rather
        // than handed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImagePath());
        }
        // Positions 4 to 17 hold the opening and closing time of each weekday, open before close,
        // from Monday (4, 5) to Sunday (16, 17).
        if (value.getMonOpen() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMonOpen());
        }
        if (value.getMonClose() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMonClose());
        }
        if (value.getTueOpen() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTueOpen());
        }
        if (value.getTueClose() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTueClose());
        }
        if (value.getWedOpen() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWedOpen());
        }
        if (value.getWedClose() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWedClose());
        }
        if (value.getThuOpen() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThuOpen());
        }
        if (value.getThuClose() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getThuClose());
        }
        if (value.getFriOpen() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFriOpen());
        }
        if (value.getFriClose() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFriClose());
        }
        if (value.getSatOpen() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSatOpen());
        }
        if (value.getSatClose() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSatClose());
        }
        if (value.getSunOpen() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSunOpen());
        }
        if (value.getSunClose() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSunClose());
        }
        // Positions 18 to 27 alternate a checkout value and its label for slots 1 to 5. For
        // example, slot 3 uses 22 for the value and 23 for the label.
        if (value.getCheckout1() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCheckout1());
        }
        if (value.getCheckout1label() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCheckout1label());
        }
        if (value.getCheckout2() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCheckout2());
        }
        if (value.getCheckout2label() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCheckout2label());
        }
        if (value.getCheckout3() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCheckout3());
        }
        if (value.getCheckout3label() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCheckout3label());
        }
        if (value.getCheckout4() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCheckout4());
        }
        if (value.getCheckout4label() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCheckout4label());
        }
        if (value.getCheckout5() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCheckout5());
        }
        if (value.getCheckout5label() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCheckout5label());
        }
        // The last placeholder, position 28, holds the average wait time; it is also read back
        // separately through a setter.
        if (value.getAve_wait_time() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAve_wait_time());
        }
      }
    };
    this.__insertionAdapterOfSquareCategoryEntry = new EntityInsertionAdapter<SquareCategoryEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `categories` (`auto_generated_id`,`category_id`,`name`,`image_path`,`location_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SquareCategoryEntry value) {
        stmt.bindLong(1, value.autoGeneratedId);
        if (value.categoryId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.categoryId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.imagePath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imagePath);
        }
        if (value.locationId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.locationId);
        }
      }
    };
    // Removes every location row; there is no WHERE clause, so no subset can be deleted through
    // this statement.
    this.__preparedStmtOfDeleteAllLocations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM locations";
        return _query;
      }
    };
    // Removes every category row regardless of location. Categories are not removed by
    // deleteAllLocations, so clearing both tables takes two calls.
    this.__preparedStmtOfDeleteAllCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM categories";
        return _query;
      }
    };
  }

  /**
   * Wraps the single insert in a transaction. If the adapter throws, endTransaction runs without
   * setTransactionSuccessful and the insert is rolled back.
   */
  @Override
  public void insert(SquareLocationEntry location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSquareLocationEntry.insert(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as the location insert, applied to one category row through its own
   * adapter.
   */
  @Override
  public void insert(SquareCategoryEntry category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSquareCategoryEntry.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the inherited bulkInsert inside one outer transaction, so its work commits only if the
   * whole call returns normally. Unlike the single-row methods, it does not call
   * assertNotSuspendingTransaction first.
   */
  @Override
  public void bulkInsert(List<SquareLocationEntry> locations) {
    __db.beginTransaction();
    try {
      super.bulkInsert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLocations() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released in the finally block
    // after endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLocations.release(_stmt);
    }
  }

  @Override
  public void deleteAllCategories() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, execute and release order as deleteAllLocations, using the categories delete
    // statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategories.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCategories.release(_stmt);
    }
  }

  /**
   * Reads every location synchronously without a transaction. Columns are located by name, so the
   * column order of SELECT * does not matter, but getColumnIndexOrThrow fails if any expected
   * column is missing.
   */
  @Override
  public List<SquareLocationEntry> getLocations() {
    final String _sql = "SELECT * FROM locations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfMonOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "mon_open");
      final int _cursorIndexOfMonClose = CursorUtil.getColumnIndexOrThrow(_cursor, "mon_close");
      final int _cursorIndexOfTueOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "tue_open");
      final int _cursorIndexOfTueClose = CursorUtil.getColumnIndexOrThrow(_cursor, "tue_close");
      final int _cursorIndexOfWedOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "wed_open");
      final int _cursorIndexOfWedClose = CursorUtil.getColumnIndexOrThrow(_cursor, "wed_close");
      final int _cursorIndexOfThuOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "thu_open");
      final int _cursorIndexOfThuClose = CursorUtil.getColumnIndexOrThrow(_cursor, "thu_close");
      final int _cursorIndexOfFriOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "fri_open");
      final int _cursorIndexOfFriClose = CursorUtil.getColumnIndexOrThrow(_cursor, "fri_close");
      final int _cursorIndexOfSatOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "sat_open");
      final int _cursorIndexOfSatClose = CursorUtil.getColumnIndexOrThrow(_cursor, "sat_close");
      final int _cursorIndexOfSunOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "sun_open");
      final int _cursorIndexOfSunClose = CursorUtil.getColumnIndexOrThrow(_cursor, "sun_close");
      final int _cursorIndexOfCheckout1 = CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_1");
      final int _cursorIndexOfCheckout1label = CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_1_label");
      final int _cursorIndexOfCheckout2 = CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_2");
      final int _cursorIndexOfCheckout2label = CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_2_label");
      final int _cursorIndexOfCheckout3 = CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_3");
      final int _cursorIndexOfCheckout3label = CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_3_label");
      final int _cursorIndexOfCheckout4 = CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_4");
      final int _cursorIndexOfCheckout4label = CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_4_label");
      final int _cursorIndexOfCheckout5 = CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_5");
      final int _cursorIndexOfCheckout5label = CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_5_label");
      final int _cursorIndexOfAveWaitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ave_wait_time");
      // The list is presized to the cursor's row count; an empty table yields an empty list, never
      // null.
      final List<SquareLocationEntry> _result = new ArrayList<SquareLocationEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SquareLocationEntry _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpMonOpen;
        _tmpMonOpen = _cursor.getString(_cursorIndexOfMonOpen);
        final String _tmpMonClose;
        _tmpMonClose = _cursor.getString(_cursorIndexOfMonClose);
        final String _tmpTueOpen;
        _tmpTueOpen = _cursor.getString(_cursorIndexOfTueOpen);
        final String _tmpTueClose;
        _tmpTueClose = _cursor.getString(_cursorIndexOfTueClose);
        final String _tmpWedOpen;
        _tmpWedOpen = _cursor.getString(_cursorIndexOfWedOpen);
        final String _tmpWedClose;
        _tmpWedClose = _cursor.getString(_cursorIndexOfWedClose);
        final String _tmpThuOpen;
        _tmpThuOpen = _cursor.getString(_cursorIndexOfThuOpen);
        final String _tmpThuClose;
        _tmpThuClose = _cursor.getString(_cursorIndexOfThuClose);
        final String _tmpFriOpen;
        _tmpFriOpen = _cursor.getString(_cursorIndexOfFriOpen);
        final String _tmpFriClose;
        _tmpFriClose = _cursor.getString(_cursorIndexOfFriClose);
        final String _tmpSatOpen;
        _tmpSatOpen = _cursor.getString(_cursorIndexOfSatOpen);
        final String _tmpSatClose;
        _tmpSatClose = _cursor.getString(_cursorIndexOfSatClose);
        final String _tmpSunOpen;
        _tmpSunOpen = _cursor.getString(_cursorIndexOfSunOpen);
        final String _tmpSunClose;
        _tmpSunClose = _cursor.getString(_cursorIndexOfSunClose);
        final String _tmpCheckout1;
        _tmpCheckout1 = _cursor.getString(_cursorIndexOfCheckout1);
        final String _tmpCheckout1label;
        _tmpCheckout1label = _cursor.getString(_cursorIndexOfCheckout1label);
        final String _tmpCheckout2;
        _tmpCheckout2 = _cursor.getString(_cursorIndexOfCheckout2);
        final String _tmpCheckout2label;
        _tmpCheckout2label = _cursor.getString(_cursorIndexOfCheckout2label);
        final String _tmpCheckout3;
        _tmpCheckout3 = _cursor.getString(_cursorIndexOfCheckout3);
        final String _tmpCheckout3label;
        _tmpCheckout3label = _cursor.getString(_cursorIndexOfCheckout3label);
        final String _tmpCheckout4;
        _tmpCheckout4 = _cursor.getString(_cursorIndexOfCheckout4);
        final String _tmpCheckout4label;
        _tmpCheckout4label = _cursor.getString(_cursorIndexOfCheckout4label);
        final String _tmpCheckout5;
        _tmpCheckout5 = _cursor.getString(_cursorIndexOfCheckout5);
        final String _tmpCheckout5label;
        _tmpCheckout5label = _cursor.getString(_cursorIndexOfCheckout5label);
        // The constructor receives each weekday in close-then-open order, which differs from the
        // column order used for insertion. This argument order must stay aligned with the
        // constructor's parameters, or opening and closing times will be swapped.
        _item = new SquareLocationEntry(_tmpId,_tmpName,_tmpMonClose,_tmpMonOpen,_tmpTueClose,_tmpTueOpen,_tmpWedClose,_tmpWedOpen,_tmpThuClose,_tmpThuOpen,_tmpFriClose,_tmpFriOpen,_tmpSatClose,_tmpSatOpen,_tmpSunClose,_tmpSunOpen,_tmpCheckout1,_tmpCheckout1label,_tmpCheckout2,_tmpCheckout2label,_tmpCheckout3,_tmpCheckout3label,_tmpCheckout4,_tmpCheckout4label,_tmpCheckout5,_tmpCheckout5label);
        // imagePath and the average wait time are not constructor arguments. They are read after
        // construction and applied through setters.
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _item.setImagePath(_tmpImagePath);
        final String _tmpAve_wait_time;
        _tmpAve_wait_time = _cursor.getString(_cursorIndexOfAveWaitTime);
        _item.setAve_wait_time(_tmpAve_wait_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first, and then the query object is released back for reuse. Both
      // happen even if mapping a row throws.
      _statement.release();
    }
  }

  /**
   * Returns the categories whose location_id equals the argument, as a one-time synchronous read.
   */
  @Override
  public List<SquareCategoryEntry> getCategories(String locationId) {
    final String _sql = "SELECT * FROM categories where location_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL. Because `location_id = NULL` is never true in SQL, a null
    // id returns an empty list rather than the categories with a null location.
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoGeneratedId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_generated_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final List<SquareCategoryEntry> _result = new ArrayList<SquareCategoryEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SquareCategoryEntry _item;
        _item = new SquareCategoryEntry();
        final int _tmpAutoGeneratedId;
        // The id is read with getInt, so a NULL auto_generated_id comes back as 0.
        _tmpAutoGeneratedId = _cursor.getInt(_cursorIndexOfAutoGeneratedId);
        _item.autoGeneratedId = _tmpAutoGeneratedId;
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.categoryId = _tmpCategoryId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _item.imagePath = _tmpImagePath;
        final String _tmpLocationId;
        _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
        _item.locationId = _tmpLocationId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The statement is acquired and bound once here, then reused by every later run of the callable.
   * It is released only in finalize, when the callable is collected, and not after each query.
   */
  @Override
  public LiveData<List<SquareCategoryEntry>> getCategoriesWithLiveData(String locationId) {
    final String _sql = "SELECT * FROM categories where location_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    // Only the categories table is watched, so the LiveData re-queries after category changes but
    // not after location changes. The false flag means the query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Callable<List<SquareCategoryEntry>>() {
      @Override
      public List<SquareCategoryEntry> call() throws Exception {
        // This cursor is closed after each run, but the statement stays alive for the next
        // invalidation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoGeneratedId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_generated_id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final List<SquareCategoryEntry> _result = new ArrayList<SquareCategoryEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SquareCategoryEntry _item;
            _item = new SquareCategoryEntry();
            final int _tmpAutoGeneratedId;
            _tmpAutoGeneratedId = _cursor.getInt(_cursorIndexOfAutoGeneratedId);
            _item.autoGeneratedId = _tmpAutoGeneratedId;
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            _item.categoryId = _tmpCategoryId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final String _tmpImagePath;
            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            _item.imagePath = _tmpImagePath;
            final String _tmpLocationId;
            _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            _item.locationId = _tmpLocationId;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Selects only the id, the name and the fourteen weekday columns; image path, checkouts and wait
   * time are not loaded into the results.
   */
  @Override
  public LiveData<List<LocationAndCategories>> getLocationsWithCategories() {
    final String _sql = "SELECT id, name, mon_close, mon_open, tue_close, tue_open, wed_close, wed_open, thu_close, thu_open, fri_close, fri_open, sat_close,sat_open,sun_close, sun_open FROM locations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are watched, so a change to either reruns the query. The true flag asks for a
    // transactional query, which matches the begin and end transaction calls in the callable.
    return __db.getInvalidationTracker().createLiveData(new String[]{"categories","locations"}, true, new Callable<List<LocationAndCategories>>() {
      @Override
      public List<LocationAndCategories> call() throws Exception {
        // The transaction keeps the location rows and the separate category fetch from seeing
        // different states of the database between the two queries.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMonClose = CursorUtil.getColumnIndexOrThrow(_cursor, "mon_close");
            final int _cursorIndexOfMonOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "mon_open");
            final int _cursorIndexOfTueClose = CursorUtil.getColumnIndexOrThrow(_cursor, "tue_close");
            final int _cursorIndexOfTueOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "tue_open");
            final int _cursorIndexOfWedClose = CursorUtil.getColumnIndexOrThrow(_cursor, "wed_close");
            final int _cursorIndexOfWedOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "wed_open");
            final int _cursorIndexOfThuClose = CursorUtil.getColumnIndexOrThrow(_cursor, "thu_close");
            final int _cursorIndexOfThuOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "thu_open");
            final int _cursorIndexOfFriClose = CursorUtil.getColumnIndexOrThrow(_cursor, "fri_close");
            final int _cursorIndexOfFriOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "fri_open");
            final int _cursorIndexOfSatClose = CursorUtil.getColumnIndexOrThrow(_cursor, "sat_close");
            final int _cursorIndexOfSatOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "sat_open");
            final int _cursorIndexOfSunClose = CursorUtil.getColumnIndexOrThrow(_cursor, "sun_close");
            final int _cursorIndexOfSunOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "sun_open");
            // Maps each location id to the list its categories will be appended to; it is filled
            // in two passes over the same cursor.
            final ArrayMap<String, ArrayList<SquareCategoryEntry>> _collectionCategories = new ArrayMap<String, ArrayList<SquareCategoryEntry>>();
            while (_cursor.moveToNext()) {
              // First pass: every non-null id gets an empty list. A repeated id reuses the list
              // already in the map, so the map holds one list per distinct id.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<SquareCategoryEntry> _tmpCategoriesCollection = _collectionCategories.get(_tmpKey);
                if (_tmpCategoriesCollection == null) {
                  _tmpCategoriesCollection = new ArrayList<SquareCategoryEntry>();
                  _collectionCategories.put(_tmpKey, _tmpCategoriesCollection);
                }
              }
            }
            // Rewinds to before the first row, so the second loop's moveToNext starts again at row
            // 0. Without it, the second pass would read nothing.
            _cursor.moveToPosition(-1);
            // Fills the map's lists in place with one IN query over all collected ids. The second
            // pass then reads those same list objects.
            __fetchRelationshipcategoriesAscomGaldevanSquareloyaltySquareModelSquareCategoryEntry(_collectionCategories);
            final List<LocationAndCategories> _result = new ArrayList<LocationAndCategories>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final LocationAndCategories _item;
              final ArrayList<SquareCategoryEntry> _tmpCategoriesCollection_1;
              final String _tmpKey_1;
              // A row with a null id skips the lookup and falls through to a fresh empty list, so
              // no result ever has a null categories field.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpCategoriesCollection_1 = _collectionCategories.get(_tmpKey_1);
              } else {
                _tmpCategoriesCollection_1 = null;
              }
              final ArrayList<SquareCategoryEntry> _tmpCategories;
              if (_tmpCategoriesCollection_1 == null) {
                _tmpCategories = new ArrayList<SquareCategoryEntry>();
              } else {
                _tmpCategories = _tmpCategoriesCollection_1;
              }
              _item = new LocationAndCategories();
              final String _tmpId;
              // The id is read even when NULL and stored as null; only the category lookup above
              // depends on it being non-null.
              _tmpId = _cursor.getString(_cursorIndexOfId);
              _item.id = _tmpId;
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _item.name = _tmpName;
              final String _tmpMon_close;
              _tmpMon_close = _cursor.getString(_cursorIndexOfMonClose);
              _item.mon_close = _tmpMon_close;
              final String _tmpMon_open;
              _tmpMon_open = _cursor.getString(_cursorIndexOfMonOpen);
              _item.mon_open = _tmpMon_open;
              final String _tmpTue_close;
              _tmpTue_close = _cursor.getString(_cursorIndexOfTueClose);
              _item.tue_close = _tmpTue_close;
              final String _tmpTue_open;
              _tmpTue_open = _cursor.getString(_cursorIndexOfTueOpen);
              _item.tue_open = _tmpTue_open;
              final String _tmpWed_close;
              _tmpWed_close = _cursor.getString(_cursorIndexOfWedClose);
              _item.wed_close = _tmpWed_close;
              final String _tmpWed_open;
              _tmpWed_open = _cursor.getString(_cursorIndexOfWedOpen);
              _item.wed_open = _tmpWed_open;
              final String _tmpThu_close;
              _tmpThu_close = _cursor.getString(_cursorIndexOfThuClose);
              _item.thu_close = _tmpThu_close;
              final String _tmpThu_open;
              _tmpThu_open = _cursor.getString(_cursorIndexOfThuOpen);
              _item.thu_open = _tmpThu_open;
              final String _tmpFri_close;
              _tmpFri_close = _cursor.getString(_cursorIndexOfFriClose);
              _item.fri_close = _tmpFri_close;
              final String _tmpFri_open;
              _tmpFri_open = _cursor.getString(_cursorIndexOfFriOpen);
              _item.fri_open = _tmpFri_open;
              final String _tmpSat_close;
              _tmpSat_close = _cursor.getString(_cursorIndexOfSatClose);
              _item.sat_close = _tmpSat_close;
              final String _tmpSat_open;
              _tmpSat_open = _cursor.getString(_cursorIndexOfSatOpen);
              _item.sat_open = _tmpSat_open;
              final String _tmpSun_close;
              _tmpSun_close = _cursor.getString(_cursorIndexOfSunClose);
              _item.sun_close = _tmpSun_close;
              final String _tmpSun_open;
              _tmpSun_open = _cursor.getString(_cursorIndexOfSunOpen);
              _item.sun_open = _tmpSun_open;
              // The list assigned here is the same object held in the map. Two location rows with
              // the same id share one list instance, and changing it through one result changes
              // the other.
              _item.categories = _tmpCategories;
              _result.add(_item);
            }
            // Marked successful only after every row is mapped. An exception skips this line, and
            // endTransaction in the outer finally then ends the transaction without success.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          // Ends the transaction after the inner finally has closed the cursor, whether the
          // mapping succeeded or threw.
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads categories for every key of the map and appends each one to the list of its location_id.
   * It returns nothing; the caller reads the results through the lists it passed in.
   */
  private void __fetchRelationshipcategoriesAscomGaldevanSquareloyaltySquareModelSquareCategoryEntry(
      final ArrayMap<String, ArrayList<SquareCategoryEntry>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to look up, and no query is run, which also avoids building an
    // empty IN ().
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit the bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Copies keys into sub-maps that hold at most the bind limit and recurses on each. For
      // example, with a limit of 999 and 2100 keys, the calls cover 999, 999 and then 102 keys.
      // The sub-maps share the same list objects as _map, so the recursive calls fill the caller's
      // lists.
      ArrayMap<String, ArrayList<SquareCategoryEntry>> _tmpInnerMap = new ArrayMap<String, ArrayList<SquareCategoryEntry>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipcategoriesAscomGaldevanSquareloyaltySquareModelSquareCategoryEntry(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<SquareCategoryEntry>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the remainder batch that did not reach the limit; it is skipped when the key count
      // is an exact multiple of the limit.
      if (_tmpIndex > 0) {
        __fetchRelationshipcategoriesAscomGaldevanSquareloyaltySquareModelSquareCategoryEntry(_tmpInnerMap);
      }
      // Returns so the oversized map is never queried directly; every key has already been handled
      // in a batch.
      return;
    }
    // Builds an IN clause with one placeholder per key. For example, three keys produce `IN
    // (?,?,?)`.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `auto_generated_id`,`category_id`,`name`,`image_path`,`location_id` FROM `categories` WHERE `location_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key, since the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set iteration order at positions 1 to n; any order works because IN
    // ignores position. A null key would bind NULL and match nothing, but the caller only adds
    // non-null ids.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // No transaction is opened here; it relies on the one held by the caller.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Columns are looked up with getColumnIndex, which returns -1 instead of throwing. Without
      // location_id no row can be matched to a list, so the method returns early and the finally
      // block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "location_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each column index is checked separately below. A missing column leaves that field at its
      // default on the new entry instead of failing.
      final int _cursorIndexOfAutoGeneratedId = CursorUtil.getColumnIndex(_cursor, "auto_generated_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(_cursor, "category_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndex(_cursor, "image_path");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndex(_cursor, "location_id");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_itemKeyIndex);
          // A row is added only if its location_id is a key of this map. A row with an unknown or
          // null key is skipped.
          final ArrayList<SquareCategoryEntry> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final SquareCategoryEntry _item_1;
            _item_1 = new SquareCategoryEntry();
            if (_cursorIndexOfAutoGeneratedId != -1) {
              final int _tmpAutoGeneratedId;
              _tmpAutoGeneratedId = _cursor.getInt(_cursorIndexOfAutoGeneratedId);
              _item_1.autoGeneratedId = _tmpAutoGeneratedId;
            }
            if (_cursorIndexOfCategoryId != -1) {
              final String _tmpCategoryId;
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
              _item_1.categoryId = _tmpCategoryId;
            }
            if (_cursorIndexOfName != -1) {
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _item_1.name = _tmpName;
            }
            if (_cursorIndexOfImagePath != -1) {
              final String _tmpImagePath;
              _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
              _item_1.imagePath = _tmpImagePath;
            }
            if (_cursorIndexOfLocationId != -1) {
              final String _tmpLocationId;
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
              _item_1.locationId = _tmpLocationId;
            }
            // Entries are appended in cursor order. The query has no ORDER BY, so the order within
            // each list is whatever SQLite returns.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closed on every path, including the early return when location_id is missing.
      _cursor.close();
    }
  }
}
