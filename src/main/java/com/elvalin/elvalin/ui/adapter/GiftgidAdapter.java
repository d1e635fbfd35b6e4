/*
 * Binds GiftcardModel entries into row_gv_giftcard cells showing an image, brand name and
 * description, and a tap opens GiftcardDetailsActivity. The views are bound the same way as in
 * GiftcardAdapter. The click extras carry only the name, description and item list.
 */
package com.elvalin.elvalin.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.GiftcardModel;
import com.elvalin.elvalin.ui.activity.GiftcardDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GiftgidAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private String id;
	ArrayList<GiftcardModel> giftlist;
	Context context;

	LayoutInflater inflater;

	public GiftgidAdapter(Context context,
			ArrayList<GiftcardModel> giftlist) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.giftlist = giftlist;
		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public int getCount() {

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
		final GiftcardModel giftcardModel = giftlist.get(position);

		Holder holder;
		inflater = getLayoutInflater();
		holder = new Holder();
		// The passed-in view is ignored, so every bind inflates a new cell.
		view = inflater.inflate(R.layout.row_gv_giftcard,
				parent, false);
		holder.iv_giftcard = (ImageView) view.findViewById(R.id.iv_giftcard);
		holder.tv_brandname = (TextView) view.findViewById(R.id.tv_brandname);
		holder.tv_description = (TextView) view
				.findViewById(R.id.tv_description);
		// A null or empty URL shows R.drawable.noimage; otherwise ImageLoader fetches the image
		// using the shared display options.
		if (giftcardModel.getImageUrl() != null
				&& !giftcardModel.getImageUrl().isEmpty()) {
			imageLoader.displayImage(giftcardModel.getImageUrl(),
					holder.iv_giftcard, ElvalinApplication.getImageOption());
		} else {
			holder.iv_giftcard.setImageResource(R.drawable.noimage);
		}

		holder.tv_brandname.setText(giftcardModel.getBrandName());
		holder.tv_description.setText(giftcardModel.getDescription());

		view.setTag(holder);

		// The listener captures this call's final giftcardModel, so each cell's extras come from
		// its own model.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,
						GiftcardDetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("name", giftcardModel.getBrandName());
				intent.putExtra("description", giftcardModel.getDescription());
				// Unlike GiftcardAdapter, this path puts no "disclaimer" or "image" extra, so
				// reading either from this intent as a string gives null.
				intent.putParcelableArrayListExtra("itemArray", giftcardModel.getGiftCardItemList());
				context.startActivity(intent);
			}
		});

		return view;
	}

	private LayoutInflater getLayoutInflater() {
		return inflater;
	}

	class Holder {
		private TextView tv_brandname, tv_description,tv_rewardname;
		private ImageView iv_giftcard;

	}
}
