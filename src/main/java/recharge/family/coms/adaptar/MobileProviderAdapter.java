/*
 * Shows one provider image in each provider_view row. The image is sized to at least a third of
 * the screen width. CommonUtility.setImages picks the image from the map's "spname" value, or from
 * an empty name when the map has no such key. getCount is not overridden, so the row count comes
 * from the list held by ArrayAdapter.
 */
package recharge.family.coms.adaptar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.CommonUtility;

public class MobileProviderAdapter extends ArrayAdapter<HashMap<String, Object>> {

	private LayoutInflater mInflater;
	
	private List<HashMap<String, Object>> mProvider;
	Context mContext;

	public MobileProviderAdapter(final Context context,
			final int textViewResourceId,
			final List<HashMap<String, Object>> objects) {
		super(context, textViewResourceId, objects);
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mProvider = objects;
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.provider_view, null);
		}
		
		 
		 ImageView lImage = (ImageView) convertView.findViewById(R.id.image);
		 
		 String lSpName ="";
		 HashMap<String, Object> lMap = mProvider.get(position);
		 if(lMap.containsKey("spname")){
			 lSpName = lMap.get("spname").toString();
		 }
		 
		 

			// The width is read from the current display metrics on every bind.
			DisplayMetrics display = mContext.getResources()
					.getDisplayMetrics();
			int width = display.widthPixels;

			// For example, a screen 1080 pixels wide gives a minimum width of 360. Integer
			// division drops any remainder.
			lImage.setMinimumWidth(width / 3);
		 
		 try 
		 {
			// Any exception from setImages is caught and printed, so the row is returned even when
			// no image is set.
			new CommonUtility().setImages(lImage, lSpName);
		 } 
		 catch (Exception e) 
		 {
			e.printStackTrace();
		 }
  		
		return convertView;
	}

}
