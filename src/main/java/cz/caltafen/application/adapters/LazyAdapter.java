/*
 * Builds list rows for ImputOutput items from one layout resource. A new row is inflated for every
 * call, fills its text fields from the item and picks a status icon from the item's image number.
 * Output items get a gradient background.
 */
package cz.caltafen.application.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.caltafen.R;
import cz.caltafen.domain.ImputOutput;

import java.util.List;

public class LazyAdapter extends ArrayAdapter<ImputOutput>
{
	private LayoutInflater mInflater;
	private int mResource;
	private Context mContext;
	
	public LazyAdapter(Context ctx, int resViewId, List<ImputOutput> ioList)
	{
		super(ctx, resViewId, ioList);
		mResource = resViewId;
		mInflater = LayoutInflater.from(ctx);
		mContext = ctx;
	}

	/**
	 * The id is just the position, so it changes whenever the list order changes.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// The recycled view passed in is never reused; each call inflates a new row without a
		// parent.
		RelativeLayout row = (RelativeLayout) mInflater
				.inflate(mResource, null);
		
		ImputOutput io = getItem(position);
		if(io.isOutput()){
			StateListDrawable gradient = new StateListDrawable(); 
			// An empty state set matches every state, so the gradient is shown whether the row is
			// pressed or not.
			gradient.addState(new int[] { }, row.getResources().getDrawable( R.drawable.gradient_bg2)); 
			row.setBackgroundDrawable(gradient);
		}
		TextView txtRight = (TextView)row.findViewById(R.id.ionamela);
        TextView txtCenter = (TextView)row.findViewById(R.id.list_row_center_text);
        TextView txtUp = (TextView)row.findViewById(R.id.list_row_up_text);
        TextView txtDown = (TextView)row.findViewById(R.id.list_row_down_text);
        TextView txtValue = (TextView)row.findViewById(R.id.list_row_value);
        TextView txtStaty = (TextView)row.findViewById(R.id.statusy);
        ImageView statusImage = (ImageView)row.findViewById(R.id.imagestatus);
        
        txtRight.setText(io.getMark());
        
        // With no command the alias sits in the center text; otherwise the alias goes above and
        // the command below it.
        if (TextUtils.isEmpty(io.getCommand()))
        {
        	txtUp.setText("");
        	txtCenter.setText(io.getAlias());
        }
        else
        {
        	txtUp.setText(io.getAlias());
        	txtCenter.setText("");
        }
        
        txtDown.setText(io.getCommand());
        txtValue.setText(io.getValue());
        
        // The status line is removed from layout when the status is empty, not just left blank.
        if (!TextUtils.isEmpty(io.getStatus()))
        {
        	txtStaty.setText(io.getStatus());
        	txtStaty.setVisibility(View.VISIBLE);
        }
        else
        {
        	txtStaty.setVisibility(View.GONE);
        }
        
        // Image number -1 maps to none, 1 to btn_radio_on, and 2 to 5 to batery, kredit, signal
        // and tep; 0 and any other number keep btn_radio_off.
        final String defaultImage = "drawable/btn_radio_off";
        String uri = defaultImage;
        final int imageNumber = io.getImageNumber();
        
        if (imageNumber == -1)
        {
        	uri = "drawable/none";
        }
        else if (imageNumber == 1)
        {
        	uri = "drawable/btn_radio_on";
        }
        else if (imageNumber == 2)
        {
        	uri = "drawable/batery";
        }
        else if (imageNumber == 3)
        {
        	uri = "drawable/kredit";
        }
        else if (imageNumber == 4)
        {
        	uri = "drawable/signal";
        }
        else if (imageNumber == 5)
        {
        	uri = "drawable/tep";
        }
        
        // getIdentifier returns 0 for an unknown name and getDrawable(0) throws, so each name
        // above must exist as a drawable in the app package.
        int imageResource =
    		mContext.getResources().getIdentifier(
    			uri, null, mContext.getPackageName());

        Drawable image = mContext.getResources().getDrawable(imageResource); 
        statusImage.setImageDrawable(image);
        
		return row;
	}	

}
