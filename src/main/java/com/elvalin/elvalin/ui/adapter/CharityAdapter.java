/*
 * Builds one row per CharityModel with its name, short description and an image loaded through the
 * shared ImageLoader. A bundled placeholder is used when the image URL is null or empty. Every
 * getView call inflates a fresh row instead of reusing the passed-in view. Tapping a row opens
 * SendMoneyCharityActivity with the charity's name, full description and id as extras, clearing
 * the current task.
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
import com.elvalin.elvalin.model.CharityModel;
import com.elvalin.elvalin.ui.activity.SendMoneyCharityActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CharityAdapter extends BaseAdapter {
    ArrayList<CharityModel> charitylist = new ArrayList<CharityModel>();
    Context context;
    /**
     * Overwritten with the id of whichever row was bound last, so it follows render order rather
     * than any user selection.
     */
    private String orgid;
    LayoutInflater inflater;
    private int code;
    ImageLoader imageloader;

    public CharityAdapter(Context context, ArrayList<CharityModel> charitylist) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.charitylist = charitylist;

        imageloader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {
        return charitylist.size();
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
        CharityModel charitymodel = null;
        // For an empty list getCount returns 0, so a list view requests no rows and this lookup is
        // not reached.
        if (charitylist != null && charitylist.size() != 0) {
           charitymodel = charitylist.get(position);

            orgid =charitymodel.getId();

        }

        inflater = getLayoutInflater();
        final Holder holder = new Holder();
        // Inflating with attachToRoot false applies the parent's layout params while leaving it to
        // the list view to add the row.
        view = inflater.inflate(R.layout.row_charity, parent, false);


        holder.charity_name = (TextView) view.findViewById(R.id.charity_name);
        holder.charity_desc = (TextView) view.findViewById(R.id.charity_desc);

        holder.charity_image = (ImageView) view.findViewById(R.id.charity_image);

        holder.charity_name.setText(charitymodel.getName());
        holder.charity_desc.setText(charitymodel.getShort_desc());


        // A null or empty URL shows R.drawable.noimage at once; otherwise ImageLoader loads the
        // image asynchronously, using the app-wide display options from ElvalinApplication.
        if (charitymodel.getImage() != null && !charitymodel.getImage().isEmpty()) {
            imageloader.displayImage(charitymodel.getImage(), holder.charity_image, ElvalinApplication.getImageOption());
        } else {
            holder.charity_image.setImageResource(R.drawable.noimage);
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SendMoneyCharityActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Extras are read from the list by position when the row is tapped, not when it is
                // bound. The description sent is getDescription, while the row itself shows
                // getShort_desc.
                i.putExtra("charity_name", charitylist.get(position).getName());
                i.putExtra("charity_desc", charitylist.get(position).getDescription());
                i.putExtra("charityid", charitylist.get(position).getId());

                context.startActivity(i);

            }
        });
        return view;
    }

    private LayoutInflater getLayoutInflater() {
        return inflater;
    }

    class Holder {
        private TextView charity_name, charity_desc;
        private ImageView charity_image;
    }

}
