/*
 * Builds the app's custom on-screen feedback: an icon toast, a blocking progress dialog and a zoom
 * animation helper. Each method catches and prints its own exceptions rather than throwing, so the
 * two factory methods return null when building the view fails.
 */
package recharge.family.coms.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import recharge.coms.myselfrecharge.R;

public class ViewUtilities {

	public Toast displayToast(String toastMessage,String type, Context context){
		Toast toast = null;
		try{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.alert_toast, null);
			
			TextView text = (TextView) layout.findViewById(R.id.Toast_Message);
			// The message is parsed as HTML, so tags like <b> render and a literal < or & must be
			// escaped.
			text.setText(Html.fromHtml(toastMessage));
			
			ProgressBar spinner = (ProgressBar)layout.findViewById(R.id.Toast_Spinner);
			spinner.setVisibility(View.GONE);
			
			ImageView image = (ImageView)layout.findViewById(R.id.Toast_Image);
			image.setPadding(15, 15, 15, 15);
			
			// The type string picks the icon: success or failure in any case; anything else,
			// including null, hides the icon and pads the text instead.
			if("success".equalsIgnoreCase(type))
				image.setImageResource(R.drawable.alert_checked_new);
			else if("failure".equalsIgnoreCase(type))
				image.setImageResource(R.drawable.alert_cancled_new);
			else {
				image.setVisibility(View.GONE);
				text.setPadding(0, 10, 10, 10);
			}
			// The toast is created only after the layout is fully set up, so a failure above
			// returns null without showing anything.
			toast = new Toast(context);
			
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		 }
		catch(Exception exception){
			exception.printStackTrace();
		 }
		return toast;
	}
	
	/**
	 * The dialog cannot be dismissed by back or outside touch, so the caller must keep the
	 * returned Dialog and call dismiss itself.
	 */
	public Dialog displayProgressDialog(String toastMessage,Context context){
		Dialog progressDialog = null;
		try{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.alert_progress, null);
			
			TextView text = (TextView) layout.findViewById(R.id.Toast_Message);
			text.setText(Html.fromHtml(toastMessage));
			
			progressDialog = new Dialog(context,R.style.DialogCustomTheme);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(layout);
			
			Window window = progressDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			progressDialog.show();
			
			
			progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		 }
		catch(Exception exception){
			exception.printStackTrace();
		 }
		return progressDialog;
	}
	
	
	/**
	 * zoomin true plays zoom_enter and false plays zoom_exit; a null view or context fails inside
	 * the try and is only printed.
	 */
	public void zoomInZoomOutAnimation(View view, boolean zoomin, Context context){
		
		try{
			Animation animation;
			if(zoomin){
				animation = AnimationUtils.loadAnimation(context, R.anim.zoom_enter);
			}
			else{
				animation = AnimationUtils.loadAnimation(context, R.anim.zoom_exit);
			}
			view.startAnimation(animation);
		}
		catch(Exception exception){
			exception.printStackTrace();
		}
	}
}
