/*
 * Declares the queries over global_notice, which holds GlobalMessageBean rows, and system_message,
 * which holds PointsBean rows. Writes are blocking calls, while the Observable reads re-emit when
 * the invalidation tracker reports a change to their table. Paged reads sort newest first and use
 * SQLite's LIMIT offset,count form.
 */
package com.vallatec.lianyin.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.vallatec.lianyin.bean.points.PointsBean;

import io.reactivex.Observable;

import java.util.List;

@Dao
public interface GlobalMessageDao {

    /**
     * REPLACE deletes any row with the same primary key before inserting, so a bean carrying an
     * existing id overwrites that message.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(GlobalMessageBean word);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUsers(GlobalMessageBean... words);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSystemMsg(PointsBean pointsBean);

    /**
     * Returns how many rows changed; rows are matched by primary key, and a bean whose id is
     * absent changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public int updateUsers(GlobalMessageBean... words);

    @Delete
    void deleteUsers(GlobalMessageBean... words);

    @Query("SELECT * FROM global_notice where user_id=:user_id order by msg_time desc limit 1")
    Observable<GlobalMessageBean> loadLastMsg(int user_id);

    /**
     * Blocking read of every row; Room rejects it on the main thread unless main-thread queries
     * are allowed on the builder.
     */
    @Query("SELECT * FROM global_notice")
    List<GlobalMessageBean> getAllUsers();

    @Query("SELECT * FROM global_notice")
    Observable<List<GlobalMessageBean>> loadAllUsers();

    /**
     * The first argument is a row offset, not a page number: page=20, count=10 skips the 20 newest
     * messages and returns the next 10.
     */
    @Query("SELECT * FROM global_notice  order by msg_time desc limit :page,:count   ")
    Observable<List<GlobalMessageBean>> loadAllUsers(int page, int count);

    @Query("SELECT * FROM global_notice where user_id=:user_id order by msg_time desc limit :page,:count   ")
    Observable<List<GlobalMessageBean>> loadAllUsers(int user_id, int page, int count);

    ///////////////////////////////////////////////////////////////////////////
    // 消息
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 最后一条
     */
    @Query("SELECT * FROM system_message where user_id=:user_id order by timestamp desc limit 1")
    Observable<PointsBean> loadLastSystemMsg(int user_id);

    /**
     * 加载全部
     */
    @Query("SELECT * FROM system_message where user_id=:user_id  order by timestamp desc limit :page,:count   ")
    Observable<List<PointsBean>> loadAllSystemMsg(int user_id, int page, int count);

    /**
     * 删除全部消息
     */
    @Query("DELETE  FROM system_message")
    void deleteAllWords();

}
