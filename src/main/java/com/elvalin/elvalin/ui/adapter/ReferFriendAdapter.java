/*
 * Lists referral entries, one row per model, each showing three labelled lines built from the
 * model's contact, date and referral code. A row is inflated fresh on every getView call, so the
 * passed-in view is ignored and the Holder set as tag is not read back.
 */
package com.elvalin.elvalin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.ReferModel;

import java.util.ArrayList;

public class ReferFriendAdapter extends BaseAdapter {


    /**
     * Overwritten with the current row's model on each getView call; it carries nothing between
     * rows.
     */
    ReferModel referModel;
    ArrayList<ReferModel> referlist = new ArrayList<ReferModel>();
    Context context;
    LayoutInflater inflater = null;


    public ReferFriendAdapter(Context context, ArrayList<ReferModel> referlist) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.referlist = referlist;
    }

    @Override
    public int getCount() {
        return this.referlist.size();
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
        referModel = this.referlist.get(inpos);
        inflater = getLayoutInflater();
        Holder holder = new Holder();
        view = inflater.inflate(R.layout.row_referfriend, viewGroup, false);
        holder.tv_refertype = (TextView) view.findViewById(R.id.tv_refertype);
        holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
        holder.tv_refer_code = (TextView) view.findViewById(R.id.tv_refer_code);

        // Each label is a fixed prefix plus the model value, so a contact value A gives "Referred
        // Name: A"; a null value appears as "null" through string concatenation.
        holder.tv_refertype.setText("Referred Name: " + referModel.getContact_by());
        System.out.println("valueref " + referModel.getContact_by() + " " + referModel.getDate_time() + " "+ referModel.getReferal_code());
        holder.tv_date.setText("Referred Date: " + referModel.getDate_time());
        holder.tv_refer_code.setText("Referred Email: " + referModel.getReferal_code());

        view.setTag(holder);

        return view;
    }


    private android.view.LayoutInflater getLayoutInflater() {
        return inflater;
    }


    class Holder {

        private LinearLayout lid;
        private TextView tv_refertype, tv_date, tv_refer_code;

    }

}
