/*
 * Binds a list of "time,sync" strings into rows. Each row is labelled Login or Logout depending on
 * whether its position is even or odd, and gets an upload icon chosen from its sync flag.
 */
package com.teltetix.attendanceUser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceUser.R;

import java.util.ArrayList;
import java.util.List;

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder> {

    /**
     * Replaced by the list given to the constructor, so the adapter shows that same list object.
     */
    private List<String> childItems = new ArrayList<>();

    public ChildAdapter(List<String> childItems) {
        this.childItems = childItems;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_child, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        String item = childItems.get(position);

        // A null entry shows "-" with the low icon.
        if (item == null) {
            holder.childItem.setText("-");
            holder.img_upload.setImageResource(R.drawable.ic_baseline_low_1_24);
            return;
        }

        // A string with no comma, such as "09:15", has one part and is shown as it stands with the
        // low icon.
        String[] parts = item.split(",");

        if (parts.length < 2) {
            holder.childItem.setText(item);
            holder.img_upload.setImageResource(R.drawable.ic_baseline_low_1_24);
            return;
        }

        String time = parts[0];
        String sync = parts[1];

        // Labels depend only on position: index 0 is Login, 1 is Logout, 2 is Login again, so
        // entries must come in login/logout order.
        if (position % 2 == 0) {
            holder.childItem.setText("Login  : " + time);
        } else {
            holder.childItem.setText("Logout : " + time);
        }

        // Only a sync value of exactly "0" gets the high icon; "1" or anything else gets the low
        // one.
        if ("0".equals(sync)) {
            holder.img_upload.setImageResource(R.drawable.ic_baseline_high_24);
        } else {
            holder.img_upload.setImageResource(R.drawable.ic_baseline_low_1_24);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return childItems != null ? childItems.size() : 0;
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {

        TextView childItem;
        ImageView img_upload;

        ChildViewHolder(View itemView) {
            super(itemView);
            childItem = itemView.findViewById(R.id.child_item);
            img_upload = itemView.findViewById(R.id.img_upload);
        }
    }
}
