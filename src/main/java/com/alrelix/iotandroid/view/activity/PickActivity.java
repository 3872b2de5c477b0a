/*
 * Shows every country from the picker library in an alphabetical list with letter headers and a
 * side bar. Tapping a country returns it and closes the screen, and the back button closes the
 * screen without a result. Touching a letter on the side bar scrolls the list to that letter's
 * header.
 */
package com.alrelix.iotandroid.view.activity;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;
import com.sahooz.library.Country;
import com.sahooz.library.LetterHolder;
import com.sahooz.library.PyAdapter;
import com.sahooz.library.PyEntity;
import com.sahooz.library.SideBar;

/**
 * Picks the country or area of a phone number: the chosen one goes back to the caller as the
 * "country" extra (Country JSON) with RESULT_OK.
 */
public class PickActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_pick;
    }

    @Override
    public void doInOnCreate() {
        findViewById(R.id.iv_left_btn).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        SideBar side = findViewById(R.id.side);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter asks for one holder kind for letter headers and one for countries. Both are
        // LetterHolder and differ only in the layout they inflate.
        PyAdapter<RecyclerView.ViewHolder> adapter = new PyAdapter<RecyclerView.ViewHolder>(Country.getAll(this, null)) {
            @Override
            public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
                return new LetterHolder(getLayoutInflater().inflate(R.layout.item_letter, parent, false));
            }

            @Override
            public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                return new LetterHolder(getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
            }

            @Override
            public void onBindHolder(RecyclerView.ViewHolder holder, PyEntity entity, int position) {
                // Each row shows the name, two spaces and the calling code after a plus, so a code
                // of 86 reads "Name  +86".
                Country country = (Country) entity;
                ((LetterHolder) holder).textView.setText(country.name + "  +" + country.code);
                holder.itemView.setOnClickListener(v -> {
                    // The caller reads the Country back from this JSON string.
                    setResult(RESULT_OK, new Intent().putExtra("country", country.toJson()));
                    finish();
                });
            }

            @Override
            public void onBindLetterHolder(RecyclerView.ViewHolder holder, LetterEntity entity, int position) {
                ((LetterHolder) holder).textView.setText(entity.letter.toUpperCase());
            }
        };
        recyclerView.setAdapter(adapter);
        side.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // A negative position means the letter has no header in the list, and the list
                // stays where it is. An offset of 0 puts the header at the top edge.
                int position = adapter.getLetterPosition(letter);
                if (position >= 0) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }

            // Nothing needs undoing when the finger leaves the side bar.
            @Override
            public void onReset() {
            }
        });
    }
}
