/*
 * Fills the slide menu. Each row shows one entry of Columns in upper case, with an icon chosen by
 * its position. A DataHolder is stored in each row's tag, so recycled rows skip the findViewById
 * lookups. Position 6 is the user row: it shows the saved user name from shared preferences in
 * place of its label.
 */
package recharge.family.coms.adaptar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;

/**
 * this is slide menu adapter
 */
public class MenuAdapter extends ArrayAdapter<String> {

	Context context;
	int layoutResourceId;
	List<String> Columns;
	/**
	 * Maps each column label to the position where getView last drew it. Two equal labels share
	 * one key, so the later position wins.
	 */
	HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

	String name;
	int posChecked;

	public MenuAdapter(Context context, int layoutResourceId,
			List<String> Columns, String profileImage, String Name, int pos) {
		super(context, layoutResourceId, Columns);
		this.layoutResourceId = layoutResourceId;
		this.context = context;

		this.name = Name;
		this.Columns = Columns;
		this.posChecked = pos;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		DataHolder holder = null;

		if (row == null) {
			// context must be an Activity, because it is cast to reach the layout inflater. Any
			// other Context type throws ClassCastException here.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new DataHolder();
			holder.Name = (TextView) row.findViewById(R.id.textView2);
			holder.icon = (ImageView) row.findViewById(R.id.icon);

			holder.outerLayout = (RelativeLayout) row
					.findViewById(R.id.columnBack);
			// The holder is kept in the row's tag, so when the row is recycled the else branch
			// gets the same view references back without a lookup.
			row.setTag(holder);
		} else {
			holder = (DataHolder) row.getTag();
		}

		// Any exception while setting the label or icon is caught and printed, and the row is
		// still returned.
		try {

			holder.Name.setText(Columns.get(position).toUpperCase());

			// Positions 0, 1 and 2 share the contact_list icon.
			if (position == 0) {
				holder.icon.setImageResource(R.drawable.contact_list);
			}else if (position == 1) {
				holder.icon.setImageResource(R.drawable.contact_list);
			} else if (position == 2) {
				holder.icon.setImageResource(R.drawable.contact_list);
			} else if (position == 3) {
				holder.icon.setImageResource(R.drawable.share);
			} else if (position == 4) {
				holder.icon.setImageResource(R.drawable.rateus);
			} else if (position == 5) {
				holder.icon.setImageResource(R.drawable.logout);
			} else if (position == 6) {
				holder.icon
						.setImageResource(R.drawable.default_profile_normal);
				// The user row replaces the column label with "User : " followed by the stored
				// USERNAME, or with "User : " alone when none is saved.
				holder.Name.setText("User : "+Constants.getSharedPreference(context).getString(Constants.USERNAME, ""));
				holder.outerLayout.setClickable(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs after the try, so the label is recorded even if setting the text or icon
		// threw.
		mIdMap.put(Columns.get(position), position);
		return row;

	}

	/**
	 * Caches the three views found in a row. One instance is created per inflated row.
	 */
	static class DataHolder {
		RelativeLayout outerLayout;
		TextView Name;
		ImageView icon;

	}
}
