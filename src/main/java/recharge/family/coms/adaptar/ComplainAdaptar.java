/*
 * Binds complaint maps to complain_row views, showing transaction id, date, amount, mobile number
 * and a status label. Each text field falls back to "No data" when its key is missing, maps to
 * null, or holds an empty String. The status comes from "isactive" and is shown as either Pending
 * or Solved, each with its own colour.
 */
package recharge.family.coms.adaptar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import recharge.coms.myselfrecharge.R;

public class ComplainAdaptar extends ArrayAdapter<HashMap<String, Object>> {

	private LayoutInflater mInflater;

	private List<HashMap<String, Object>> mList;
	Context context;

	public ComplainAdaptar(final Context context, final int textViewResourceId,
			final List<HashMap<String, Object>> objects) {
		super(context, textViewResourceId, objects);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = objects;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.complain_row, null);
		}

		final TextView lId = (TextView) convertView.findViewById(R.id.id);
		final TextView lDate = (TextView) convertView.findViewById(R.id.date);
		final TextView lAmount = (TextView) convertView
				.findViewById(R.id.amount);
		final TextView lMobile = (TextView) convertView
				.findViewById(R.id.mobile);
		final TextView lStatus = (TextView) convertView
				.findViewById(R.id.status);
		
		// The null test runs before equals, so a missing key gives "No data" and throws nothing.
		// equals("") matches only an empty String; a value of another type is always shown through
		// toString.
		lId.setText(mList.get(position).get("tran_id") != null
				&& !mList.get(position).get("tran_id").equals("") ? mList
				.get(position).get("tran_id").toString() : "No data");

		lDate.setText(mList.get(position).get("cdate") != null
				&& !mList.get(position).get("cdate").equals("") ? mList
				.get(position).get("cdate").toString() : "No data");

		lAmount.setText(mList.get(position).get("amount") != null
				&& !mList.get(position).get("amount").equals("") ? mList.get(
				position).get("amount").toString() : "No data");

		lMobile.setText(mList.get(position).get("mobileno") != null
				&& !mList.get(position).get("mobileno").equals("") ? mList
				.get(position).get("mobileno").toString() : "No data");

		
		// lStats is never null, because the fallback supplies "No data", so the equalsIgnoreCase
		// call below always has a receiver.
		String lStats = mList.get(position).get("isactive") != null
				&& !mList.get(position).get("isactive").equals("") ? mList
				.get(position).get("isactive").toString() : "No data";
		
		// For example, isactive "0" shows a red "Pending", while "1", any other value or the "No
		// data" fallback shows a green "Solved". Both branches set the text and the colour,
		// because a recycled row may still carry the other status's colour.
		if(lStats.equalsIgnoreCase("0")){
			lStatus.setText("Pending");
			lStatus.setTextColor(Color.parseColor("#b30000"));
		}else{
			lStatus.setTextColor(Color.parseColor("#008000"));
			lStatus.setText("Solved");
			
		}
		
		return convertView;
	}

	@Override
	public int getItemViewType(final int position) {
		return position;

	}

	@Override
	public int getCount() {

		// The count is the size of the list given to the constructor.
		return mList.size();
	}

}
