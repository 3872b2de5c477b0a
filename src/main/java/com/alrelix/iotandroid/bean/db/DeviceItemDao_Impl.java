/*
 * Maps DeviceListResponse.ItemsBean, with its nested details, product, AliyunBean, area, Ys7Bean
 * and OssFileBean parts, onto flat rows of the deviceItemBean table and back. Each write method
 * returns a Completable that does nothing until subscribed and then runs its SQL inside one
 * transaction. An absent nested part is written as NULL in all its columns, and the readers
 * rebuild a part only when one of its columns is non-NULL, so null parts survive a round trip.
 * loadAllByIds returns a Single list for one user; getItem returns a Flowable that queries again
 * on table changes.
 */
package com.alrelix.iotandroid.bean.db;

import android.database.Cursor;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.lang.Void;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no cached rows: every result comes from a fresh query and every write goes straight to the
 * table, so each call to loadAllByIds and each emission of getItem builds new ItemsBean trees, and
 * changing those objects does not touch the database until one of the write methods is called with
 * them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceItemDao_Impl implements DeviceItemDao {
  // The database that every statement compiles against and every transaction opens on; each write
  // below brackets its statement with beginTransaction and endTransaction on it, and both queries
  // read through DBUtil.query on it, so getItem's change watching sees the writes made here.
  private final RoomDatabase __db;

  // Shared by insertAllDevice and save, so both write the same 66 columns with the same
  // replace-on-conflict rule; it holds one compiled INSERT that is bound again for each bean it
  // writes.
  private final EntityInsertionAdapter<DeviceListResponse.ItemsBean> __insertionAdapterOfItemsBean;

  // Used only by delete(ItemsBean); it binds nothing from the bean but its id, so a half-filled
  // bean with the right id deletes the full stored row.
  private final EntityDeletionOrUpdateAdapter<DeviceListResponse.ItemsBean> __deletionAdapterOfItemsBean;

  // Used only by update; it rewrites all 66 columns of the row whose id equals the bean's id, so
  // fields left null or 0 in the bean overwrite what was stored rather than being skipped.
  private final EntityDeletionOrUpdateAdapter<DeviceListResponse.ItemsBean> __updateAdapterOfItemsBean;

  // One compiled DELETE with a single userId parameter, reused across calls; acquire hands it out
  // and release returns it, and a caller arriving while it is out gets a fresh statement, so the
  // bindings of two calls never mix.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByUserIds;

  // Has no parameters, so it is acquired and run without binding, and it wipes the rows of every
  // user, not just one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItemBean;

  // Only creates the adapters and shared statements: their createQuery runs later, when a
  // statement is first acquired, so building the DAO compiles no SQL and touches no table.
  public DeviceItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: when a new row clashes with a stored one on a unique or primary key
    // column, the stored row is removed and the new one written, so saving a device that is
    // already stored overwrites every column. For example, saving a bean whose details are now
    // null over a row that had details leaves that row with NULL in columns 10 to 61, and it reads
    // back with null details.
    this.__insertionAdapterOfItemsBean = new EntityInsertionAdapter<DeviceListResponse.ItemsBean>(__db) {
      @Override
      public String createQuery() {
        // Column order fixes the bind positions: 1 to 9 are the item's own fields, 10 to 30
        // details, 31 to 33 product, 34 to 43 AliyunBean, 44 to 47 its area, 48 to 61 Ys7Bean and
        // 62 to 66 OssFileBean. The prefixes keep same-named fields apart, such as
        // details_deviceName, aliyun_deviceName and ys7_deviceName, or details_status and
        // ys7_status. Adding or moving a column means renumbering every bind after it, here and in
        // the update adapter.
        return "INSERT OR REPLACE INTO `deviceItemBean` (`id`,`productId`,`detailsId`,`userId`,`createTime`,`isSuper`,`authState`,`weight`,`isLocalSave`,`details_id`,`details_deviceName`,`did`,`did2`,`details_productId`,`details_createTime`,`serialNum`,`verifyCode`,`version`,`defaultName`,`productDetails`,`pnpPassword`,`pnpAccount`,`wv`,`sv`,`mode`,`details_status`,`controlStyle`,`scmMode`,`csrId`,`mcuId`,`product_id`,`productName`,`latestVersion`,`aliyun_id`,`aliyun_productKey`,`aliyun_deviceName`,`deviceSecret`,`nickname`,`joinEui`,`iotId`,`aliyun_baseUrl`,`areaId`,`aliyun_createTime`,`aliyunArea_id`,`areaName`,`aliyunArea_productKey`,`aliyunArea_baseUrl`,`ys7_id`,`ys7_detailsId`,`deviceSerial`,`ys7_deviceName`,`deviceType`,`ys7_status`,`defence`,`deviceVersion`,`addTime`,`updateTime`,`parentCategory`,`accessToken`,`expireTime`,`code`,`oss_id`,`requestUrl`,`fileSize`,`imageWidth`,`imageHeight`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceListResponse.ItemsBean value) {
        // Bind positions count from 1 and follow the column list exactly; primitive getters such
        // as getId and getUserId are bound directly because they cannot be null, while every
        // String and the one Integer are tested first.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProductId());
        // Each String is tested first because bindString does not take null; a null field is
        // stored as SQL NULL, and getString on the read side turns it back into null rather than
        // an empty string.
        if (value.getDetailsId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDetailsId());
        }
        stmt.bindLong(4, value.getUserId());
        if (value.getCreateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateTime());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers turn it back with != 0.
        final int _tmp;
        _tmp = value.isIsSuper() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getAuthState());
        stmt.bindLong(8, value.getWeight());
        final int _tmp_1;
        _tmp_1 = value.isIsLocalSave() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // The details object spans columns 10 to 61, its own fields and those of its product,
        // AliyunBean and Ys7Bean; it is fetched once into a local so the null test and every
        // getter below see the same object, and when it is null the else branch writes NULL into
        // all 52 of those columns.
        final DeviceListResponse.ItemsBean.DetailsBean _tmpDetails = value.getDetails();
        if(_tmpDetails != null) {
          // details_id, details_productId, mode, details_status, controlStyle, csrId and mcuId are
          // primitives and are always bound as numbers, so a present details object never leaves
          // all its columns NULL; the readers rely on that to tell a present DetailsBean from an
          // absent one.
          stmt.bindLong(10, _tmpDetails.getId());
          if (_tmpDetails.getDeviceName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpDetails.getDeviceName());
          }
          if (_tmpDetails.getDid() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpDetails.getDid());
          }
          if (_tmpDetails.getDid2() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpDetails.getDid2());
          }
          stmt.bindLong(14, _tmpDetails.getProductId());
          if (_tmpDetails.getCreateTime() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpDetails.getCreateTime());
          }
          if (_tmpDetails.getSerialNum() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpDetails.getSerialNum());
          }
          if (_tmpDetails.getVerifyCode() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpDetails.getVerifyCode());
          }
          if (_tmpDetails.getVersion() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpDetails.getVersion());
          }
          if (_tmpDetails.getDefaultName() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpDetails.getDefaultName());
          }
          if (_tmpDetails.getProductDetails() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpDetails.getProductDetails());
          }
          if (_tmpDetails.getPnpPassword() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpDetails.getPnpPassword());
          }
          if (_tmpDetails.getPnpAccount() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpDetails.getPnpAccount());
          }
          if (_tmpDetails.getWv() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpDetails.getWv());
          }
          if (_tmpDetails.getSv() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpDetails.getSv());
          }
          stmt.bindLong(25, _tmpDetails.getMode());
          stmt.bindLong(26, _tmpDetails.getStatus());
          stmt.bindLong(27, _tmpDetails.getControlStyle());
          // scmMode is the one boxed Integer among the details, so unlike mode or status it can be
          // stored as NULL and read back as null: a bean with scmMode null stores NULL, while mode
          // 0 stores 0.
          if (_tmpDetails.getScmMode() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmpDetails.getScmMode());
          }
          stmt.bindLong(29, _tmpDetails.getCsrId());
          stmt.bindLong(30, _tmpDetails.getMcuId());
          // Product takes columns 31 to 33; product_id is always a number when the product exists,
          // which keeps a present product from reading back as null.
          final DeviceListResponse.ItemsBean.DetailsBean.ProductBean _tmpProduct = _tmpDetails.getProduct();
          if(_tmpProduct != null) {
            stmt.bindLong(31, _tmpProduct.getId());
            if (_tmpProduct.getProductName() == null) {
              stmt.bindNull(32);
            } else {
              stmt.bindString(32, _tmpProduct.getProductName());
            }
            if (_tmpProduct.getLatestVersion() == null) {
              stmt.bindNull(33);
            } else {
              stmt.bindString(33, _tmpProduct.getLatestVersion());
            }
          } else {
            // An absent product clears only its own three columns; the rest of details is still
            // written.
            stmt.bindNull(31);
            stmt.bindNull(32);
            stmt.bindNull(33);
          }
          // AliyunBean takes columns 34 to 43 and its nested area 44 to 47; aliyun_id and areaId
          // are primitives, so a present AliyunBean always leaves non-NULL numbers behind.
          final DeviceListResponse.ItemsBean.DetailsBean.AliyunBean _tmpAliyun = _tmpDetails.getAliyun();
          if(_tmpAliyun != null) {
            stmt.bindLong(34, _tmpAliyun.getId());
            if (_tmpAliyun.getProductKey() == null) {
              stmt.bindNull(35);
            } else {
              stmt.bindString(35, _tmpAliyun.getProductKey());
            }
            if (_tmpAliyun.getDeviceName() == null) {
              stmt.bindNull(36);
            } else {
              stmt.bindString(36, _tmpAliyun.getDeviceName());
            }
            if (_tmpAliyun.getDeviceSecret() == null) {
              stmt.bindNull(37);
            } else {
              stmt.bindString(37, _tmpAliyun.getDeviceSecret());
            }
            if (_tmpAliyun.getNickname() == null) {
              stmt.bindNull(38);
            } else {
              stmt.bindString(38, _tmpAliyun.getNickname());
            }
            if (_tmpAliyun.getJoinEui() == null) {
              stmt.bindNull(39);
            } else {
              stmt.bindString(39, _tmpAliyun.getJoinEui());
            }
            if (_tmpAliyun.getIotId() == null) {
              stmt.bindNull(40);
            } else {
              stmt.bindString(40, _tmpAliyun.getIotId());
            }
            if (_tmpAliyun.getBaseUrl() == null) {
              stmt.bindNull(41);
            } else {
              stmt.bindString(41, _tmpAliyun.getBaseUrl());
            }
            stmt.bindLong(42, _tmpAliyun.getAreaId());
            if (_tmpAliyun.getCreateTime() == null) {
              stmt.bindNull(43);
            } else {
              stmt.bindString(43, _tmpAliyun.getCreateTime());
            }
            // The area is nested one level deeper inside AliyunBean, in columns 44 to 47;
            // aliyunArea_id is a primitive and is always bound when the area exists.
            final DeviceListResponse.ItemsBean.DetailsBean.AliyunBean.AliyunAreaBean _tmpAliyunArea = _tmpAliyun.getAliyunArea();
            if(_tmpAliyunArea != null) {
              stmt.bindLong(44, _tmpAliyunArea.getId());
              if (_tmpAliyunArea.getAreaName() == null) {
                stmt.bindNull(45);
              } else {
                stmt.bindString(45, _tmpAliyunArea.getAreaName());
              }
              if (_tmpAliyunArea.getProductKey() == null) {
                stmt.bindNull(46);
              } else {
                stmt.bindString(46, _tmpAliyunArea.getProductKey());
              }
              if (_tmpAliyunArea.getBaseUrl() == null) {
                stmt.bindNull(47);
              } else {
                stmt.bindString(47, _tmpAliyunArea.getBaseUrl());
              }
            } else {
              // Area absent but AliyunBean present: only 44 to 47 become NULL, and the reader then
              // sets the AliyunBean's area to null.
              stmt.bindNull(44);
              stmt.bindNull(45);
              stmt.bindNull(46);
              stmt.bindNull(47);
            }
          } else {
            // No AliyunBean means no area either, so all fourteen columns 34 to 47 are cleared
            // together.
            stmt.bindNull(34);
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
            stmt.bindNull(38);
            stmt.bindNull(39);
            stmt.bindNull(40);
            stmt.bindNull(41);
            stmt.bindNull(42);
            stmt.bindNull(43);
            stmt.bindNull(44);
            stmt.bindNull(45);
            stmt.bindNull(46);
            stmt.bindNull(47);
          }
          // Ys7Bean takes columns 48 to 61; ys7_id, ys7_detailsId, ys7_status, defence, addTime,
          // updateTime and expireTime are primitives, always bound when it exists.
          final DeviceListResponse.ItemsBean.DetailsBean.Ys7Bean _tmpYs7 = _tmpDetails.getYs7();
          if(_tmpYs7 != null) {
            stmt.bindLong(48, _tmpYs7.getId());
            stmt.bindLong(49, _tmpYs7.getDetailsId());
            if (_tmpYs7.getDeviceSerial() == null) {
              stmt.bindNull(50);
            } else {
              stmt.bindString(50, _tmpYs7.getDeviceSerial());
            }
            if (_tmpYs7.getDeviceName() == null) {
              stmt.bindNull(51);
            } else {
              stmt.bindString(51, _tmpYs7.getDeviceName());
            }
            if (_tmpYs7.getDeviceType() == null) {
              stmt.bindNull(52);
            } else {
              stmt.bindString(52, _tmpYs7.getDeviceType());
            }
            stmt.bindLong(53, _tmpYs7.getStatus());
            stmt.bindLong(54, _tmpYs7.getDefence());
            if (_tmpYs7.getDeviceVersion() == null) {
              stmt.bindNull(55);
            } else {
              stmt.bindString(55, _tmpYs7.getDeviceVersion());
            }
            stmt.bindLong(56, _tmpYs7.getAddTime());
            stmt.bindLong(57, _tmpYs7.getUpdateTime());
            if (_tmpYs7.getParentCategory() == null) {
              stmt.bindNull(58);
            } else {
              stmt.bindString(58, _tmpYs7.getParentCategory());
            }
            if (_tmpYs7.getAccessToken() == null) {
              stmt.bindNull(59);
            } else {
              stmt.bindString(59, _tmpYs7.getAccessToken());
            }
            stmt.bindLong(60, _tmpYs7.getExpireTime());
            if (_tmpYs7.getCode() == null) {
              stmt.bindNull(61);
            } else {
              stmt.bindString(61, _tmpYs7.getCode());
            }
          } else {
            // Absent Ys7Bean: its fourteen columns are all written as NULL.
            stmt.bindNull(48);
            stmt.bindNull(49);
            stmt.bindNull(50);
            stmt.bindNull(51);
            stmt.bindNull(52);
            stmt.bindNull(53);
            stmt.bindNull(54);
            stmt.bindNull(55);
            stmt.bindNull(56);
            stmt.bindNull(57);
            stmt.bindNull(58);
            stmt.bindNull(59);
            stmt.bindNull(60);
            stmt.bindNull(61);
          }
        } else {
          // With no details, positions 10 to 61 are all NULL, so when the row is read back every
          // nested-part test sees only NULLs and the item's details come back null rather than as
          // an empty object.
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
        }
        // OssFileBean sits outside details, in columns 62 to 66, so it is stored whether or not
        // details exist, and a bean with details but no OssFileBean reads back the same way.
        final DeviceListResponse.ItemsBean.OssFileBean _tmpOssFile = value.getOssFile();
        if(_tmpOssFile != null) {
          stmt.bindLong(62, _tmpOssFile.getId());
          if (_tmpOssFile.getRequestUrl() == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindString(63, _tmpOssFile.getRequestUrl());
          }
          stmt.bindLong(64, _tmpOssFile.getFileSize());
          // Width and height are floats widened through bindDouble, which keeps their value
          // exactly; the readers narrow them back with getFloat, so a width of 1920.5 comes back
          // as 1920.5.
          stmt.bindDouble(65, _tmpOssFile.getImageWidth());
          stmt.bindDouble(66, _tmpOssFile.getImageHeight());
        } else {
          // An absent OssFileBean clears its five columns; oss_id, fileSize and the two sizes are
          // primitives, so a present one never reads back as null.
          stmt.bindNull(62);
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
          stmt.bindNull(66);
        }
      }
    };
    // Matches on id alone, so deleting through any bean with the right id removes the stored row
    // even if its other fields differ.
    this.__deletionAdapterOfItemsBean = new EntityDeletionOrUpdateAdapter<DeviceListResponse.ItemsBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `deviceItemBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceListResponse.ItemsBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Uses the same binding code as the insert adapter plus a WHERE on id, so any change to the
    // insert bindings has to be made here as well, or the two writes would store different
    // columns.
    this.__updateAdapterOfItemsBean = new EntityDeletionOrUpdateAdapter<DeviceListResponse.ItemsBean>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: if the new values break a constraint, the statement fails and undoes
        // its own changes, and the transaction in update is then rolled back too because it is
        // never marked successful. There are 67 parameters, the 66 SET values followed by the id
        // for WHERE.
        return "UPDATE OR ABORT `deviceItemBean` SET `id` = ?,`productId` = ?,`detailsId` = ?,`userId` = ?,`createTime` = ?,`isSuper` = ?,`authState` = ?,`weight` = ?,`isLocalSave` = ?,`details_id` = ?,`details_deviceName` = ?,`did` = ?,`did2` = ?,`details_productId` = ?,`details_createTime` = ?,`serialNum` = ?,`verifyCode` = ?,`version` = ?,`defaultName` = ?,`productDetails` = ?,`pnpPassword` = ?,`pnpAccount` = ?,`wv` = ?,`sv` = ?,`mode` = ?,`details_status` = ?,`controlStyle` = ?,`scmMode` = ?,`csrId` = ?,`mcuId` = ?,`product_id` = ?,`productName` = ?,`latestVersion` = ?,`aliyun_id` = ?,`aliyun_productKey` = ?,`aliyun_deviceName` = ?,`deviceSecret` = ?,`nickname` = ?,`joinEui` = ?,`iotId` = ?,`aliyun_baseUrl` = ?,`areaId` = ?,`aliyun_createTime` = ?,`aliyunArea_id` = ?,`areaName` = ?,`aliyunArea_productKey` = ?,`aliyunArea_baseUrl` = ?,`ys7_id` = ?,`ys7_detailsId` = ?,`deviceSerial` = ?,`ys7_deviceName` = ?,`deviceType` = ?,`ys7_status` = ?,`defence` = ?,`deviceVersion` = ?,`addTime` = ?,`updateTime` = ?,`parentCategory` = ?,`accessToken` = ?,`expireTime` = ?,`code` = ?,`oss_id` = ?,`requestUrl` = ?,`fileSize` = ?,`imageWidth` = ?,`imageHeight` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceListResponse.ItemsBean value) {
        // Positions 1 to 66 follow the SET list in the same order as the INSERT column list, so
        // the two adapters bind identically up to position 66.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProductId());
        if (value.getDetailsId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDetailsId());
        }
        stmt.bindLong(4, value.getUserId());
        if (value.getCreateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateTime());
        }
        final int _tmp;
        _tmp = value.isIsSuper() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getAuthState());
        stmt.bindLong(8, value.getWeight());
        final int _tmp_1;
        _tmp_1 = value.isIsLocalSave() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // Same NULL rules as the insert: an absent details object clears 10 to 61 in the stored
        // row, even if the row held details before.
        final DeviceListResponse.ItemsBean.DetailsBean _tmpDetails = value.getDetails();
        if(_tmpDetails != null) {
          stmt.bindLong(10, _tmpDetails.getId());
          if (_tmpDetails.getDeviceName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpDetails.getDeviceName());
          }
          if (_tmpDetails.getDid() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpDetails.getDid());
          }
          if (_tmpDetails.getDid2() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpDetails.getDid2());
          }
          stmt.bindLong(14, _tmpDetails.getProductId());
          if (_tmpDetails.getCreateTime() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpDetails.getCreateTime());
          }
          if (_tmpDetails.getSerialNum() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpDetails.getSerialNum());
          }
          if (_tmpDetails.getVerifyCode() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpDetails.getVerifyCode());
          }
          if (_tmpDetails.getVersion() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpDetails.getVersion());
          }
          if (_tmpDetails.getDefaultName() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpDetails.getDefaultName());
          }
          if (_tmpDetails.getProductDetails() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpDetails.getProductDetails());
          }
          if (_tmpDetails.getPnpPassword() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpDetails.getPnpPassword());
          }
          if (_tmpDetails.getPnpAccount() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpDetails.getPnpAccount());
          }
          if (_tmpDetails.getWv() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpDetails.getWv());
          }
          if (_tmpDetails.getSv() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpDetails.getSv());
          }
          stmt.bindLong(25, _tmpDetails.getMode());
          stmt.bindLong(26, _tmpDetails.getStatus());
          stmt.bindLong(27, _tmpDetails.getControlStyle());
          if (_tmpDetails.getScmMode() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmpDetails.getScmMode());
          }
          stmt.bindLong(29, _tmpDetails.getCsrId());
          stmt.bindLong(30, _tmpDetails.getMcuId());
          // Product positions 31 to 33 again; a bean whose product is now null erases the stored
          // product, which then reads back null.
          final DeviceListResponse.ItemsBean.DetailsBean.ProductBean _tmpProduct = _tmpDetails.getProduct();
          if(_tmpProduct != null) {
            stmt.bindLong(31, _tmpProduct.getId());
            if (_tmpProduct.getProductName() == null) {
              stmt.bindNull(32);
            } else {
              stmt.bindString(32, _tmpProduct.getProductName());
            }
            if (_tmpProduct.getLatestVersion() == null) {
              stmt.bindNull(33);
            } else {
              stmt.bindString(33, _tmpProduct.getLatestVersion());
            }
          } else {
            stmt.bindNull(31);
            stmt.bindNull(32);
            stmt.bindNull(33);
          }
          // An update with a null AliyunBean also clears the stored area, as 34 to 47 are written
          // together in the else branch.
          final DeviceListResponse.ItemsBean.DetailsBean.AliyunBean _tmpAliyun = _tmpDetails.getAliyun();
          if(_tmpAliyun != null) {
            stmt.bindLong(34, _tmpAliyun.getId());
            if (_tmpAliyun.getProductKey() == null) {
              stmt.bindNull(35);
            } else {
              stmt.bindString(35, _tmpAliyun.getProductKey());
            }
            if (_tmpAliyun.getDeviceName() == null) {
              stmt.bindNull(36);
            } else {
              stmt.bindString(36, _tmpAliyun.getDeviceName());
            }
            if (_tmpAliyun.getDeviceSecret() == null) {
              stmt.bindNull(37);
            } else {
              stmt.bindString(37, _tmpAliyun.getDeviceSecret());
            }
            if (_tmpAliyun.getNickname() == null) {
              stmt.bindNull(38);
            } else {
              stmt.bindString(38, _tmpAliyun.getNickname());
            }
            if (_tmpAliyun.getJoinEui() == null) {
              stmt.bindNull(39);
            } else {
              stmt.bindString(39, _tmpAliyun.getJoinEui());
            }
            if (_tmpAliyun.getIotId() == null) {
              stmt.bindNull(40);
            } else {
              stmt.bindString(40, _tmpAliyun.getIotId());
            }
            if (_tmpAliyun.getBaseUrl() == null) {
              stmt.bindNull(41);
            } else {
              stmt.bindString(41, _tmpAliyun.getBaseUrl());
            }
            stmt.bindLong(42, _tmpAliyun.getAreaId());
            if (_tmpAliyun.getCreateTime() == null) {
              stmt.bindNull(43);
            } else {
              stmt.bindString(43, _tmpAliyun.getCreateTime());
            }
            // A present AliyunBean with a null area clears only 44 to 47, keeping the other
            // AliyunBean columns.
            final DeviceListResponse.ItemsBean.DetailsBean.AliyunBean.AliyunAreaBean _tmpAliyunArea = _tmpAliyun.getAliyunArea();
            if(_tmpAliyunArea != null) {
              stmt.bindLong(44, _tmpAliyunArea.getId());
              if (_tmpAliyunArea.getAreaName() == null) {
                stmt.bindNull(45);
              } else {
                stmt.bindString(45, _tmpAliyunArea.getAreaName());
              }
              if (_tmpAliyunArea.getProductKey() == null) {
                stmt.bindNull(46);
              } else {
                stmt.bindString(46, _tmpAliyunArea.getProductKey());
              }
              if (_tmpAliyunArea.getBaseUrl() == null) {
                stmt.bindNull(47);
              } else {
                stmt.bindString(47, _tmpAliyunArea.getBaseUrl());
              }
            } else {
              stmt.bindNull(44);
              stmt.bindNull(45);
              stmt.bindNull(46);
              stmt.bindNull(47);
            }
          } else {
            stmt.bindNull(34);
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
            stmt.bindNull(38);
            stmt.bindNull(39);
            stmt.bindNull(40);
            stmt.bindNull(41);
            stmt.bindNull(42);
            stmt.bindNull(43);
            stmt.bindNull(44);
            stmt.bindNull(45);
            stmt.bindNull(46);
            stmt.bindNull(47);
          }
          // Ys7Bean's long fields, such as addTime, updateTime and expireTime, are bound with
          // bindLong and so keep their full 64-bit value.
          final DeviceListResponse.ItemsBean.DetailsBean.Ys7Bean _tmpYs7 = _tmpDetails.getYs7();
          if(_tmpYs7 != null) {
            stmt.bindLong(48, _tmpYs7.getId());
            stmt.bindLong(49, _tmpYs7.getDetailsId());
            if (_tmpYs7.getDeviceSerial() == null) {
              stmt.bindNull(50);
            } else {
              stmt.bindString(50, _tmpYs7.getDeviceSerial());
            }
            if (_tmpYs7.getDeviceName() == null) {
              stmt.bindNull(51);
            } else {
              stmt.bindString(51, _tmpYs7.getDeviceName());
            }
            if (_tmpYs7.getDeviceType() == null) {
              stmt.bindNull(52);
            } else {
              stmt.bindString(52, _tmpYs7.getDeviceType());
            }
            stmt.bindLong(53, _tmpYs7.getStatus());
            stmt.bindLong(54, _tmpYs7.getDefence());
            if (_tmpYs7.getDeviceVersion() == null) {
              stmt.bindNull(55);
            } else {
              stmt.bindString(55, _tmpYs7.getDeviceVersion());
            }
            stmt.bindLong(56, _tmpYs7.getAddTime());
            stmt.bindLong(57, _tmpYs7.getUpdateTime());
            if (_tmpYs7.getParentCategory() == null) {
              stmt.bindNull(58);
            } else {
              stmt.bindString(58, _tmpYs7.getParentCategory());
            }
            if (_tmpYs7.getAccessToken() == null) {
              stmt.bindNull(59);
            } else {
              stmt.bindString(59, _tmpYs7.getAccessToken());
            }
            stmt.bindLong(60, _tmpYs7.getExpireTime());
            if (_tmpYs7.getCode() == null) {
              stmt.bindNull(61);
            } else {
              stmt.bindString(61, _tmpYs7.getCode());
            }
          } else {
            stmt.bindNull(48);
            stmt.bindNull(49);
            stmt.bindNull(50);
            stmt.bindNull(51);
            stmt.bindNull(52);
            stmt.bindNull(53);
            stmt.bindNull(54);
            stmt.bindNull(55);
            stmt.bindNull(56);
            stmt.bindNull(57);
            stmt.bindNull(58);
            stmt.bindNull(59);
            stmt.bindNull(60);
            stmt.bindNull(61);
          }
        } else {
          // No details: 52 NULLs, 10 to 61, which overwrite whatever the row held before, since
          // the UPDATE sets every column.
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
        }
        // OssFileBean at 62 to 66 is still written when details are absent; its columns do not
        // depend on details.
        final DeviceListResponse.ItemsBean.OssFileBean _tmpOssFile = value.getOssFile();
        if(_tmpOssFile != null) {
          stmt.bindLong(62, _tmpOssFile.getId());
          if (_tmpOssFile.getRequestUrl() == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindString(63, _tmpOssFile.getRequestUrl());
          }
          stmt.bindLong(64, _tmpOssFile.getFileSize());
          stmt.bindDouble(65, _tmpOssFile.getImageWidth());
          stmt.bindDouble(66, _tmpOssFile.getImageHeight());
        } else {
          stmt.bindNull(62);
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
          stmt.bindNull(66);
        }
        // Position 67 is the WHERE value; it is the same getId() as position 1, so update can
        // never change a row's id: a bean with an id that is not stored matches no row and nothing
        // is written.
        stmt.bindLong(67, value.getId());
      }
    };
    // Deletes every device row of one user, whatever its other columns hold; rows of other users
    // are untouched.
    this.__preparedStmtOfDeleteAllByUserIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM deviceItemBean WHERE userId = ? ";
        return _query;
      }
    };
    // Empties the whole table, for every user, in one statement.
    this.__preparedStmtOfDeleteAllItemBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM deviceItemBean";
        return _query;
      }
    };
  }

  // The list is written inside one transaction, so either every item is stored or, if any insert
  // throws, none are; an empty list commits an empty transaction. The Completable is cold, so each
  // subscribe runs the whole insert again.
  @Override
  public Completable insertAllDevice(final List<DeviceListResponse.ItemsBean> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Runs on the subscribing thread; RoomDatabase.beginTransaction checks the thread and
        // throws on the main thread unless the database allows main-thread queries, so callers
        // subscribe on a background scheduler.
        __db.beginTransaction();
        try {
          // insert(Iterable) binds and executes the shared INSERT once per item, in list order;
          // with OR REPLACE, a later item that clashes with an earlier one in the same list
          // overwrites it.
          __insertionAdapterOfItemsBean.insert(items);
          // Reached only if every insert returned, so a thrown exception leaves the transaction
          // unmarked.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // In finally so the transaction always ends: marked successful it commits, otherwise it
          // rolls back and the exception reaches the subscriber as onError.
          __db.endTransaction();
        }
      }
    });
  }

  // Same INSERT OR REPLACE as insertAllDevice for a single bean, so it both adds a new device and
  // replaces a stored one; like every write here, nothing happens until the Completable is
  // subscribed.
  @Override
  public Completable save(final DeviceListResponse.ItemsBean addUserBeans) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfItemsBean.insert(addUserBeans);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Deletes by the bean's id; a bean whose id matches no row deletes nothing and still completes
  // normally.
  @Override
  public Completable delete(final DeviceListResponse.ItemsBean addUserBeans) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows removed; it is ignored here, so 0 and 1 look the
          // same to callers.
          __deletionAdapterOfItemsBean.handle(addUserBeans);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Updates the row with the bean's id; no matching row means no change and normal completion,
  // while a constraint failure ends in onError.
  @Override
  public Completable update(final DeviceListResponse.ItemsBean bean) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds all 67 positions and runs the UPDATE once.
          __updateAdapterOfItemsBean.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Removes all rows whose userId equals the argument in one statement, so a failure leaves that
  // user's rows as they were.
  @Override
  public Completable deleteAllByUserIds(final long userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // acquire hands out the shared statement, or a new one if it is already in use, and the
        // userId is bound before the transaction opens.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByUserIds.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released in finally, after the transaction ends, so the shared statement is free for
          // the next call even when the delete throws.
          __preparedStmtOfDeleteAllByUserIds.release(_stmt);
        }
      }
    });
  }

  // Removes every row of every user in one statement.
  @Override
  public Completable deleteAllItemBean() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // No binding needed; the statement runs as acquired.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItemBean.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllItemBean.release(_stmt);
        }
      }
    });
  }

  // Deletes rows whose id is in the given list; the number of varargs decides how many
  // placeholders the SQL gets.
  @Override
  public Completable delete(final Long... id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM deviceItemBean WHERE id IN (");
        final int _inputSize = id.length;
        // appendPlaceholders writes one ? per element joined by commas: ids 4, 9 and 12 give IN
        // (?,?,?). With no arguments the list is empty, IN (), which SQLite accepts and which
        // matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on every call instead of shared, because the SQL text changes with the number
        // of ids.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : id) {
          // A null element is bound as NULL; id IN (NULL) is never true in SQL, so it removes
          // nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          // All listed ids go in one DELETE, so the whole list is removed or, on failure, none of
          // it.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // The parameter is named ids but the match is on productId: every row whose productId equals one
  // of the strings is deleted, across all users.
  @Override
  public Completable delete(final String... ids) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM deviceItemBean WHERE productId IN (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled per call as in the Long version, since the placeholder count follows
        // ids.length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Each value is bound as text in order, and a null one as NULL.
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Takes a single userId and returns all of that user's rows as one Single list; rows of other
  // users never appear, and a user with no rows gets an empty list.
  @Override
  public Single<List<DeviceListResponse.ItemsBean>> loadAllByIds(final long userId) {
    // weight = 0 evaluates to 0 or 1, so rows with a non-zero weight sort first, then by weight
    // ascending, then highest id first. Example: (id 5, weight 0), (id 4, weight 3), (id 2, weight
    // 1) and (id 7, weight 0) come out as 2, 4, 7, 5.
    final String _sql = "SELECT * FROM deviceItemBean WHERE userId = ? order by weight = 0 asc,weight asc ,id desc";
    // Takes a pooled query object sized for one argument and binds userId now, outside the
    // callable, so every subscription runs the same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // RxRoom.createSingle runs the callable when subscribed and passes its list to onSuccess; an
    // exception thrown while reading reaches the subscriber as onError.
    return RxRoom.createSingle(new Callable<List<DeviceListResponse.ItemsBean>>() {
      @Override
      public List<DeviceListResponse.ItemsBean> call() throws Exception {
        // No cancellation signal and no copied cursor: rows are read straight from the query
        // result, and the cursor is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the row loop; a missing column
          // makes getColumnIndexOrThrow throw IllegalArgumentException, which fails the Single.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfDetailsId = CursorUtil.getColumnIndexOrThrow(_cursor, "detailsId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfIsSuper = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuper");
          final int _cursorIndexOfAuthState = CursorUtil.getColumnIndexOrThrow(_cursor, "authState");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfIsLocalSave = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalSave");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "details_id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "details_deviceName");
          final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
          final int _cursorIndexOfDid2 = CursorUtil.getColumnIndexOrThrow(_cursor, "did2");
          final int _cursorIndexOfProductId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "details_productId");
          final int _cursorIndexOfCreateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "details_createTime");
          final int _cursorIndexOfSerialNum = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNum");
          final int _cursorIndexOfVerifyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "verifyCode");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfDefaultName = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultName");
          final int _cursorIndexOfProductDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "productDetails");
          final int _cursorIndexOfPnpPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "pnpPassword");
          final int _cursorIndexOfPnpAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "pnpAccount");
          final int _cursorIndexOfWv = CursorUtil.getColumnIndexOrThrow(_cursor, "wv");
          final int _cursorIndexOfSv = CursorUtil.getColumnIndexOrThrow(_cursor, "sv");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "details_status");
          final int _cursorIndexOfControlStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "controlStyle");
          final int _cursorIndexOfScmMode = CursorUtil.getColumnIndexOrThrow(_cursor, "scmMode");
          final int _cursorIndexOfCsrId = CursorUtil.getColumnIndexOrThrow(_cursor, "csrId");
          final int _cursorIndexOfMcuId = CursorUtil.getColumnIndexOrThrow(_cursor, "mcuId");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfLatestVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "latestVersion");
          final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyun_id");
          final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyun_productKey");
          final int _cursorIndexOfDeviceName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyun_deviceName");
          final int _cursorIndexOfDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSecret");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfJoinEui = CursorUtil.getColumnIndexOrThrow(_cursor, "joinEui");
          final int _cursorIndexOfIotId = CursorUtil.getColumnIndexOrThrow(_cursor, "iotId");
          final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyun_baseUrl");
          final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
          final int _cursorIndexOfCreateTime_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyun_createTime");
          final int _cursorIndexOfId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyunArea_id");
          final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
          final int _cursorIndexOfProductKey_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyunArea_productKey");
          final int _cursorIndexOfBaseUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyunArea_baseUrl");
          final int _cursorIndexOfId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ys7_id");
          final int _cursorIndexOfDetailsId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ys7_detailsId");
          final int _cursorIndexOfDeviceSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSerial");
          final int _cursorIndexOfDeviceName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ys7_deviceName");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
          final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ys7_status");
          final int _cursorIndexOfDefence = CursorUtil.getColumnIndexOrThrow(_cursor, "defence");
          final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfParentCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategory");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfId_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "oss_id");
          final int _cursorIndexOfRequestUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "requestUrl");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
          // Sized from the cursor's row count up front, so adding rows never grows the list.
          final List<DeviceListResponse.ItemsBean> _result = new ArrayList<DeviceListResponse.ItemsBean>(_cursor.getCount());
          // One ItemsBean per row; nothing is skipped, so the list has exactly as many entries as
          // the user has rows.
          while(_cursor.moveToNext()) {
            final DeviceListResponse.ItemsBean _item;
            final DeviceListResponse.ItemsBean.DetailsBean _tmpDetails;
            // Details are rebuilt unless all 52 columns of details and its nested parts are NULL;
            // since the writer always binds details_id when details exist, a null DetailsBean
            // written earlier comes back null and a present one comes back present.
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfDid) && _cursor.isNull(_cursorIndexOfDid2) && _cursor.isNull(_cursorIndexOfProductId_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfSerialNum) && _cursor.isNull(_cursorIndexOfVerifyCode) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfDefaultName) && _cursor.isNull(_cursorIndexOfProductDetails) && _cursor.isNull(_cursorIndexOfPnpPassword) && _cursor.isNull(_cursorIndexOfPnpAccount) && _cursor.isNull(_cursorIndexOfWv) && _cursor.isNull(_cursorIndexOfSv) && _cursor.isNull(_cursorIndexOfMode) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfControlStyle) && _cursor.isNull(_cursorIndexOfScmMode) && _cursor.isNull(_cursorIndexOfCsrId) && _cursor.isNull(_cursorIndexOfMcuId) && _cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfLatestVersion) && _cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfDeviceName_1) && _cursor.isNull(_cursorIndexOfDeviceSecret) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfJoinEui) && _cursor.isNull(_cursorIndexOfIotId) && _cursor.isNull(_cursorIndexOfBaseUrl) && _cursor.isNull(_cursorIndexOfAreaId) && _cursor.isNull(_cursorIndexOfCreateTime_2) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfAreaName) && _cursor.isNull(_cursorIndexOfProductKey_1) && _cursor.isNull(_cursorIndexOfBaseUrl_1) && _cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfDetailsId_1) && _cursor.isNull(_cursorIndexOfDeviceSerial) && _cursor.isNull(_cursorIndexOfDeviceName_2) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfDefence) && _cursor.isNull(_cursorIndexOfDeviceVersion) && _cursor.isNull(_cursorIndexOfAddTime) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfParentCategory) && _cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfExpireTime) && _cursor.isNull(_cursorIndexOfCode))) {
              final DeviceListResponse.ItemsBean.DetailsBean.ProductBean _tmpProduct;
              // Same rule one level down: product is null only when product_id, productName and
              // latestVersion are all NULL.
              if (! (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfLatestVersion))) {
                _tmpProduct = new DeviceListResponse.ItemsBean.DetailsBean.ProductBean();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId_2);
                _tmpProduct.setId(_tmpId);
                final String _tmpProductName;
                // getString returns null for a NULL column, so missing text fields stay null
                // rather than becoming empty strings.
                _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
                _tmpProduct.setProductName(_tmpProductName);
                final String _tmpLatestVersion;
                _tmpLatestVersion = _cursor.getString(_cursorIndexOfLatestVersion);
                _tmpProduct.setLatestVersion(_tmpLatestVersion);
              }  else  {
                _tmpProduct = null;
              }
              final DeviceListResponse.ItemsBean.DetailsBean.AliyunBean _tmpAliyun;
              // The AliyunBean test also covers its area's columns 44 to 47, so non-NULL area
              // columns alone would still produce an AliyunBean.
              if (! (_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfDeviceName_1) && _cursor.isNull(_cursorIndexOfDeviceSecret) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfJoinEui) && _cursor.isNull(_cursorIndexOfIotId) && _cursor.isNull(_cursorIndexOfBaseUrl) && _cursor.isNull(_cursorIndexOfAreaId) && _cursor.isNull(_cursorIndexOfCreateTime_2) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfAreaName) && _cursor.isNull(_cursorIndexOfProductKey_1) && _cursor.isNull(_cursorIndexOfBaseUrl_1))) {
                final DeviceListResponse.ItemsBean.DetailsBean.AliyunBean.AliyunAreaBean _tmpAliyunArea;
                // The area is null only when aliyunArea_id, areaName, aliyunArea_productKey and
                // aliyunArea_baseUrl are all NULL.
                if (! (_cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfAreaName) && _cursor.isNull(_cursorIndexOfProductKey_1) && _cursor.isNull(_cursorIndexOfBaseUrl_1))) {
                  _tmpAliyunArea = new DeviceListResponse.ItemsBean.DetailsBean.AliyunBean.AliyunAreaBean();
                  final int _tmpId_1;
                  _tmpId_1 = _cursor.getInt(_cursorIndexOfId_4);
                  _tmpAliyunArea.setId(_tmpId_1);
                  final String _tmpAreaName;
                  _tmpAreaName = _cursor.getString(_cursorIndexOfAreaName);
                  _tmpAliyunArea.setAreaName(_tmpAreaName);
                  final String _tmpProductKey;
                  _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey_1);
                  _tmpAliyunArea.setProductKey(_tmpProductKey);
                  final String _tmpBaseUrl;
                  _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl_1);
                  _tmpAliyunArea.setBaseUrl(_tmpBaseUrl);
                }  else  {
                  _tmpAliyunArea = null;
                }
                // Built after its area so the area can be attached at the end; an AliyunBean whose
                // own columns 34 to 43 are all NULL but whose area columns are not still gets
                // created, with its id and areaId read as 0.
                _tmpAliyun = new DeviceListResponse.ItemsBean.DetailsBean.AliyunBean();
                final int _tmpId_2;
                _tmpId_2 = _cursor.getInt(_cursorIndexOfId_3);
                _tmpAliyun.setId(_tmpId_2);
                final String _tmpProductKey_1;
                _tmpProductKey_1 = _cursor.getString(_cursorIndexOfProductKey);
                _tmpAliyun.setProductKey(_tmpProductKey_1);
                final String _tmpDeviceName;
                _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName_1);
                _tmpAliyun.setDeviceName(_tmpDeviceName);
                final String _tmpDeviceSecret;
                _tmpDeviceSecret = _cursor.getString(_cursorIndexOfDeviceSecret);
                _tmpAliyun.setDeviceSecret(_tmpDeviceSecret);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                _tmpAliyun.setNickname(_tmpNickname);
                final String _tmpJoinEui;
                _tmpJoinEui = _cursor.getString(_cursorIndexOfJoinEui);
                _tmpAliyun.setJoinEui(_tmpJoinEui);
                final String _tmpIotId;
                _tmpIotId = _cursor.getString(_cursorIndexOfIotId);
                _tmpAliyun.setIotId(_tmpIotId);
                final String _tmpBaseUrl_1;
                _tmpBaseUrl_1 = _cursor.getString(_cursorIndexOfBaseUrl);
                _tmpAliyun.setBaseUrl(_tmpBaseUrl_1);
                final int _tmpAreaId;
                _tmpAreaId = _cursor.getInt(_cursorIndexOfAreaId);
                _tmpAliyun.setAreaId(_tmpAreaId);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime_2);
                _tmpAliyun.setCreateTime(_tmpCreateTime);
                // Attached last; a null area here means the area columns were all NULL.
                _tmpAliyun.setAliyunArea(_tmpAliyunArea);
              }  else  {
                _tmpAliyun = null;
              }
              final DeviceListResponse.ItemsBean.DetailsBean.Ys7Bean _tmpYs7;
              // Ys7Bean is rebuilt when any of its fourteen columns 48 to 61 is non-NULL; its long
              // fields use getLong, so large time values keep all 64 bits.
              if (! (_cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfDetailsId_1) && _cursor.isNull(_cursorIndexOfDeviceSerial) && _cursor.isNull(_cursorIndexOfDeviceName_2) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfDefence) && _cursor.isNull(_cursorIndexOfDeviceVersion) && _cursor.isNull(_cursorIndexOfAddTime) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfParentCategory) && _cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfExpireTime) && _cursor.isNull(_cursorIndexOfCode))) {
                _tmpYs7 = new DeviceListResponse.ItemsBean.DetailsBean.Ys7Bean();
                final long _tmpId_3;
                _tmpId_3 = _cursor.getLong(_cursorIndexOfId_5);
                _tmpYs7.setId(_tmpId_3);
                final long _tmpDetailsId;
                _tmpDetailsId = _cursor.getLong(_cursorIndexOfDetailsId_1);
                _tmpYs7.setDetailsId(_tmpDetailsId);
                final String _tmpDeviceSerial;
                _tmpDeviceSerial = _cursor.getString(_cursorIndexOfDeviceSerial);
                _tmpYs7.setDeviceSerial(_tmpDeviceSerial);
                final String _tmpDeviceName_1;
                _tmpDeviceName_1 = _cursor.getString(_cursorIndexOfDeviceName_2);
                _tmpYs7.setDeviceName(_tmpDeviceName_1);
                final String _tmpDeviceType;
                _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
                _tmpYs7.setDeviceType(_tmpDeviceType);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus_1);
                _tmpYs7.setStatus(_tmpStatus);
                final int _tmpDefence;
                _tmpDefence = _cursor.getInt(_cursorIndexOfDefence);
                _tmpYs7.setDefence(_tmpDefence);
                final String _tmpDeviceVersion;
                _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
                _tmpYs7.setDeviceVersion(_tmpDeviceVersion);
                final long _tmpAddTime;
                _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
                _tmpYs7.setAddTime(_tmpAddTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _tmpYs7.setUpdateTime(_tmpUpdateTime);
                final String _tmpParentCategory;
                _tmpParentCategory = _cursor.getString(_cursorIndexOfParentCategory);
                _tmpYs7.setParentCategory(_tmpParentCategory);
                final String _tmpAccessToken;
                _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
                _tmpYs7.setAccessToken(_tmpAccessToken);
                final long _tmpExpireTime;
                _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                _tmpYs7.setExpireTime(_tmpExpireTime);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                _tmpYs7.setCode(_tmpCode);
              }  else  {
                _tmpYs7 = null;
              }
              // Details are created only after product, AliyunBean and Ys7Bean are decided, and
              // those are set on it at the end.
              _tmpDetails = new DeviceListResponse.ItemsBean.DetailsBean();
              final long _tmpId_4;
              // Like the other primitive columns, details_id is read without an isNull test; the
              // writer always stores a number there when details exist, so the value read is the
              // one saved.
              _tmpId_4 = _cursor.getLong(_cursorIndexOfId_1);
              _tmpDetails.setId(_tmpId_4);
              final String _tmpDeviceName_2;
              _tmpDeviceName_2 = _cursor.getString(_cursorIndexOfDeviceName);
              _tmpDetails.setDeviceName(_tmpDeviceName_2);
              final String _tmpDid;
              _tmpDid = _cursor.getString(_cursorIndexOfDid);
              _tmpDetails.setDid(_tmpDid);
              final String _tmpDid2;
              _tmpDid2 = _cursor.getString(_cursorIndexOfDid2);
              _tmpDetails.setDid2(_tmpDid2);
              final int _tmpProductId;
              _tmpProductId = _cursor.getInt(_cursorIndexOfProductId_1);
              _tmpDetails.setProductId(_tmpProductId);
              final String _tmpCreateTime_1;
              _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfCreateTime_1);
              _tmpDetails.setCreateTime(_tmpCreateTime_1);
              final String _tmpSerialNum;
              _tmpSerialNum = _cursor.getString(_cursorIndexOfSerialNum);
              _tmpDetails.setSerialNum(_tmpSerialNum);
              final String _tmpVerifyCode;
              _tmpVerifyCode = _cursor.getString(_cursorIndexOfVerifyCode);
              _tmpDetails.setVerifyCode(_tmpVerifyCode);
              final String _tmpVersion;
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
              _tmpDetails.setVersion(_tmpVersion);
              final String _tmpDefaultName;
              _tmpDefaultName = _cursor.getString(_cursorIndexOfDefaultName);
              _tmpDetails.setDefaultName(_tmpDefaultName);
              final String _tmpProductDetails;
              _tmpProductDetails = _cursor.getString(_cursorIndexOfProductDetails);
              _tmpDetails.setProductDetails(_tmpProductDetails);
              final String _tmpPnpPassword;
              _tmpPnpPassword = _cursor.getString(_cursorIndexOfPnpPassword);
              _tmpDetails.setPnpPassword(_tmpPnpPassword);
              final String _tmpPnpAccount;
              _tmpPnpAccount = _cursor.getString(_cursorIndexOfPnpAccount);
              _tmpDetails.setPnpAccount(_tmpPnpAccount);
              final String _tmpWv;
              _tmpWv = _cursor.getString(_cursorIndexOfWv);
              _tmpDetails.setWv(_tmpWv);
              final String _tmpSv;
              _tmpSv = _cursor.getString(_cursorIndexOfSv);
              _tmpDetails.setSv(_tmpSv);
              final int _tmpMode;
              _tmpMode = _cursor.getInt(_cursorIndexOfMode);
              _tmpDetails.setMode(_tmpMode);
              final int _tmpStatus_1;
              _tmpStatus_1 = _cursor.getInt(_cursorIndexOfStatus);
              _tmpDetails.setStatus(_tmpStatus_1);
              final int _tmpControlStyle;
              _tmpControlStyle = _cursor.getInt(_cursorIndexOfControlStyle);
              _tmpDetails.setControlStyle(_tmpControlStyle);
              // The one boxed field: read through isNull so a stored NULL stays null instead of
              // becoming 0 as getInt would give.
              final Integer _tmpScmMode;
              if (_cursor.isNull(_cursorIndexOfScmMode)) {
                _tmpScmMode = null;
              } else {
                _tmpScmMode = _cursor.getInt(_cursorIndexOfScmMode);
              }
              _tmpDetails.setScmMode(_tmpScmMode);
              final int _tmpCsrId;
              _tmpCsrId = _cursor.getInt(_cursorIndexOfCsrId);
              _tmpDetails.setCsrId(_tmpCsrId);
              final int _tmpMcuId;
              _tmpMcuId = _cursor.getInt(_cursorIndexOfMcuId);
              _tmpDetails.setMcuId(_tmpMcuId);
              // Each nested part may be null independently of the others.
              _tmpDetails.setProduct(_tmpProduct);
              _tmpDetails.setAliyun(_tmpAliyun);
              _tmpDetails.setYs7(_tmpYs7);
            }  else  {
              _tmpDetails = null;
            }
            final DeviceListResponse.ItemsBean.OssFileBean _tmpOssFile;
            // OssFileBean is tested on its own five columns, independent of details, so an item
            // may have an OssFileBean without details or the reverse.
            if (! (_cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfRequestUrl) && _cursor.isNull(_cursorIndexOfFileSize) && _cursor.isNull(_cursorIndexOfImageWidth) && _cursor.isNull(_cursorIndexOfImageHeight))) {
              _tmpOssFile = new DeviceListResponse.ItemsBean.OssFileBean();
              final long _tmpId_5;
              _tmpId_5 = _cursor.getLong(_cursorIndexOfId_6);
              _tmpOssFile.setId(_tmpId_5);
              final String _tmpRequestUrl;
              _tmpRequestUrl = _cursor.getString(_cursorIndexOfRequestUrl);
              _tmpOssFile.setRequestUrl(_tmpRequestUrl);
              final int _tmpFileSize;
              _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
              _tmpOssFile.setFileSize(_tmpFileSize);
              final float _tmpImageWidth;
              _tmpImageWidth = _cursor.getFloat(_cursorIndexOfImageWidth);
              _tmpOssFile.setImageWidth(_tmpImageWidth);
              final float _tmpImageHeight;
              _tmpImageHeight = _cursor.getFloat(_cursorIndexOfImageHeight);
              _tmpOssFile.setImageHeight(_tmpImageHeight);
            }  else  {
              _tmpOssFile = null;
            }
            // The item itself is always created for each row; only its nested parts can be null.
            _item = new DeviceListResponse.ItemsBean();
            final long _tmpId_6;
            _tmpId_6 = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId_6);
            final int _tmpProductId_1;
            _tmpProductId_1 = _cursor.getInt(_cursorIndexOfProductId);
            _item.setProductId(_tmpProductId_1);
            final String _tmpDetailsId_1;
            _tmpDetailsId_1 = _cursor.getString(_cursorIndexOfDetailsId);
            _item.setDetailsId(_tmpDetailsId_1);
            final long _tmpUserId;
            // userId and id are read with getLong, so values above the int range come back intact.
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpCreateTime_2;
            _tmpCreateTime_2 = _cursor.getString(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime_2);
            final boolean _tmpIsSuper;
            final int _tmp;
            // Any non-zero stored value reads as true, not just 1.
            _tmp = _cursor.getInt(_cursorIndexOfIsSuper);
            _tmpIsSuper = _tmp != 0;
            _item.setIsSuper(_tmpIsSuper);
            final int _tmpAuthState;
            _tmpAuthState = _cursor.getInt(_cursorIndexOfAuthState);
            _item.setAuthState(_tmpAuthState);
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            _item.setWeight(_tmpWeight);
            final boolean _tmpIsLocalSave;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocalSave);
            _tmpIsLocalSave = _tmp_1 != 0;
            _item.setIsLocalSave(_tmpIsLocalSave);
            _item.setDetails(_tmpDetails);
            _item.setOssFile(_tmpOssFile);
            // Rows are added in cursor order, so the list keeps the ORDER BY of the query.
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned to its pool only when this callable is garbage collected,
        // since every subscription of the Single reuses it.
        _statement.release();
      }
    });
  }

  // Watches one device by id: the Flowable queries once on subscription and again whenever the
  // deviceItemBean table is changed through this database, even by a write to another row.
  @Override
  public Flowable<DeviceListResponse.ItemsBean> getItem(final long id) {
    // The ORDER BY only matters if several rows share the id; only the first row of the result is
    // read.
    final String _sql = "SELECT * FROM deviceItemBean WHERE id = ? order by weight = 0 asc,weight asc ,id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false means the query is not wrapped in a transaction, and the table array names the tables
    // whose changes trigger a new query. The callable runs on the database's query executor
    // through a Maybe, so a null result, when the row is absent or deleted, emits nothing instead
    // of an item or an error.
    return RxRoom.createFlowable(__db, false, new String[]{"deviceItemBean"}, new Callable<DeviceListResponse.ItemsBean>() {
      @Override
      public DeviceListResponse.ItemsBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfDetailsId = CursorUtil.getColumnIndexOrThrow(_cursor, "detailsId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfIsSuper = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuper");
          final int _cursorIndexOfAuthState = CursorUtil.getColumnIndexOrThrow(_cursor, "authState");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfIsLocalSave = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalSave");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "details_id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "details_deviceName");
          final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
          final int _cursorIndexOfDid2 = CursorUtil.getColumnIndexOrThrow(_cursor, "did2");
          final int _cursorIndexOfProductId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "details_productId");
          final int _cursorIndexOfCreateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "details_createTime");
          final int _cursorIndexOfSerialNum = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNum");
          final int _cursorIndexOfVerifyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "verifyCode");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfDefaultName = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultName");
          final int _cursorIndexOfProductDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "productDetails");
          final int _cursorIndexOfPnpPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "pnpPassword");
          final int _cursorIndexOfPnpAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "pnpAccount");
          final int _cursorIndexOfWv = CursorUtil.getColumnIndexOrThrow(_cursor, "wv");
          final int _cursorIndexOfSv = CursorUtil.getColumnIndexOrThrow(_cursor, "sv");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "details_status");
          final int _cursorIndexOfControlStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "controlStyle");
          final int _cursorIndexOfScmMode = CursorUtil.getColumnIndexOrThrow(_cursor, "scmMode");
          final int _cursorIndexOfCsrId = CursorUtil.getColumnIndexOrThrow(_cursor, "csrId");
          final int _cursorIndexOfMcuId = CursorUtil.getColumnIndexOrThrow(_cursor, "mcuId");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfLatestVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "latestVersion");
          final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyun_id");
          final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyun_productKey");
          final int _cursorIndexOfDeviceName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyun_deviceName");
          final int _cursorIndexOfDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSecret");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfJoinEui = CursorUtil.getColumnIndexOrThrow(_cursor, "joinEui");
          final int _cursorIndexOfIotId = CursorUtil.getColumnIndexOrThrow(_cursor, "iotId");
          final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyun_baseUrl");
          final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
          final int _cursorIndexOfCreateTime_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyun_createTime");
          final int _cursorIndexOfId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyunArea_id");
          final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
          final int _cursorIndexOfProductKey_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyunArea_productKey");
          final int _cursorIndexOfBaseUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyunArea_baseUrl");
          final int _cursorIndexOfId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ys7_id");
          final int _cursorIndexOfDetailsId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ys7_detailsId");
          final int _cursorIndexOfDeviceSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSerial");
          final int _cursorIndexOfDeviceName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ys7_deviceName");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
          final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ys7_status");
          final int _cursorIndexOfDefence = CursorUtil.getColumnIndexOrThrow(_cursor, "defence");
          final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfParentCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategory");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfId_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "oss_id");
          final int _cursorIndexOfRequestUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "requestUrl");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
          final DeviceListResponse.ItemsBean _result;
          // moveToFirst is false on an empty result, which leads to the null branch below.
          if(_cursor.moveToFirst()) {
            final DeviceListResponse.ItemsBean.DetailsBean _tmpDetails;
            // Same reconstruction rules as loadAllByIds: each nested part comes back null only
            // when all of its columns, and those of the parts inside it, are NULL.
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfDid) && _cursor.isNull(_cursorIndexOfDid2) && _cursor.isNull(_cursorIndexOfProductId_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfSerialNum) && _cursor.isNull(_cursorIndexOfVerifyCode) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfDefaultName) && _cursor.isNull(_cursorIndexOfProductDetails) && _cursor.isNull(_cursorIndexOfPnpPassword) && _cursor.isNull(_cursorIndexOfPnpAccount) && _cursor.isNull(_cursorIndexOfWv) && _cursor.isNull(_cursorIndexOfSv) && _cursor.isNull(_cursorIndexOfMode) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfControlStyle) && _cursor.isNull(_cursorIndexOfScmMode) && _cursor.isNull(_cursorIndexOfCsrId) && _cursor.isNull(_cursorIndexOfMcuId) && _cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfLatestVersion) && _cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfDeviceName_1) && _cursor.isNull(_cursorIndexOfDeviceSecret) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfJoinEui) && _cursor.isNull(_cursorIndexOfIotId) && _cursor.isNull(_cursorIndexOfBaseUrl) && _cursor.isNull(_cursorIndexOfAreaId) && _cursor.isNull(_cursorIndexOfCreateTime_2) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfAreaName) && _cursor.isNull(_cursorIndexOfProductKey_1) && _cursor.isNull(_cursorIndexOfBaseUrl_1) && _cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfDetailsId_1) && _cursor.isNull(_cursorIndexOfDeviceSerial) && _cursor.isNull(_cursorIndexOfDeviceName_2) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfDefence) && _cursor.isNull(_cursorIndexOfDeviceVersion) && _cursor.isNull(_cursorIndexOfAddTime) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfParentCategory) && _cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfExpireTime) && _cursor.isNull(_cursorIndexOfCode))) {
              final DeviceListResponse.ItemsBean.DetailsBean.ProductBean _tmpProduct;
              if (! (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfLatestVersion))) {
                _tmpProduct = new DeviceListResponse.ItemsBean.DetailsBean.ProductBean();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId_2);
                _tmpProduct.setId(_tmpId);
                final String _tmpProductName;
                _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
                _tmpProduct.setProductName(_tmpProductName);
                final String _tmpLatestVersion;
                _tmpLatestVersion = _cursor.getString(_cursorIndexOfLatestVersion);
                _tmpProduct.setLatestVersion(_tmpLatestVersion);
              }  else  {
                _tmpProduct = null;
              }
              final DeviceListResponse.ItemsBean.DetailsBean.AliyunBean _tmpAliyun;
              // A device whose AliyunBean is later cleared by update shows up here with a null
              // AliyunBean on the next emission.
              if (! (_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfDeviceName_1) && _cursor.isNull(_cursorIndexOfDeviceSecret) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfJoinEui) && _cursor.isNull(_cursorIndexOfIotId) && _cursor.isNull(_cursorIndexOfBaseUrl) && _cursor.isNull(_cursorIndexOfAreaId) && _cursor.isNull(_cursorIndexOfCreateTime_2) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfAreaName) && _cursor.isNull(_cursorIndexOfProductKey_1) && _cursor.isNull(_cursorIndexOfBaseUrl_1))) {
                final DeviceListResponse.ItemsBean.DetailsBean.AliyunBean.AliyunAreaBean _tmpAliyunArea;
                if (! (_cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfAreaName) && _cursor.isNull(_cursorIndexOfProductKey_1) && _cursor.isNull(_cursorIndexOfBaseUrl_1))) {
                  _tmpAliyunArea = new DeviceListResponse.ItemsBean.DetailsBean.AliyunBean.AliyunAreaBean();
                  final int _tmpId_1;
                  _tmpId_1 = _cursor.getInt(_cursorIndexOfId_4);
                  _tmpAliyunArea.setId(_tmpId_1);
                  final String _tmpAreaName;
                  _tmpAreaName = _cursor.getString(_cursorIndexOfAreaName);
                  _tmpAliyunArea.setAreaName(_tmpAreaName);
                  final String _tmpProductKey;
                  _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey_1);
                  _tmpAliyunArea.setProductKey(_tmpProductKey);
                  final String _tmpBaseUrl;
                  _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl_1);
                  _tmpAliyunArea.setBaseUrl(_tmpBaseUrl);
                }  else  {
                  _tmpAliyunArea = null;
                }
                _tmpAliyun = new DeviceListResponse.ItemsBean.DetailsBean.AliyunBean();
                final int _tmpId_2;
                _tmpId_2 = _cursor.getInt(_cursorIndexOfId_3);
                _tmpAliyun.setId(_tmpId_2);
                final String _tmpProductKey_1;
                _tmpProductKey_1 = _cursor.getString(_cursorIndexOfProductKey);
                _tmpAliyun.setProductKey(_tmpProductKey_1);
                final String _tmpDeviceName;
                _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName_1);
                _tmpAliyun.setDeviceName(_tmpDeviceName);
                final String _tmpDeviceSecret;
                _tmpDeviceSecret = _cursor.getString(_cursorIndexOfDeviceSecret);
                _tmpAliyun.setDeviceSecret(_tmpDeviceSecret);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                _tmpAliyun.setNickname(_tmpNickname);
                final String _tmpJoinEui;
                _tmpJoinEui = _cursor.getString(_cursorIndexOfJoinEui);
                _tmpAliyun.setJoinEui(_tmpJoinEui);
                final String _tmpIotId;
                _tmpIotId = _cursor.getString(_cursorIndexOfIotId);
                _tmpAliyun.setIotId(_tmpIotId);
                final String _tmpBaseUrl_1;
                _tmpBaseUrl_1 = _cursor.getString(_cursorIndexOfBaseUrl);
                _tmpAliyun.setBaseUrl(_tmpBaseUrl_1);
                final int _tmpAreaId;
                _tmpAreaId = _cursor.getInt(_cursorIndexOfAreaId);
                _tmpAliyun.setAreaId(_tmpAreaId);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime_2);
                _tmpAliyun.setCreateTime(_tmpCreateTime);
                _tmpAliyun.setAliyunArea(_tmpAliyunArea);
              }  else  {
                _tmpAliyun = null;
              }
              final DeviceListResponse.ItemsBean.DetailsBean.Ys7Bean _tmpYs7;
              if (! (_cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfDetailsId_1) && _cursor.isNull(_cursorIndexOfDeviceSerial) && _cursor.isNull(_cursorIndexOfDeviceName_2) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfDefence) && _cursor.isNull(_cursorIndexOfDeviceVersion) && _cursor.isNull(_cursorIndexOfAddTime) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfParentCategory) && _cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfExpireTime) && _cursor.isNull(_cursorIndexOfCode))) {
                _tmpYs7 = new DeviceListResponse.ItemsBean.DetailsBean.Ys7Bean();
                final long _tmpId_3;
                _tmpId_3 = _cursor.getLong(_cursorIndexOfId_5);
                _tmpYs7.setId(_tmpId_3);
                final long _tmpDetailsId;
                _tmpDetailsId = _cursor.getLong(_cursorIndexOfDetailsId_1);
                _tmpYs7.setDetailsId(_tmpDetailsId);
                final String _tmpDeviceSerial;
                _tmpDeviceSerial = _cursor.getString(_cursorIndexOfDeviceSerial);
                _tmpYs7.setDeviceSerial(_tmpDeviceSerial);
                final String _tmpDeviceName_1;
                _tmpDeviceName_1 = _cursor.getString(_cursorIndexOfDeviceName_2);
                _tmpYs7.setDeviceName(_tmpDeviceName_1);
                final String _tmpDeviceType;
                _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
                _tmpYs7.setDeviceType(_tmpDeviceType);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus_1);
                _tmpYs7.setStatus(_tmpStatus);
                final int _tmpDefence;
                _tmpDefence = _cursor.getInt(_cursorIndexOfDefence);
                _tmpYs7.setDefence(_tmpDefence);
                final String _tmpDeviceVersion;
                _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
                _tmpYs7.setDeviceVersion(_tmpDeviceVersion);
                final long _tmpAddTime;
                _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
                _tmpYs7.setAddTime(_tmpAddTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _tmpYs7.setUpdateTime(_tmpUpdateTime);
                final String _tmpParentCategory;
                _tmpParentCategory = _cursor.getString(_cursorIndexOfParentCategory);
                _tmpYs7.setParentCategory(_tmpParentCategory);
                final String _tmpAccessToken;
                _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
                _tmpYs7.setAccessToken(_tmpAccessToken);
                final long _tmpExpireTime;
                _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                _tmpYs7.setExpireTime(_tmpExpireTime);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                _tmpYs7.setCode(_tmpCode);
              }  else  {
                _tmpYs7 = null;
              }
              _tmpDetails = new DeviceListResponse.ItemsBean.DetailsBean();
              final long _tmpId_4;
              _tmpId_4 = _cursor.getLong(_cursorIndexOfId_1);
              _tmpDetails.setId(_tmpId_4);
              final String _tmpDeviceName_2;
              _tmpDeviceName_2 = _cursor.getString(_cursorIndexOfDeviceName);
              _tmpDetails.setDeviceName(_tmpDeviceName_2);
              final String _tmpDid;
              _tmpDid = _cursor.getString(_cursorIndexOfDid);
              _tmpDetails.setDid(_tmpDid);
              final String _tmpDid2;
              _tmpDid2 = _cursor.getString(_cursorIndexOfDid2);
              _tmpDetails.setDid2(_tmpDid2);
              final int _tmpProductId;
              _tmpProductId = _cursor.getInt(_cursorIndexOfProductId_1);
              _tmpDetails.setProductId(_tmpProductId);
              final String _tmpCreateTime_1;
              _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfCreateTime_1);
              _tmpDetails.setCreateTime(_tmpCreateTime_1);
              final String _tmpSerialNum;
              _tmpSerialNum = _cursor.getString(_cursorIndexOfSerialNum);
              _tmpDetails.setSerialNum(_tmpSerialNum);
              final String _tmpVerifyCode;
              _tmpVerifyCode = _cursor.getString(_cursorIndexOfVerifyCode);
              _tmpDetails.setVerifyCode(_tmpVerifyCode);
              final String _tmpVersion;
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
              _tmpDetails.setVersion(_tmpVersion);
              final String _tmpDefaultName;
              _tmpDefaultName = _cursor.getString(_cursorIndexOfDefaultName);
              _tmpDetails.setDefaultName(_tmpDefaultName);
              final String _tmpProductDetails;
              _tmpProductDetails = _cursor.getString(_cursorIndexOfProductDetails);
              _tmpDetails.setProductDetails(_tmpProductDetails);
              final String _tmpPnpPassword;
              _tmpPnpPassword = _cursor.getString(_cursorIndexOfPnpPassword);
              _tmpDetails.setPnpPassword(_tmpPnpPassword);
              final String _tmpPnpAccount;
              _tmpPnpAccount = _cursor.getString(_cursorIndexOfPnpAccount);
              _tmpDetails.setPnpAccount(_tmpPnpAccount);
              final String _tmpWv;
              _tmpWv = _cursor.getString(_cursorIndexOfWv);
              _tmpDetails.setWv(_tmpWv);
              final String _tmpSv;
              _tmpSv = _cursor.getString(_cursorIndexOfSv);
              _tmpDetails.setSv(_tmpSv);
              final int _tmpMode;
              _tmpMode = _cursor.getInt(_cursorIndexOfMode);
              _tmpDetails.setMode(_tmpMode);
              final int _tmpStatus_1;
              _tmpStatus_1 = _cursor.getInt(_cursorIndexOfStatus);
              _tmpDetails.setStatus(_tmpStatus_1);
              final int _tmpControlStyle;
              _tmpControlStyle = _cursor.getInt(_cursorIndexOfControlStyle);
              _tmpDetails.setControlStyle(_tmpControlStyle);
              // scmMode keeps its null through the round trip; every other details number reads
              // back as stored.
              final Integer _tmpScmMode;
              if (_cursor.isNull(_cursorIndexOfScmMode)) {
                _tmpScmMode = null;
              } else {
                _tmpScmMode = _cursor.getInt(_cursorIndexOfScmMode);
              }
              _tmpDetails.setScmMode(_tmpScmMode);
              final int _tmpCsrId;
              _tmpCsrId = _cursor.getInt(_cursorIndexOfCsrId);
              _tmpDetails.setCsrId(_tmpCsrId);
              final int _tmpMcuId;
              _tmpMcuId = _cursor.getInt(_cursorIndexOfMcuId);
              _tmpDetails.setMcuId(_tmpMcuId);
              _tmpDetails.setProduct(_tmpProduct);
              _tmpDetails.setAliyun(_tmpAliyun);
              _tmpDetails.setYs7(_tmpYs7);
            }  else  {
              _tmpDetails = null;
            }
            final DeviceListResponse.ItemsBean.OssFileBean _tmpOssFile;
            // OssFileBean is rebuilt from its five columns alone, even for an item whose details
            // are null.
            if (! (_cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfRequestUrl) && _cursor.isNull(_cursorIndexOfFileSize) && _cursor.isNull(_cursorIndexOfImageWidth) && _cursor.isNull(_cursorIndexOfImageHeight))) {
              _tmpOssFile = new DeviceListResponse.ItemsBean.OssFileBean();
              final long _tmpId_5;
              _tmpId_5 = _cursor.getLong(_cursorIndexOfId_6);
              _tmpOssFile.setId(_tmpId_5);
              final String _tmpRequestUrl;
              _tmpRequestUrl = _cursor.getString(_cursorIndexOfRequestUrl);
              _tmpOssFile.setRequestUrl(_tmpRequestUrl);
              final int _tmpFileSize;
              _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
              _tmpOssFile.setFileSize(_tmpFileSize);
              final float _tmpImageWidth;
              _tmpImageWidth = _cursor.getFloat(_cursorIndexOfImageWidth);
              _tmpOssFile.setImageWidth(_tmpImageWidth);
              final float _tmpImageHeight;
              _tmpImageHeight = _cursor.getFloat(_cursorIndexOfImageHeight);
              _tmpOssFile.setImageHeight(_tmpImageHeight);
            }  else  {
              _tmpOssFile = null;
            }
            // The item itself is built only when a row was found; its nine top-level columns
            // always come from that row.
            _result = new DeviceListResponse.ItemsBean();
            final long _tmpId_6;
            _tmpId_6 = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId_6);
            final int _tmpProductId_1;
            _tmpProductId_1 = _cursor.getInt(_cursorIndexOfProductId);
            _result.setProductId(_tmpProductId_1);
            final String _tmpDetailsId_1;
            _tmpDetailsId_1 = _cursor.getString(_cursorIndexOfDetailsId);
            _result.setDetailsId(_tmpDetailsId_1);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final String _tmpCreateTime_2;
            _tmpCreateTime_2 = _cursor.getString(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime_2);
            final boolean _tmpIsSuper;
            final int _tmp;
            // isSuper, like isLocalSave, is true for any non-zero stored value.
            _tmp = _cursor.getInt(_cursorIndexOfIsSuper);
            _tmpIsSuper = _tmp != 0;
            _result.setIsSuper(_tmpIsSuper);
            final int _tmpAuthState;
            _tmpAuthState = _cursor.getInt(_cursorIndexOfAuthState);
            _result.setAuthState(_tmpAuthState);
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            _result.setWeight(_tmpWeight);
            final boolean _tmpIsLocalSave;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocalSave);
            _tmpIsLocalSave = _tmp_1 != 0;
            _result.setIsLocalSave(_tmpIsLocalSave);
            _result.setDetails(_tmpDetails);
            _result.setOssFile(_tmpOssFile);
          } else {
            // No row with that id gives null, which the Flowable turns into no emission, so
            // subscribers receive nothing new after the row is deleted.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in loadAllByIds, the shared query is kept for every re-query and released only when
        // the callable is collected.
        _statement.release();
      }
    });
  }

  // Empty because every column maps to a primitive, a boxed Integer or a String, so no type
  // converter is needed to read or write a row.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
