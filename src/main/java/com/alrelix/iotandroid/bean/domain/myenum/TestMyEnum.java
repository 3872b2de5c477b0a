/*
 * Pairs each integer return code with a state name and turns a code back into its constant by
 * scanning values() in declaration order, falling back to SHReturnState_Default for a null or
 * unmatched code.
 */
package com.alrelix.iotandroid.bean.domain.myenum;

public enum TestMyEnum {
    SHReturnState_Default(0,"SHReturnState_Default"),
    SHReturnState_Success(1,"SHReturnState_Success"),
    SHReturnState_Failure(2,"SHReturnState_Failure"),
    SHReturnState_No_Copy(3,"SHReturnState_No_Copy"),
    SHReturnState_No_Have_SPIFFS(4,"SHReturnState_No_Have_SPIFFS"),
    SHReturnState_Has_Not_Adapted(5,"SHReturnState_Has_Not_Adapted"),
    SHReturnState_Start(6,"SHReturnState_Start"),//处理开始
    SHReturnState_SaveSeed(7,"SHReturnState_SaveSeed"),
    /**
     * Reuses code 7, so getTypeEnum(7) stops at SHReturnState_SaveSeed, which is declared first,
     * and never returns this constant.
     */
    SHReturnState_AgainClickRemote(7,"SHReturnState_AgainClickRemote"),
    SHReturnState_FAAC_NoHave_WuXianMa(10,"SHReturnState_FAAC_NoHave_WuXianMa"),
    SHReturnState_FAAC_NoHave_XueXiMa(11,"SHReturnState_FAAC_NoHave_XueXiMa"),;
    private Integer code;
    private String name;

    TestMyEnum(int code,String name) {
        this.code = code;
        this.name = name;
    }
    public Integer getCode() {
        return code;
    }
    /**
     *  获取指定枚举类型，找不到时返回SHReturnState_Default
     */
    public static TestMyEnum getTypeEnum(Integer type){
        if (type == null){
            return SHReturnState_Default;
        }
        for (TestMyEnum tme: TestMyEnum.values()){
            // equals compares the boxed values; == would compare Integer references and can fail
            // outside the small cached range.
            if (tme.getCode().equals(type)){
                return tme;
            }
        }
        return SHReturnState_Default;
    }
}
