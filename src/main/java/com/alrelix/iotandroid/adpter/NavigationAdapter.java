/*
 * Plain RecyclerView adapter over MenuItem title and icon pairs: each row inflates the given
 * layout and finds iv_icon and tv_title once per holder. selectedIndex is the only state; binding
 * marks exactly the row at that position selected, on the row and on both child views, so selector
 * drawables can style it.
 */
package com.alrelix.iotandroid.adpter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;

import java.util.List;

/**
 * The home screen's tab menu: one icon and title per item, the selected item drawn selected (the
 * first at start). A tap asks the listener; only when it returns true does the selection move to
 * the tapped item.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {

    public interface OnNavigationListener {
        /**
         * Return true to let the adapter highlight the tapped index; false keeps the old
         * highlight, and with no listener set a tap never moves it.
         */
        boolean onNavigationItemSelected(int index);
    }

    public static class MenuItem {
        private final String title;
        private final Drawable icon;

        public MenuItem(String title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    private final int layoutResId;
    private final List<MenuItem> mData;
    /**
     * Not checked against the list size: a value outside 0 to size minus 1, or a list that shrinks
     * below it, leaves no row highlighted.
     */
    private int selectedIndex = 0;
    private OnNavigationListener onNavigationListener;

    public NavigationAdapter(int layoutResId, List<MenuItem> data) {
        this.layoutResId = layoutResId;
        this.mData = data;
    }

    public void setOnNavigationListener(OnNavigationListener onNavigationListener) {
        this.onNavigationListener = onNavigationListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds every row, so the old row loses its selected state and the new one gains it in
        // one pass.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuItem item = mData.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.ivIcon.setImageDrawable(item.getIcon());
        boolean selected = position == selectedIndex;
        holder.itemView.setSelected(selected);
        holder.ivIcon.setSelected(selected);
        holder.tvTitle.setSelected(selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, not captured from position, because the row may have moved
                // since binding; NO_POSITION means the holder is being removed or the list is
                // mid-update, so the tap is dropped.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                if (onNavigationListener != null && onNavigationListener.onNavigationItemSelected(index)) {
                    setSelectedIndex(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
