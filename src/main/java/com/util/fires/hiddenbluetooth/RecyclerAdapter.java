/*
 * Binds a list of strings into a RecyclerView, one device_row per entry, with the whole string
 * written into its device_name view. The inflater is made once from the constructor's context and
 * reused for each new row, and getItemCount and onBindViewHolder both read that same list, so a
 * new entry shows only after the adapter is notified.
 */
package com.util.fires.hiddenbluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The classic-discovery device list of MainActivity, one "<name>:<mac>,<bond state>,<rssi>" line
 * a row.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<String> mData;

    public RecyclerAdapter(Context context, ArrayList<String> data) {
        // Only the reference is kept: MainActivity's receiver adds to it and notifies this adapter.
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.device_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entry is shown as it stands; its parts are not split or formatted here.
        holder.deviceName.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView deviceName;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceName = itemView.findViewById(R.id.device_name);
        }
    }
}
