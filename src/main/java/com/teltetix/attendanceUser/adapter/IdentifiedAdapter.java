/*
 * Lists identified attendance records, showing each row's name with its date and time joined by a
 * space. Tapping a row opens ViewIdentifiedSingle with that record's id and date. The status and
 * source given to the adapter go with every row. The detail screen uses status to show or hide its
 * upload button and source to choose which database query to run.
 */
package com.teltetix.attendanceUser.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.activity.ViewIdentifiedSingle;
import com.teltetix.attendanceUser.model.model;

import java.util.ArrayList;

public class IdentifiedAdapter extends RecyclerView.Adapter<IdentifiedAdapter.myViewHolder> {
    Context context;
    /**
     * Fixed for the whole adapter and sent unchanged with every row's intent.
     */
    String status, source;
    ArrayList<model> data;
    RecyclerView rv_emp;
    ItemClick listItemClick;

    public IdentifiedAdapter(Context context, ArrayList<model> data, ItemClick listItemClick,
                             String status, String source) {
        this.data = data;
        this.context = context;
        this.listItemClick = listItemClick;
        this.status = status;
        this.source = source;
    }

    public interface ItemClick {
        void ItemClick(String id);
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_identifiedrow, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        // Final so the click listener captures this row's model as it was at bind time.
        final model listModel = data.get(position);
        holder.txt_name.setText(listModel.getName());
        holder.txt_date.setText(listModel.getDate() + " " + listModel.getTime());
        Log.v("empid", listModel.getId());
        holder.lay_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewIdentifiedSingle.class);
                // The detail screen uses this id as its database lookup key.
                intent.putExtra("identified_id", listModel.getId());
                intent.putExtra("status", status);
                intent.putExtra("source", source);
                // The row's own date is forwarded so the detail screen can pass it back to the
                // list after an upload.
                intent.putExtra("date", listModel.getDate());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the list reference and redraws every row, since no finer change is reported.
     */
    public void updateList(ArrayList<model> list) {
        data = list;
        notifyDataSetChanged();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView txt_name, txt_date;
        LinearLayout lay_cust;

        public myViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_employee);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_date = itemView.findViewById(R.id.txt_date);
            lay_cust = itemView.findViewById(R.id.lay_cust);
        }
    }
}
