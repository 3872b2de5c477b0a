/*
 * Robolectric tests of choosing a gate remote's brand and model, sharing one Backend started for
 * the class. BrandListActivity reads the device from MMKV "nowDeviceItem" and lists brands from
 * Backend's smartHome catalogue. Tapping a brand starts BrandSelectActivity, which each test
 * builds from the Intent the previous screen started, and tapping a model publishes a "controls"
 * message to the hub. The other tests check that pulling up the brand list loads pages of twenty,
 * and that a door with no stored brand opens the model list.
 */
package com.alrelix.iotandroid.smarthome;

import static com.alrelix.iotandroid.smarthome.Home.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.messages.SignedIn;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.view.activity.device.BrandListActivity;
import com.alrelix.iotandroid.view.activity.device.BrandSelectActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.SmartDoorActivity;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SmartHomeApi;

/** A gate's remote brand: the brands of the gate's mode, then a model of the brand, whose code goes to the gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class GateBrandTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void pickBrandThenModelSendsTheModelCode() throws Exception {
        signIn();
        SmartHomeApi catalogue = Backend.start().smartHome;
        // Two brands differ in their third argument, 20 and 21; only Nice is expected below, so
        // the listing keeps Roller out for this device.
        catalogue.addGateBrand(6, "Nice", 20, 0, "V2", "Swing gates");
        catalogue.addGateBrand(7, "Roller", 21, 0, "V1", "Roller doors");
        catalogue.addGateModel(6, 1, "Nice Flo", 3, "V3", "433.92 MHz");
        // Stores the device the way Home.open does, since BrandListActivity is built here directly
        // rather than through open.
        MMKV.mmkvWithID("juhuico", 2).encode("nowDeviceItem", device(3, 120));
        BrandListActivity brands = Robolectric.buildActivity(BrandListActivity.class, new Intent()).setup().get();
        RecyclerView list = brands.findViewById(R.id.recyclerView);
        Backend.until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        layOut(list);
        // Each brand row shows its name in tv_wifi_state and the two trailing arguments, joined by
        // a newline, in tv_name.
        assertEquals("Nice", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_wifi_state)).getText().toString());
        assertEquals("V2\nSwing gates", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        click(list.findViewHolderForAdapterPosition(0).itemView);

        // Built from the Intent the brand tap started, so the chosen brand reaches the model
        // screen the way the app passes it.
        BrandSelectActivity models = Robolectric.buildActivity(BrandSelectActivity.class, shadowOf(brands).getNextStartedActivity()).setup().get();
        RecyclerView modelList = models.findViewById(R.id.recyclerView);
        Backend.until(() -> modelList.getAdapter().getItemCount() > 0);
        layOut(modelList);
        // Rows without tv_wifi_state are skipped by the null check; only the row named "Nice Flo"
        // is checked and tapped.
        for (int i = 0; i < modelList.getAdapter().getItemCount(); i++) {
            View row = modelList.findViewHolderForAdapterPosition(i).itemView;
            android.widget.TextView name = row.findViewById(R.id.tv_wifi_state);
            if (name != null && "Nice Flo".contentEquals(name.getText())) {
                assertEquals("V3\n433.92 MHz", ((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString());
                click(row);
            }
        }
        // The message carries the brand's id as state, 6 from addGateBrand, and the model's code
        // as num, 3 from addGateModel.
        JSONObject sent = lastSent("controls").getJSONArray("controls").getJSONObject(0);
        assertEquals(3, sent.getInt("num"));
        assertEquals(6, sent.getInt("state"));
    }

    @Test
    public void pullingUpTwiceLoadsTheSecondAndThirdPageOfBrands() throws Exception {
        signIn();
        SmartHomeApi catalogue = Backend.start().smartHome;
        // 41 brands with the same third and fourth arguments, so all of them belong in one list
        // and the last page holds a single brand.
        for (int i = 1; i <= 41; i++) {
            catalogue.addGateBrand(100 + i, "Brand " + i, 20, 4, "V1", "Sliding gates");
        }
        DeviceListResponse.ItemsBean hub = device(3, 120);
        MMKV.mmkvWithID("juhuico", 2).encode("nowDeviceItem", hub);
        // "bT" is set to 4, the same value as the fourth argument given to each added brand.
        MMKV.mmkvWithID("juhuico", 2).encode("DeviceInfo" + hub.getDetails().getId(), "{\"bT\":4}");
        BrandListActivity brands = Robolectric.buildActivity(BrandListActivity.class, new Intent()).setup().get();
        RecyclerView list = brands.findViewById(R.id.recyclerView);
        // Pages hold 20: the first load shows 20, one pull-up brings 40, and the second pull-up
        // adds the one remaining brand for 41.
        Backend.until(() -> list.getAdapter().getItemCount() == 20);
        SignedIn.pullUp(brands.findViewById(R.id.refreshLayout));
        Backend.until(() -> list.getAdapter().getItemCount() == 40);
        SignedIn.pullUp(brands.findViewById(R.id.refreshLayout));
        Backend.until(() -> list.getAdapter().getItemCount() == 41);
    }

    @Test
    public void brandButtonOfADoorThatHasNotReportedOpensTheModelList() throws Exception {
        signIn();
        // With no "nowDeviceBrandItem" the door has no brand stored, as when it has never
        // reported.
        MMKV.mmkvWithID("juhuico", 2).remove("nowDeviceBrandItem");
        MMKV.mmkvWithID("iotFun", 2).encode("iotFunItem", GsonUtils.getInstance().fromJson(
                "{id:77,rcId:51,controlName:'Garage',controlNum:1,scs:[]}", DeviceFunListResoponse.class));
        SmartDoorActivity door = open(SmartDoorActivity.class, device(4, 0));
        click(door.findViewById(R.id.btn_iv_Invisible_brand));

        // The model screen is built from what the door started; if it finished itself during
        // setup, isFinishing would be true.
        BrandSelectActivity models = Robolectric.buildActivity(BrandSelectActivity.class, shadowOf(door).getNextStartedActivity()).setup().get();
        assertFalse(models.isFinishing());
    }

    /**
     * Measures and lays the list out at 1080 by 1920 exactly, so it binds rows that
     * findViewHolderForAdapterPosition can return.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
