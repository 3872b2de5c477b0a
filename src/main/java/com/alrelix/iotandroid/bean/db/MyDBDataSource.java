/*
 * Implements DeviceItemDataSource by forwarding each call unchanged to a DeviceItemDao, so
 * ordering, conflict handling and threading come from that DAO's queries.
 */
package com.alrelix.iotandroid.bean.db;

import com.alrelix.iotandroid.bean.response.DeviceListResponse;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public class MyDBDataSource implements DeviceItemDataSource {

    private DeviceItemDao mUserDao;

    /**
     * Stores no DAO, so every method called on an instance built this way throws
     * NullPointerException.
     */
    public MyDBDataSource() {
    }

    public MyDBDataSource(DeviceItemDao userDao) {
        mUserDao = userDao;
    }

    @Override
    public Flowable<DeviceListResponse.ItemsBean> getItem(long id) {
        return mUserDao.getItem(id);
    }

    @Override
    public Single<List<DeviceListResponse.ItemsBean>> loadAllByIds(long userIds) {
        return mUserDao.loadAllByIds(userIds);
    }

    @Override
    public Completable insertOrUpdateUser(List<DeviceListResponse.ItemsBean> order) {
        // Maps to the REPLACE insert, which is what makes this both an insert and an update.
        return mUserDao.insertAllDevice(order);
    }

    @Override
    public Completable delete(DeviceListResponse.ItemsBean user) {
        return mUserDao.delete(user);
    }
}
