/*
 * Binds a list of ExampleItemF records into RecyclerView rows, showing three of the seventeen
 * strings per row, and passes the full record to MainActivity3 on a tap. onCreateViewHolder
 * inflates a row and caches its views in ExampleViewHolderF, and onBindViewHolder fills that row.
 * The click listener copies the item into MainActivity3's static fields and then calls
 * MainActivity3.ShowNegativePopup, which reads those fields. The list is held by reference, so
 * removals that MainActivity3 makes on the same list show up here once the adapter is notified.
 */
package com.util.fires.hiddenbluetooth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ExampleAdapterF extends RecyclerView.Adapter<ExampleAdapterF.ExampleViewHolderF> {
    /**
     * The same list object that MainActivity3 keeps in its static mExampleList. No copy is made,
     * and size and contents are read from it on every call.
     */
    private ArrayList<ExampleItemF> mExampleList;

    public ExampleAdapterF(ArrayList<ExampleItemF> exampleList) {
        mExampleList = exampleList;
    }

    @Override
    public ExampleViewHolderF onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.example_itemf, parent, false);
        return new ExampleViewHolderF(v);
    }

    @Override
    public void onBindViewHolder(final ExampleViewHolderF holder, final int position) {
        // Captured as final so the listener below keeps the item this row was bound to, even if
        // the list changes later.
        final ExampleItemF currentItem = mExampleList.get(position);

        holder.mTextViewLine1.setText(currentItem.getLine1());
        holder.mTextViewLine2.setText(currentItem.getLine2());
        holder.mTextViewLine3.setText(currentItem.getLine3());
        // These holder fields are static, so each bind overwrites one set of values shared by
        // every holder. They end up holding the most recently bound item.
        holder.rssiS = currentItem.getLine7();
        holder.uuidsS = currentItem.getLine10();
        holder.dataS = currentItem.getLine8();
        holder.typeS = currentItem.getLine5();
        holder.hashS = currentItem.getLine4();
        holder.idS = currentItem.getLine6();
        holder.statusS = currentItem.getLine9();

        holder.manuS = currentItem.getLine17();
        holder.hashS2 = currentItem.getLine11();
        holder.sdataS = currentItem.getLine12();

        holder.eventS = currentItem.getLine13();
        holder.payS = currentItem.getLine14();
        holder.extraS = currentItem.getLine15();
        holder.timeS = currentItem.getLine16();


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The bound position goes stale after an item above is removed
                    int adapterPosition = holder.getAdapterPosition();
                    // posicionTouch is the index MainActivity3 later removes, so it must match the
                    // item's position in the list when the tap happens.
                    MainActivity3.posicionTouch = adapterPosition != RecyclerView.NO_POSITION ? adapterPosition : position;
                    // The copies map line numbers to detail fields: 1 name, 2 sbyte, 3 mac, 4
                    // hash, 5 type, 6 id, 7 rssi, 8 data, 9 status, 10 uuids, 11 hash2, 12 sdata,
                    // 13 event, 14 pay, 15 extra, 16 time, 17 manu.
                    MainActivity3.nameS = currentItem.getLine1();
                    MainActivity3.macS = currentItem.getLine3();
                    MainActivity3.rssiS = currentItem.getLine7();
                    MainActivity3.uuidsS = currentItem.getLine10();
                    MainActivity3.dataS = currentItem.getLine8();
                    MainActivity3.typeS = currentItem.getLine5();
                    MainActivity3.hashS = currentItem.getLine4();
                    MainActivity3.idS = currentItem.getLine6();
                    MainActivity3.statusS = currentItem.getLine9();

                    MainActivity3.manuS = currentItem.getLine17();
                    MainActivity3.sbyteS = currentItem.getLine2();
                    MainActivity3.hashS2 = currentItem.getLine11();
                    MainActivity3.sdataS = currentItem.getLine12();

                    MainActivity3.eventS = currentItem.getLine13();
                    MainActivity3.payS = currentItem.getLine14();
                    MainActivity3.extraS = currentItem.getLine15();
                    MainActivity3.timeS = currentItem.getLine16();

                    // Must run after the copies above, since the popup fills its text views from
                    // these static fields when it opens.
                    MainActivity3.ShowNegativePopup();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly. After MainActivity3 removes an entry and
        // calls notifyItemRemoved, the count is one lower.
        return mExampleList.size();
    }


    /**
     * Caches the row's three text views and its image view, so binding does not repeat
     * findViewById lookups.
     */
    public static class ExampleViewHolderF extends RecyclerView.ViewHolder {
        public static String nameS = "";
        public static String macS = "";
        public static String rssiS = "";
        public static String uuidsS = "";
        public static String dataS = "";
        public static String typeS = "";
        public static String hashS = "";
        public static String idS = "";
        public static String statusS = "";

        public static String manuS;
        public static String sbyteS;
        public static String hashS2;
        public static String sdataS;

        public static String eventS = "";
        public static String payS = "";
        public static String extraS = "";
        public static String timeS = "";

        public TextView mTextViewLine1;
        public TextView mTextViewLine2;
        public TextView mTextViewLine3;
        public ImageView button;

        public ExampleViewHolderF(View itemView) {
            super(itemView);
            mTextViewLine1 = itemView.findViewById(R.id.textview_line1);
            mTextViewLine2 = itemView.findViewById(R.id.textview_line2);
            mTextViewLine3 = itemView.findViewById(R.id.textview_linemac);
            button = itemView.findViewById(R.id.button);
        }
    }

}
