/*
 * Declares a Room database at schema version 5 with GlobalMessageBean and PointsBean entities,
 * exposing GlobalMessageDao as its only accessor.
 */
package com.vallatec.lianyin.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.vallatec.lianyin.bean.points.PointsBean;

@Database(entities = {GlobalMessageBean.class, PointsBean.class}, version = 5, exportSchema = false)
public abstract class AppDatabase  extends RoomDatabase {

    public abstract GlobalMessageDao globalMessageDao();

}
