/*
 * Holds a flat set of camera settings as private ints, each reached only through its own getter
 * and setter pair. There is no constructor, so a new instance starts with every field at 0 and a
 * caller fills it in one field at a time. A value of 0 therefore cannot be told apart from a field
 * that was never set. Setters store whatever they are given with no range check, and no method
 * reads or changes more than one field, so nothing here ties one field's value to another's.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class DeviceCameraEvent {
    /**
     * Accessors in this class do not follow field order, so find them by name rather than by
     * position when adding or removing a field.
     */
    private int cs49New;
    private int OSDEnable;
    private int mode;
    private int flip;
    private int enc_size;
    private int enc_framerate;
    private int enc_keyframe;
    private int enc_quant;
    private int enc_ratemode;
    private int enc_bitrate;
    /**
     * enc_main_mode has no sub_ or sub_sub_ counterpart, unlike the other enc_ fields.
     */
    private int enc_main_mode;
    /**
     * The sub_ group repeats the six enc_ settings (size, framerate, keyframe, quant, ratemode,
     * bitrate) under a prefix, so a setting added to one group must be added to the others by
     * hand.
     */
    private int sub_enc_size;
    private int sub_enc_framerate;
    private int sub_enc_keyframe;
    private int sub_enc_quant;
    private int sub_enc_ratemode;
    private int sub_enc_bitrate;
    /**
     * The sub_sub_ group is the third copy of the same six settings, each with its own accessor
     * pair.
     */
    private int sub_sub_enc_size;
    private int sub_sub_enc_framerate;
    private int sub_sub_enc_keyframe;
    private int sub_sub_enc_quant;
    private int sub_sub_enc_ratemode;
    private int sub_sub_enc_bitrate;
    private int vbright;
    private int vcontrast;
    private int vhue;
    private int vsaturation;
    private int cameratype;
    private int osd_standard;
    /**
     * resolution, resolutionsub and resolutionsubsub follow the same base, sub and subsub pattern
     * as the encoder groups, but they are separate fields and nothing keeps them in line with the
     * enc_size values.
     */
    private int resolution;
    private int resolutionsub;
    private int resolutionsubsub;
    private int speed;
    private int ircut;
    private int involume;
    private int outvolume;
    /**
     * MainStreamWidth and MainStreamHeight start with a capital letter, unlike most fields, which
     * is why their setters assign without this.
     */
    private int MainStreamWidth;
    private int MainStreamHeight;
    /**
     * Each full_color field is an independent int, and nothing here relates full_color_start to
     * full_color_end or to the _hw variants.
     */
    private int full_color_show;
    private int night_vision_mode;
    private int full_color_mode;
    private int full_color_default;
    private int full_color_start_hw;
    private int full_color_end_hw;
    private int full_color_start;
    private int full_color_end;

    /**
     * Returns 0 until setCs49New is called, as every getter in this class does for its own field.
     */
    public int getCs49New() {
        return cs49New;
    }

    public void setCs49New(int cs49New) {
        this.cs49New = cs49New;
    }

    /**
     * The night vision and full color accessors sit near the top of the class even though their
     * fields are declared last.
     */
    public int getNight_vision_mode() {
        return night_vision_mode;
    }

    public void setNight_vision_mode(int night_vision_mode) {
        this.night_vision_mode = night_vision_mode;
    }

    public int getFull_color_mode() {
        return full_color_mode;
    }

    public void setFull_color_mode(int full_color_mode) {
        this.full_color_mode = full_color_mode;
    }

    public int getFull_color_show() {
        return full_color_show;
    }

    public void setFull_color_show(int full_color_show) {
        this.full_color_show = full_color_show;
    }

    public int getFull_color_default() {
        return full_color_default;
    }

    public void setFull_color_default(int full_color_default) {
        this.full_color_default = full_color_default;
    }

    public int getFull_color_start_hw() {
        return full_color_start_hw;
    }

    public void setFull_color_start_hw(int full_color_start_hw) {
        this.full_color_start_hw = full_color_start_hw;
    }

    public int getFull_color_end_hw() {
        return full_color_end_hw;
    }

    public void setFull_color_end_hw(int full_color_end_hw) {
        this.full_color_end_hw = full_color_end_hw;
    }

    /**
     * Returns the int last given to setFull_color_start with no conversion.
     */
    public int getFull_color_start() {
        return full_color_start;
    }

    public void setFull_color_start(int full_color_start) {
        this.full_color_start = full_color_start;
    }

    public int getFull_color_end() {
        return full_color_end;
    }

    public void setFull_color_end(int full_color_end) {
        this.full_color_end = full_color_end;
    }

    /**
     * osd_standard is separate from OSDEnable, so setting one leaves the other untouched.
     */
    public int getOsd_standard() {
        return osd_standard;
    }

    public void setOsd_standard(int osd_standard) {
        this.osd_standard = osd_standard;
    }

    public int getCameratype() {
        return cameratype;
    }

    public void setCameratype(int cameratype) {
        this.cameratype = cameratype;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getResolutionsub() {
        return resolutionsub;
    }

    public void setResolutionsub(int resolutionsub) {
        this.resolutionsub = resolutionsub;
    }

    public int getResolutionsubsub() {
        return resolutionsubsub;
    }

    public void setResolutionsubsub(int resolutionsubsub) {
        this.resolutionsubsub = resolutionsubsub;
    }

    public int getVbright() {
        return vbright;
    }

    public void setVbright(int vbright) {
        this.vbright = vbright;
    }

    public int getVcontrast() {
        return vcontrast;
    }

    public void setVcontrast(int vcontrast) {
        this.vcontrast = vcontrast;
    }

    public int getVhue() {
        return vhue;
    }

    public void setVhue(int vhue) {
        this.vhue = vhue;
    }

    public int getVsaturation() {
        return vsaturation;
    }

    public void setVsaturation(int vsaturation) {
        this.vsaturation = vsaturation;
    }

    /**
     * The getter keeps the field's capitalised spelling, while DeviceInfoStatusEvent has its own
     * separate osdenable field read through getOsdenable.
     */
    public int getOSDEnable() {
        return OSDEnable;
    }

    public void setOSDEnable(int OSDEnable) {
        this.OSDEnable = OSDEnable;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getFlip() {
        return flip;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    /**
     * Encoder getters return the stored int unchanged: after setEnc_bitrate(2048), getEnc_bitrate
     * returns 2048, and a negative value comes back just as it was given.
     */
    public int getEnc_size() {
        return enc_size;
    }

    public void setEnc_size(int enc_size) {
        this.enc_size = enc_size;
    }

    public int getEnc_framerate() {
        return enc_framerate;
    }

    public void setEnc_framerate(int enc_framerate) {
        this.enc_framerate = enc_framerate;
    }

    public int getEnc_keyframe() {
        return enc_keyframe;
    }

    public void setEnc_keyframe(int enc_keyframe) {
        this.enc_keyframe = enc_keyframe;
    }

    public int getEnc_quant() {
        return enc_quant;
    }

    public void setEnc_quant(int enc_quant) {
        this.enc_quant = enc_quant;
    }

    public int getEnc_ratemode() {
        return enc_ratemode;
    }

    public void setEnc_ratemode(int enc_ratemode) {
        this.enc_ratemode = enc_ratemode;
    }

    public int getEnc_bitrate() {
        return enc_bitrate;
    }

    public void setEnc_bitrate(int enc_bitrate) {
        this.enc_bitrate = enc_bitrate;
    }

    /**
     * Only the main encoder group has this mode field and its accessors.
     */
    public int getEnc_main_mode() {
        return enc_main_mode;
    }

    public void setEnc_main_mode(int enc_main_mode) {
        this.enc_main_mode = enc_main_mode;
    }

    public int getSub_enc_size() {
        return sub_enc_size;
    }

    public void setSub_enc_size(int sub_enc_size) {
        this.sub_enc_size = sub_enc_size;
    }

    public int getSub_enc_framerate() {
        return sub_enc_framerate;
    }

    public void setSub_enc_framerate(int sub_enc_framerate) {
        this.sub_enc_framerate = sub_enc_framerate;
    }

    public int getSub_enc_keyframe() {
        return sub_enc_keyframe;
    }

    public void setSub_enc_keyframe(int sub_enc_keyframe) {
        this.sub_enc_keyframe = sub_enc_keyframe;
    }

    public int getSub_enc_quant() {
        return sub_enc_quant;
    }

    public void setSub_enc_quant(int sub_enc_quant) {
        this.sub_enc_quant = sub_enc_quant;
    }

    public int getSub_enc_ratemode() {
        return sub_enc_ratemode;
    }

    public void setSub_enc_ratemode(int sub_enc_ratemode) {
        this.sub_enc_ratemode = sub_enc_ratemode;
    }

    public int getSub_enc_bitrate() {
        return sub_enc_bitrate;
    }

    public void setSub_enc_bitrate(int sub_enc_bitrate) {
        this.sub_enc_bitrate = sub_enc_bitrate;
    }

    public int getSub_sub_enc_size() {
        return sub_sub_enc_size;
    }

    public void setSub_sub_enc_size(int sub_sub_enc_size) {
        this.sub_sub_enc_size = sub_sub_enc_size;
    }

    public int getSub_sub_enc_framerate() {
        return sub_sub_enc_framerate;
    }

    public void setSub_sub_enc_framerate(int sub_sub_enc_framerate) {
        this.sub_sub_enc_framerate = sub_sub_enc_framerate;
    }

    public int getSub_sub_enc_keyframe() {
        return sub_sub_enc_keyframe;
    }

    public void setSub_sub_enc_keyframe(int sub_sub_enc_keyframe) {
        this.sub_sub_enc_keyframe = sub_sub_enc_keyframe;
    }

    public int getSub_sub_enc_quant() {
        return sub_sub_enc_quant;
    }

    public void setSub_sub_enc_quant(int sub_sub_enc_quant) {
        this.sub_sub_enc_quant = sub_sub_enc_quant;
    }

    public int getSub_sub_enc_ratemode() {
        return sub_sub_enc_ratemode;
    }

    public void setSub_sub_enc_ratemode(int sub_sub_enc_ratemode) {
        this.sub_sub_enc_ratemode = sub_sub_enc_ratemode;
    }

    public int getSub_sub_enc_bitrate() {
        return sub_sub_enc_bitrate;
    }

    public void setSub_sub_enc_bitrate(int sub_sub_enc_bitrate) {
        this.sub_sub_enc_bitrate = sub_sub_enc_bitrate;
    }

    /**
     * speed, ircut and the two volume fields are plain ints whose setters accept any value, so
     * callers must enforce any range limits themselves.
     */
    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getIrcut() {
        return ircut;
    }

    public void setIrcut(int ircut) {
        this.ircut = ircut;
    }

    public int getInvolume() {
        return involume;
    }

    public void setInvolume(int involume) {
        this.involume = involume;
    }

    public int getOutvolume() {
        return outvolume;
    }

    public void setOutvolume(int outvolume) {
        this.outvolume = outvolume;
    }

    public int getMainStreamWidth() {
        return MainStreamWidth;
    }

    /**
     * The parameter is spelled with a lower-case m, so it does not shadow the field and the bare
     * assignment reaches the field; renaming it to MainStreamWidth would turn this into a
     * self-assignment.
     */
    public void setMainStreamWidth(int mainStreamWidth) {
        MainStreamWidth = mainStreamWidth;
    }

    public int getMainStreamHeight() {
        return MainStreamHeight;
    }

    /**
     * Same case difference as setMainStreamWidth: the lower-case parameter keeps the bare
     * assignment pointed at the field.
     */
    public void setMainStreamHeight(int mainStreamHeight) {
        MainStreamHeight = mainStreamHeight;
    }
}
