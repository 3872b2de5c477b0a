// Stand-in for CountryPicker 2.x (com.sahooz.library), not served: only the members this app calls.
package com.sahooz.library;

import org.json.JSONException;

import java.io.IOException;

/**
 * Told about failures while reading and parsing bundled data.
 */
public interface ExceptionCallback {

    void onIOException(IOException e);

    void onJSONException(JSONException e);
}
