// Stand-in for CountryPicker 2.x (com.sahooz.library), not served: only the members this app calls.
package com.sahooz.library;

import androidx.annotation.NonNull;

/**
 * An entry of a PyAdapter, sorted and grouped by its pinyin (or Latin) spelling.
 */
public interface PyEntity {

    @NonNull
    String getPinyin();
}
