/*
 * Runs the app's main screen: a navigation drawer built as an expandable list from
 * ExpandableListDataSource, and a container where a ViewFragment opens the page picked from the
 * drawer, the search results, the favourites grid or the bookmarks list. Saved state lives in the
 * local database behind DBHelperLocal: selected country, home page, favourites, bookmarks and
 * listings. The fields title, url and siteTitle track the page on screen, so the favourite menu
 * item can toggle it. The listing syncs started from the drawer and from a country choice sign in
 * first, keep the returned token in a static field, fetch the lists with it, write them to the
 * database and rebuild the drawer. Country and language are chosen in separate activities whose
 * results come back through onActivityResult.
 */
package com.valrolin.newspaper.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.view.menu.MenuBuilder;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valrolin.newspaper.R;
import com.valrolin.newspaper.adapter.AllNewspaperListAdapter;
import com.valrolin.newspaper.adapter.BookmarksListAdapter;
import com.valrolin.newspaper.adapter.CustomExpandableListAdapter;
import com.valrolin.newspaper.adapter.FavouriteListAdapter;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.datasource.ExpandableListDataSource;
import com.valrolin.newspaper.fragment.AddNewspaperFragment;
import com.valrolin.newspaper.fragment.ViewFragment;
import com.valrolin.newspaper.fragment.navigation.FragmentNavigationManager;
import com.valrolin.newspaper.fragment.navigation.NavigationManager;
import com.valrolin.newspaper.model.CountryItem;
import com.valrolin.newspaper.model.FavouriteItem;
import com.valrolin.newspaper.model.FavouriteLogoItem;
import com.valrolin.newspaper.model.LanguageItem;
import com.valrolin.newspaper.model.NewspaperItem;
import com.valrolin.newspaper.service.MyBroadcastReceiver;
import com.valrolin.newspaper.service.ServiceHandler;
import com.valrolin.newspaper.utility.TypefaceSpan;
import com.valrolin.newspaper.utility.themeUtils;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the SearchView's query and close listener, so typing in the drawer's search box filters
 * the drawer adapter directly through the three callbacks near the end of the class.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    /**
     * Base for every server call here. Endpoint names such as signin or countrylist are appended
     * with no separator, so the value must keep its trailing slash.
     */
    public static String hostIP = "https://www.dailypaper.example/api/";
    /**
     * Static and shared by all tasks. It stays empty until makePostRequest or
     * makePostRequestForLogo parses a token from the sign-in response; each listing request then
     * appends it as the token query parameter. A list request made before any sign-in sends an
     * empty token.
     */
    public static String token = "";
    public static String translate = "https://translate.google.com/translate?hl=en&sl=en&";
    /**
     * Static, so the drawer and its list can be reached without a reference to this activity.
     * onCreate reassigns both each time the activity is created.
     */
    public static DrawerLayout mDrawerLayout;
    public static ExpandableListView mExpandableListView;
    /**
     * Name of the private preferences file. Under the THEMENAME key it holds "BLUE" or "BLACK",
     * written by the drawer's theme switch and read when the favourites grid and the options menu
     * pick their colours.
     */
    public static final String MyPREFERENCES = "MyTheme" ;
    public static final String THEMENAME = "themeName";
    public static final String RUNSERVICE = "RunService" ;
    public static final String isRun = "isRun";
    SharedPreferences sharedpreferences;

    FloatingActionMenu fabAdminPanel;
    FloatingActionButton btnDrawer,btnCountry;
    LinearLayout layoutMain, layoutWebLink;
    GridView gridView;
    ListView listBookmark;
    TextView txtReadLater,txtFooter,txtWebSite;
    ProgressDialog prgDialog;
    ProgressDialog prgDialogNewspaper;
    /**
     * Filled from CountryActivity's result (request code 1) or, for a listing update, from the
     * selected-country row. countryId and countryType form the path of the newspaper and magazine
     * list URLs. All five are saved to the database only after sign-in succeeds.
     */
    String countryId = "", countryCode="", countryName="", countrySlug="", countryType="";
    /**
     * The page currently shown in the container. The favourite menu item looks this title up to
     * decide between adding and removing, so an empty title turns that toggle off. Several drawer
     * actions clear all three or set them to fixed values.
     */
    String title = "", url = "", siteTitle="";
    /**
     * Set from LanguageActivity's result (request code 2) and saved straight to the database.
     */
    String langId = "", langValue="", langName="";
    AlertDialog.Builder builder = null;
    TextView idCountryName;
    ImageView filmIcon;
    ImageView idNewsFeed;
    DBHelperLocal dbhelper;
    ArrayList<CountryItem> countryList;
    ArrayList<NewspaperItem> newspaperList;
    ArrayList<NewspaperItem> magazineList;
    ArrayList<NewspaperItem> popularNewspaperList;
    ArrayList<NewspaperItem> popularMagazineList;
    ArrayList<LanguageItem> languageList;
    /**
     * Rebuilt from the database on every search edit of two or more characters; clicks on search
     * results index into it by position.
     */
    ArrayList<NewspaperItem> newspaperListAll  = new ArrayList<NewspaperItem>();
    private String[] items;
    ListView listNewspaperSearch;
    AllNewspaperListAdapter adapter;
    BookmarksListAdapter adapterBookmark;
    /**
     * Written on the worker thread by the sign-in helpers and read in onPostExecute. It is null
     * after a network or protocol exception, "" when the response can't be parsed, and "Yes" once
     * a token was stored.
     */
    String successMessage = "";
    /**
     * Back the favourites grid and the bookmarks list adapters; a click position in either view
     * indexes straight into these lists.
     */
    ArrayList<FavouriteItem> favouriteList = new ArrayList<FavouriteItem>();
    ArrayList<NewspaperItem> bookmarksList = new ArrayList<NewspaperItem>();
    ArrayList<FavouriteLogoItem> favouriteItemList;

    boolean doubleBackToExitPressedOnce = false;
    private ActionBarDrawerToggle mDrawerToggle;
    private String mActivityTitle;
    private CustomExpandableListAdapter mExpandableListAdapter;
    private List<String> mExpandableListTitle;
    private Map<String, List<NewspaperItem>> mExpandableListData;
    /**
     * True for two seconds after the first back press; a second press in that window finishes the
     * activity.
     */
    private Boolean exit = false;
    private NavigationManager mNavigationManager;
    private ProgressDialog pDialog;





    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    /**
     * Sets up the screen in a fixed order: theme, crash reporting, layout, database, alarm,
     * dialogs, drawer and search, then the saved country and home page, the listeners, and the
     * favourites and bookmarks. The drawer setup has to happen here because onPostCreate calls
     * syncState on the toggle that setupDrawer creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView, since views take their styling when they
        // are inflated.
        themeUtils.onActivityCreateSetTheme(this);
        // Starts Crashlytics crash reporting through Fabric before any other setup work.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main_new);

        fabAdminPanel = (FloatingActionMenu) findViewById(R.id.fabAdminPanel);
        btnDrawer = (FloatingActionButton) findViewById(R.id.btnDrawer);
        btnCountry = (FloatingActionButton) findViewById(R.id.btnCountry);

        layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
        // Hidden at start. loadFavouriteBookmarks shows it, in place of the grid, only when there
        // are no favourites.
        layoutMain.setVisibility(View.GONE);

        txtReadLater=(TextView) findViewById(R.id.txtReadLater);
        gridView = (GridView) findViewById(R.id.gridView1);
        listBookmark=(ListView) findViewById(R.id.listBookmark);
        txtFooter=(TextView) findViewById(R.id.txtFooter);

        dbhelper=new DBHelperLocal(this);
        /* Check Database Exists Or Not*/
        try {
            // Must run before any dbhelper query below. An IOException is only printed, so startup
            // carries on either way.
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Called on every creation of the activity, so the daily alarm is registered again each
        // time.
        startAlert();

        // Shown only by SyncCountry while the country list downloads.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Syncing Country. Please wait...");
        prgDialog.setCancelable(false);

        // Shared by every sign-in and listing task. Because it can't be cancelled, the user waits
        // until a task's onPostExecute hides it.
        prgDialogNewspaper = new ProgressDialog(this, R.style.MyDialogTheme);
        prgDialogNewspaper.setTitle("Please wait..");
        prgDialogNewspaper.setMessage("Your newspapers and magazines listing is updating...");
        prgDialogNewspaper.setCancelable(false);


        // One builder serves both removal confirmations in the drawer. Each use sets its message
        // and buttons again before create, so the last caller's settings are the ones shown.
        builder = new AlertDialog.Builder(this);


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mActivityTitle = getTitle().toString();

        mExpandableListView = (ExpandableListView) findViewById(R.id.navList);
        mNavigationManager = FragmentNavigationManager.obtain(this);

        View headerView = getLayoutInflater().inflate(R.layout.nav_header,
                null, false);

        // The header takes flat position 0 of the list, which is why the long-click handler
        // converts flat positions with getExpandableListPosition instead of using them as group
        // indices. On older platform versions a header must be added before setAdapter, which
        // addDrawerItems calls next.
        mExpandableListView.addHeaderView(headerView);




        idCountryName = (TextView) findViewById(R.id.idCountryName);
        filmIcon = (ImageView) findViewById(R.id.filmIcon);


        listNewspaperSearch = (ListView) findViewById(R.id.listNewspaperSearch);
        listNewspaperSearch.setVisibility(View.GONE);

        final EditText search = (EditText) findViewById(R.id.txtSearch);
        Button btnClear = (Button) findViewById(R.id.btnClear);

        // setupDrawer has to run before onPostCreate and the options menu handler, because both
        // use the toggle it creates.
        setupDrawer();
        addDrawerItems();
        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);


        // The span covers the whole string, from 0 to length, so the title renders in the bundled
        // font file. Every title change in this class repeats this pattern.
        SpannableString str = new SpannableString("DailyPaper");
        str.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(str);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);



        // With no selected-country row, the user is sent to CountryActivity first. Its result
        // comes back with request code 1 and starts the sign-in and the listing sync.
        Cursor ret_selcountry = dbhelper.getSelectecCountryFromLocal();
        if(ret_selcountry.getCount() == 0){
            Intent go = new Intent(this, CountryActivity.class);
            startActivityForResult(go, 1);
        }


        // Each row overwrites the header, so with several rows the last one is shown. Column 3
        // gives the display name and column 2 a code used as a drawable name.
        if (ret_selcountry.getCount() > 0) {
            if (ret_selcountry != null && ret_selcountry.moveToFirst()){
                do {
                    idCountryName.setText(ret_selcountry.getString(3));



                    if(ret_selcountry.getString(2) != null){
                        // The code is trimmed and lowercased to match a drawable, e.g. " US"
                        // becomes us and loads drawable/us. A resource can't be named do because
                        // that is a Java keyword, so that code maps to do1 instead.
                        String countryNameIcon = ret_selcountry.getString(2).trim().toLowerCase()
                                .equalsIgnoreCase("do")?"do1":ret_selcountry.getString(2).trim().toLowerCase();





                        // getIdentifier looks the drawable up by name at run time and returns 0
                        // when no drawable has that name.
                        filmIcon.setImageResource(getResources().getIdentifier("drawable/" + countryNameIcon, null, getPackageName()));
                    }else{
                        // A null code sets a transparent image, so no earlier flag stays visible.
                        filmIcon.setImageResource(android.R.color.transparent);
                    }



                } while (ret_selcountry.moveToNext());
            }


        }



        // The saved home page (column 1 title, 2 url, 3 site title) opens at start and becomes the
        // current page in title, url and siteTitle, so it can be favourited right away. If several
        // rows exist, each replaces the fragment and the last one stays.
        Cursor retHomePage = dbhelper.getHomePageFromLocal();
        if (retHomePage.getCount() > 0) {
            if (retHomePage != null && retHomePage.moveToFirst()){
                do {
                    title = retHomePage.getString(1);
                    url = retHomePage.getString(2);
                    siteTitle = retHomePage.getString(3);

                    SpannableString strTitle = new SpannableString(title);
                    strTitle.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(strTitle);



                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", title);

                    Fragment fragment = new ViewFragment();
                    fragment.setArguments(bundle);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // replace swaps out whatever fragment holds the container. No back-stack entry
                    // is added, here or in any other transaction in this class.
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

                } while (retHomePage.moveToNext());
            }


        }



        FavouriteItem item = new FavouriteItem();
        item.setTitle("Prothom-Alo");
        item.setUrl("www.prothom-alo.com");


        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence searchText, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Fewer than two non-blank characters hides the results. For example, "a " trims
                // to length 1 and hides them, while "ab" shows them.
                if (search.getText().toString().trim().length() >= 2) {
                    btnClear.setVisibility(View.VISIBLE);

                     /************ CONNECTING TO LOCAL DATA ***********/
                    Cursor retNewspaper = dbhelper.getAllNewspaperMagazines();
                    // Every newspaper and magazine row is read on each edit. newspaperListAll is
                    // cleared and refilled from columns 1 to 3 only when rows exist; with none,
                    // the results list keeps its current visibility.
                    if(retNewspaper.getCount() > 0){
                        newspaperListAll.clear();
                        if (retNewspaper != null && retNewspaper.moveToFirst()) {
                            do {
                                NewspaperItem item = new NewspaperItem();
                                item.setTitle(retNewspaper.getString(1));
                                item.setUrl(retNewspaper.getString(2));
                                item.setSite_title(retNewspaper.getString(3));

                                newspaperListAll.add(item);

                                adapter = new AllNewspaperListAdapter(getBaseContext(), newspaperListAll);
                                listNewspaperSearch.setAdapter(adapter);

                                listNewspaperSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                        // Opening a result needs a connection. Offline, only a
                                        // toast appears and the drawer stays open.
                                        if(!isNetworkOnline()) {
                                            Toast.makeText(getApplicationContext(), "No Internet Connectivity....Please check your internet connection.", Toast.LENGTH_LONG).show();
                                        }else{
                                            // The chosen entry becomes the current page, so the
                                            // favourite toggle then acts on it. siteTitle is
                                            // overwritten only when the entry has one; otherwise
                                            // the previous value stays.
                                            title = newspaperListAll.get(i).getTitle().toString();
                                            url = newspaperListAll.get(i).getUrl().toString();

                                            if(newspaperListAll.get(i).getSite_title() != null){
                                                siteTitle = newspaperListAll.get(i).getSite_title().toString();
                                            }



                                            SpannableString str = new SpannableString(title);
                                            str.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            getSupportActionBar().setTitle(str);



                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", url);
                                            bundle.putString("title", title);

                                            Fragment fragment = new ViewFragment();
                                            fragment.setArguments(bundle);

                                            FragmentManager fragmentManager = getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

                                            mDrawerLayout.closeDrawer(Gravity.START);
                                        }


                                    }
                                });

                            } while (retNewspaper.moveToNext());
                        }

                        // The text is lowercased with the default locale and handed to the
                        // adapter's filter after the list has been rebuilt, so filtering starts
                        // from the full listing.
                        String text = search.getText().toString().toLowerCase(Locale.getDefault());
                        adapter.filter(text);
                        listNewspaperSearch.setVisibility(View.VISIBLE);
                    }
                    // The cursor is closed whether or not it had rows.
                    retNewspaper.close();
                } else {
                    btnClear.setVisibility(View.GONE);
                    listNewspaperSearch.setVisibility(View.GONE);
                }
            }
        });


        // Emptying the field also runs afterTextChanged with an empty string, which hides the
        // clear button as well.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
                listNewspaperSearch.setVisibility(View.GONE);
            }
        });




        btnDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // Uses the same request code 1 as the first-run prompt, so onActivityResult handles both
        // cases the same way.
        btnCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent(getApplicationContext(),
                        CountryActivity.class);
                startActivityForResult(i, 1);
            }
        });


        // Runs after the listeners are in place; it fills the main area with favourites or with
        // the empty layout.
        loadFavouriteBookmarks();



        // The drawer starts open on every creation of the activity.
        mDrawerLayout.openDrawer(Gravity.LEFT);


    }


    /**
     * Fills the main area from the database. Favourites (columns 0 title, 1 url, 2 site title) go
     * to the grid, and bookmarks (columns 0 to 4, adding base url and created-at) go to the list
     * under the read-later label. Each section hides its views when its cursor has no rows, and
     * with no favourites the layoutMain area appears where the grid would be.
     */
    private void loadFavouriteBookmarks() {
        /*VIEW FAVOURITES*/
        Cursor favouriteCursor = dbhelper.getFavouritesFromLocal();

        if (favouriteCursor.getCount() > 0){
            layoutMain.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            if (favouriteCursor != null && favouriteCursor.moveToFirst()) {
                do {
                    FavouriteItem item = new FavouriteItem();
                    item.setTitle(favouriteCursor.getString(0));
                    item.setUrl(favouriteCursor.getString(1));
                    item.setSite_title(favouriteCursor.getString(2));

                    favouriteList.add(item);

                    // The stored theme name is passed to the grid adapter; an absent key yields
                    // "".
                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    String themeName=  sharedpreferences.getString(THEMENAME, "");

                    gridView.setAdapter(new FavouriteListAdapter(getApplicationContext(), favouriteList, themeName));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The item is taken from favouriteList by the clicked position, and
                            // only its url and title go into the ViewFragment bundle.
                            FavouriteItem item = favouriteList.get(i);

                            SpannableString str = new SpannableString(item.getTitle());
                            str.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            getSupportActionBar().setTitle(str);



                            Bundle bundle = new Bundle();
                            bundle.putString("url", item.getUrl());
                            bundle.putString("title", item.getTitle());
                            Fragment fragment = new ViewFragment();
                            fragment.setArguments(bundle);

                            FragmentManager fragmentManager = getSupportFragmentManager();
                            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                        }
                    });

                } while (favouriteCursor.moveToNext());
            }

        } else{
            gridView.setVisibility(View.GONE);
            layoutMain.setVisibility(View.VISIBLE);
        }


        /*VIEW FAVOURITES*/

        /*VIEW BOOKMARKS*/
        Cursor bookmarkCursor = dbhelper.getBookmarksFromLocal();

        if (bookmarkCursor.getCount() > 0){
            // The read-later label and the list appear together, and only when at least one
            // bookmark exists.
            txtReadLater.setVisibility(View.VISIBLE);
            listBookmark.setVisibility(View.VISIBLE);
            if (bookmarkCursor != null && bookmarkCursor.moveToFirst()) {
                do {
                    NewspaperItem item = new NewspaperItem();
                    item.setTitle(bookmarkCursor.getString(0));
                    item.setUrl(bookmarkCursor.getString(1));
                    item.setSite_title(bookmarkCursor.getString(2));
                    item.setBase_url(bookmarkCursor.getString(3));
                    item.setCreated_at(bookmarkCursor.getString(4));

                    bookmarksList.add(item);

                    adapterBookmark = new BookmarksListAdapter(getBaseContext(), bookmarksList);
                    listBookmark.setAdapter(adapterBookmark);

                    listBookmark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                            NewspaperItem headerData = bookmarksList.get(i);

                            SpannableString strTitle = new SpannableString(headerData.getTitle());
                            strTitle.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            getSupportActionBar().setTitle(strTitle);




                            Bundle bundle = new Bundle();
                            bundle.putString("url", headerData.getUrl());
                            bundle.putString("title", headerData.getTitle());
                            Fragment fragment = new ViewFragment();
                            fragment.setArguments(bundle);

                            FragmentManager fragmentManager = getSupportFragmentManager();
                            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

                        }
                    });

                } while (bookmarkCursor.moveToNext());
            }

        } else{
            txtReadLater.setVisibility(View.GONE);
            listBookmark.setVisibility(View.GONE);
        }


        /*VIEW BOOKMARKS*/
    }




    /**
     * Registers a daily broadcast to MyBroadcastReceiver through AlarmManager, using RTC_WAKEUP so
     * the device wakes for it.
     */
    public void startAlert() {
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 234324243, intent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Example: launched at 09:15, the first alarm is today at 13:40; launched at 18:00, that
        // time has passed, so the day is advanced and the alarm first fires tomorrow at 13:40.
        calendar.set(Calendar.HOUR_OF_DAY, 13);
        calendar.set(Calendar.MINUTE, 40);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Repeats every 1000 * 60 * 60 * 24 = 86,400,000 ms from the next 13:40, today's or else
        // tomorrow's; seconds and milliseconds keep their current values. The intent and request
        // code are the same on every launch, so the PendingIntent matches and the alarm is
        // replaced rather than added.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), 1000 * 60 * 60 * 24, pendingIntent);

        //  repeats every 24 hours
    }


    /**
     * Rebuilds the drawer from ExpandableListDataSource. The map's key order becomes the group
     * order, and each listener below turns a group or child position back into an item through
     * mExpandableListTitle and mExpandableListData. Actions are chosen by comparing trimmed labels
     * case-insensitively, so a label changed in the data source must be changed here too. It is
     * called again after each database change that affects the drawer.
     */
    public void addDrawerItems() {
        mExpandableListData = ExpandableListDataSource.getData(this);
        mExpandableListTitle = new ArrayList<String>(mExpandableListData.keySet());
        mExpandableListAdapter = new CustomExpandableListAdapter(this, mExpandableListTitle, mExpandableListData);
        mExpandableListView.setAdapter(mExpandableListAdapter);
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {


                // Expanding a group shows its name as the action bar title; collapsing a group
                // leaves the title alone.
                SpannableString str = new SpannableString(mExpandableListTitle.get(groupPosition).toString());
                str.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(str);


            }
        });



        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });






        mExpandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is a flat position that counts the header view, so it is converted to a packed
                // position before the group and child are read out of it.
                long packedPosition = mExpandableListView.getExpandableListPosition(i);
                final int itemType = ExpandableListView.getPackedPositionType(packedPosition);
                final int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                final int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);

                //only long clicks on a child are handled
                if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {


                    // Only children of Favorites and of Read Later / Bookmarks can be removed;
                    // long clicks anywhere else fall through.
                    if (mExpandableListTitle.get(groupPosition).trim().equalsIgnoreCase("Favorites")){
                        onChildLongClick(groupPosition, childPosition);
                    }

                    if (mExpandableListTitle.get(groupPosition).trim().equalsIgnoreCase("Read Later / Bookmarks")){
                        onChildLongClickBookmark(groupPosition, childPosition);
                    }

                }

                // Returning false leaves the long click unconsumed.
                return false;
            }

            // Asks for confirmation. On Yes, the favourite is deleted by the child's title, the
            // data is reloaded and the drawer rebuilt so the entry disappears. The dialog can only
            // be closed through its buttons.
            private boolean onChildLongClick(final int groupPosition,final int childPosition) {
                builder.setMessage("Are you sure you want to remove this favourite item?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {


                                        dbhelper.deleteFavourites(mExpandableListData.get(mExpandableListTitle.get(groupPosition)).get(childPosition).getTitle());
                                        mExpandableListData = ExpandableListDataSource.getData(getApplicationContext());
                                        mExpandableListTitle = new ArrayList<String>(mExpandableListData.keySet());
                                        setupDrawer();
                                        addDrawerItems();


                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.setTitle("Confirmation");
                alert.show();
                return false;
            }

            // Same flow as onChildLongClick, but for bookmarks, again deleting by the child's
            // title.
            private boolean onChildLongClickBookmark(final int groupPosition,final int childPosition) {
                builder.setMessage("Are you sure you want to remove this bookmark item?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {


                                        dbhelper.deleteBookmarks(mExpandableListData.get(mExpandableListTitle.get(groupPosition)).get(childPosition).getTitle());
                                        mExpandableListData = ExpandableListDataSource.getData(getApplicationContext());
                                        mExpandableListTitle = new ArrayList<String>(mExpandableListData.keySet());
                                        setupDrawer();
                                        addDrawerItems();


                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.setTitle("Confirmation");
                alert.show();
                return false;
            }
        });


        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // The child's title doubles as the action key: the fixed labels below pick drawer
                // commands, and anything else is treated as a newspaper or magazine entry.
                final String headerItem = mExpandableListData.get(mExpandableListTitle.get(groupPosition)).get(childPosition).getTitle();


                // Request code 1 routes the result to the country branch of onActivityResult.
                if (headerItem.toString().trim().equalsIgnoreCase("Choose Country/State/Category")) {
                    Intent i = new Intent(getApplicationContext(), CountryActivity.class);
                    startActivityForResult(i, 1);

                }else if (headerItem.toString().trim().contains("Set Translate Language [")) {
                    Intent i = new Intent(getApplicationContext(), LanguageActivity.class);
                    startActivityForResult(i, 2);

                } else if (headerItem.toString().trim().equalsIgnoreCase("Update My Listing (Sync)")) {
                    // The listing update needs a connection. It reads the selected country's id
                    // (column 1) and type (column 4) into the shared fields and starts UpdateList,
                    // which signs in before fetching; one task starts per selected-country row.
                    if(!isNetworkOnline()) {
                        Toast.makeText(getApplicationContext(), "No Internet Connectivity....Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }else{
                        /**************** LOCAL SELECTED COUNTRY ***********************/
                        Cursor ret_selcountry = dbhelper.getSelectecCountryFromLocal();

                        if (ret_selcountry.getCount() > 0) {
                            if (ret_selcountry != null && ret_selcountry.moveToFirst()){
                                do {

                                    countryId = ret_selcountry.getString(1);
                                    countryType = ret_selcountry.getString(4);

                                    new UpdateList().execute();



                                } while (ret_selcountry.moveToNext());
                            }

                        }
                    }



                }else if (headerItem.toString().trim().equalsIgnoreCase("Switch to dark / light theme")) {

                    // Toggles between the two themes and stores the new name. A stored "BLUE"
                    // switches with 0 and saves "BLACK"; any other non-empty value, or an empty
                    // one, switches with 1 and saves "BLUE"; a null name switches with 0 and saves
                    // "BLACK". On first use the name is empty, so the theme moves to "BLUE".
                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    String themeName=  sharedpreferences.getString(THEMENAME, "");
                    if (themeName!=null){
                        if (!themeName.equalsIgnoreCase("")){
                            if (themeName.equalsIgnoreCase("BLUE")){
                                //set dark theme condition.........
                                themeUtils.changeToTheme(MainActivity.this, 0);
                                sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor =sharedpreferences.edit();
                                editor.putString(THEMENAME, "BLACK");
                                editor.commit();



                            }else{
                                //set bluetheme condition.........
                                themeUtils.changeToTheme(MainActivity.this, 1);
                                sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor =sharedpreferences.edit();
                                editor.putString(THEMENAME, "BLUE");
                                editor.commit();

                            }

                        }else{
                            //set bluetheme condition.........
                            themeUtils.changeToTheme(MainActivity.this, 1);
                            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor =sharedpreferences.edit();
                            editor.putString(THEMENAME, "BLUE");
                            editor.commit();

                        }
                    }else{
                        //set dark theme condition.........
                        themeUtils.changeToTheme(MainActivity.this, 0);
                        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor =sharedpreferences.edit();
                        editor.putString(THEMENAME, "BLACK");
                        editor.commit();

                    }


                }else if (headerItem.toString().trim().equalsIgnoreCase("Blank Home page")) {
                    SpannableString str = new SpannableString("Home");
                    str.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(str);

                    // Deletes the saved home page and clears the current page. It then finishes
                    // and restarts this activity with its own intent, so onCreate runs again and
                    // finds no home page.
                    dbhelper.deleteHomePage();
                    title = "";
                    url = "";
                    siteTitle = "";

                    finish();
                    startActivity(getIntent());

                }else if (headerItem.toString().trim().equalsIgnoreCase("Rate this App")) {
                    // The action bar keeps showing the previous title while the store page loads.
                    // The shared title and url fields are left as they were, since the url here is
                    // a local variable.
                    SpannableString str = new SpannableString(title);
                    str.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(str);


                    Bundle bundle = new Bundle();
                    String url = "https://play.google.com/store/apps/details?id=com.example.dailypaper";
                    bundle.putString("url", url);
                    bundle.putString("title", "Daily Paper");


                    Fragment fragment = new ViewFragment();
                    fragment.setArguments(bundle);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

                    // The container's current views are removed at once, while the committed
                    // fragment replacement runs later on the main thread.
                    FrameLayout mylayout = (FrameLayout) findViewById(R.id.container);
                    mylayout.removeAllViewsInLayout();

                    mDrawerLayout.closeDrawer(Gravity.START);
                }else if (headerItem.toString().trim().equalsIgnoreCase("Contact Us")) {
                    SpannableString str = new SpannableString("Contact Us");
                    str.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(str);

                    // The contact page becomes the current page under the title dailypaper, so the
                    // favourite toggle would store it under that title.
                    title = "dailypaper";
                    url = "http://www.dailypaper.example/page/contact";
                    siteTitle = "";

                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", title);

                    Fragment fragment = new ViewFragment();
                    fragment.setArguments(bundle);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

                    mDrawerLayout.closeDrawer(Gravity.START);
                }else if (headerItem.toString().trim().equalsIgnoreCase("About Us")) {
                    SpannableString str = new SpannableString("About Us");
                    str.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(str);

                    // As with the contact page, the about page becomes the current page under the
                    // title dailypaper.
                    title = "dailypaper";
                    url = "http://www.dailypaper.example/page/about-us";
                    siteTitle = "";

                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", title);

                    Fragment fragment = new ViewFragment();
                    fragment.setArguments(bundle);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {


                    // Any other child is a listing entry and needs a connection. Offline, only a
                    // toast appears, though the drawer still closes below.
                    if(!isNetworkOnline()){
                        Toast.makeText(getApplicationContext(), "No Internet Connectivity....Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }else{

                        SpannableString str = new SpannableString(headerItem);
                        str.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(str);




                        // The bundle takes the child's url and title. The child then becomes the
                        // current page, with url and siteTitle updated only when the child has
                        // them, so a null keeps the previous value.
                        Bundle bundle = new Bundle();
                        bundle.putString("url", mExpandableListData.get(mExpandableListTitle.get(groupPosition)).get(childPosition).getUrl());
                        bundle.putString("title", mExpandableListData.get(mExpandableListTitle.get(groupPosition)).get(childPosition).getTitle());

                        Fragment fragment = new ViewFragment();
                        fragment.setArguments(bundle);

                        FragmentManager fragmentManager = getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                        title = headerItem;
                        if(mExpandableListData.get(mExpandableListTitle.get(groupPosition)).get(childPosition).getUrl() != null){
                            url = mExpandableListData.get(mExpandableListTitle.get(groupPosition)).get(childPosition).getUrl();
                        }

                        if(mExpandableListData.get(mExpandableListTitle.get(groupPosition)).get(childPosition).getSite_title() != null){
                            siteTitle = mExpandableListData.get(mExpandableListTitle.get(groupPosition)).get(childPosition).getSite_title();
                        }

                    }

                    mDrawerLayout.closeDrawer(Gravity.START);
                }


                // Returning false leaves the click unconsumed.
                return false;
            }
        });



        // Group-level commands are matched by label, and each check runs on its own. Returning
        // false keeps the default expand and collapse for every group.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
               if (mExpandableListTitle.get(groupPosition).trim().equalsIgnoreCase("Exit")) {
                    // finish only schedules the end of the activity, so the remaining checks still
                    // run for this click.
                    finish();
                }

                // The request form fragment replaces the page and the current page is cleared, so
                // the favourite toggle does nothing while the form is shown.
                if (mExpandableListTitle.get(groupPosition).trim().equalsIgnoreCase("Add Newspaper/Magazine")) {
                    SpannableString str = new SpannableString("Newspaper Request");
                    str.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(str);

                    AddNewspaperFragment fragment = new AddNewspaperFragment();


                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();


                    title = "";
                    url = "";
                    siteTitle = "";

                    mDrawerLayout.closeDrawer(Gravity.START);
                }



                // Sends a share with ACTION_SEND: an empty recipient list, a subject, and a body
                // containing the download link. The system chooser lets the user pick any app that
                // accepts text/html.
                if (mExpandableListTitle.get(groupPosition).trim().equalsIgnoreCase("Share app with friends")) {
                    String text="<a href=\"https://play.google.com/store/apps/details?id=com.example.dailypaper\">Download</a>";
                    
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.putExtra(Intent.EXTRA_EMAIL, new String[] { ""});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Download World Newspapers & Magazines Android App - dailypaper.example");
                    email.putExtra(Intent.EXTRA_TEXT, "Best free newspapers app of android market for download and read popular world newspapers, magazines online daily.\n\nDailyPaper Android App is the best rated world Newspapers and Magazines App which update you regularly and know all the latest news from your country and all around the world in a very compact way and share news with others instantly.\n\nApp Download Link : https://play.google.com/store/apps/details?id=com.example.dailypaper\n\n\n\n\n\nThank You \n----------------------------------------------\nSend via: DailyPaper Android App\nDownload World Newspapers & Magazines - dailypaper.example Android App: \nhttps://play.google.com/store/apps/details?id=com.example.dailypaper\n");

                    email.setType("text/html");

                    startActivity(Intent.createChooser(email, "Share via"));


                }


                // Reopens the saved home page and makes it the current page. With no saved home
                // page, the activity restarts so it shows its default state.
                if (mExpandableListTitle.get(groupPosition).trim().equalsIgnoreCase("Home")){


                    Cursor retHomePage = dbhelper.getHomePageFromLocal();
                    if (retHomePage.getCount() > 0) {
                        if (retHomePage != null && retHomePage.moveToFirst()){
                            do {
                                title = retHomePage.getString(1);
                                url = retHomePage.getString(2);
                                siteTitle = retHomePage.getString(3);


                                SpannableString strTitle = new SpannableString(title);
                                strTitle.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                getSupportActionBar().setTitle(strTitle);

                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("title", title);

                                Fragment fragment = new ViewFragment();
                                fragment.setArguments(bundle);

                                FragmentManager fragmentManager = getSupportFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

                            } while (retHomePage.moveToNext());
                        }




                    }else {
                        finish();
                        startActivity(getIntent());


                    }
                    mDrawerLayout.closeDrawer(Gravity.START);
                }



                return false;
            }
        });
    }





    /**
     * Creates a new ActionBarDrawerToggle for the drawer on each call. Opening or closing the
     * drawer invalidates the options menu, so onCreateOptionsMenu runs again and picks the icons
     * again.
     */
    private void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open, R.string.drawer_close) {

            @SuppressLint("RestrictedApi")
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @SuppressLint("RestrictedApi")
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };


        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // setDrawerListener replaces any earlier listener, so repeated calls leave only the newest
        // toggle attached.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }




    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the hamburger indicator with the drawer's open or closed state once the activity's
        // state has been restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can update its indicator after a configuration change.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }



    /**
     * Inflates the menu and lets the overflow show icons through the support library's
     * MenuBuilder. It then colours three icons by theme: "BLUE" gets white icons, and every other
     * case, including an empty or absent name, gets black. The black icons set first are the
     * default that the theme branches overwrite.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

      // for gettingicon on overflow menu
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            //noinspection RestrictedApi
            m.setOptionalIconsVisible(true);
        }


      MenuItem mFavourites = menu.findItem(R.id.mFavourites);
      MenuItem mFullScreen = menu.findItem(R.id.mFullScreen);
      MenuItem mChooseCountry = menu.findItem(R.id.mChooseCountry);

        mFavourites.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
        mFullScreen.setIcon(getResources().getDrawable(R.drawable.ic_fullscreen_black_24dp));
        mChooseCountry.setIcon(getResources().getDrawable(R.drawable.ic_country_black_24));




    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    String themeName=  sharedpreferences.getString(THEMENAME, "");
    if (themeName!=null){
        if (!themeName.equalsIgnoreCase("")){
            if (themeName.equalsIgnoreCase("BLUE")){
                //blue theme: white icons
                mFavourites.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));
                mFullScreen.setIcon(getResources().getDrawable(R.drawable.ic_fullscreen_white_24dp));
                mChooseCountry.setIcon(getResources().getDrawable(R.drawable.ic_country_24));


            }else{
                //other themes: black icons
                mFavourites.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
                mFullScreen.setIcon(getResources().getDrawable(R.drawable.ic_fullscreen_black_24dp));
                mChooseCountry.setIcon(getResources().getDrawable(R.drawable.ic_country_black_24));
            }
        }else{
            mFavourites.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
            mFullScreen.setIcon(getResources().getDrawable(R.drawable.ic_fullscreen_black_24dp));
            mChooseCountry.setIcon(getResources().getDrawable(R.drawable.ic_country_black_24));

        }
    }else{
        mFavourites.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
        mFullScreen.setIcon(getResources().getDrawable(R.drawable.ic_fullscreen_black_24dp));
        mChooseCountry.setIcon(getResources().getDrawable(R.drawable.ic_country_black_24));

    }







        return true;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toggle gets the first look, so a tap on the home button opens or closes the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (id == R.id.mFavourites) {


            // Acts on the current page. With an empty title nothing happens, and the item is still
            // reported as handled.
            if(!title.trim().equalsIgnoreCase("")){

                // An existing favourite with the same title is removed; otherwise title, url and
                // siteTitle are inserted. The cursor is closed after either branch, and both
                // branches rebuild the drawer so the favourites group matches the database.
                Cursor favourites = dbhelper.getFavouritesByTitleFromLocal(title);
                if (favourites.getCount() > 0) {

                    dbhelper.deleteFavourites(title);
                    Toast.makeText(getApplicationContext(), "Favorite removed.", Toast.LENGTH_LONG).show();
                    // The on-screen action view is fetched by the item id so its icon changes
                    // right away: an empty heart after removal, a filled one after saving.
                    ActionMenuItemView fabtn = (ActionMenuItemView) findViewById(R.id.mFavourites);
                    fabtn.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));

                    setupDrawer();
                    addDrawerItems();

                } else {

                    dbhelper.insertFavourites(title, url, siteTitle);
                    mExpandableListData = ExpandableListDataSource.getData(this);
                    mExpandableListTitle = new ArrayList<String>(mExpandableListData.keySet());

                    Toast.makeText(getApplicationContext(), "Favorite saved.", Toast.LENGTH_LONG).show();
                    ActionMenuItemView fabtn = (ActionMenuItemView) findViewById(R.id.mFavourites);
                    fabtn.setIcon(getResources().getDrawable(R.drawable.ic_favorite_black_24dp));

                    setupDrawer();
                    addDrawerItems();

                }
                favourites.close();
            }


            return true;
        }
        if (id == R.id.mFullScreen) {

            // Full screen hides the status bar and the action bar; onBackPressed brings both back.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();


            return true;
        }
        if (id == R.id.mChooseCountry) {

            final Intent i = new Intent(getApplicationContext(),
                    CountryActivity.class);
            startActivityForResult(i, 1);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }





    /********************CALLING COUNTRY ACTIVITY **********************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Request code 1 brings the country picked in CountryActivity. Its five extras fill the
        // country fields and, when online, SignIn starts, which saves the country only after the
        // token arrives. Request code 2 brings the language, which is saved before the drawer is
        // rebuilt so its label can show the new choice. Results other than RESULT_OK are ignored.
        super.onActivityResult(requestCode, resultCode, i);
        if (requestCode == 1 && resultCode == RESULT_OK) {

            countryId = i.getStringExtra(CountryActivity.RESULT_CONTRYID);
            countryCode = i.getStringExtra(CountryActivity.RESULT_CONTRYCODE);
            countryName = i.getStringExtra(CountryActivity.RESULT_CONTRYNAME);
            countrySlug = i.getStringExtra(CountryActivity.RESULT_CONTRYSLUG);
            countryType = i.getStringExtra(CountryActivity.RESULT_CONTRYTYPE);

            if(!isNetworkOnline()){
                Toast.makeText(getApplicationContext(), "No Internet Connectivity....Please check your internet connection.", Toast.LENGTH_LONG).show();
            }else{
                new SignIn().execute();
            }



        }


        if (requestCode == 2 && resultCode == RESULT_OK) {

            langId = i.getStringExtra(LanguageActivity.RESULT_LANGUAGEID);
            langValue = i.getStringExtra(LanguageActivity.RESULT_LANGUAGEVALUE);
            langName = i.getStringExtra(LanguageActivity.RESULT_LANGUAGENAME);


            dbhelper.insertSelectedLanguage(langId, langValue, langName);
            Toast.makeText(getApplicationContext(), langName + " set as translation language.", Toast.LENGTH_LONG).show();
            setupDrawer();
            addDrawerItems();

        }
    }

    /****SYNC SIGN IN*******/
    private class SignIn extends AsyncTask<Void, Void, Void> {
        /**
         * Signs in after a country change and, on success, starts SyncCountryWiseNewspaper and
         * saves the chosen country. The progress dialog shown here is hidden on every outcome
         * makePostRequest can return.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show list progress dialog
            prgDialogNewspaper.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the worker thread; the result reaches onPostExecute only through the shared
            // successMessage field.
            successMessage = makePostRequest();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // null means makePostRequest caught a network or protocol exception, "" means a
            // missing response or unparseable JSON, and "Yes" means the token is stored.
            if (successMessage == null) {
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(), "Server response not found.", Toast.LENGTH_LONG).show();
            } else if(successMessage.equalsIgnoreCase("null")){
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(), "Server not found.", Toast.LENGTH_LONG).show();
            } else if(successMessage.equalsIgnoreCase("")) {
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(), "Server response not found. Try again !!!", Toast.LENGTH_LONG).show();
            }else if(successMessage.equalsIgnoreCase("Yes")) {
                prgDialogNewspaper.hide();
                // The sync task reads countryId and countryType from the fields set in
                // onActivityResult, not from the database, so it does not depend on the insert
                // that follows.
                new SyncCountryWiseNewspaper().execute();
                dbhelper.insertSelectedCountry(countryId, countryCode, countryName, countrySlug, countryType);

                // Re-reads the saved country to refresh the drawer header with the new name and
                // flag, using the same do to do1 mapping as onCreate.
                Cursor ret_selcountry = dbhelper.getSelectecCountryFromLocal();

                if (ret_selcountry.getCount() > 0) {
                    if (ret_selcountry != null && ret_selcountry.moveToFirst()){
                        do {
                            idCountryName.setText(ret_selcountry.getString(3));

                            if(ret_selcountry.getString(2) != null){
                                String countryNameIcon = ret_selcountry.getString(2).trim().toLowerCase()
                                        .equalsIgnoreCase("do")?"do1":ret_selcountry.getString(2).trim().toLowerCase();





                                filmIcon.setImageResource(getResources().getIdentifier("drawable/" + countryNameIcon, null, getPackageName()));
                            }else{
                                filmIcon.setImageResource(android.R.color.transparent);
                            }


                        } while (ret_selcountry.moveToNext());
                    }


                }



            }  else if(successMessage.equalsIgnoreCase("No")) {
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(), "Sync Failed.", Toast.LENGTH_LONG).show();
            }
        }
    }





    /**
     * Posts the sign-in form on the calling thread, so it has to run off the main thread, as the
     * tasks here do. The response body is read in full, parsed as JSON, and its token stored in
     * the static token field. Returns "Yes" with a token, "" on a null response or a JSON error,
     * and null on a protocol or I/O failure.
     */
    private String makePostRequest() {

        HttpClient httpClient = HttpClientBuilder.create().build();
        HttpPost httpPost = new HttpPost(hostIP+"signin");

        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new BasicNameValuePair("email", "android.app@dailypaper.example"));
        params.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));

        try {
            // The two pairs are sent form-encoded in UTF-8. If encoding fails, the exception is
            // only printed and the request goes out without a body.
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            HttpResponse response = httpClient.execute(httpPost);

            if (response == null) return "";

            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = "";

            // Read the server response and return it
            String strJSON = "";
            StringBuffer buffer = new StringBuffer();
            // readLine drops the line breaks, which JSON parsing doesn't need because they can
            // only sit between tokens.
            while ((line = rd.readLine()) != null) {
                buffer.append(line);
            }
            rd.close();
            ((CloseableHttpClient) httpClient).close();

            strJSON = buffer.toString();

            if (strJSON != null){
                try {
                    JSONObject jObj = new JSONObject(strJSON);

                    // getString throws JSONException when the key is missing, and the catch below
                    // turns that into "".
                    if (jObj.getString("token") != null)
                    {
                        strJSON = "Yes";
                        // Replaces the static token used by every later listing request.
                        token = jObj.getString("token");

                    } else {
                        strJSON = "";

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
                return "";
            }

            return strJSON;

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /****END SIGN IN*******/

    private class SyncCountry extends AsyncTask<Void, Void, Void> {
        /**
         * Downloads the full country list with a fixed token query and stores it. The dialog is
         * hidden whether or not anything arrived.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show list progress dialog
            prgDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {

            ServiceHandler sh = new ServiceHandler();

            String jsonStr = sh.makeServiceCall(hostIP+"countrylist?token=YOUR_TOKEN", 1);
            Log.d("Response: ", "> " + jsonStr);

            // A null response only logs, leaving countryList as it was.
            if (jsonStr != null) {

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type ArrayList<CountryItem>
                // at run time, so Gson can build typed items from the JSON array.
                Type collType = new TypeToken<ArrayList<CountryItem>>(){}.getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.create();

                countryList = gson1.fromJson(jsonStr, collType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

/***********************for Country tables insertion*****************************************/
            if (countryList != null && countryList.size()>0){
                // Only a non-empty list is inserted; an empty or missing one leaves the stored
                // countries untouched.
                dbhelper.insertCountryFromServer(countryList);
                prgDialog.hide();
            }
            /***********************for Country tables insertion*****************************************/

            prgDialog.hide();
        }
    }


    private class SyncCountryWiseNewspaperWithCountry extends AsyncTask<Void, Void, Void> {
        /**
         * Used by the drawer's listing update. It fetches the countries, the selected country's
         * newspapers and magazines, and the world-wide popular lists, then updates the database
         * and rebuilds the drawer.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show list progress dialog
            prgDialogNewspaper.show();
        }
        @Override
        protected Void doInBackground(Void... params) {

            ServiceHandler sh = new ServiceHandler();
            // The five requests run one after another on the worker thread, using the token from
            // the sign-in just before.
            String countryJSON = sh.makeServiceCall(hostIP+"countrylist?token="+token, 1);
            // The path is the country id, then the type: for id 12 and type 3, hostIP is followed
            // by newspaperlist/12/3?token= and the token.
            String newspaperJSON = sh.makeServiceCall(hostIP+"newspaperlist/"+countryId+"/"+countryType+"?token="+token, 1);
            String magazineJSON = sh.makeServiceCall(hostIP+"magazinelist/"+countryId+"/"+countryType+"?token="+token, 1);

            // Popular lists always use the fixed world segment, whatever country is selected.
            String popularNewspaperJSON = sh.makeServiceCall(hostIP+"popularnewspaper/world?token="+token, 1);
            String popularMagazineJSON = sh.makeServiceCall(hostIP+"popularmagazine/world?token="+token, 1);


            if (countryJSON != null) {

                Gson gson = new Gson();
                Type collType = new TypeToken<ArrayList<CountryItem>>(){}.getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.create();

                // Each field is assigned only when its response arrived. A null response keeps the
                // value from any earlier sync, and onPostExecute then writes that value again.
                countryList = gson1.fromJson(countryJSON, collType);

            }
            if (newspaperJSON != null) {

                Gson gson = new Gson();
                Type collType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.create();

                newspaperList = gson1.fromJson(newspaperJSON, collType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");

            }

            if (magazineJSON != null) {
                Gson gson = new Gson();
                Type collType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.create();

                magazineList = gson1.fromJson(magazineJSON, collType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");

            }

            if (popularNewspaperJSON != null) {
                Gson gson = new Gson();
                Type collType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.create();

                popularNewspaperList = gson1.fromJson(popularNewspaperJSON, collType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");

            }

            if (popularMagazineJSON != null) {
                Gson gson = new Gson();
                Type collType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.create();

                popularMagazineList = gson1.fromJson(popularMagazineJSON, collType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            /***********************for Country and Newspaper tables insertion*****************************************/
            if (countryList != null && countryList.size()>0){
                dbhelper.insertCountryFromServer(countryList);
            }

            // Each list follows the same rule: null leaves its table untouched, an empty list
            // clears it, and a non-empty list is inserted. For example, a country that now has no
            // magazines receives [] and its magazine table is emptied.
            if (newspaperList != null){
                if(newspaperList.size() > 0){
                    dbhelper.insertNewspaperFromServer(newspaperList);
                }else{
                    dbhelper.deleteNewspaper();
                }

            }
            if (magazineList != null){
                if(magazineList.size() > 0) {
                    dbhelper.insertMagazineFromServer(magazineList);
                } else {
                    dbhelper.deleteMagazines();
                }
            }

            if (popularNewspaperList != null) {
                if(popularNewspaperList.size() > 0) {
                    dbhelper.insertPopularNewspaperFromServer(popularNewspaperList);
                } else {
                    dbhelper.deletePopularNewspaper();
                }
            }


            if (popularMagazineList != null) {
                if(popularMagazineList.size() > 0){
                    dbhelper.insertPopularMagazineFromServer(popularMagazineList);
                } else {
                    dbhelper.deletePopularMagazines();
                }
            }


            /***********************for Country and Newspaper tables insertion*****************************************/

            prgDialogNewspaper.hide();



            // The drawer data is reloaded after the writes, so the new listings appear in the
            // drawer.
            mExpandableListData = ExpandableListDataSource.getData(getApplicationContext());
            mExpandableListTitle = new ArrayList<String>(mExpandableListData.keySet());

            setupDrawer();
            addDrawerItems();
        }
    }



    /********************* SyncCountryWiseNewspaper ***********************************************/
    private class SyncCountryWiseNewspaper extends AsyncTask<Void, Void, Void> {
        /**
         * Started by SignIn after a country change. It does the same work as
         * SyncCountryWiseNewspaperWithCountry, except that it leaves the country table alone.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show list progress dialog
            prgDialogNewspaper.show();
        }
        @Override
        protected Void doInBackground(Void... params) {

            ServiceHandler sh = new ServiceHandler();
            // Uses countryId and countryType from the fields that onActivityResult set just before
            // the sign-in.
            String newspaperJSON = sh.makeServiceCall(hostIP + "newspaperlist/" + countryId + "/" + countryType + "?token=" + token, 1);
            String magazineJSON = sh.makeServiceCall(hostIP + "magazinelist/" + countryId + "/" + countryType + "?token=" + token, 1);

            String popularNewspaperJSON = sh.makeServiceCall(hostIP+"popularnewspaper/world?token="+token, 1);
            String popularMagazineJSON = sh.makeServiceCall(hostIP+"popularmagazine/world?token="+token, 1);


            if (newspaperJSON != null) {

                Gson gson = new Gson();
                Type collType = new TypeToken<ArrayList<NewspaperItem>>() {
                }.getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.create();

                newspaperList = gson1.fromJson(newspaperJSON, collType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");

            }

            if (magazineJSON != null) {

                Gson gson = new Gson();
                Type collType = new TypeToken<ArrayList<NewspaperItem>>() {
                }.getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.create();

                magazineList = gson1.fromJson(magazineJSON, collType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");

            }

            if (popularNewspaperJSON != null) {
                Gson gson = new Gson();
                Type collType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.create();

                popularNewspaperList = gson1.fromJson(popularNewspaperJSON, collType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");

            }

            if (popularMagazineJSON != null) {
                Gson gson = new Gson();
                Type collType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.create();

                popularMagazineList = gson1.fromJson(popularMagazineJSON, collType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            /***********************for Newspaper tables insertion*****************************************/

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

            if ( popularNewspaperList != null) {
                if (popularNewspaperList.size() > 0) {
                    dbhelper.insertPopularNewspaperFromServer(popularNewspaperList);
                } else {
                    dbhelper.deletePopularNewspaper();
                }
            }

            if ( popularMagazineList != null) {
                if (popularMagazineList.size() > 0) {
                    dbhelper.insertPopularMagazineFromServer(popularMagazineList);
                } else {
                    dbhelper.deletePopularMagazines();
                }
            }

            /***********************for Newspaper tables insertion*****************************************/

            prgDialogNewspaper.hide();


            mExpandableListData = ExpandableListDataSource.getData(getApplicationContext());
            mExpandableListTitle = new ArrayList<String>(mExpandableListData.keySet());

            setupDrawer();
            addDrawerItems();
        }
    }


    /****SYNC LISTING*******/
    private class UpdateList extends AsyncTask<Void, Void, Void> {
        /**
         * The drawer's listing update: it signs in for a fresh token and, on success, starts
         * SyncCountryWiseNewspaperWithCountry; each failure ends with a toast.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show list progress dialog
            prgDialogNewspaper.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            successMessage = makePostRequest();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (successMessage == null) {
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(), "Server response not found.", Toast.LENGTH_LONG).show();
            } else if(successMessage.equalsIgnoreCase("null")){
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(), "Server not found.", Toast.LENGTH_LONG).show();
            } else if(successMessage.equalsIgnoreCase("")) {
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(), "Server response not found. Try again !!!", Toast.LENGTH_LONG).show();
            }else if(successMessage.equalsIgnoreCase("Yes")) {
                prgDialogNewspaper.hide();
                // The dialog is hidden first, and the next task's onPreExecute shows it again.
                new SyncCountryWiseNewspaperWithCountry().execute();



            }  else if(successMessage.equalsIgnoreCase("No")) {
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(), "Sync Failed.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /****FAVOURITE ITEM LOGO*******/
    private class getFavouriteItemLogo extends AsyncTask<Void, Void, Void> {
        /**
         * Signs in and, on success, starts getLogo. Failures map to the same toasts as in SignIn.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show list progress dialog
            prgDialogNewspaper.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            successMessage = makePostRequest();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (successMessage == null) {
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(), "Server response not found.", Toast.LENGTH_LONG).show();
            } else if(successMessage.equalsIgnoreCase("null")){
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(), "Server not found.", Toast.LENGTH_LONG).show();
            } else if(successMessage.equalsIgnoreCase("")) {
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(), "Server response not found. Try again !!!", Toast.LENGTH_LONG).show();
            }else if(successMessage.equalsIgnoreCase("Yes")) {
                prgDialogNewspaper.hide();
                new getLogo().execute();

            }  else if(successMessage.equalsIgnoreCase("No")) {
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(), "Sync Failed.", Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
    * Starts the background download of a file
    * */
    private void startDownload(String fileUrl) {
        // Hands the url to DownloadFileAsync, which does the network and file work on a worker
        // thread.
        new DownloadFileAsync().execute(fileUrl);
    }


    /**
     * Background Async Task to download file
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        /**
         * Streams one file from a url and logs progress percentages. Any exception is printed, and
         * the task then returns null.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... url) {
            // Spaces in the url are replaced with %20 before it is parsed, e.g. "a b.pdf" becomes
            // "a%20b.pdf".
            try {
                // encode spaces in the url
                URL u = new URL(url[0].replace(" ", "%20"));
                URLConnection c = u.openConnection();
                c.connect();
                int lenghtOfFile = c.getContentLength();

                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);


                File file = new File(Environment.getExternalStorageDirectory(),"");
                InputStream in = new BufferedInputStream(u.openStream());
                OutputStream out = new FileOutputStream(file);

                // Reads in 1024-byte chunks. total is a long, so total * 100 can't overflow for
                // large files. Example: after three chunks of a 6144-byte file, the published
                // value is 3072 * 100 / 6144 = 50.
                byte data[] = new byte[1024];
                long total = 0;

                int count;
                while ((count = in.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    out.write(data, 0, count);
                }

                out.flush();
                out.close();
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress values only go to the log.
            Log.d("ANDRO_ASYNC",progress[0]);

        }

        @Override
        protected void onPostExecute(String unused) {

        }
    }

    /**
     * Reports true when the mobile or the Wi-Fi network is connected, checked in that order. Other
     * network types aren't looked at, and any exception gives false.
     */
    public boolean isNetworkOnline() {
        boolean status=false;
        try{
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState()== NetworkInfo.State.CONNECTED) {
                status= true;
            }else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
                    status= true;
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return status;

    }


    @Override
    public void onBackPressed() {
        // The first press restores the action bar, leaves full screen, shows a hint and arms exit;
        // a handler resets exit after 2 * 1000 ms. A second press within those two seconds
        // finishes the activity. The superclass is never called from here.
        if (exit) {
            finish(); // finish activity
        } else {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().show();

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            Toast.makeText(this, "Press once again to exit.", Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 2 * 1000);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false, unhandled, when the framework fragment manager's back stack holds
        // exactly one entry. Other keys and counts go to the default handling, which for back
        // leads to onBackPressed.
        if(keyCode==KeyEvent.KEYCODE_BACK && getFragmentManager().getBackStackEntryCount() == 1) {
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting and each text change filter the drawer adapter by the current text. Returning
        // false lets the SearchView carry out its default action.
        mExpandableListAdapter.filterData(s);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        mExpandableListAdapter.filterData(s);
        return false;
    }

    @Override
    public boolean onClose() {
        // Closing the search clears the filter, so the full drawer shows again.
        mExpandableListAdapter.filterData("");
        return false;
    }





    /****Getting new TOKEN *******/
    private class getLogo extends AsyncTask<Void, Void, Void> {
        /**
         * Runs makePostRequestForLogo in the background and stores its outcome in successMessage.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show list progress dialog
            prgDialogNewspaper.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            successMessage = makePostRequestForLogo();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }




    /**
     * Performs the same sign-in as makePostRequest: a form post, a full body read, and the token
     * parsed into the static field. It returns "Yes", "" or null under the same conditions.
     */
    private String makePostRequestForLogo() {

        HttpClient httpClient = HttpClientBuilder.create().build();
        HttpPost httpPost = new HttpPost(hostIP+"signin");

        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new BasicNameValuePair("email", "android.app@dailypaper.example"));
        params.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            HttpResponse response = httpClient.execute(httpPost);

            if (response == null) return "";

            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = "";

            // Read the server response and return it
            String strJSON = "";
            StringBuffer buffer = new StringBuffer();
            while ((line = rd.readLine()) != null) {
                buffer.append(line);
            }
            rd.close();
            ((CloseableHttpClient) httpClient).close();

            strJSON = buffer.toString();

            if (strJSON != null){
                try {
                    JSONObject jObj = new JSONObject(strJSON);

                    if (jObj.getString("token") != null)
                    {
                        strJSON = "Yes";
                        token = jObj.getString("token");

                    } else {
                        strJSON = "";

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
                return "";
            }

            return strJSON;

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /****End Getting new TOKEN*******/
}
