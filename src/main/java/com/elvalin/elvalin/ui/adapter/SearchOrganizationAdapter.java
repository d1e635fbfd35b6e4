/*
 * Binds a list of search results to rows that show only each organization's name. getView inflates
 * a row only when no recycled view is passed in and stores its Holder as the view's tag. On later
 * calls it takes the Holder back from the tag, which skips the view lookup.
 */
package com.elvalin.elvalin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.SearchOrganizationModel;

import java.util.ArrayList;

public class SearchOrganizationAdapter extends BaseAdapter {

    private String id;
    ArrayList<SearchOrganizationModel> searchorglist = new ArrayList<SearchOrganizationModel>();
    Context context;
    LayoutInflater inflater = null;


    public SearchOrganizationAdapter(Context context, ArrayList<SearchOrganizationModel> searchorglist) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.searchorglist = searchorglist;
    }

    @Override
    public int getCount() {
        // The list given to the constructor is used as is, so a null list fails on this first size
        // call.
        return this.searchorglist.size();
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
        SearchOrganizationModel searchmodel = this.searchorglist.get(inpos);

        Holder holder;
        if (view == null) {
            inflater = getLayoutInflater();
            holder = new Holder();
            view = inflater.inflate(R.layout.row_search_organization, viewGroup, false);
            holder.search_organization = (TextView) view.findViewById(R.id.search_organization);
            view.setTag(holder);
        } else {
            // The tag was set to a Holder when the row was first inflated, so the cast assumes the
            // recycled view came from this adapter.
            holder = (Holder) view.getTag();
        }
        // bind on every call so recycled rows show their own item
        holder.search_organization.setText(searchmodel.getName());

        return view;
    }

    private android.view.LayoutInflater getLayoutInflater() {
        return inflater;
    }


    class Holder {

        private TextView search_organization;

    }

}
