/*
 * Shows one centered TextView, created in code without a layout file, whose text is the "content"
 * string from the fragment arguments.
 */
package com.alrelix.iotandroid.view.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class TabFragment extends Fragment {
    private TextView mTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTextView = new TextView(getActivity());
        mTextView.setGravity(Gravity.CENTER);
        // Arguments must be set before the view is created; a missing "content" key gives null,
        // which TextView shows as empty text.
        String title = getArguments().getString("content");
        mTextView.setText(title);
        return mTextView;
    }
}
