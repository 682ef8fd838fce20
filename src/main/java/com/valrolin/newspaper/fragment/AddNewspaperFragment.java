/*
 * Lets the user propose a newspaper or magazine. The form collects a title, URL, email, optional
 * remarks, a country from the local database and one of two fixed types, checks them in order, and
 * submits them after a confirmation dialog. Submission runs as two chained AsyncTasks. SignIn
 * posts a fixed email and password to the "signin" endpoint and stores the returned token; only
 * when it reports "Yes" does submitNewspaper post the form as multipart data to "addnewspaper"
 * with that token. Both tasks write their outcome into the shared successMessage field, which each
 * onPostExecute reads on the main thread.
 */
package com.valrolin.newspaper.fragment;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.valrolin.newspaper.R;
import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.activity.MainActivity;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.model.CountryItem;
import com.valrolin.newspaper.model.NewspaperTypeItem;
import com.valrolin.newspaper.utility.ButtonAwesome;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewspaperFragment extends Fragment{


	/**
	 * Bound in onCreateView. makePostRequest reads their trimmed text when it builds the request,
	 * and a successful submit clears title, URL and remarks.
	 */
	MaterialEditText txtTitle,txtURL,txtEmail,txtRemarks;
	TextView txtIndication,txtDontSpam;
	private ProgressDialog pDialog;
	/**
	 * Both stay empty until the user picks from the matching spinner, and the submit handler won't
	 * go on while either is empty. countryId gets the chosen row's id; newspaperType gets
	 * "newspaper" or "magazine".
	 */
	String countryId="", newspaperType="";
	/**
	 * onCreateView clears this list and puts a "-Select-" item with an empty id at index 0.
	 * Spinner positions therefore map straight onto this list, and picking the placeholder keeps
	 * the form invalid.
	 */
	ArrayList<CountryItem> countryList = new ArrayList<CountryItem>();
	ArrayList<NewspaperTypeItem> newspaperTypeList = new ArrayList<NewspaperTypeItem>();
	DBHelperLocal dbhelper;
	/**
	 * The same preference file and key names that onCreateView and submitNewspaper spell out
	 * literally.
	 */
	public static final String MyPREFERENCES = "MyTheme" ;
	public static final String THEMENAME = "themeName";
	/**
	 * Written by each task's doInBackground and read by its onPostExecute. SignIn stores "Yes", ""
	 * or null; submitNewspaper stores the server's "success" value or "".
	 */
	String successMessage="";
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	/**
	 * Filled by a successful sign-in and appended as is to the addnewspaper URL, so the add
	 * request must come after the sign-in.
	 */
	public String token="";

	/** Called when the fragment is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called and the two menu items it hides would
		// stay visible.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_add_newspaper, container, false);
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final ButtonAwesome btnCancel = (ButtonAwesome) v.findViewById(R.id.btnCancel);
		final ButtonAwesome btnSubmit = (ButtonAwesome) v.findViewById(R.id.btnSubmit);
		btnSubmit.setText(getResources().getString(R.string.fa_floppy_o)+" "+getString(R.string.submit));
		btnCancel.setText(getResources().getString(R.string.fa_ban)+" "+getString(R.string.cancel));
		txtTitle=(MaterialEditText)v.findViewById(R.id.txtTitle);
		txtURL=(MaterialEditText)v.findViewById(R.id.txtUrl);
		txtEmail=(MaterialEditText)v.findViewById(R.id.txtEmail);
		txtRemarks=(MaterialEditText)v.findViewById(R.id.txtRemarks);
		final MaterialBetterSpinner cboCountry = (MaterialBetterSpinner) v.findViewById(R.id.cboCountry);
		final MaterialBetterSpinner cboType = (MaterialBetterSpinner) v.findViewById(R.id.cboType);
		
		txtIndication=(TextView)v.findViewById(R.id.txtIndication);
		txtDontSpam=(TextView)v.findViewById(R.id.txtDontSpam);

		// Every branch below sets both notice labels to black, whatever theme name is saved,
		// including an absent key read as "".
		SharedPreferences shared = getActivity().getSharedPreferences("MyTheme", Context.MODE_PRIVATE);
		String theme = (shared.getString("themeName", ""));

		if(theme!=null){
			if(!theme.equalsIgnoreCase("")){
				if(theme.equalsIgnoreCase("BLUE")){
					txtIndication.setTextColor(Color.parseColor("#000000"));
					txtDontSpam.setTextColor(Color.parseColor("#000000"));
				}
				else{
					txtIndication.setTextColor(Color.parseColor("#000000"));
					txtDontSpam.setTextColor(Color.parseColor("#000000"));
				}
			}
			else{
				txtIndication.setTextColor(Color.parseColor("#000000"));
				txtDontSpam.setTextColor(Color.parseColor("#000000"));
			}

		}
		else{
			txtIndication.setTextColor(Color.parseColor("#000000"));
			txtDontSpam.setTextColor(Color.parseColor("#000000"));
		}

		// Country rows come from the local database, with column 0 as the id and column 1 as the
		// name.
		dbhelper=new DBHelperLocal(getActivity());
		Cursor cur=dbhelper.getCountryList();
		countryList.clear();
		CountryItem defaultCountry=new CountryItem();
		defaultCountry.setId("");
		defaultCountry.setName("-Select-");
		countryList.add(defaultCountry);
		// The adapter is only set inside this loop. With no rows the spinner gets no adapter and
		// is made non-focusable, so countryId stays empty and submit cannot pass validation.
		if(cur.getCount()>0){
			if (cur.moveToFirst()) {
				do {
					CountryItem countryItem=new CountryItem();
					countryItem.setId(cur.getString(0));
					countryItem.setName(cur.getString(1));
					countryList.add(countryItem);
					cboCountry.setAdapter(new ArrayAdapter<CountryItem>(getActivity(),R.layout.custom_spinner_item, countryList));
					cboCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() 
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
						{
							// position indexes countryList because the adapter was built on that
							// same list; choosing the placeholder at 0 sets countryId back to "".
							CountryItem country = countryList.get(position);
							countryId = country.getId().toString();
						}
					});
				} while (cur.moveToNext()); }
		}
		else{
			cboCountry.setFocusable(false);
		}
		cur.close();

		
		// The type choices are fixed. The chosen item's type string is sent as the "type" part.
		newspaperTypeList.clear();
		NewspaperTypeItem newspaperItem=new NewspaperTypeItem();
		newspaperItem.setType("newspaper");
		newspaperTypeList.add(newspaperItem);

		NewspaperTypeItem magazineItem=new NewspaperTypeItem();
		magazineItem.setType("magazine");
		newspaperTypeList.add(magazineItem);
		
		cboType.setAdapter(new ArrayAdapter<NewspaperTypeItem>(getActivity(),R.layout.custom_spinner_item, newspaperTypeList));
		cboType.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				NewspaperTypeItem typeItem = newspaperTypeList.get(position);
				newspaperType = typeItem.getType().toString();
			}
		});


		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the task makes the dashboard the only activity, discarding this screen
				// and anything behind it.
				Intent in=new Intent(getActivity(),DashboardActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(in);
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The checks run in this order and stop at the first failure, so one tap marks at
				// most one field. Remarks are optional and are never checked.
				if(txtTitle.getText().toString().trim().equalsIgnoreCase("")){
					txtTitle.setHint("Enter Title");
					txtTitle.setError("Required");
					txtTitle.requestFocus();
				}
				else if(txtURL.getText().toString().trim().equalsIgnoreCase("")){
					txtURL.setHint("Enter URL");
					txtURL.setError("Required");					
					txtURL.requestFocus();
				}
				else if(txtEmail.getText().toString().trim().equalsIgnoreCase("")){
					txtEmail.setHint("Enter Email");
					txtEmail.setError("Required");					
					txtEmail.requestFocus();
				}
				else if(!isEmailValid(txtEmail.getText().toString().trim())){
					txtEmail.setHint("Please Enter Valid Email Address.");
					txtEmail.setError("Invalid Email Address.");					
					txtEmail.requestFocus();
				}

				else if(countryId.equalsIgnoreCase("")){
					cboCountry.setError("Required");
					cboCountry.setHint("Please Select Country");
					cboCountry.requestFocus();
				}
				else if (newspaperType.equalsIgnoreCase("")) {
					cboType.setError("Required");
					cboType.setHint("Please Select Type");
					cboType.requestFocus();
				}
				else if(!isNetworkOnline()){
					Toast.makeText(getActivity(),"No Internet Connectivity....Please check your internet connection.", Toast.LENGTH_LONG).show();
				}
				else{
					// The same builder is set up again on each valid tap. The dialog can only be
					// closed through its buttons.
					builder.setMessage(getString(R.string.submitConfirmation))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.yes),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if(!isNetworkOnline()){
								Toast.makeText(getActivity(),"No Internet Connectivity....Please check your internet connection.", Toast.LENGTH_LONG).show();
							}
							else{
								InputMethodManager imm =(InputMethodManager)getActivity(). getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
								// Starts the chain. The upload itself is started later from
								// SignIn.onPostExecute.
								new SignIn().execute();
							}
						}
					})
					.setNegativeButton(getString(R.string.no),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.setTitle(getString(R.string.confirmation));
					alertDialog.show();
				}
			}

		});
		return v;
	}


	public static boolean isEmailValid(String email) {
		String regExpn =
				"^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(regExpn,Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);

		if(matcher.matches())
			return true;
		else
			return false;
	}

	/**
	 * Runs on the background thread. It returns "Yes" and stores token when the JSON reply has a
	 * "token" key, "" when the reply is not JSON or lacks that key, and null on a protocol or I/O
	 * error.
	 */
	private String makeSignInPostRequest() {
		HttpClient httpclient = HttpClientBuilder.create().build();
		String signinUrl=MainActivity.hostIP+"signin";
		HttpPost httppost = new HttpPost(signinUrl);
		// Add your data

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("email",  "app.user@mail.example"));
		nameValuePairs.add(new BasicNameValuePair("password", "PASSWORD_PLACEHOLDER"));

		try {
			// If UTF-8 encoding failed here, the request would go out without a body.
			httppost.setEntity(new UrlEncodedFormEntity(
					nameValuePairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			String result = "";
			InputStream inputStream;

			if(response != null){ 
				// Lines are joined without separators, which doesn't matter for parsing JSON.
				inputStream = response.getEntity().getContent();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuffer stringBuffer = new StringBuffer();        
				String line = "";
				while ((line = bufferedReader.readLine()) != null) {
					stringBuffer.append(line);      
				}
				bufferedReader.close();
				((CloseableHttpClient) httpclient).close();
				result = stringBuffer.toString();

				if(result != null){
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws JSONException when the key is absent; the catch below
						// turns that into "".
						String tokenReponse=jsonObject.getString("token");
						String returnResult="";
						if(tokenReponse!=null){
							returnResult="Yes";
							token=jsonObject.getString("token");
						}

						return returnResult;
					} catch (JSONException e) {
						e.printStackTrace();
						return "";
					}
				}
				else{
					Log.e("ServiceHandler", "Couldn't get any data from the url");
					return "";
				}
			}
			else{
				return "";
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}





	/**
	 * Runs on the background thread and returns the reply's "success" string. It returns "" when
	 * the reply is not JSON or lacks "success", and also when any exception stops the request,
	 * because result still holds its initial "" then.
	 */
	private String makePostRequest() {
		HttpResponse response;
		String result = "";
		MultipartEntityBuilder builder=MultipartEntityBuilder.create();

		SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy");

		String strTitle=txtTitle.getText().toString().trim();

		String strUrl=txtURL.getText().toString().trim();
		strUrl=strUrl.replace("//", "///");
		String strEmail=txtEmail.getText().toString().trim();
		String strRemarks=txtRemarks.getText().toString().trim();
		String strCountryId=countryId;
		String strType=newspaperType;
		// May ask for the accounts permission and return null; both null and empty become ""
		// below.
		String strUserId=getUseremail();
		if(strRemarks==null || strRemarks.equalsIgnoreCase("")){
			strRemarks="";
		}

		if(strUserId==null || strUserId.equalsIgnoreCase("")){
			strUserId="";
		}


		Charset charset = Charset.forName("UTF-8");
		// Each body is built on its own, so a failed encoding leaves only that part null.
		StringBody sbTitle = null, sbUrl = null, sbEmail = null,sbCountry_id=null,sbType=null,sbNotes=null;


		try {
			sbTitle = new StringBody(strTitle,charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			sbUrl = new StringBody(strUrl,charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			sbEmail = new StringBody(strEmail,charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		try {
			sbCountry_id = new StringBody(strCountryId,charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			sbType = new StringBody(strType,charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			sbNotes = new StringBody(strRemarks,charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		StringBody sbUserId = null;
		try {
			sbUserId = new StringBody(strUserId,charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}



		// "country" carries the selected country id and "notes" carries the remarks text, which
		// may be empty.
		builder.addPart("title",sbTitle);
		builder.addPart("url",sbUrl);
		builder.addPart("email",sbEmail);
		builder.addPart("country",sbCountry_id);
		builder.addPart("type",sbType);
		builder.addPart("notes",sbNotes);


		try {

			HttpClient httpclient = HttpClientBuilder.create().build();
			// The token from the sign-in just before is passed in the query string, not in the
			// multipart body.
			String addUrl=MainActivity.hostIP+"addnewspaper?token="+token;
			HttpPost httppost = new HttpPost(addUrl);
			httppost.setEntity(builder.build());
			// Execute HTTP Post Request
			response = httpclient.execute(httppost);

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer stringBuffer = new StringBuffer();        
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line);      
			}
			bufferedReader.close();
			((CloseableHttpClient) httpclient).close();
			result = stringBuffer.toString();

			if(result != null){
				try {
					JSONObject jsonObject = new JSONObject(result);
					String jsonResult=jsonObject.getString("success");

					return jsonResult;
				} catch (JSONException e) {
					e.printStackTrace();
					return "";
				}
			}

			else{
				Log.e("ServiceHandler", "Couldn't get any data from the url");
				return "";
			}


		} catch (Exception e) {
			System.out.println("Error in http connection " + e.toString());
		}
		return result;

	}



	/**
	 * Second step of the chain. It is started only from SignIn after a "Yes", so token is already
	 * set.
	 */
	private class submitNewspaper extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// toggleSoftInput flips the keyboard state, as the Yes handler also did before signing
			// in.
			InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			successMessage= makePostRequest();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Only this exact text, ignoring case, counts as success. Any other non-empty reply
			// besides "null" matches no branch and shows nothing.
			if(successMessage.equalsIgnoreCase("Data Submit Successfully")){
				// Records the entry locally with status "Added", using the text as typed, before
				// the fields are cleared below.
				dbhelper.insertFavourites(txtTitle.getText().toString(), txtURL.getText().toString(),"Added");
				SharedPreferences shared = getActivity().getSharedPreferences("MyTheme", Context.MODE_PRIVATE);
				String theme = (shared.getString("themeName", ""));
				// The host must be DashboardActivity or MainActivity; any other host fails the
				// cast.
				if (getActivity() instanceof DashboardActivity) {
					((DashboardActivity) getActivity()).makeNewspaperList(theme);
				} else {
					((MainActivity) getActivity()).addDrawerItems();
				}
				txtTitle.setText("");
				txtURL.setText("");
				txtRemarks.setText("");

				Toast.makeText(getActivity(), "Data Submit Successfully.", Toast.LENGTH_LONG).show();


			}
			else if(successMessage==null){
				Toast.makeText(getActivity(), "Sorry, Submit Failed.", Toast.LENGTH_LONG).show();
			}
			else if(successMessage.equalsIgnoreCase("")){
				Toast.makeText(getActivity(), "Sorry, Submit Failed.", Toast.LENGTH_LONG).show();
			}
			else if(successMessage.equalsIgnoreCase("null")){
				Toast.makeText(getActivity(), "Sorry, Submit Failed.", Toast.LENGTH_LONG).show();
			}
		}
	}



	/**
	 * The result is true if TYPE_MOBILE or TYPE_WIFI is connected, and false on any exception, such
	 * as when the fragment has no activity.
	 */
	public boolean isNetworkOnline() {
		boolean status=false;
		try{
			// Only mobile and Wi-Fi are checked, mobile first; any other network type counts as
			// offline.
			ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
				status= true;
			}else {
				netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
					status= true;
			}
		}catch(Exception e){
			e.printStackTrace();
			status= false;
		}
		return status;

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides two entries of the menu built by the host, so both ids must be present in that
		// menu.
		menu.findItem(R.id.mFavourites).setVisible(false);
		menu.findItem(R.id.mChooseCountry).setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Shows a non-cancelable progress dialog while signing in. Each outcome dismisses it before
	 * showing a toast or starting the upload.
	 */
	private class SignIn extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in a field so onPostExecute can dismiss it.
			pDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
			pDialog.setMessage(getResources().getString(R.string.pleaseWait));
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			successMessage= makeSignInPostRequest();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(successMessage==null){
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
				Toast.makeText(getActivity(), "Server response not found.", Toast.LENGTH_LONG).show();

			}
			else if(successMessage.equalsIgnoreCase("null")){
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
				Toast.makeText(getActivity(), "Server not found.", Toast.LENGTH_LONG).show();
			}
			else if(successMessage.equalsIgnoreCase("")){
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
				Toast.makeText(getActivity(), "Server response not found. Try again !!!", Toast.LENGTH_LONG).show();
			}

			else if(successMessage.equalsIgnoreCase("Yes")){
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
				// The upload starts only now, so makePostRequest reads the token just stored.
				new submitNewspaper().execute();
			}
			else if(successMessage.equalsIgnoreCase("No")){
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
				Toast.makeText(getActivity(), "Submit Failed.", Toast.LENGTH_LONG).show();
			}
		}
	}

	@SuppressWarnings("deprecation")
	public String getUseremail() {
		Account[] accounts;

		AccountManager manager = AccountManager.get(getActivity());
		// Without GET_ACCOUNTS the request is made with code 101 and this call returns null at
		// once, so the current submission goes ahead with an empty user id.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
			// Ask for the accounts permission; no address is available until it is granted
			ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.GET_ACCOUNTS},101);
			return null;
		}
		// Uses the name of the first account of type "com.google"; with no such account the method
		// returns null.
		accounts = manager.getAccountsByType("com.google");
		List<String> possibleEmails = new LinkedList<String>();

		for (Account account : accounts) {
			possibleEmails.add(account.name);

		}

		if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
			String email = possibleEmails.get(0);

			if (email != null)
				return email;
		} 

		return null;


	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// The permission result is not acted upon
		if (grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			}
		}
	}



}
