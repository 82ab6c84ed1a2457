/*
 * Binds each entry map to a matching_income_row view, showing its date, the "frromuname" value,
 * the amount and a Debit or Credit label. The label depends only on the "type" value. Every map
 * must hold non-null values under cdate, frromuname, amount and type, because each value is read
 * with toString.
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

public class MyBalAdaptar extends ArrayAdapter<HashMap<String, Object>> {

	private LayoutInflater mInflater;

	private List<HashMap<String, Object>> mList;
	Context context;

	public MyBalAdaptar(final Context context, final int textViewResourceId,
			final List<HashMap<String, Object>> objects) {
		super(context, textViewResourceId, objects);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = objects;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.matching_income_row, null);
		}

		final TextView lDate = (TextView) convertView.findViewById(R.id.date);
		final TextView lMatch = (TextView) convertView.findViewById(R.id.match);
		final TextView lAmount = (TextView) convertView
				.findViewById(R.id.amount);
		final TextView lStatus = (TextView) convertView
				.findViewById(R.id.status);

		lDate.setText(mList.get(position).get("cdate")
				.toString());
		
		lMatch.setText(mList.get(position).get("frromuname")
				.toString());
		
		lAmount.setText(mList.get(position).get("amount")
				.toString());
		
		// type is compared through toString, so a String "1" and an Integer 1 both give a green
		// "Debit". Any other value gives a red "Credit". Both branches set text and colour,
		// because a recycled row may carry the other label's colour.
		if (mList.get(position).get("type").toString().equals("1")) {
			lStatus.setText("Debit");
			lStatus.setTextColor(Color.parseColor("#008000"));			
		} 
		else 
		{
			lStatus.setText("Credit");
			lStatus.setTextColor(Color.parseColor("#b30000"));
		}

		return convertView;
	}

	@Override
	public int getItemViewType(final int position) {
		return position;

	}

	@Override
	public int getCount() {

		// The count is the size of the constructor's list.
		return mList.size();
	}

}
