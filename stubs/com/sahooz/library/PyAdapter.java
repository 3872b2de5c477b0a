// Stand-in for CountryPicker 2.x (com.sahooz.library), not served: only the members this app calls.
package com.sahooz.library;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Lists entities sorted by pinyin, each group of entities with the same first letter (A to Z,
 * anything else under "#", which comes last) headed by a LetterEntity row.
 */
public abstract class PyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int TYPE_LETTER = 0;
    public static final int TYPE_OTHER = 1;
    private static final String OTHER_LETTER = "#";

    public final ArrayList<PyEntity> entityList = new ArrayList<>();
    public final LinkedHashSet<LetterEntity> letterSet = new LinkedHashSet<>();

    public PyAdapter(List<? extends PyEntity> entities) {
        if (entities != null) {
            update(entities);
        }
    }

    /**
     * Rebuilds the rows from the entities (copied, so the caller's list is left alone).
     */
    public void update(List<? extends PyEntity> entities) {
        entityList.clear();
        letterSet.clear();
        for (PyEntity entity : entities) {
            letterSet.add(new LetterEntity(letterOf(entity)));
            entityList.add(entity);
        }
        entityList.addAll(letterSet);
        Collections.sort(entityList, (o1, o2) -> {
            String l1 = letterOf(o1);
            String l2 = letterOf(o2);
            if (!l1.equals(l2)) {
                if (OTHER_LETTER.equals(l1)) {
                    return 1;
                }
                if (OTHER_LETTER.equals(l2)) {
                    return -1;
                }
                return l1.compareTo(l2);
            }
            boolean letter1 = o1 instanceof LetterEntity;
            boolean letter2 = o2 instanceof LetterEntity;
            if (letter1 != letter2) {
                return letter1 ? -1 : 1;
            }
            return o1.getPinyin().toLowerCase(Locale.ROOT).compareTo(o2.getPinyin().toLowerCase(Locale.ROOT));
        });
        notifyDataSetChanged();
    }

    private static String letterOf(PyEntity entity) {
        if (entity instanceof LetterEntity) {
            return ((LetterEntity) entity).letter;
        }
        String pinyin = entity.getPinyin();
        if (pinyin == null || pinyin.isEmpty()) {
            return OTHER_LETTER;
        }
        char first = Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_LETTER;
    }

    /**
     * Row of the header for the letter (any case), or -1 when no entity starts with it.
     */
    public int getLetterPosition(String letter) {
        return entityList.indexOf(new LetterEntity(letter));
    }

    public boolean isLetter(int position) {
        return entityList.get(position) instanceof LetterEntity;
    }

    /**
     * View type of a non-header row.
     */
    public int getViewType(PyEntity entity, int position) {
        return TYPE_OTHER;
    }

    @Override
    public int getItemViewType(int position) {
        PyEntity entity = entityList.get(position);
        return entity instanceof LetterEntity ? TYPE_LETTER : getViewType(entity, position);
    }

    @Override
    public int getItemCount() {
        return entityList.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_LETTER ? onCreateLetterHolder(parent, viewType) : onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PyEntity entity = entityList.get(position);
        if (entity instanceof LetterEntity) {
            onBindLetterHolder(holder, (LetterEntity) entity, position);
        } else {
            onBindHolder(holder, entity, position);
        }
    }

    public abstract VH onCreateLetterHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindLetterHolder(VH holder, LetterEntity entity, int position);

    public abstract void onBindHolder(VH holder, PyEntity entity, int position);

    /**
     * Group header; equal to another header of the same letter in any case.
     */
    public static final class LetterEntity implements PyEntity {

        public final String letter;

        public LetterEntity(String letter) {
            this.letter = letter;
        }

        @NonNull
        @Override
        public String getPinyin() {
            return letter.toLowerCase(Locale.ROOT);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            return letter.equalsIgnoreCase(((LetterEntity) o).letter);
        }

        @Override
        public int hashCode() {
            return letter.toLowerCase(Locale.ROOT).hashCode();
        }
    }
}
