/*
 * Binds bank-account maps to select_resource_row views with bank name, date, account number, IFSC
 * code, holder name and account type. It also shows a logo that Picasso loads from
 * Constants.IMAGE_URL followed by the map's "image1" value. The whole binding sits in one try
 * block, so the first field that throws leaves the remaining fields unset, and the view is still
 * returned.
 */
package recharge.family.coms.adaptar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.util.Constants;

public class OurBankAdaptar extends ArrayAdapter<HashMap<String, Object>> {

	private LayoutInflater _inflater;
	private List<HashMap<String, Object>> mDetailList;

	Context context;

	public OurBankAdaptar(Context context, int resourceId, List<HashMap<String, Object>> Items)
	{
		super(context, resourceId, Items);
		this._inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDetailList = Items;
		this.context = context;

	}

	public View getView(int position, View convertView, ViewGroup parent)
	{

		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.select_resource_row, null);
		}

		final TextView lBankName = (TextView) convertView.findViewById(R.id.name);
		final TextView lACType = (TextView) convertView.findViewById(R.id.ac_type);
		final TextView lACNum = (TextView) convertView.findViewById(R.id.ac_number);
		final TextView lIfscID = (TextView) convertView.findViewById(R.id.ifsc);
		final TextView lTime = (TextView) convertView.findViewById(R.id.date);
		final TextView lHolderName = (TextView) convertView.findViewById(R.id.holdername);
		final ImageView lLogo = (ImageView) convertView.findViewById(R.id.image);

		

		try
		{
			// bname, cdate, hname and actype are read with toString and must be non-null; one that
			// is null throws, and the catch below handles it.
			lBankName.setText(mDetailList.get(position).get("bname").toString());
			lTime.setText(mDetailList.get(position).get("cdate").toString());
			// accno and ifsc are joined by string concatenation, so a null value shows as the text
			// "null" and does not throw.
			lACNum.setText("A/C No : " +mDetailList.get(position).get("accno"));
			lIfscID.setText("IFSC CODE : " + mDetailList.get(position).get("ifsc"));
			lHolderName.setText(mDetailList.get(position).get("hname").toString());
			lACType.setText("A/C Type : "+mDetailList.get(position).get("actype").toString());
			// The cast requires default_profile_normal to resolve to a bitmap drawable. Any other
			// drawable type throws ClassCastException, the catch below handles it, and the logo is
			// not requested.
			BitmapDrawable bd = (BitmapDrawable)  context.getResources().getDrawable(R.drawable.default_profile_normal);
			// For example, an "image1" of "a.png" requests IMAGE_URL + "a.png", showing the
			// placeholder until it loads. Picasso's into() cancels any earlier request for the
			// same ImageView, so a recycled row does not receive the previous row's logo.
			Picasso.with(context).load(Constants.IMAGE_URL+mDetailList.get(position).get("image1")).placeholder(bd).into(lLogo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public int getItemViewType(final int position) {
		return position;

	}
}
