/*
 * Holds the numeric command codes for air conditioner, TV, light, curtain, drying rack, fan and
 * top-window actions as public static ints, grouped by device. The codes are not declared in
 * numeric order, since the fan and top-window block 40 to 47 comes after 92 to 96. getNowTInfo
 * turns a temperature into its air conditioner code by reflection over these field names, so the
 * AIR_CON_<number> naming of the temperature fields is what that lookup depends on.
 */
package com.alrelix.iotandroid.utils;

import com.zhpan.idea.utils.LogUtils;

import java.lang.reflect.Field;

public class IotByteUtils {
//主机
    public static int OPEN_AIR_CON=2;
    public static int CLOSE_AIR_CON=3;
    //空调温度
    public static int AIR_CON_16=4;
    public static int AIR_CON_17=5;
    public static int AIR_CON_18=6;
    public static int AIR_CON_19=7;
    public static int AIR_CON_20=8;
    public static int AIR_CON_21=9;
    public static int AIR_CON_22=10;
    public static int AIR_CON_23=11;
    public static int AIR_CON_24=12;
    public static int AIR_CON_25=13;
    public static int AIR_CON_26=14;
    public static int AIR_CON_27=15;
    public static int AIR_CON_28=16;
    public static int AIR_CON_29=17;
    public static int AIR_CON_30=18;
    public static int AIR_CON_COLD=19;
    public static int AIR_CON_HEAT=20;
    public static int AIR_CON_WARM=21;
    public static int AIR_CON_Dehumidification=22;//除湿
    public static int AIR_CON_Air_supply=23;//送风模式
    public static int AIR_CON_AUTO=24;
    public static int AIR_CON_OPEN_SWING=25;
    public static int AIR_CON_CLOSE_SWING=26;//扫风模式
    public static int AIR_CON_WINDY_LOW=27;
    public static int AIR_CON_WINDY_MIDIUM=28;
    public static int AIR_CON_WINDY_HIGHT=29;
    public static int AIR_CON_WINDY_AUTO=30;
    public static int AIR_CON_TEMPERATURE_UP=31;
    public static int AIR_CON_TEMPERATURE_DOWN=32;
    public static int AIR_CON_CLOSE_30MIN=33;
    public static int AIR_CON_CLOSE_1_HOUR=34;
    public static int AIR_CON_CLOSE_2_HOUR=35;
    public static int AIR_CON_CLOSE_3_HOUR=36;
    public static int AIR_CON_CLOSE_4_HOUR=37;
    public static int AIR_CON_MATCHING_REMOTE_CONTROL=38;//匹配空调遥控器
    //电视控制
    public static int TV_EMPTY=39  ;
    public static int TV_TURN_ON=48  ;
    public static int TV_TURN_OFF=49  ;
    public static int TV_MATCH_VOLUME_UP=50  ;//声音加
    public static int TV_MATCH_VOLUME_DWON=51  ;//声音减
    public static int TV_MATCH_VOLUME_MUTE=52  ;//匹配静音
    public static int TV_MATCH_PREVIOUS=53  ;//前一个
    public static int TV_MATCH_NEXT=54  ;//后一个
    public static int TV_VOLUME_UP=55  ;//声音加
    public static int TV_VOLUME_DWON=56  ;//声音减
    //灯光控制
    public static int LIGHT_BIG_TRUN_ON=57  ;//灯光开
    public static int LIGHT_BIG_CLOSE=58  ;//灯光关
    public static int DOWNLIGHT_TURN_ON=59  ;//小灯开
    public static int DOWNLIGHT_CLOSE=60  ;//小灯关
    //窗帘控制
    public static int CURTAIN_TURN_ON=61 ;//关闭窗帘全部开启
    public static int CURTAIN_CLOSE=62 ;//关闭窗帘全部关闭
    public static int GAUZE_TURN_ON=63 ;//关闭窗纱全部开启
    public static int GAUZE_CLOSE=64 ;//关闭窗纱全部关闭
    public static int CURTAIN_OPEN_LEFT=65 ;//关闭窗帘左边全部开启
    public static int CURTAIN_CLOSE_LEFT=66 ;//关闭窗帘左边全部关闭
    public static int CURTAIN_OPEN_RIGHT=67 ;//关闭窗帘右边全部开启
    public static int CURTAIN_CLOSE_RIGHT=68 ;//关闭窗帘右边全部关闭
    public static int GAUZE_OPEN_LEFT=69 ;//关闭窗纱左边全部开启
    public static int GAUZE_CLOSE_LEFT=70 ;//关闭窗纱左边全部关闭
    public static int GAUZE_OPEN_RIGHT=71 ;//关闭窗纱右边全部开启
    public static int GAUZE_CLOSE_RIGHT=72 ;//关闭窗纱右边全部关闭
    public static int CURTAIN_PAUSE=73 ;//窗帘暂停
    public static int GAUZE_PAUSE=74 ;//窗纱暂停
    //大灯控制
    public static int LIGHT_BIG_1MIN= 75 ;//大灯1分钟
    public static int LIGHT_BIG_2MIN= 76 ;//大灯2分钟
    public static int LIGHT_BIG_5MIN= 77 ;//大灯5分钟
    //小灯控制
    public static int DOWNLIGHT_1MINN= 78 ;//小灯1分钟
    public static int DOWNLIGHT_2MINN= 79 ;//小灯2分钟
    public static int DOWNLIGHT_5MINN= 80 ;//小灯5分钟
    //电动晒衣架控制
    public static int DRY_LIGHT_OPEN= 81 ;//晒衣架开灯
    public static int DRY_LIGHT_CLOSE= 82 ;//晒衣架关灯
    public static int DRY_WINDY_OPEN= 83 ;//晒衣架开风机
    public static int DRY_WINDY_CLOSE= 84 ;//晒衣架关风机
    public static int DRY_DRYING_OPEN= 85 ;//晒衣架开烘干
    public static int DRY_DRYING_CLOSE= 86 ;//晒衣架关烘干
    public static int DRY_DISINFECT_OPEN= 87 ;//晒衣架开消毒
    public static int DRY_DISINFECT_CLOSE= 88 ;//晒衣架关消毒
    public static int DRY_UP_UP= 89 ;//晒衣架上升
    public static int DRY_STOP= 90 ;//晒衣架停止动作
    public static int DRY_DOWN_DOWN= 91 ;//晒衣架下降

