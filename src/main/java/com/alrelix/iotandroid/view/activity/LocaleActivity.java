/*
 * Declares an activity with no layout and an empty setup step, holding an unused list of locales.
 */
package com.alrelix.iotandroid.view.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocaleActivity extends BaseActivity {
    List<Locale> mAllLocale = new ArrayList<>();

    @Override
    public int getLayout() {

        return 0;
    }

    @Override
    public void doInOnCreate() {

    }

}
