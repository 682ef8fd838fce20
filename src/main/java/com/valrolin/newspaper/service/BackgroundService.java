/*
 * Runs a started service that, if the device is online when it is created, wakes every three
 * minutes and refreshes the local database at one fixed time of day. On that tick it starts a
 * SignIn task for each selected country row. A successful sign-in stores the server token and then
 * starts SyncCountryWiseNewspaper for that row. The sync task fetches and parses five lists on a
 * worker thread and writes them through DBHelperLocal on the main thread. The tasks share the
 * outer fields, and dbhelper must be created by the tick before any task needs it.
 */
package com.valrolin.newspaper.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valrolin.newspaper.activity.MainActivity;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.model.CountryItem;
import com.valrolin.newspaper.model.NewspaperItem;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundService extends Service {

	/**
	 * Toasts inside the anonymous Runnable use this field, because `this` there would be the
	 * Runnable and not a Context.
	 */
	public Context context = this;
	/**
	 * Static, so onDestroy removes whichever Runnable was assigned most recently.
	 */
	public static Runnable runnable;
	public Handler handler = null;

	/**
	 * Empty until the first sign-in. Each successful sign-in overwrites it, and every sync URL
	 * reads it.
	 */
	public static String token = "";
	/**
	 * The list fields are filled on the sync task's worker thread and read in its onPostExecute. A
	 * null response leaves whatever an earlier run parsed.
	 */
	ArrayList<CountryItem> countryList;
	ArrayList<NewspaperItem> newspaperList;
	ArrayList<NewspaperItem> magazineList;
	ArrayList<NewspaperItem> popularNewspaperList;
	ArrayList<NewspaperItem> popularMagazineList;
	DBHelperLocal dbhelper;
	String countryId = "";
	String countryType = "";
	/**
	 * Shared by all SignIn tasks. Each doInBackground overwrites it before its own onPostExecute
	 * reads it.
	 */
	String successMessage = "";

	public BackgroundService() {
	
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A null binder means clients cannot bind, so the service is only used as a started
		// service.
		return null;
	}

	/**
	 * Left empty because all scheduling happens in onCreate, so repeated start commands do not add
	 * a second timer.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		
	}
	
	@Override
	public void onCreate(){

		// Connectivity is checked only once. If the device is offline at creation, handler stays
		// null and nothing is ever scheduled for this instance.
		if (isNetworkOnline()) {
			handler = new Handler();
			runnable = new Runnable() {
				@Override
				public void run() {
                    // The time is formatted to the second, so the match below needs an exact
                    // second.
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                    Calendar calobj = Calendar.getInstance();
                    String cDate = df.format(calobj.getTime());
					
					// Only a tick whose formatted time is exactly this string syncs. For example,
					// a tick at 14:37:00 runs the sync, but one at 14:37:01 does not.
					if (cDate.equalsIgnoreCase("14:37:00")) {
						Toast.makeText(context, "Service is still running", Toast.LENGTH_LONG).show();


						// Created here, before any SignIn starts, because
						// SyncCountryWiseNewspaper.onPostExecute writes through dbhelper.
						dbhelper = new DBHelperLocal(getApplicationContext());
						
						Cursor cursorCount = dbhelper.getSelectecCountryFromLocal();
						if (cursorCount.getCount() > 0) {
							if (cursorCount.moveToFirst()) {
								do {
									// Column 1 holds the country id and column 4 the type that go
									// into the sync URLs.
									countryId = cursorCount.getString(1);
									countryType = cursorCount.getString(4);

									// One sign-in per row. For example, two selected rows give two
									// sign-ins and, if both succeed, two syncs.
									new SignIn().execute();
								} while (cursorCount.moveToNext());
							}
						}
						// Safe to close here because each SignIn copied its row's values when it
						// was constructed.
						cursorCount.close();
					}
					// Reposted whether or not the time matched, which keeps the cycle at 180000
					// ms. Without this line the timer would stop after its first tick.
					handler.postDelayed(runnable, 180000);		//180000=3min, 60000=1min, 10000= 10sec
				}
			};
			// The first tick comes three minutes after creation, not at once.
			handler.postDelayed(runnable, 180000);
		}
	}

	private class SignIn extends AsyncTask<Void, Void, Void> {
		// The country of the row this sign-in was created for; the loop moves the fields on.
		String rowCountryId = countryId, rowCountryType = countryType;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void doInBackground(Void... arg0) {
			// The result goes into the shared outer field rather than the task's return value.
			successMessage = makePostRequest();
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Null means makePostRequest hit a protocol or I/O exception. An empty string means
			// there was no response or the body was not JSON containing a token.
			if (successMessage == null) {
				Toast.makeText(getApplicationContext(), "Server response not found.", Toast.LENGTH_LONG).show();
			} else if (successMessage.equalsIgnoreCase("null")) {
				Toast.makeText(getApplicationContext(), "Server not found.", Toast.LENGTH_LONG).show();
			} else if (successMessage.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "Server response not found. Try again !!!", Toast.LENGTH_LONG).show();
			} else if (successMessage.equalsIgnoreCase("Yes")) {
				// The values captured for this row are passed, not the outer fields, because the
				// cursor loop may already have overwritten those.
				new SyncCountryWiseNewspaper().execute(rowCountryId, rowCountryType);
			} else if (successMessage.equalsIgnoreCase("No")) {
				Toast.makeText(getApplicationContext(), "Sync Failed.", Toast.LENGTH_LONG).show();
			}
		}
	}

	private class SyncCountryWiseNewspaper extends AsyncTask<String, Void, Void> {
		String urlCountry;
		String urlNewspaper;
		String urlMagazine;
		String urlPopularNewspaper;
		String urlPopularMagazine;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * arg0[0] is the country id and arg0[1] the country type, in the order SignIn passes them.
		 */
		protected Void doInBackground(String... arg0) {
			ServiceHandler sh = new ServiceHandler();
			
			// The country and popular lists do not depend on the selected country. The newspaper
			// and magazine lists use the country id and type handed to execute by the sign-in.
			urlCountry = MainActivity.hostIP + "countrylist?token=" + token;
			urlNewspaper = MainActivity.hostIP + "newspaperlist/" + arg0[0] + "/" + arg0[1] + "?token=" + token;
			urlMagazine = MainActivity.hostIP + "magazinelist/" + arg0[0] + "/" + arg0[1] + "?token=" + token;
			urlPopularNewspaper = MainActivity.hostIP + "popularnewspaper/world?token=" + token;
			urlPopularMagazine = MainActivity.hostIP + "popularmagazine/world?token=" + token;
			
			// All five calls run one after another on this worker thread before any parsing, and
			// each may return null.
			String jsonStrCountry = sh.makeServiceCall(urlCountry, 1);
			String jsonStrNewspaper = sh.makeServiceCall(urlNewspaper, 1);
			String jsonStrMagazine = sh.makeServiceCall(urlMagazine, 1);
			String jsonStrPopularNewspaper = sh.makeServiceCall(urlPopularNewspaper, 1);
			String jsonStrPopularMagazine = sh.makeServiceCall(urlPopularMagazine, 1);
			
			
			/**
			 * Countries
			 */
			if (jsonStrCountry != null) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// CountryItem objects instead of untyped maps.
				Type collectionType = new TypeToken<ArrayList<CountryItem>>() {
				}.getType();

				GsonBuilder builder = new GsonBuilder();
				Gson gson_newCountry = builder.create();

				// this is the new array
				countryList = gson_newCountry.fromJson(jsonStrCountry, collectionType);
			} else {
				Log.e("ServiceHandler", "Couldn't get country from the server");
			}
			
			/**
			 * Newspapers
			 */
			if (jsonStrNewspaper != null) {
				Gson gson = new Gson();
				Type collectionType = new TypeToken<ArrayList<NewspaperItem>>() {
				}.getType();

				GsonBuilder builder = new GsonBuilder();
				Gson gson_newNewspaper = builder.create();

				// this is the new array
				newspaperList = gson_newNewspaper.fromJson(jsonStrNewspaper, collectionType);
			} else {
				Log.e("ServiceHandler", "Couldn't get newspapers from the server");
			}

			/**
			 * Magazines
			 */
			if (jsonStrMagazine != null) {
				Gson gson = new Gson();
				Type collectionType = new TypeToken<ArrayList<NewspaperItem>>() {
				}.getType();

				GsonBuilder builder = new GsonBuilder();
				Gson gson_newMagazine = builder.create();

				// this is the new array
				magazineList = gson_newMagazine.fromJson(jsonStrMagazine, collectionType);
			} else {
				Log.e("ServiceHandler", "Couldn't get magazines from the server");
			}

			/**
			 * Popular Newspapers
			 */
			if (jsonStrPopularNewspaper != null) {
				Gson gson = new Gson();
				Type collectionType = new TypeToken<ArrayList<NewspaperItem>>() {
				}.getType();

				GsonBuilder builder = new GsonBuilder();
				Gson gson_newPopularNewspaper = builder.create();

				// this is the new array
				popularNewspaperList = gson_newPopularNewspaper.fromJson(jsonStrPopularNewspaper, collectionType);
			} else {
				Log.e("ServiceHandler", "Couldn't get popular newspapers from the server");
			}

			/**
			 * Popular Magazines
			 */
			if (jsonStrPopularMagazine != null) {
				Gson gson = new Gson();
				Type collectionType = new TypeToken<ArrayList<NewspaperItem>>() {
				}.getType();

				GsonBuilder builder = new GsonBuilder();
				Gson gson_newPopularMagazine = builder.create();

				// this is the new array
				popularMagazineList = gson_newPopularMagazine.fromJson(jsonStrPopularMagazine, collectionType);
			} else {
				Log.e("ServiceHandler", "Couldn't get popular magazines from the server");
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Countries are only inserted when the list is non-empty. An empty country list leaves
			// the table as it was, unlike the other four lists.
			if (countryList != null && countryList.size() > 0) {
				dbhelper.insertCountryFromServer(countryList);

			}
			
			// This three-way rule also applies to the lists below: null leaves the table
			// untouched, empty clears it, and non-empty inserts.
			if (newspaperList != null) {
				if (newspaperList.size() > 0) {
					dbhelper.insertNewspaperFromServer(newspaperList);
				} else {
					dbhelper.deleteNewspaper();
				}
			}

			if (magazineList != null) {
				if (magazineList.size() > 0) {
					dbhelper.insertMagazineFromServer(magazineList);
				} else {
					dbhelper.deleteMagazines();
				}
			}

			if (popularNewspaperList != null) {
				if (popularNewspaperList.size() > 0) {
					dbhelper.insertPopularNewspaperFromServer(popularNewspaperList);
				} else {
					dbhelper.deletePopularNewspaper();
				}
			}

			if (popularMagazineList != null) {
				if (popularMagazineList.size() > 0) {
					dbhelper.insertPopularMagazineFromServer(popularMagazineList);
				} else {
					dbhelper.deletePopularMagazines();
				}
			}
		}
	}

	/**
	 * Returns "Yes" after storing the token, "" when there is no response or the body lacks a
	 * parseable token, and null on a protocol or I/O exception.
	 */
	private String makePostRequest() {

		HttpClient httpClient = HttpClientBuilder.create().build();
		HttpPost httpPost = new HttpPost(MainActivity.hostIP + "signin");
		List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>(2);
		// Adding all data
		nameValuePair.add(new BasicNameValuePair("email", "app@newspaper.example"));
		nameValuePair.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));
		// If encoding fails, the exception is only printed and the request is sent without a body.
		try {
			// Encoding POST data
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// log exception
			e.printStackTrace();
		}
		try {
			HttpResponse response = httpClient.execute(httpPost);
			if (response != null) {
				// Read data from response
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				// Reading content line by line
				StringBuffer sBuffer = new StringBuffer();
				String value = "";
				// Lines are joined without separators. JSON still parses because newlines there
				// are only whitespace.
				while ((value = reader.readLine()) != null) {
					sBuffer.append(value);
				}
				reader.close();
				String jsonString = sBuffer.toString();

				if (jsonString != null) {
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						// org.json's getString throws JSONException when the key is absent, which
						// returns "" below. So "Yes" is only reached when a token is present.
						String tokenNoCompare = jsonObject.getString("token");
						String messageYes = "";
						if (tokenNoCompare != null) {
							messageYes = "Yes";
							token = jsonObject.getString("token");
						}
						return messageYes;
					} catch (JSONException e) {
						e.printStackTrace();
						return "";
					}
				} else {
					Log.e("ServiceHandler", "Couldn't get any data from the url");
					return "";
				}
			}
			// Reached only when execute returned no response object.
			return "";
		} catch (ClientProtocolException e) {
			// log Exception e
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only reached after a caught exception. SignIn reports this as "Server response not
		// found."
		return null;
	}

	/**
	 * Reports true if either the mobile network or Wi-Fi is connected. Any
	 * exception while querying is treated as offline.
	 */
	public boolean isNetworkOnline() {
		boolean status = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
				status = true;
			} else {
				// Wi-Fi is consulted only when the mobile network is not connected.
				netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
					status = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return status;
	}
	
	@Override
	public void onDestroy() {
		// Handler is null when the device was offline at creation. Removing callbacks stops future
		// ticks but does not cancel tasks already started.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}
}
