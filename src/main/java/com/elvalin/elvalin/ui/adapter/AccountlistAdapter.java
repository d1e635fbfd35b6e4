/*
 * Turns each AccountlistModel into a list row showing the account number, the first and last name
 * joined by a space, and the getAdress value, plus a button that opens SendMoney_BankActivity.
 * Rows are recycled: a newly inflated row stores its Holder as the view tag, and a reused row gets
 * it back, which skips the findViewById lookups.
 */
package com.elvalin.elvalin.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.AccountlistModel;
import com.elvalin.elvalin.ui.activity.SendMoney_BankActivity;

import java.util.ArrayList;

public class AccountlistAdapter extends BaseAdapter {
	ArrayList<AccountlistModel> accountlist = new ArrayList<AccountlistModel>();
	Context context;

	LayoutInflater inflater;

	public AccountlistAdapter(Context context,
			ArrayList<AccountlistModel> accountlist) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.accountlist = accountlist;

	}

	@Override
	public int getCount() {

		return accountlist.size();
	}

	@Override
	public Object getItem(int i) {

		// No item object or id is exposed; getView reads row data straight from the list by
		// position.
		return null;
	}

	@Override
	public long getItemId(int i) {

		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final AccountlistModel accountmodel = accountlist.get(position);
		Holder holder;
		if (view == null) {
			inflater = getLayoutInflater();
			holder = new Holder();
			view = inflater.inflate(R.layout.row_accountlist, parent, false);
			holder.tv_account_name = (TextView) view
					.findViewById(R.id.tv_account_name);
			holder.tv_account_no = (TextView) view
					.findViewById(R.id.tv_account_no);
			holder.tv_account_country = (TextView) view
					.findViewById(R.id.tv_account_country);
			holder.enter_save_money = (Button) view
					.findViewById(R.id.enter_save_money);

			// Attaching the listener only at inflation stays correct on reuse because it uses
			// neither the position nor the account; every button opens the same screen with no
			// extras.
			holder.enter_save_money.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					Intent click = new Intent(context, SendMoney_BankActivity.class);
					// NEW_TASK lets a non-Activity context start an activity; with CLEAR_TASK the
					// task's existing activities are removed, making SendMoney_BankActivity the
					// task root.
					click.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(click);
				}
			});
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Text is rebound on every call, for new and reused rows alike, so a recycled row never
		// keeps the previous account's values.
		holder.tv_account_no.setText(accountmodel.getAccountno());
		holder.tv_account_name.setText(accountmodel.getFirstname() + " "
				+ accountmodel.getLastname());
		holder.tv_account_country.setText(accountmodel.getAdress());
		return view;
	}

	private LayoutInflater getLayoutInflater() {
		return inflater;
	}

	class Holder {
		private TextView tv_account_name, tv_account_no, tv_account_country;
		private Button enter_save_money;
	}
}
