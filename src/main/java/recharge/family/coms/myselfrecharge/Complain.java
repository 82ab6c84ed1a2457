/*
 * Lets the signed-in user view their earlier complaints and file a new one, sending the stored
 * username to the complaint service. onCreate wires the views and starts ShowList, which fetches
 * the list and fills mProviderList and the list adapter. A tap on an active entry opens a dialog
 * with that entry's details, and the submit button runs SubmitComplain, which posts the typed text
 * and closes the screen on success. Both tasks share mPreogressDialog, showing it in onPreExecute
 * and dismissing it in onPostExecute.
 */
package recharge.family.coms.myselfrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import recharge.coms.myselfrecharge.R;
import recharge.family.coms.adaptar.ComplainAdaptar;
import recharge.family.coms.service.CustomHttpClient;
import recharge.family.coms.util.Constants;
import recharge.family.coms.util.ViewUtilities;

public class Complain extends Activity {
    String TAG = "Complain";
    SharedPreferences mPreference;
    ImageView mBack, mSaveLayout;
    String mComment, mUserName;
    EditText mCommentET;
    /**
     * Filled only by ShowList.onPostExecute from the "feed" array, so it stays null until a
     * response parses. The same list backs the adapter, so a row's position indexes straight into
     * it.
     */
    List<HashMap<String, Object>> mProviderList;
    /**
     * Shared by both tasks: each onPreExecute replaces it with a new dialog, and onPostExecute
     * dismisses whichever dialog is current.
     */
    Dialog mPreogressDialog;
    ListView mComplainListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        mPreference = Constants.getSharedPreference(this);

        mBack = (ImageView) findViewById(R.id.menu);
        mSaveLayout = (ImageView) findViewById(R.id.submit);
        mComplainListView = (ListView) findViewById(R.id.listview);
        mCommentET = (EditText) findViewById(R.id.slot_blocker_comment_et);
        // Read once with an empty-string default, and sent with both requests.
        mUserName = mPreference.getString(Constants.USERNAME, "");

        mSaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so the check below rejects
                // it, and the trimmed text is what gets sent.
                mComment = mCommentET.getText().toString().trim();
                if ("".equals(mComment)) {
                    new ViewUtilities().displayToast("Plz Enter the Complain", "failure", Complain.this);
                } else {
                    // A new task instance is created on every click because an AsyncTask can be
                    // executed only once.
                    new SubmitComplain().execute();
                }
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mComplainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only entries whose "isactive" value equals the string "1" open the details
                // dialog; taps on other rows do nothing.
                if (mProviderList.get(i).get("isactive").equals("1")) {

                    displayAlertDialogForNew(mProviderList.get(i));

                }
            }
        });
        // The list is fetched on every onCreate, so it reloads whenever the activity is recreated.
        new ShowList().execute();
    }

    private void displayAlertDialogForNew(HashMap<String, Object> lMap) {

        try {
            final Dialog dialog = new Dialog(this, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.news_pop);

            // The back key closes the dialog, but a touch outside it does not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // The width is 80% of the activity's decor view width, truncated by the int cast: 1080
            // px gives 864 px. The height wraps the content.
            window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);
            TextView textTitle = (TextView) dialog.findViewById(R.id.Alert_Title);

            textTitle.setText((String) lMap.get("mobileno"));
            // desc1 is rendered as HTML, so any markup in the complaint text shows formatted.
            text.setText(Html.fromHtml((String) lMap.get("desc1")));

            LinearLayout lDelete = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
            lDelete.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               dialog.dismiss();
                                           }
                                       }
            );
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class ShowList extends AsyncTask<String, String, String> {

        /**
         * The response travels to onPostExecute through this field, because doInBackground always
         * returns null.
         */
        String lLoginResponse = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                // The username is URL-encoded, like desc1 in SubmitComplain.
                String lRequest = "username=" + URLEncoder.encode(mUserName, "UTF-8");
                Log.e(getClass().getName(), "lRequest - " + lRequest);
                lLoginResponse = CustomHttpClient.executeHttpPost(Constants.VIEW_COMPLAIN, lRequest, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
            } catch (Exception e) {
                e.printStackTrace();
                // Setting null on failure sends onPostExecute into the "No Record Found" branch.
                lLoginResponse = null;
            }
            Log.e(getClass().getName(), "lLoginResponse - " + lLoginResponse);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPreogressDialog = new ViewUtilities().displayProgressDialog("Pulling Complain List...", Complain.this);
            mPreogressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (mPreogressDialog != null)
                    mPreogressDialog.dismiss();
                // A null, "0" or empty response all mean there are no records, and the list
                // adapter is cleared.
                if (lLoginResponse != null && !lLoginResponse.equals("0") && !lLoginResponse.equals("")) {
                    try {
                        ObjectMapper lMapper = new ObjectMapper();
                        // findValues collects every field named "feed" anywhere in the tree. The
                        // first one is taken and serialized back to a JSON string for the second
                        // parse.
                        String lProviderJson = lMapper.readValue(lLoginResponse, JsonNode.class).findValues("feed").get(0).toString();
                        // Jackson turns each JSON object in the array into a map keyed by field
                        // name. The adapter and the click handler read "isactive", "mobileno" and
                        // "desc1" from these maps.
                        mProviderList = lMapper.readValue(lProviderJson, ArrayList.class);
                        ComplainAdaptar lAdapter = new ComplainAdaptar(Complain.this, R.layout.trasaction_row, mProviderList);
                        mComplainListView.setAdapter(lAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    new ViewUtilities().displayToast("No Record Found", "failure", Complain.this);
                    mComplainListView.setAdapter(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class SubmitComplain extends AsyncTask<String, String, String> {

        /**
         * Stays null if the request throws, which onPostExecute reports as a failure.
         */
        String lResponse;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Both values are URL-encoded, so an "&" or "=" in the complaint cannot create
                // extra form fields; "a&b" is sent as "a%26b".
                String lRechargeReq = "username=" + URLEncoder.encode(mUserName, "UTF-8")
                        + "&desc1=" + URLEncoder.encode(mComment, "UTF-8")
                        ;
                Log.e(getClass().getName(), "lRechargeReq - " + lRechargeReq);
                lResponse = CustomHttpClient.executeHttpPost(Constants.ADD_COMPLAIN, lRechargeReq, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(getClass().getName(), "lRechargeResponse - " + lResponse);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPreogressDialog = new ViewUtilities().displayProgressDialog("Submitting Complain...", Complain.this);
            mPreogressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (mPreogressDialog != null)
                    mPreogressDialog.dismiss();
                // Only an exact body of "1" counts as success; any other reply, including null,
                // shows the failure toast.
                if (lResponse != null && !lResponse.equals("") && lResponse.equals("1")) {
                    new ViewUtilities().displayToast("Submitting Success", "success", Complain.this);
                    // The activity finishes 2000 ms later, so the success toast stays on screen
                    // before the screen closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000L);
                } else
                    new ViewUtilities().displayToast("Submitting Failed", "failure", Complain.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
