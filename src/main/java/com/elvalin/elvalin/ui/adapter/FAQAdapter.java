/*
 * Shows the question and answer text of each FAQModel in its own row. A new row is inflated on
 * every getView call, and the Holder set as its tag only carries the two TextViews while they are
 * bound.
 */
package com.elvalin.elvalin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.FAQModel;

import java.util.ArrayList;

public class FAQAdapter extends BaseAdapter {
	ArrayList<FAQModel> faqlist = new ArrayList<FAQModel>();
	Context context;

	LayoutInflater inflater;

	public FAQAdapter(Context context, ArrayList<FAQModel> faqlist) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.faqlist = faqlist;

	}

	@Override
	public int getCount() {

		// The count follows the list given to the constructor, so an empty list produces no rows.
		return faqlist.size();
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
		FAQModel faqmodel = faqlist.get(position);

		Holder holder;
		inflater = getLayoutInflater();
		holder = new Holder();
		// The passed-in view is replaced, so each bind inflates a new row; rows have no click
		// handling.
		view = inflater.inflate(R.layout.row_faq, parent, false);
		holder.tv_ques = (TextView) view.findViewById(R.id.tv_ques);
		holder.tv_answer = (TextView) view.findViewById(R.id.tv_answer);

		holder.tv_ques.setText(faqmodel.getQuestion());
		holder.tv_answer.setText(faqmodel.getAnswer());

		view.setTag(holder);

		return view;
	}

	private LayoutInflater getLayoutInflater() {
		return inflater;
	}

	class Holder {
		private TextView tv_ques, tv_answer;
	}
}
