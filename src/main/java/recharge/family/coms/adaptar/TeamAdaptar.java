/*
 * Shows each string in the list as a numbered level in a teams_row view, counting levels from 1
 * rather than 0.
 */
package recharge.family.coms.adaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import recharge.coms.myselfrecharge.R;

public class TeamAdaptar extends ArrayAdapter<String> {

	private LayoutInflater mInflater;

	private List<String> mList;
	Context context;

	public TeamAdaptar(final Context context, final int textViewResourceId,
			final List<String> objects) {
		super(context, textViewResourceId, objects);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = objects;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.teams_row, null);
		}

		final TextView lStaffName = (TextView) convertView
				.findViewById(R.id.name);
		// For example, position 0 holding "X" shows "Level 1 : X", and position 2 shows "Level 3 :
		// " followed by its string.
		lStaffName.setText("Level "+(position + 1) + " : " + mList.get(position));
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
