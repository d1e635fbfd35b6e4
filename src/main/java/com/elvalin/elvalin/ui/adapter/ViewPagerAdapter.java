/*
 * Supplies gift card image pages to a ViewPager. Each page is inflated from row_pager when the
 * pager asks for it and added to the container. Its image is loaded by URL through the shared
 * Universal Image Loader instance, or a placeholder drawable is shown. The view itself is returned
 * as the page key, which isViewFromObject compares by identity and destroyItem removes.
 */
package com.elvalin.elvalin.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.GiftcardModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<GiftcardModel> attarrlist;
    private ImageLoader imageLoader;


    public ViewPagerAdapter(Context mContext,
                            ArrayList<GiftcardModel> attarrlist) {
        this.mContext = mContext;
        this.attarrlist = attarrlist;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 pages, so the pager shows nothing instead of
        // failing.
        return (attarrlist != null && attarrlist.size() > 0) ? attarrlist
                .size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.row_pager, container,
                false);
        GiftcardModel giftcardModel = attarrlist.get(position);
        ImageView iv_pager = (ImageView) itemView.findViewById(R.id.iv_pager);
        // Only a non-null, non-empty URL is handed to the loader with the app's shared display
        // options; otherwise the noimage drawable is set directly.
        if (giftcardModel.getImageUrl() != null
                && !(giftcardModel.getImageUrl().isEmpty())) {
            imageLoader.displayImage(giftcardModel.getImageUrl(), iv_pager,
                    ElvalinApplication.getImageOption());
        } else {
            iv_pager.setImageResource(R.drawable.noimage);
        }
        // The adapter must attach the page to the container itself; the pager only keeps the
        // returned object as a key.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of row_pager is a RelativeLayout, since the object is the view
        // returned from instantiateItem.
        container.removeView((RelativeLayout) object);
    }
}
