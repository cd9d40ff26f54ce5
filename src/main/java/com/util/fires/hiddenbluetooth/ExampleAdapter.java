/*
 * Shows a list of ExampleItem entries in a RecyclerView, one example_item row each with four text
 * views. onCreateViewHolder inflates a row and its holder looks up the four TextViews once;
 * onBindViewHolder then copies the item at that position into them, line by line. Row count and
 * content both come from the list passed to the constructor, so a change to that list shows only
 * after the adapter is notified.
 */
package com.util.fires.hiddenbluetooth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ExampleAdapter extends RecyclerView.Adapter<ExampleAdapter.ExampleViewHolder> {
    private ArrayList<ExampleItem> mExampleList;

    public ExampleAdapter(ArrayList<ExampleItem> exampleList) {
        // Only the reference is kept: the activities add to and clear this same list.
        mExampleList = exampleList;
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row layout params from it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.example_item, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, so the list must not shrink
        // without the adapter being notified, or this get throws IndexOutOfBoundsException.
        ExampleItem currentItem = mExampleList.get(position);

        holder.mTextViewLine1.setText(currentItem.getLine1());
        holder.mTextViewLine2.setText(currentItem.getLine2());
        holder.mTextViewLine3.setText(currentItem.getLine3());
        holder.mTextViewLine4.setText(currentItem.getLine4());
    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }

    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewLine1;
        public TextView mTextViewLine2;
        public TextView mTextViewLine3;
        public TextView mTextViewLine4;

        public ExampleViewHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder, not on every bind, so recycled rows reuse the same
            // four views.
            mTextViewLine1 = itemView.findViewById(R.id.textview_line1);
            mTextViewLine2 = itemView.findViewById(R.id.textview_line2);
            mTextViewLine3 = itemView.findViewById(R.id.textview_line3);
            mTextViewLine4 = itemView.findViewById(R.id.textview_line4);
        }
    }
}
