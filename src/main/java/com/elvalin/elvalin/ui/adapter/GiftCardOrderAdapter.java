/*
 * Lists gift card orders, one GiftCardOrderModel per row, with no click handling. Each row shows
 * the reward name, the utid, the recipient's first and last name joined by a space, the
 * recipient's email, and the charged total followed by a dollar sign. Every getView call inflates
 * a new row rather than reusing the passed-in view.
 */
package com.elvalin.elvalin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.GiftCardOrderModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GiftCardOrderAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private String id;
    ArrayList<GiftCardOrderModel> giftlist;
    Context context;

    LayoutInflater inflater;


    public GiftCardOrderAdapter(Context context,
                                ArrayList<GiftCardOrderModel> giftlist) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.giftlist = giftlist;
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {

        // The row count is the size of the list passed to the constructor; the adapter holds that
        // list by reference.
        return giftlist.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        GiftCardOrderModel giftcardModel = giftlist.get(position);


        Holder holder;
        inflater = getLayoutInflater();
        holder = new Holder();
        // attachToRoot is false so the list view adds the row itself, while the parent's layout
        // params still apply.
        view = inflater.inflate(R.layout.gift_card_order_row,
                parent, false);

        holder.reward_name_tv = (TextView) view
                .findViewById(R.id.reward_name_tv);
         holder.utid_tv = (TextView) view.findViewById(R.id.utid_tv);

        holder.receipent_name_tv = (TextView) view
                .findViewById(R.id.receipent_name_tv);
        holder.receipent_email_tv = (TextView) view
                .findViewById(R.id.receipent_email_tv);
        holder.amount_charged_title_tv = (TextView) view
                .findViewById(R.id.amount_charged_title_tv);


        System.out.println("subho_GiftCardOrderAdapter_charged_amount "+giftcardModel.getTotal_amount());



        holder.reward_name_tv.setText(giftcardModel.getReward_name());
        holder.utid_tv.setText(giftcardModel.getUtid());
        // String concatenation turns a null part into the text "null": a first name "A" with a
        // null last name shows "A null".
        holder.receipent_name_tv.setText(giftcardModel.getReceipent_fname()+" "+giftcardModel.getReceipent_lname());
        holder.receipent_email_tv.setText(giftcardModel.getReceipent_email());
        // The amount is shown as getTotal_amount yields it, with "$" appended and no formatting or
        // rounding; a value of 25 shows as "25$".
        holder.amount_charged_title_tv.setText(giftcardModel.getTotal_amount()+"$");

        return view;
    }

    private LayoutInflater getLayoutInflater() {
        return inflater;
    }

    class Holder {
        private TextView  reward_name_tv,utid_tv,receipent_name_tv,receipent_email_tv,amount_charged_title_tv;

    }
}
