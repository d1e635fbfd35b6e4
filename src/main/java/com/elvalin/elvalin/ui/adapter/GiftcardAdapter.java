/*
 * Shows gift card brands, one GiftcardModel per row, with an image, brand name and description.
 * The image comes from the shared ImageLoader, or a placeholder when the URL is null or empty.
 * Each getView call inflates a new row. While binding, the row's item list is stored in
 * getGiftlist and each item's value type is printed. A tap opens GiftcardDetailsActivity with the
 * brand's name, description, disclaimer, image URL and item list.
 */
package com.elvalin.elvalin.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.GiftcardArrayModel;
import com.elvalin.elvalin.model.GiftcardModel;
import com.elvalin.elvalin.ui.activity.GiftcardDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GiftcardAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private String id;
	ArrayList<GiftcardModel> giftlist;
	Context context;
	/**
	 * Reassigned on every getView to the item list of the row being bound, so it holds the list of
	 * whichever row ran last.
	 */
	ArrayList<GiftcardArrayModel> getGiftlist;
	LayoutInflater inflater;

	public GiftcardAdapter(Context context,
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
		String desc = giftcardModel.getDescription();
		Log.i("giftdesc", desc);

		Holder holder;
		inflater = getLayoutInflater();
		holder = new Holder();
		view = inflater.inflate(R.layout.row_giftcard,
				parent, false);
		holder.iv_giftcard = (ImageView) view.findViewById(R.id.iv_giftcard);
		holder.tv_brandname = (TextView) view.findViewById(R.id.tv_brandname);
		holder.tv_description = (TextView) view
				.findViewById(R.id.tv_description);
		// A null or empty URL falls back to R.drawable.noimage; otherwise the image loads
		// asynchronously using the display options from ElvalinApplication.
		if (giftcardModel.getImageUrl() != null && !giftcardModel.getImageUrl().isEmpty()) {
			imageLoader.displayImage(giftcardModel.getImageUrl(), holder.iv_giftcard, ElvalinApplication.getImageOption());
		} else {
			holder.iv_giftcard.setImageResource(R.drawable.noimage);
		}

		holder.tv_brandname.setText(giftcardModel.getBrandName());
		holder.tv_description.setText(giftcardModel.getDescription());
		
		
		
		getGiftlist=giftlist.get(position).getGiftCardItemList();
		System.out.println("size1 "+getGiftlist.size());
		
		for(GiftcardArrayModel innerPojo:getGiftlist){
			System.out.println("inner_value "+innerPojo.getValueType());
		}

		
		view.setTag(holder);

		// The listener captures this call's final giftcardModel, so the extras belong to the
		// tapped row even though getGiftlist is shared by all rows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,
						GiftcardDetailsActivity.class);
				// NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK makes the
				// details screen the root of a cleared task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("name", giftcardModel.getBrandName());
				intent.putExtra("description", giftcardModel.getDescription());
				intent.putExtra("disclaimer", giftcardModel.getDisclaimer());
				intent.putExtra("image", giftcardModel.getImageUrl());
				// putParcelableArrayListExtra requires GiftcardArrayModel to be Parcelable; the
				// detail screen reads this list under the key "itemArray".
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
