/*
 * Binds each account-statement map in the list to an account_row view, labelling its date,
 * description, credit, debit and current balance. getView reuses the view it is given when there
 * is one and inflates account_row otherwise, then reads every field from the map at that position.
 * Every map must hold non-null values under cdate, desc1, cr, dr and bal, because each value is
 * read with toString.
 */
package recharge.family.coms.adaptar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import recharge.coms.myselfrecharge.R;

public class AccountAdaptar extends ArrayAdapter<HashMap<String, Object>> {

	private LayoutInflater mInflater;

	/**
	 * This is the same list passed to the superclass. getCount and getView both read it, so the
	 * row count and the row contents come from one source.
	 */
	private List<HashMap<String, Object>> mList;
	Context context;

	public AccountAdaptar(final Context context, final int textViewResourceId,
			final List<HashMap<String, Object>> objects) {
		super(context, textViewResourceId, objects);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = objects;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A row is inflated only when no recycled view is passed in. Every text field is
			// overwritten below, so a recycled row keeps nothing from its earlier item.
			convertView = mInflater.inflate(R.layout.account_row, null);
		}

		final TextView lTitle = (TextView) convertView
				.findViewById(R.id.title);
		final TextView lTitle2 = (TextView) convertView
				.findViewById(R.id.title2);
		final TextView lDesc = (TextView) convertView.findViewById(R.id.desc);
		final TextView lDate = (TextView) convertView.findViewById(R.id.date);
		final TextView lVenue = (TextView) convertView.findViewById(R.id.venue);
		// Logs the whole map for each row as it is bound.
		Log.e("Accoutn","mList - "+String.valueOf(mList.get(position)));	
	    lDate.setText("Date : "+mList.get(position).get("cdate").toString());
		
		lDesc.setText("Desc : "+mList.get(position).get("desc1").toString());
		lTitle.setText("Credit : "+mList.get(position).get("cr").toString());
		lTitle2.setText("Debit : "+mList.get(position).get("dr").toString());
		// "bal" is shown as a decimal number. A "bal" of "250.5" displays "Current Balance :
		// 250.5", and a value that is not a number throws NumberFormatException.
		lVenue.setText("Current Balance : "+(Double.parseDouble(mList.get(position).get("bal")
				.toString())));

		return convertView;
	}

	@Override
	public int getItemViewType(final int position) {
		return position;

	}

	@Override
	public int getCount() {

		// The count is the size of the constructor's list. Adding or removing maps there changes
		// how many rows getView is asked for.
		return mList.size();
	}

}
