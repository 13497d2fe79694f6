/*
 * Stores and reads two kinds of message rows in a Room database: notices in the global_notice
 * table, held as GlobalMessageBean, and entries in the system_message table, held as PointsBean.
 * The constructor builds one reusable adapter or statement per write. Each write method wraps its
 * adapter call in a transaction, so a call's rows either all commit or all roll back. Reads bind a
 * RoomSQLiteQuery, then either map the cursor at once or hand a Callable to RxRoom, which runs it
 * again whenever the named table changes. Every read finds its columns by name, so the bean fields
 * and the table columns must stay in step.
 */
package com.vallatec.lianyin.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.vallatec.lianyin.bean.points.PointsBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All fields are set once in the constructor and are bound to the same RoomDatabase that the read
 * methods query.
 */
@SuppressWarnings("unchecked")
public final class GlobalMessageDao_Impl implements GlobalMessageDao {
  /**
   * Database that every statement and query runs against; its transactions wrap the writes, and
   * its change tracking drives the Observables.
   */
  private final RoomDatabase __db;

  /**
   * Insert-or-replace for global_notice, shared by insertUsers and insertUser.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGlobalMessageBean;

  /**
   * Insert-or-replace for system_message, used only by insertSystemMsg.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPointsBean;

  /**
   * Deletes global_notice rows matched on id alone; the bean's other fields play no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGlobalMessageBean;

  /**
   * Rewrites all four global_notice columns of the row whose id matches the bean.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGlobalMessageBean;

  /**
   * A single compiled statement that is acquired and released around each deleteAllWords call
   * rather than being rebuilt.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWords;

  public GlobalMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlobalMessageBean = new EntityInsertionAdapter<GlobalMessageBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a bean with id 0 is inserted without a fixed
        // key and an integer primary key receives a fresh rowid. A nonzero id that already exists
        // replaces that row because of OR REPLACE.
        return "INSERT OR REPLACE INTO `global_notice`(`id`,`msg_time`,`msg`,`user_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalMessageBean value) {
        // Parameter numbers follow the column order in createQuery: id, msg_time, msg, user_id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMsg_time());
        // bindString does not accept null, so a missing msg is bound as NULL explicitly.
        if (value.getMsg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMsg());
        }
        stmt.bindLong(4, value.getUser_id());
      }
    };
    this.__insertionAdapterOfPointsBean = new EntityInsertionAdapter<PointsBean>(__db) {
      @Override
      public String createQuery() {
        // The statement has fifteen columns. Only id, the thirteenth, goes through nullif, so an
        // id of 0 inserts with a NULL key while every other value is stored as given.
        return "INSERT OR REPLACE INTO `system_message`(`credit_count`,`point_balance`,`msg`,`status`,`transaction_id`,`money`,`credit_balance`,`user_id`,`medal_text`,`days_expired`,`expired_at`,`need_pop`,`id`,`timestamp`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PointsBean value) {
        // Binding order must match createQuery. For example, point_balance is parameter 2 and is
        // the only value bound as a double.
        stmt.bindLong(1, value.getCredit_count());
        stmt.bindDouble(2, value.getPoint_balance());
        if (value.getMsg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMsg());
        }
        // status, transaction_id, medal_text, expired_at and type are strings like msg, and each
        // is bound as NULL when missing.
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getTransaction_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTransaction_id());
        }
        stmt.bindLong(6, value.getMoney());
        stmt.bindLong(7, value.getCredit_balance());
        stmt.bindLong(8, value.getUser_id());
        if (value.getMedal_text() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMedal_text());
        }
        stmt.bindLong(10, value.getDays_expired());
        if (value.getExpired_at() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExpired_at());
        }
        final int _tmp;
        // SQLite has no boolean type, so need_pop is stored as 1 for true and 0 for false; the
        // readers turn any nonzero value back into true.
        _tmp = value.isNeed_pop() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        // id goes into parameter 13, the nullif slot, because the column list places it near the
        // end.
        stmt.bindLong(13, value.getId());
        stmt.bindLong(14, value.getTimestamp());
        if (value.getType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getType());
        }
      }
    };
    this.__deletionAdapterOfGlobalMessageBean = new EntityDeletionOrUpdateAdapter<GlobalMessageBean>(__db) {
      @Override
      public String createQuery() {
        // A bean whose id matches no row is passed over without error, since the DELETE then
        // affects zero rows.
        return "DELETE FROM `global_notice` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalMessageBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGlobalMessageBean = new EntityDeletionOrUpdateAdapter<GlobalMessageBean>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and as the WHERE key, so the key stays the same.
        // OR REPLACE settles any constraint clash by removing the conflicting row.
        return "UPDATE OR REPLACE `global_notice` SET `id` = ?,`msg_time` = ?,`msg` = ?,`user_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalMessageBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMsg_time());
        if (value.getMsg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMsg());
        }
        stmt.bindLong(4, value.getUser_id());
        // Parameter 5 is the WHERE key. With id 7, parameters 1 and 5 both hold 7, so row 7 is
        // rewritten in place.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllWords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears system_message, not global_notice, and has no WHERE clause, so the rows of every
        // user are removed.
        final String _query = "DELETE  FROM system_message";
        return _query;
      }
    };
  }

  @Override
  public void insertUsers(final GlobalMessageBean... globalMessageBeans) {
    // The transaction makes the varargs batch atomic. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row of this call. An
    // empty array writes no rows.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlobalMessageBean.insert(globalMessageBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUser(final GlobalMessageBean globalMessageBeans) {
    // Same commit-or-rollback pattern for a single bean; an existing row with the same id is
    // replaced.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlobalMessageBean.insert(globalMessageBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSystemMsg(final PointsBean pointsBean) {
    // Writes one PointsBean into system_message under the same commit-or-rollback pattern.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPointsBean.insert(pointsBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUsers(final GlobalMessageBean... globalMessageBeans) {
    // handleMultiple runs the id-keyed DELETE once per bean inside one transaction; the row count
    // it returns is dropped here.
    __db.beginTransaction();
    try {
      __deletionAdapterOfGlobalMessageBean.handleMultiple(globalMessageBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateUsers(final GlobalMessageBean... globalMessageBeans) {
    // _total starts at 0 and takes the number of rows changed by handleMultiple. For example,
    // three beans where one id is absent give 2. Returning inside try still runs finally, so the
    // transaction ends after the value is fixed. If an update throws, nothing is returned and all
    // updates roll back.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfGlobalMessageBean.handleMultiple(globalMessageBeans);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllWords() {
    // acquire hands out the shared compiled statement. The release in finally comes after
    // endTransaction, so the statement goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWords.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWords.release(_stmt);
    }
  }

  @Override
  public Observable<List<GlobalMessageBean>> loadAllUsers() {
    // Reads every global_notice row in table order, with no sorting, filter or paging.
    final String _sql = "SELECT * FROM global_notice";
    // The query object is acquired once and reused for every emission. It is released only in
    // finalize, when the Callable is collected, and not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom runs the Callable on subscription and again whenever global_notice is written, for
    // example after insertUser, so subscribers get the refreshed list. Writes to other tables do
    // not trigger a run.
    return RxRoom.createObservable(__db, new String[]{"global_notice"}, new Callable<List<GlobalMessageBean>>() {
      @Override
      public List<GlobalMessageBean> call() throws Exception {
        // Each run opens a fresh cursor, which is closed in finally even if mapping fails.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name once per run; getColumnIndexOrThrow throws
          // IllegalArgumentException if the result lacks one.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgTime = _cursor.getColumnIndexOrThrow("msg_time");
          final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          // The list capacity is the row count, so the list is never regrown. An empty table
          // yields an empty list, not null.
          final List<GlobalMessageBean> _result = new ArrayList<GlobalMessageBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GlobalMessageBean _item;
            _item = new GlobalMessageBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpMsg_time;
            _tmpMsg_time = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsg_time(_tmpMsg_time);
            final String _tmpMsg;
            // getString returns null for a NULL msg, so the bean holds null just as the row stored
            // it.
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            _item.setMsg(_tmpMsg);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUser_id(_tmpUser_id);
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

  @Override
  public Observable<List<GlobalMessageBean>> loadAllUsers(final int page, final int count) {
    // SQLite reads "limit a,b" as offset a and row count b, so page is used directly as a row
    // offset. page 20 with count 10 gives the 21st to 30th newest notices by msg_time.
    final String _sql = "SELECT * FROM global_notice  order by msg_time desc limit ?,?   ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The arguments are bound once, before the Observable is built, and stay fixed for every run
    // after a table change.
    _statement.bindLong(_argIndex, page);
    _argIndex = 2;
    _statement.bindLong(_argIndex, count);
    return RxRoom.createObservable(__db, new String[]{"global_notice"}, new Callable<List<GlobalMessageBean>>() {
      @Override
      public List<GlobalMessageBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgTime = _cursor.getColumnIndexOrThrow("msg_time");
          final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final List<GlobalMessageBean> _result = new ArrayList<GlobalMessageBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GlobalMessageBean _item;
            _item = new GlobalMessageBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpMsg_time;
            _tmpMsg_time = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsg_time(_tmpMsg_time);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            _item.setMsg(_tmpMsg);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUser_id(_tmpUser_id);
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

  @Override
  public Observable<List<GlobalMessageBean>> loadAllUsers(final int page, final int count,
      final int user_id) {
    // user_id fills the first ? mark, then the offset and the count, in the order the marks
    // appear.
    final String _sql = "SELECT * FROM global_notice where user_id=? order by msg_time desc limit ?,?   ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, user_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    _argIndex = 3;
    _statement.bindLong(_argIndex, count);
    return RxRoom.createObservable(__db, new String[]{"global_notice"}, new Callable<List<GlobalMessageBean>>() {
      @Override
      public List<GlobalMessageBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgTime = _cursor.getColumnIndexOrThrow("msg_time");
          final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final List<GlobalMessageBean> _result = new ArrayList<GlobalMessageBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GlobalMessageBean _item;
            _item = new GlobalMessageBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpMsg_time;
            _tmpMsg_time = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsg_time(_tmpMsg_time);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            _item.setMsg(_tmpMsg);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUser_id(_tmpUser_id);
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

  @Override
  public Observable<GlobalMessageBean> loadLastMsg(final int user_id) {
    // Fetches one user's newest notice by msg_time; limit 1 keeps at most one row.
    final String _sql = "SELECT * FROM global_notice where user_id=? order by msg_time desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, user_id);
    return RxRoom.createObservable(__db, new String[]{"global_notice"}, new Callable<GlobalMessageBean>() {
      @Override
      public GlobalMessageBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgTime = _cursor.getColumnIndexOrThrow("msg_time");
          final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final GlobalMessageBean _result;
          // moveToFirst is false when the user has no notices, and the Callable then yields null
          // instead of a bean.
          if(_cursor.moveToFirst()) {
            _result = new GlobalMessageBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final long _tmpMsg_time;
            _tmpMsg_time = _cursor.getLong(_cursorIndexOfMsgTime);
            _result.setMsg_time(_tmpMsg_time);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            _result.setMsg(_tmpMsg);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            _result.setUser_id(_tmpUser_id);
          } else {
            _result = null;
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

  @Override
  public List<GlobalMessageBean> getAllUsers() {
    // Runs synchronously on the caller's thread and returns a single snapshot; writes made after
    // the call are not reflected.
    final String _sql = "SELECT * FROM global_notice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgTime = _cursor.getColumnIndexOrThrow("msg_time");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final List<GlobalMessageBean> _result = new ArrayList<GlobalMessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GlobalMessageBean _item;
        _item = new GlobalMessageBean();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpMsg_time;
        _tmpMsg_time = _cursor.getLong(_cursorIndexOfMsgTime);
        _item.setMsg_time(_tmpMsg_time);
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        _item.setMsg(_tmpMsg);
        final int _tmpUser_id;
        _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Observable methods, this query runs only once, so it is released right after
      // the cursor closes.
      _statement.release();
    }
  }

  @Override
  public Observable<List<PointsBean>> loadAllSystemMsg(final int page, final int count,
      final int user_id) {
    // Same offset-and-count paging as loadAllUsers, but it reads system_message, filters on
    // user_id and orders by timestamp.
    final String _sql = "SELECT * FROM system_message where user_id=?  order by timestamp desc limit ?,?   ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, user_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    _argIndex = 3;
    _statement.bindLong(_argIndex, count);
    // Observes only system_message, so writes to global_notice do not trigger another run of this
    // query.
    return RxRoom.createObservable(__db, new String[]{"system_message"}, new Callable<List<PointsBean>>() {
      @Override
      public List<PointsBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // All fifteen columns are looked up before the loop, so a missing column fails the whole
          // run before any bean is built.
          final int _cursorIndexOfCreditCount = _cursor.getColumnIndexOrThrow("credit_count");
          final int _cursorIndexOfPointBalance = _cursor.getColumnIndexOrThrow("point_balance");
          final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTransactionId = _cursor.getColumnIndexOrThrow("transaction_id");
          final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
          final int _cursorIndexOfCreditBalance = _cursor.getColumnIndexOrThrow("credit_balance");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfMedalText = _cursor.getColumnIndexOrThrow("medal_text");
          final int _cursorIndexOfDaysExpired = _cursor.getColumnIndexOrThrow("days_expired");
          final int _cursorIndexOfExpiredAt = _cursor.getColumnIndexOrThrow("expired_at");
          final int _cursorIndexOfNeedPop = _cursor.getColumnIndexOrThrow("need_pop");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final List<PointsBean> _result = new ArrayList<PointsBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PointsBean _item;
            _item = new PointsBean();
            final int _tmpCredit_count;
            _tmpCredit_count = _cursor.getInt(_cursorIndexOfCreditCount);
            _item.setCredit_count(_tmpCredit_count);
            final double _tmpPoint_balance;
            // point_balance is read as a double, matching the way the insert adapter binds it.
            _tmpPoint_balance = _cursor.getDouble(_cursorIndexOfPointBalance);
            _item.setPoint_balance(_tmpPoint_balance);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            _item.setMsg(_tmpMsg);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpTransaction_id;
            _tmpTransaction_id = _cursor.getString(_cursorIndexOfTransactionId);
            _item.setTransaction_id(_tmpTransaction_id);
            final int _tmpMoney;
            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
            _item.setMoney(_tmpMoney);
            final int _tmpCredit_balance;
            _tmpCredit_balance = _cursor.getInt(_cursorIndexOfCreditBalance);
            _item.setCredit_balance(_tmpCredit_balance);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUser_id(_tmpUser_id);
            final String _tmpMedal_text;
            _tmpMedal_text = _cursor.getString(_cursorIndexOfMedalText);
            _item.setMedal_text(_tmpMedal_text);
            final int _tmpDays_expired;
            _tmpDays_expired = _cursor.getInt(_cursorIndexOfDaysExpired);
            _item.setDays_expired(_tmpDays_expired);
            final String _tmpExpired_at;
            _tmpExpired_at = _cursor.getString(_cursorIndexOfExpiredAt);
            _item.setExpired_at(_tmpExpired_at);
            final boolean _tmpNeed_pop;
            final int _tmp;
            // need_pop comes back as an int, and any nonzero value, not only 1, maps to true.
            _tmp = _cursor.getInt(_cursorIndexOfNeedPop);
            _tmpNeed_pop = _tmp != 0;
            _item.setNeed_pop(_tmpNeed_pop);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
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

  @Override
  public Observable<PointsBean> loadLastSystemMsg(final int user_id) {
    // Fetches the newest system message for one user by timestamp, at most one row.
    final String _sql = "SELECT * FROM system_message where user_id=? order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, user_id);
    return RxRoom.createObservable(__db, new String[]{"system_message"}, new Callable<PointsBean>() {
      @Override
      public PointsBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfCreditCount = _cursor.getColumnIndexOrThrow("credit_count");
          final int _cursorIndexOfPointBalance = _cursor.getColumnIndexOrThrow("point_balance");
          final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTransactionId = _cursor.getColumnIndexOrThrow("transaction_id");
          final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
          final int _cursorIndexOfCreditBalance = _cursor.getColumnIndexOrThrow("credit_balance");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfMedalText = _cursor.getColumnIndexOrThrow("medal_text");
          final int _cursorIndexOfDaysExpired = _cursor.getColumnIndexOrThrow("days_expired");
          final int _cursorIndexOfExpiredAt = _cursor.getColumnIndexOrThrow("expired_at");
          final int _cursorIndexOfNeedPop = _cursor.getColumnIndexOrThrow("need_pop");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final PointsBean _result;
          // With no rows the Callable yields null rather than an empty PointsBean.
          if(_cursor.moveToFirst()) {
            _result = new PointsBean();
            final int _tmpCredit_count;
            _tmpCredit_count = _cursor.getInt(_cursorIndexOfCreditCount);
            _result.setCredit_count(_tmpCredit_count);
            final double _tmpPoint_balance;
            _tmpPoint_balance = _cursor.getDouble(_cursorIndexOfPointBalance);
            _result.setPoint_balance(_tmpPoint_balance);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            _result.setMsg(_tmpMsg);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpTransaction_id;
            _tmpTransaction_id = _cursor.getString(_cursorIndexOfTransactionId);
            _result.setTransaction_id(_tmpTransaction_id);
            final int _tmpMoney;
            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
            _result.setMoney(_tmpMoney);
            final int _tmpCredit_balance;
            _tmpCredit_balance = _cursor.getInt(_cursorIndexOfCreditBalance);
            _result.setCredit_balance(_tmpCredit_balance);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            _result.setUser_id(_tmpUser_id);
            final String _tmpMedal_text;
            _tmpMedal_text = _cursor.getString(_cursorIndexOfMedalText);
            _result.setMedal_text(_tmpMedal_text);
            final int _tmpDays_expired;
            _tmpDays_expired = _cursor.getInt(_cursorIndexOfDaysExpired);
            _result.setDays_expired(_tmpDays_expired);
            final String _tmpExpired_at;
            _tmpExpired_at = _cursor.getString(_cursorIndexOfExpiredAt);
            _result.setExpired_at(_tmpExpired_at);
            final boolean _tmpNeed_pop;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPop);
            _tmpNeed_pop = _tmp != 0;
            _result.setNeed_pop(_tmpNeed_pop);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
          } else {
            _result = null;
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
}
