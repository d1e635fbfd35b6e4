/*
 * Shows payment status rows with a date, an amount and a status text for each model. Views are
 * recycled through the Holder tag: a row is inflated and its three text views are looked up once.
 * Every later call just rebinds the texts from the list entry at the given position.
 */
package com.elvalin.elvalin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.StatusModel;

import java.util.ArrayList;

public class StatusAdapter extends BaseAdapter {


    ArrayList<StatusModel> statuslist = new ArrayList<StatusModel>();
    Context context;
    LayoutInflater inflater = null;


    public StatusAdapter(Context context, ArrayList<StatusModel> statuslist) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.statuslist = statuslist;
        // Logs the list size at construction, which also means a null list fails here with a
        // NullPointerException.
        System.out.println("DEVD_Status " + statuslist.size());
    }

    @Override
    public int getCount() {
        return this.statuslist.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int inpos, View view, ViewGroup viewGroup) {
        StatusModel smodel = this.statuslist.get(inpos);


        Holder holder;
        if (view == null) {
            inflater = getLayoutInflater();
            holder = new Holder();
            view = inflater.inflate(R.layout.row_status, viewGroup, false);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // bind on every call so recycled rows show their own item
        holder.tv_date.setText(statuslist.get(inpos).getDate());
        // The amount is prefixed with a dollar sign by concatenation, so an amount of 25 shows as
        // "$25"; no number formatting is applied.
        holder.tv_amount.setText("$" + statuslist.get(inpos).getAmount());
        holder.tv_status.setText(statuslist.get(inpos).getStatus());

        return view;
    }

    private android.view.LayoutInflater getLayoutInflater() {
        return inflater;
    }


    class Holder {

        private TextView tv_date, tv_amount, tv_status;

    }

}
