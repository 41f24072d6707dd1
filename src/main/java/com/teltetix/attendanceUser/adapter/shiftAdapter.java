/*
 * Shows a list of shift records as rows of a RecyclerView. onCreateViewHolder inflates one row
 * layout, and the holder looks up the row's text views once so that onBindViewHolder only has to
 * fill in text for the record at a given position. The adapter keeps the list reference passed to
 * its constructor rather than a copy, so the row count and bound data always reflect that list's
 * current contents.
 */
package com.teltetix.attendanceUser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.model.shiftModel;

import java.util.ArrayList;

public class shiftAdapter extends RecyclerView.Adapter<shiftAdapter.myViewHolder> {

    ArrayList<shiftModel> data;
    Context context;
    ItemClick listItemClick;
    /**
     * Rewritten on every bind, so outside onBindViewHolder it only holds the number of the most
     * recently bound row.
     */
    Integer count=0;
    public shiftAdapter(Context context, ArrayList<shiftModel> datalist,
                          ItemClick listItemClick) {
        this.data=datalist;
        this.context=context;
        this.listItemClick=listItemClick;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // attachToRoot is false because RecyclerView adds the row itself; the parent is
                // still passed so the row root gets its layout params.
                View view = inflater.inflate(R.layout.singlerow_shift,parent,false);
                return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        shiftModel listModel=data.get(position);
        // Row number follows the item position so recycled rows keep their number
        count=position+1;
        // Position 0 shows 1 and position 4 shows 5.
        holder.txt_count.setText(count.toString());
        holder.txt_name.setText(listModel.getShifttype());
        holder.txt_type.setText(listModel.getShifttypeid());
        // String concatenation shows a null getter value as the text null after the label.
        holder.txt_shiftin.setText("Shift In "+listModel.getIntime());
        holder.txt_shiftout.setText("Shift Out "+listModel.getOuttime());
        holder.txt_shiftin_start.setText("Start "+listModel.getIndisplay_before());
        holder.txt_shiftin_end.setText("End "+listModel.getIndisplay_after());
        holder.txt_shiftout_start.setText("Start "+listModel.getOutdisplay_before());
        holder.txt_shiftout_end.setText("End "+listModel.getOutdisplay_after());

    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows; a null list would throw here.
        return data.size();
    }
    /**
     * Holds one row's views so rebinding a recycled row skips the findViewById lookups.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name,txt_count,txt_type,txt_shiftin,txt_shiftout,txt_shiftin_start,txt_shiftin_end,txt_shiftout_start,
        txt_shiftout_end;
        ImageView img;
        LinearLayout lay_cust;
        public myViewHolder(View itemView) {
            super(itemView);
            txt_name=itemView.findViewById(R.id.txt_name);
            txt_count=itemView.findViewById(R.id.txt_count);
            txt_type=itemView.findViewById(R.id.txt_type);
            txt_shiftin=itemView.findViewById(R.id.txt_shiftin);
            txt_shiftout=itemView.findViewById(R.id.txt_shiftout);
            txt_shiftin_start=itemView.findViewById(R.id.txt_shiftin_start);
            txt_shiftin_end=itemView.findViewById(R.id.txt_shiftin_end);
            txt_shiftout_start=itemView.findViewById(R.id.txt_shiftout_start);
            txt_shiftout_end=itemView.findViewById(R.id.txt_shiftout_end);
            lay_cust=itemView.findViewById(R.id.lay_cust);
        }
    }
    /**
     * Callback that takes a string value; the adapter stores the instance given to its
     * constructor.
     */
    public interface ItemClick{
        void ItemClick(String value);
    }
}
