/*
 * Abstracts device-item storage behind RxJava types: one item stream by id, a one-shot list per
 * user, a bulk insert-or-update and a single delete.
 */
package com.alrelix.iotandroid.bean.db;

import com.alrelix.iotandroid.bean.response.DeviceListResponse;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface DeviceItemDataSource {

    Flowable<DeviceListResponse.ItemsBean> getItem(long id);

    Single<List<DeviceListResponse.ItemsBean>> loadAllByIds(long userIds);

    Completable insertOrUpdateUser(List<DeviceListResponse.ItemsBean> order);

    Completable delete(DeviceListResponse.ItemsBean user);

}
