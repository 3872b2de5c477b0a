// Stand-in for CountryPicker 2.x (com.sahooz.library), not served: only the members this app calls.
package com.sahooz.library;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A country or area: its international calling code, local name, English name and flag drawable.
 */
public class Country implements PyEntity {

    /** ISO 3166 region and its calling code, space separated. */
    private static final String CALLING_CODES = "AD376 AE971 AF93 AG1 AI1 AL355 AM374 AO244 AR54 AS1 AT43 AU61 AW297 "
            + "AZ994 BA387 BB1 BD880 BE32 BF226 BG359 BH973 BI257 BJ229 BM1 BN673 BO591 BR55 BS1 BT975 BW267 "
            + "BY375 BZ501 CA1 CD243 CF236 CG242 CH41 CI225 CK682 CL56 CM237 CN86 CO57 CR506 CU53 CV238 CY357 "
            + "CZ420 DE49 DJ253 DK45 DM1 DO1 DZ213 EC593 EE372 EG20 ER291 ES34 ET251 FI358 FJ679 FM691 FO298 "
            + "FR33 GA241 GB44 GD1 GE995 GF594 GH233 GI350 GL299 GM220 GN224 GP590 GQ240 GR30 GT502 GU1 GW245 "
            + "GY592 HK852 HN504 HR385 HT509 HU36 ID62 IE353 IL972 IN91 IQ964 IR98 IS354 IT39 JM1 JO962 JP81 "
            + "KE254 KG996 KH855 KI686 KM269 KN1 KP850 KR82 KW965 KY1 KZ7 LA856 LB961 LC1 LI423 LK94 LR231 "
            + "LS266 LT370 LU352 LV371 LY218 MA212 MC377 MD373 ME382 MG261 MH692 MK389 ML223 MM95 MN976 MO853 "
            + "MQ596 MR222 MS1 MT356 MU230 MV960 MW265 MX52 MY60 MZ258 NA264 NC687 NE227 NG234 NI505 NL31 NO47 "
            + "NP977 NR674 NZ64 OM968 PA507 PE51 PF689 PG675 PH63 PK92 PL48 PR1 PS970 PT351 PW680 PY595 QA974 "
            + "RE262 RO40 RS381 RU7 RW250 SA966 SB677 SC248 SD249 SE46 SG65 SI386 SK421 SL232 SM378 SN221 SO252 "
            + "SR597 SS211 ST239 SV503 SY963 SZ268 TC1 TD235 TG228 TH66 TJ992 TL670 TM993 TN216 TO676 TR90 TT1 "
            + "TV688 TW886 TZ255 UA380 UG256 US1 UY598 UZ998 VA39 VC1 VE58 VG1 VI1 VN84 VU678 WS685 YE967 YT262 "
            + "ZA27 ZM260 ZW263";

    /**
     * Builds countries from the fixed region and calling-code table above, which callingCodes
     * parses once into a shared map; nowCountry and getAll both read that map and take their names
     * from the Java Locale display names.
     */
    private static Map<String, Integer> sCallingCodes;

    public int code;
    public String name;
    public String en;
    public int flag;

    public Country(int code, String name, String en, int flag) {
        this.code = code;
        this.name = name;
        this.en = en;
        this.flag = flag;
    }

    @Override
    public String getPinyin() {
        return PinyinUtil.getPingYin(name);
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("name", name);
            json.put("en", en);
            json.put("flag", flag);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The country written by toJson, or null when the text is null or not such JSON.
     */
    public static Country fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return new Country(object.getInt("code"),
                    object.isNull("name") ? null : object.getString("name"),
                    object.isNull("en") ? null : object.optString("en"),
                    object.optInt("flag"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * "name+code" of the phone's country (the SIM's, else the locale's), with the name in the
     * current language, e.g. "China+86"; "" when the country or its code is unknown.
     */
    public static String nowCountry(Context context) {
        String region = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            region = telephony.getSimCountryIso();
        }
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        if (TextUtils.isEmpty(region)) {
            return "";
        }
        region = region.toUpperCase(Locale.ROOT);
        Integer code = callingCodes().get(region);
        if (code == null) {
            return "";
        }
        return new Locale("", region).getDisplayCountry() + "+" + code;
    }

    /**
     * Every country or area of the table, named in the current language and in English.
     */
    public static ArrayList<Country> getAll(Context context, ExceptionCallback callback) {
        ArrayList<Country> list = new ArrayList<>();
        // This stub builds the list from the table: it never uses the callback and gives every
        // flag as 0. The library instead reads its bundled country data, reports read and parse
        // failures to the callback, and sets a flag drawable.
        for (Map.Entry<String, Integer> entry : callingCodes().entrySet()) {
            Locale region = new Locale("", entry.getKey());
            list.add(new Country(entry.getValue(), region.getDisplayCountry(), region.getDisplayCountry(Locale.ENGLISH), 0));
        }
        return list;
    }

    private static synchronized Map<String, Integer> callingCodes() {
        if (sCallingCodes == null) {
            sCallingCodes = new HashMap<>();
            for (String entry : CALLING_CODES.split(" ")) {
                sCallingCodes.put(entry.substring(0, 2), Integer.valueOf(entry.substring(2)));
            }
        }
        return sCallingCodes;
    }
}
