/*
 * Declares Room operations on deviceItemBean as RxJava types whose work runs on subscription:
 * reads by user or id, REPLACE inserts, update, and deletes by entity, user, id list or productId
 * list.
 */
package com.alrelix.iotandroid.bean.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.alrelix.iotandroid.bean.response.DeviceListResponse;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface DeviceItemDao {

    /**
     * 在SQLite中使用Rx类型返回，必须指定返回的类型
     */
    @Query("SELECT * FROM deviceItemBean WHERE userId = :userId order by weight = 0 asc,weight asc ,id desc")
    Single<List<DeviceListResponse.ItemsBean>> loadAllByIds(long userId);


    /**
     * Ordering as in loadAllByIds: weight = 0 yields 0 or 1, so nonzero weights sort first by
     * ascending weight, zero weights last, ties by descending id (weights 2,0,1 come out 1,2,0);
     * here at most one row matches.
     */
    @Query("SELECT * FROM deviceItemBean WHERE id = :id order by weight = 0 asc,weight asc ,id desc")
    Flowable<DeviceListResponse.ItemsBean> getItem(long id);

    /**
     * REPLACE overwrites any row with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertAllDevice(List<DeviceListResponse.ItemsBean> items);

    @Update
    Completable update(DeviceListResponse.ItemsBean bean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable save(DeviceListResponse.ItemsBean addUserBeans);


    @Delete
    Completable delete(DeviceListResponse.ItemsBean addUserBeans);

    @Query("DELETE FROM deviceItemBean WHERE userId = :userId ")
    Completable deleteAllByUserIds(long userId);

    @Query("DELETE FROM deviceItemBean")
    Completable deleteAllItemBean();

    @Query("DELETE FROM deviceItemBean WHERE id IN (:id)")
    Completable delete(Long... id);

    @Query("DELETE FROM deviceItemBean WHERE productId IN (:ids)")
    Completable delete(String... ids);

}
