/*
 * Holds the portal endpoints, preference key names and a day length shared across the app, plus
 * the accessor for its one private preferences file. Every endpoint is built by appending a path
 * to SERVER_URL when the class loads.
 */
package recharge.family.coms.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Constants {
	// The portal's address; the system property recharge.portal.url points it elsewhere.
	public static String SERVER_URL = System.getProperty("recharge.portal.url", "https://www.topup-portal.example/");
	/**
	 * These are computed once at class load, so assigning SERVER_URL later does not change them;
	 * SERVER_URL must end in a slash because paths are appended directly.
	 */
	public static String BASE_URL = SERVER_URL + "api/";
	public static String IMAGE_URL = SERVER_URL + "Admin/images/";
	public static String LOGIN_URL = BASE_URL + "login.php";
	public static String REGISTRATION_URL = BASE_URL + "registration.php";
	public static String ALL_PROVIDER_URL = BASE_URL+"allservice_provider.php";
	public static String RECHARGE_URL = BASE_URL+"bal_recharge.php";
	public static String MY_MONEY_URL = BASE_URL+"checkbalance.php";
	public static String TRANSACTION_URL = BASE_URL+"transaction.php";
	public static String REFUND_URL = BASE_URL+"refund.php";
	public static String BANK_URL = BASE_URL+"ourbank.php";
	public static String TRANSFER_URL = BASE_URL+"rechtransfer.php";
	/**
	 * COMPLAIN_URL and ADD_COMPLAIN resolve to the same addcomplain.php address.
	 */
	public static String COMPLAIN_URL =  BASE_URL+"addcomplain.php";
	public static String CHECK_INCOME_LEVEL_URL =  BASE_URL+"levelincome.php";
	public static String CHANGE_PASSWORD =  BASE_URL+"changepassword.php";
	public static String FORGOT_PIN_URL = BASE_URL+"forgotpin.php";
	public static String FORGOT_PASS_URL = BASE_URL+"forgotpass.php";
	public static String BALANCE_MASTER_URL = BASE_URL+"balancemaster.php";
	public static String WALET_LIST = BASE_URL+"wal_history.php";
	public static String ADD_COMPLAIN = BASE_URL+"addcomplain.php";
	public static String VIEW_COMPLAIN= BASE_URL+"viewcomplain.php";
	public static String PAYMENT_REQ= BASE_URL+"payrequest.php";
	public static String ACCOUNT= BASE_URL+"account.php";
	
	/**
	 * 1000*60*60*24 = 86,400,000 milliseconds, which fits in int arithmetic before widening to
	 * long.
	 */
	public static long ONE_DAY_INTERVAL = (1000 * 60 * 60 * 24);
	/**
	 * These hold key names, not the values themselves.
	 */
	public static String USERNAME ="username";
	public static String LOGGED_IN ="loggedInUser";
	public static String PIN_ENTERED_TIME ="pinEnteredTime";
	public static String PIN  = "pin";
	/** The PIN last accepted with a recharge. It is held in memory only, never stored. */
	public static String ACCEPTED_PIN = "";
	public static String MOBILE_NO  = "mobileNo";
	
	/**
	 * Each call opens the same MODE_PRIVATE file, so all callers read and write one shared store;
	 * Android returns the same instance for the same name.
	 */
	public static SharedPreferences getSharedPreference(Context context){
		return context.getSharedPreferences("com.recharge.family", Context.MODE_PRIVATE);
		
	}
	

}
