/*
 * Sets an operator logo on an ImageView by matching a service provider name against a fixed list
 * of mobile, DTH, data card and landline names. The method keeps no state, so any instance can be
 * used; the first matching branch wins, and the image is left unchanged when nothing matches.
 */
package recharge.family.coms.util;

import android.widget.ImageView;

import recharge.coms.myselfrecharge.R;

public class CommonUtility {
	

	/**
	 * Matching is exact and case-sensitive except for VODAFONE and IDEA, so "Airtel" works but
	 * "AIRTEL" sets nothing; a null name throws NullPointerException at the first comparison.
	 */
	public void setImages(ImageView lImage, String lSpName) {
		
		if(lSpName.equals("Aircel")){
			lImage.setImageResource(R.drawable.mobile_aircel);
			
		} else if(lSpName.equals("Airtel")){
				lImage.setImageResource(R.drawable.mobile_airtel);
		} else if(lSpName.equals("BSNL - TOPUP")){
			lImage.setImageResource(R.drawable.mobile_bsnl_topup);
		} else if(lSpName.equals("BSNL Recharge")){
			lImage.setImageResource(R.drawable.mobile_bsnl_special);
		} else if(lSpName.equals("DOCOME-SPECIAL")){
			lImage.setImageResource(R.drawable.mobile_docomo_special);
		} else if(lSpName.equals("DOCOMO")){
			lImage.setImageResource(R.drawable.mobile_docomo);
		} else if(lSpName.equals("MTNL - RECHARGE")){
			lImage.setImageResource(R.drawable.mobile_mtnl_validity_special);
		} else if(lSpName.equals("MTNL TOPUP")){
			lImage.setImageResource(R.drawable.mobile_mtnl);
		} else if(lSpName.equals("MTS")){
			lImage.setImageResource(R.drawable.mobile_mts);
		} else if(lSpName.equals("RECHARGE VIDEOCON")){
			lImage.setImageResource(R.drawable.mobile_aircel);
		} else if(lSpName.equals("RECHARGE VIDEOCON SPL")){
			lImage.setImageResource(R.drawable.mobile_aircel);
		} else if(lSpName.equals("RELIANCE - CDMA") || lSpName.equals("Reliance CDMA")){
			lImage.setImageResource(R.drawable.mobile_relience_cdma);
		} else if(lSpName.equals("RELIANCE - GSM") || lSpName.equals("Reliance GSM")){
			lImage.setImageResource(R.drawable.mobile_relience_gsm);
		} else if(lSpName.equals("TATA INDICOM")){
			lImage.setImageResource(R.drawable.mobile_tata_indicome);
		} else if(lSpName.equals("UNINOR")){
			lImage.setImageResource(R.drawable.mobile_telenor);
		} else if(lSpName.equals("UNINOR - SPL")){
			lImage.setImageResource(R.drawable.mobile_telenor_special);
		} else if(lSpName.equals("VIRGIN - CDMA")){
			lImage.setImageResource(R.drawable.mobile_virgin_cdma);
		} else if(lSpName.equals("VIRGIN - GSM")){
			lImage.setImageResource(R.drawable.mobile_virgin_gsm);
		}  else if(lSpName.equalsIgnoreCase("VODAFONE")){
			lImage.setImageResource(R.drawable.mobile_vodafone);
		} else if(lSpName.equalsIgnoreCase("IDEA")){
			lImage.setImageResource(R.drawable.mobile_idea);
		} else if( lSpName.equals("Airtel Digital DTH TV")) {
			lImage.setImageResource(R.drawable.dth_airtel);
		} else if( lSpName.equals("BIG TV")) {
			lImage.setImageResource(R.drawable.dth_bigtv);
		} else if( lSpName.equals("DISH TV")) {
			lImage.setImageResource(R.drawable.dth_dishtv);
		} else if( lSpName.equals("TATASKY DTH TV")) {
			lImage.setImageResource(R.drawable.dth_tatasky);
		} else if( lSpName.equals("VIDEOCON DTH TV")) {
			lImage.setImageResource(R.drawable.dth_videocon);
		} else if( lSpName.equals("SUN TV")) {
			lImage.setImageResource(R.drawable.dth_suntv);
		} else if(lSpName.equals("Reliance NetConnect 1X")) {
			lImage.setImageResource(R.drawable.data_card_relince_1x);
		} else if(lSpName.equals("Reliance NetConnect 3G")) {
			lImage.setImageResource(R.drawable.data_card_relince_3g);
		} else if(lSpName.equals("Reliance NetConnect+")) {
			lImage.setImageResource(R.drawable.data_card_relince_plus);
		} else if(lSpName.equals("Tata Photon Whiz")) {
			lImage.setImageResource(R.drawable.data_card_tata_whize);
		} else if(lSpName.equals("Tata Photon+")) {
			lImage.setImageResource(R.drawable.data_card_tata_protonplus);
		} else if(lSpName.equals("MTS Mblaze")) {
			lImage.setImageResource(R.drawable.data_card_mts_blaze);
		} else if(lSpName.equals("BSNL Mobile")) {
			lImage.setImageResource(R.drawable.mobile_bsnl_topup);
		} else if(lSpName.equals("MTS Mbrowse")) {
			lImage.setImageResource(R.drawable.data_card_mts_browser);
		} else if(lSpName.equals("Tata Indicom")) {
			lImage.setImageResource(R.drawable.mobile_tata_indicome);
		} else if(lSpName.equals("LOOP Mobile")) {
			lImage.setImageResource(R.drawable.loop);
		} else if(lSpName.equals("Tata Docomo GSM")) {
			lImage.setImageResource(R.drawable.mobile_tata_indicome);
		} else if(lSpName.equals("Airtel Landline")) {
			lImage.setImageResource(R.drawable.airtel_broadband);
		}  else if(lSpName.equals("BSNL Landline")) {
			lImage.setImageResource(R.drawable.bsnl_lenadline);
		} else if(lSpName.equals("MTNL Landline")) {
			lImage.setImageResource(R.drawable.mobile_mtnl);
		} 
		
		
		
	}

}