    public static int REPLACE_BACKLIGHT= 92 ;//替换背景灯
    public static int OPEN_GALLERY_LIGHTS= 93 ;//开启画廊灯
    public static int CLOSE_GALLERY_LIGHTS= 94 ;//关闭画廊灯
    public static int OPEN_INVISIBLE_LIGHT= 95 ;//开启暗藏灯
    public static int CLOSE_INVISIBLE_LIGHT= 96 ;//关闭暗藏灯
    //空气盒控制
    public static int FAN_OPEN= 44  ;//风机开
    public static int FAN_CLOSE= 45  ;//风机关
    public static int FAN_OPEN_SHAKING= 46  ;//开风机摇头
    public static int FAN_CLOSE_SHAKING= 47  ;//关风机摇头
    public static int FAN_EMPTY= 40  ;//无效指令
    public static int TOP_BOX_EMPTY= 41  ;//无效指令
    public static int TOP_BOX_OPEN= 42  ;//开顶窗
    public static int TOP_BOX_CLOSE= 43  ;//关顶窗



    /**
     * Returns the air conditioner code for a temperature by scanning every declared field for one
     * named exactly AIR_CON_ plus the decimal temperature. For example, 25 builds AIR_CON_25 and
     * returns 13. A temperature with no such field, such as 15, 31 or a negative value, matches
     * nothing and yields 0, which no declared code uses. Names like AIR_CON_COLD can never match,
     * because the suffix is always an int.
     */
    public static int getNowTInfo(int currentTemperature){
        Field[] field= IotByteUtils.class.getDeclaredFields();
        for (int j = 0; j < field.length; j++) {
            try {
                String  name=field[j].getName();
                // setAccessible is called before the name check, so it runs on every field. A
                // failed read is only printed, and the scan goes on to the next field.
                field[j].setAccessible(true);
                if(name.equals("AIR_CON_"+currentTemperature))
                {
                    // The field is static, so the object passed to get is ignored. The value is
                    // read at call time, so if the non-final field has been reassigned, the
                    // current value is returned.
                    Object temp=field[j].get(IotByteUtils.class);
                    LogUtils.e("当前值为:"+temp);
                    // The cast unboxes the Integer that reflection returns.
                    return (int)temp;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
