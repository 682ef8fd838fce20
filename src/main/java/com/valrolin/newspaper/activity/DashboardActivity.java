/*
 * Drives the app's main screen, which has three parts: a navigation drawer, a content container
 * and a dashboard. The drawer tree is rebuilt from a local database of newspapers, magazines,
 * favourites and bookmarks. The container shows the chosen site in a WebViewFragment, and the
 * dashboard shows favourite tiles plus a list of bookmarks that can be swiped away. onCreate wipes
 * the app's files once, opens the database and schedules a daily broadcast, then either sends the
 * user to CountryActivity or builds the drawer with makeNewspaperList. Opening a page from
 * anywhere stores its title, url and siteTitle in shared fields, and the favourite menu action
 * reads them. Changing country or refreshing listings first runs a sign-in task that stores a
 * token, then a sync task that writes the fetched lists to the database and restarts the activity,
 * so every view is rebuilt from the new data.
 */
package com.valrolin.newspaper.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valrolin.newspaper.R;
import com.valrolin.newspaper.adapter.AllNewspaperListAdapter;
import com.valrolin.newspaper.adapter.BookmarksListAdapter;
import com.valrolin.newspaper.adapter.CustomExpandableListAdapter;
import com.valrolin.newspaper.adapter.HeaderHolder;
import com.valrolin.newspaper.adapter.IconTreeItemHolder;
import com.valrolin.newspaper.adapter.PlaceHolderHolder;
import com.valrolin.newspaper.adapter.ProfileHolder;
import com.valrolin.newspaper.adapter.RecyclerItemClickListener;
import com.valrolin.newspaper.adapter.RecyclerViewAdapter;
import com.valrolin.newspaper.adapter.RecyclerViewClickListener;
import com.valrolin.newspaper.adapter.RecyclerViewTouchListener;
import com.valrolin.newspaper.adapter.SwipeListAdapter;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.fragment.AddNewspaperFragment;
import com.valrolin.newspaper.fragment.WebViewFragment;
import com.valrolin.newspaper.fragment.navigation.NavigationManager;
import com.valrolin.newspaper.model.CountryItem;
import com.valrolin.newspaper.model.FavouriteItem;
import com.valrolin.newspaper.model.FavouriteLogoItem;
import com.valrolin.newspaper.model.LanguageItem;
import com.valrolin.newspaper.model.NewspaperItem;
import com.valrolin.newspaper.service.MyBroadcastReceiver;
import com.valrolin.newspaper.service.ServiceHandler;
import com.valrolin.newspaper.utility.SwipeItemTouchHelper;
import com.valrolin.newspaper.utility.TypefaceSpan;
import com.valrolin.newspaper.utility.Utility;
import com.valrolin.newspaper.utility.themeUtils;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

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
 * Implements RecyclerItemClickListener.OnItemClickListener for tap, long press and double tap on
 * favourite tiles. Implements SwipeItemTouchHelper.SwipeItemTouchHelperListener for the left swipe
 * that deletes a bookmark. Both callbacks arrive on the UI thread and act on the same lists and
 * adapters that loadFavouriteBookmarks fills, so they assume the list order matches what the
 * adapters show.
 */
public class DashboardActivity extends AppCompatActivity implements RecyclerItemClickListener.OnItemClickListener, SwipeItemTouchHelper.SwipeItemTouchHelperListener {
    private ProgressDialog pDialog;
    /**
     * Built in onCreate with the country-sync message and made non-cancelable; the network tasks
     * in this class use prgDialogNewspaper instead.
     */
    ProgressDialog prgDialog;
    /**
     * Progress dialog shared by every AsyncTask in this class. Each task shows it in onPreExecute,
     * and the sign-in and sync handlers hide it once the result is known. It is non-cancelable, so
     * the user cannot dismiss it while a request is running.
     */
    ProgressDialog prgDialogNewspaper;
    private FirebaseAnalytics mFirebaseAnalytics;

    private NavigationManager mNavigationManager;
    /**
     * Public and static, and reassigned in every onCreate, so it holds the drawer of the most
     * recently created instance. The Home, delete and sync paths all finish this activity and
     * start a new one, and that new instance replaces the reference.
     */
    public static DrawerLayout mDrawerLayout;
    /**
     * Created by setupDrawer. onPostCreate, onConfigurationChanged and onOptionsItemSelected all
     * delegate to it, so setupDrawer has to run in onCreate before any of those callbacks can
     * fire.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    private String mActivityTitle;
    private List<String> mExpandableListTitle;
    private Map<String, List<NewspaperItem>> mExpandableListData;

    public static ExpandableListView mExpandableListView;
    private CustomExpandableListAdapter mExpandableListAdapter;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private String[] items;
    int saveProgress;
    LinearLayout layoutDrawer,layoutWebLink,layoutMain;
    FrameLayout container,fragment;
    TextView idCountryName,txtWebSite,txtReadLater,txtBookmarkText;
    ImageView filmIcon,idNewsFeed;
    ListView listNewspaperSearch,listBookmark;
    GridView gridView;
    RecyclerView recyclerView,recyclerViewFavourite;
    FloatingActionButton btnDrawer,btnCountry;
    FloatingActionMenu fabAdminPanel;
    RecyclerViewAdapter favouriteAdapter;
    /**
     * These references let a later call detach the listeners that an earlier call added.
     * RecyclerView keeps every touch listener that is added to it, so a reload after rotation
     * would otherwise run two handlers for each tap.
     */
    RecyclerView.OnItemTouchListener favouriteTouchListener, bookmarkTouchListener;
    /**
     * Kept for the same reason as the listeners above. A second addItemDecoration call would draw
     * the divider twice, and the old swipe helper must be detached with attachToRecyclerView(null)
     * before a new one is attached.
     */
    RecyclerView.ItemDecoration bookmarkDivider;
    ItemTouchHelper bookmarkSwipeHelper;
    /**
     * Adapter of the bookmark list. onSwiped removes rows through it, and it checks the adapter's
     * item count to decide when to switch to the empty-state text.
     */
    SwipeListAdapter bookmarkRecyclerAdapter;
    /**
     * Sign-in token. makePostRequest and makePostRequestForLogo write it on a background thread,
     * and both sync tasks append it to their request URLs as the token query parameter. It starts
     * empty and keeps the last value received, including across activity restarts, because it is
     * static.
     */
    public static String token = "";
    /**
     * Base address that the signin, list and popular-list paths are appended to, so every request
     * URL in this class is built from it.
     */
    public static String hostIP = "https://www.newsportal.example/api/";
    public static String translate = "https://translate.google.com/translate?hl=en&sl=en&";
    /**
     * Filled from CountryActivity's result, or from the selected-country row when the listings are
     * updated. The sync tasks read countryId and countryType to build the list URLs, and SignIn
     * saves all five values once sign-in succeeds.
     */
    String countryId = "";
    String countryCode = "";
    String countryName = "";
    String countrySlug = "";
    String countryType = "";
    /**
     * title, url and siteTitle describe the page last opened in the container. The favourite menu
     * action saves or deletes by title, so an empty title makes that action do nothing. Opening
     * Add Newspaper clears all three fields.
     */
    String title = "";
    String url = "";
    String siteTitle = "";
    /**
     * Language fields returned by LanguageActivity and passed unchanged to insertSelectedLanguage.
     */
    String langId = "";
    String langValue = "";
    String langName = "";

    TextView txtFooter;

    /**
     * Preference file and key for the theme. The stored value is BLUE after switching to dark,
     * BLACK after switching back, and the empty default before any switch. Every colour choice in
     * this class compares the value with BLUE, ignoring case, and treats anything else as the
     * light theme.
     */
    public static final String MyPREFERENCES = "MyTheme";
    public static final String THEMENAME = "themeName";
    public static final String RUNSERVICE = "RunService";
    public static final String isRun = "isRun";

    public static final String DRAWEROPEN = "DRAWEROPEN";
    public static final String ISOPEN = "isOpen";

    public static final String FONTSIZEPREFERENCES = "FONTSIZE";
    public static final String FONTSIZE = "fontSize";

    SharedPreferences sharedpreferences;
    /**
     * Filled by the sync tasks' doInBackground and used in onPostExecute. A null list means that
     * request returned no body, and the matching table is then left as it was. Only
     * SyncCountryWiseNewspaperWithCountry assigns countryList.
     */
    ArrayList<NewspaperItem> newspaperList;
    ArrayList<FavouriteLogoItem> favouriteItemList;
    ArrayList<CountryItem> countryList;
    ArrayList<LanguageItem> languageList;
    ArrayList<NewspaperItem> magazineList;
    ArrayList<NewspaperItem> popularNewspaperList;
    ArrayList<NewspaperItem> popularMagazineList;

    /**
     * A single AlertDialog.Builder reused for every delete confirmation. Each use sets the message
     * and both buttons again before create(), so a dialog always carries the handlers of the item
     * that opened it.
     */
    AlertDialog.Builder builder = null;

    AllNewspaperListAdapter adapter;
    BookmarksListAdapter adapterBookmark;

    /**
     * Backing list for the search results. It is cleared and refilled from the database on every
     * keystroke that passes the two-character rule, and the result list's click handler reads
     * entries from it by position.
     */
    ArrayList<NewspaperItem> newspaperListAll = new ArrayList<NewspaperItem>();
    ArrayList<FavouriteItem> favouriteListRecycler;

    /**
     * Result of the last sign-in request, shared by every sign-in task. doInBackground writes it
     * and onPostExecute reads it on the UI thread; AsyncTask makes the background write visible to
     * onPostExecute.
     */
    String successMessage = "";
    /**
     * Items shown in the dashboard grid: the saved favourites, or the latest newspapers when there
     * are no favourites. Tap and long-press positions from the grid index into this list, so it
     * has to stay in the same order as the adapter that displays it.
     */
    ArrayList<FavouriteItem> favouriteList = new ArrayList<FavouriteItem>();
    /**
     * Rows of the bookmark list. onSwiped reads the swiped item from it by the holder's adapter
     * position.
     */
    ArrayList<NewspaperItem> bookmarksList = new ArrayList<NewspaperItem>();

    /**
     * Local database helper, created in onCreate after the one-time data wipe. Every read or write
     * of lists, favourites, bookmarks, countries and languages in this class goes through it.
     */
    DBHelperLocal dbhelper;
    int textSize = 3;
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Sets up the screen in a fixed order. Theme and crash reporting come before setContentView,
     * then the view lookups. The one-time data wipe runs before the database is opened, followed
     * by the daily alarm, the dialogs, the drawer toggle and the colours. Next come the drawer
     * tree or the country picker, the saved home page and the dashboard. The search box, the clear
     * button and the two floating buttons get their listeners last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeUtils.onActivityCreateSetTheme(this);
        Fabric.with(this, new Crashlytics());
        // Every findViewById below depends on this layout having been set.
        setContentView(R.layout.activity_dashboard_latest);

        // Logs one SELECT_CONTENT analytics event with fixed item id, name and content type. This
        // runs on every creation, including each restart caused by Home, a deletion or a sync.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "2");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Alex");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        // container holds the page fragment and fragment holds the drawer tree. layoutDrawer is
        // the drawer panel, and its window token is what the keyboard-hiding calls use.
        container = (FrameLayout) findViewById(R.id.container);
        fragment = (FrameLayout) findViewById(R.id.fragment);
        layoutDrawer = (LinearLayout) findViewById(R.id.layoutDrawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // callFrom decides how the drawer starts. With no extras, or extras without a home key,
        // callFrom is empty or null and the drawer opens. The Home action restarts the activity
        // with home=Home, which closes the drawer. For example, a fresh launch shows the drawer
        // open, and tapping Home shows the page area with the drawer shut.
        String callFrom = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            callFrom = extras.getString("home");
        }

        if(callFrom!=null) {
            if (callFrom.equalsIgnoreCase("")) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        }else{
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }

        fabAdminPanel = (FloatingActionMenu) findViewById(R.id.fabAdminPanel);
        btnDrawer = (FloatingActionButton) findViewById(R.id.btnDrawer);
        btnCountry = (FloatingActionButton) findViewById(R.id.btnCountry);

        layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
        // Hidden until loadFavouriteBookmarks finds neither favourites nor latest newspapers; in
        // that case this placeholder is shown in place of the grid.
        layoutMain.setVisibility(View.GONE);
        txtReadLater = (TextView) findViewById(R.id.txtReadLater);
        txtBookmarkText = (TextView) findViewById(R.id.txtBookmarkText);
        recyclerView = (RecyclerView) findViewById(R.id.bookmark_list);
        recyclerViewFavourite = (RecyclerView) findViewById(R.id.favourite_list);
        favouriteListRecycler = new ArrayList<>();

        txtFooter = (TextView) findViewById(R.id.txtFooter);

        // The CLEARDATA flag makes the wipe run only once. The first launch reads isClear as 0,
        // deletes the app's files and stores 1, and later launches read 1 and skip the wipe. It
        // runs before DBHelperLocal is created, so createDataBase builds the database after the
        // wipe and the wipe cannot delete it.
        SharedPreferences clearDataPreferences = getSharedPreferences("CLEARDATA", MODE_PRIVATE);
        Integer isNewUI = clearDataPreferences.getInt("isClear", 0);
        if(isNewUI == 0){
            clearApplicationData();
        }

        // createDataBase is called on every launch. An IOException is only printed, and the
        // queries below still go through dbhelper.
        dbhelper = new DBHelperLocal(this);
        try {
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Registers the daily broadcast again on each creation. startAlert explains why this
        // replaces the alarm rather than adding a second one.
        startAlert();

        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getString(R.string.syncingCountryPleaseWait));
        prgDialog.setCancelable(false);

        // The MyDialogTheme style is applied to the dialog used by all network tasks.
        prgDialogNewspaper = new ProgressDialog(this, R.style.MyDialogTheme);
        prgDialogNewspaper.setTitle(getString(R.string.pleaseWait));
        prgDialogNewspaper.setMessage(getString(R.string.yourNewspapersUpdating));
        prgDialogNewspaper.setCancelable(false);

        // Built with the activity as its context, because a dialog needs an activity window to
        // attach to.
        builder = new AlertDialog.Builder(DashboardActivity.this);

        idCountryName = (TextView) findViewById(R.id.idCountryName);
        filmIcon = (ImageView) findViewById(R.id.filmIcon);

        // Search results stay hidden until at least two characters are typed.
        listNewspaperSearch = (ListView) findViewById(R.id.listNewspaperSearch);
        listNewspaperSearch.setVisibility(View.GONE);
        final EditText search = (EditText) findViewById(R.id.txtSearch);
        final Button btnClear = (Button) findViewById(R.id.btnClear);

        // Must run before onPostCreate, which calls syncState on the toggle created here.
        setupDrawer();

        //Adding custom Typeface to application name
        SpannableString s = new SpannableString(getString(R.string.app_name_title));
        // A TypefaceSpan over the whole string applies the bundled Roboto-Regular font to the
        // action bar title. Every title set in this class uses the same pattern.
        s.setSpan(new TypefaceSpan(this.getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        // Shows the toggle's drawer icon in the home slot. Taps on it reach onOptionsItemSelected,
        // where mDrawerToggle handles them first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The BLUE theme gives the dashboard container a dark background and white labels. Any
        // other value, including the empty default, gives a white background and black labels.
        SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        String themeName = themePreferences.getString(THEMENAME, "");
        if(themeName!=null){
            if(!themeName.equalsIgnoreCase("")) {
                if (themeName.equalsIgnoreCase("BLUE")) {
                    container.setBackgroundColor(Color.parseColor("#2C3E50"));
                    txtReadLater.setTextColor(Color.parseColor("#FFFFFF"));
                    txtBookmarkText.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    txtReadLater.setTextColor(Color.parseColor("#000000"));
                    txtBookmarkText.setTextColor(Color.parseColor("#000000"));
                }
            }else{
                container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                txtReadLater.setTextColor(Color.parseColor("#000000"));
                txtBookmarkText.setTextColor(Color.parseColor("#000000"));
            }
        }else{
            container.setBackgroundColor(Color.parseColor("#FFFFFF"));
            txtReadLater.setTextColor(Color.parseColor("#000000"));
            txtBookmarkText.setTextColor(Color.parseColor("#000000"));
        }

        // No selected country means first use. CountryActivity opens with request code 1, and the
        // drawer stays empty until onActivityResult builds either the full drawer or the minimal
        // one. When a country is already saved, the full drawer is built here with the stored
        // theme.
        Cursor getSelectedCountryData = dbhelper.getSelectecCountryFromLocal();
        if (getSelectedCountryData.getCount() == 0) {
            Intent intent = new Intent(this, CountryActivity.class);
            startActivityForResult(intent, 1);
        }else{
            makeNewspaperList(themeName);
        }

        // Shows the selected country's name from column 3 and a flag drawable named after column
        // 2. If there are several rows, the last one decides what is shown.
        if (getSelectedCountryData.getCount() > 0) {
            if (getSelectedCountryData.moveToFirst()) {
                do {
                    idCountryName.setText(getSelectedCountryData.getString(3));
                    String strName = "";
                    if(getSelectedCountryData.getString(2)!=null){
                        // The code is trimmed and lower-cased to form a resource name; for example
                        // " US " becomes us and is looked up as drawable/us.
                        strName = getSelectedCountryData.getString(2).trim().toLowerCase();
                        // do is a Java keyword and cannot be used as a resource name, so that code
                        // maps to the drawable named do1 instead.
                        if(strName.equalsIgnoreCase("do")){
                            strName = "do1";
                        }
                        // getIdentifier returns 0 when no drawable has that name.
                        int id = getResources().getIdentifier("drawable/" + strName, null, getPackageName());
                        filmIcon.setImageResource(id);
                    }else{
                        // A null code shows a transparent image instead of a flag.
                        filmIcon.setImageResource(android.R.color.transparent);
                    }
                } while (getSelectedCountryData.moveToNext());
            }
        }

        // Opens the saved home page at startup. Columns 1 to 3 become title, url and siteTitle, so
        // the favourite action applies to this page, and the container is replaced with a
        // WebViewFragment. If there are several rows, each transaction replaces the previous one
        // and the last row's page stays on screen.
        Cursor data = dbhelper.getHomePageFromLocal();
        if (data.getCount() > 0) {
            if (data.moveToFirst()) {
                do {
                    title = data.getString(1);
                    url = data.getString(2);
                    siteTitle = data.getString(3);

                    SpannableString s1 = new SpannableString(title);
                    s1.setSpan(new TypefaceSpan(this.getApplicationContext(), "Roboto-Regular.ttf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(s1);

                    Bundle args = new Bundle();
                    args.putString("url",url);
                    args.putString("title",title);
                    Fragment newContent = new WebViewFragment();
                    newContent.setArguments(args);

                    // Hides the soft keyboard, which the drawer's search box may have opened.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                    getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                } while (data.moveToNext());
            }
        }

        // The floating drawer button opens the left drawer, which is the only way back to the
        // drawer once the action bar is hidden in full-screen mode.
        btnDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // Uses the same request code 1 as the first-use flow, so onActivityResult handles the
        // choice in the same way: sign-in, saving the country, then sync.
        btnCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CountryActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        // Fills the favourite grid and the bookmark list. It needs dbhelper, layoutMain, the two
        // RecyclerViews and the two text labels, all of which are set above.
        loadFavouriteBookmarks();

        // Search starts at two characters after trimming. Typing a single character hides the
        // result list and the clear button. Typing a second character reloads every newspaper and
        // magazine from the database into newspaperListAll, then filters the adapter by the
        // lowercased text.
        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if(search.getText().toString().trim().length()>=2){
                    btnClear.setVisibility(View.VISIBLE);
                    // Each qualifying keystroke queries all rows again, so the results always
                    // match the database at that moment, including favourites or syncs made since
                    // the last keystroke.
                    Cursor data = dbhelper.getAllNewspaperMagazines();
                    if (data.getCount() > 0) {
                        listNewspaperSearch.setVisibility(View.VISIBLE);
                        newspaperListAll.clear();
                        if (data.moveToFirst()) {
                            do {
                                NewspaperItem data1 = new NewspaperItem();
                                data1.setTitle(data.getString(1));
                                data1.setUrl(data.getString(2));
                                data1.setSite_title(data.getString(3));
                                newspaperListAll.add(data1);
                                // The adapter and the item listener are recreated for every row.
                                // Only the last pair remains, and it holds the complete list
                                // because newspaperListAll is a shared field.
                                adapter = new AllNewspaperListAdapter(getBaseContext(), newspaperListAll);
                                listNewspaperSearch.setAdapter(adapter);

                                listNewspaperSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // An offline tap only shows a toast; the page, the shared
                                        // page fields and the drawer stay as they were.
                                        if (!isNetworkOnline()) {
                                            Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                                        }else {

                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                                            // Takes the entry at the clicked position in
                                            // newspaperListAll and copies it into the shared page
                                            // fields. siteTitle keeps its previous value when the
                                            // entry has none.
                                            title = newspaperListAll.get(position).getTitle().toString();
                                            url = newspaperListAll.get(position).getUrl().toString();

                                            if (newspaperListAll.get(position).getSite_title() != null) {
                                                siteTitle = newspaperListAll.get(position).getSite_title().toString();
                                            }

                                            SpannableString s = new SpannableString(title);
                                            s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            getSupportActionBar().setTitle(s);

                                            Bundle args = new Bundle();
                                            args.putString("url", url);
                                            args.putString("title", title);
                                            Fragment newContent = new WebViewFragment();
                                            newContent.setArguments(args);

                                            getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();

                                            // Rebuilds the drawer with the current theme before
                                            // closing it, so any changes made since the last build
                                            // appear in the tree.
                                            SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                                            String themeName = themePreferences.getString(THEMENAME, "");
                                            makeNewspaperList(themeName);
                                            mDrawerLayout.closeDrawer(GravityCompat.START);
                                        }
                                    }
                                });
                            } while (data.moveToNext());
                        }
                        // filter receives the text lowercased in the device's default locale.
                        String text = search.getText().toString().toLowerCase(Locale.getDefault());
                        adapter.filter(text);
                        listNewspaperSearch.setVisibility(View.VISIBLE);
                    }
                    data.close();
                }else{
                    // Below two characters the clear button and the results are hidden, and the
                    // database is not queried.
                    btnClear.setVisibility(View.GONE);
                    listNewspaperSearch.setVisibility(View.GONE);
                }
            }
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Setting the text to empty also triggers afterTextChanged, which hides the list on the
        // short-text path; the explicit hide here has the same effect.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
                listNewspaperSearch.setVisibility(View.GONE);
            }
        });

    }

    private void makeBannerAd() {
    }

    private void makeInterstitialAd() {
    }

    private void makeRewardedVideoAd() {
    }

    private void showInterstitial() {
    }

    /**
     * Creates a new ActionBarDrawerToggle bound to mDrawerLayout and installs it as the drawer
     * listener, replacing any earlier toggle. Opening or closing the drawer invalidates the
     * options menu, so onCreateOptionsMenu runs again and resets the action icons. The delete
     * handlers call this again before rebuilding the drawer.
     */
    private void setupDrawer() {
        //Setup the ActionBarToggle
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open, R.string.drawer_close)
        {
            @Override
            @SuppressLint("RestrictedApi")
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Called instead of a restart only for configuration changes that the activity declares it
     * handles. Both orientations reload the dashboard, because the grid's column count depends on
     * orientation, and both close the drawer. For example, a normal-size phone goes from 4 columns
     * in portrait to 6 in landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            loadFavouriteBookmarks();
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            loadFavouriteBookmarks();
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * setOptionalIconsVisible makes icons appear on items in the overflow menu as well. It is
     * restricted support-library API, which is why the lint warning is suppressed. Icons are
     * picked by theme: white ones for BLUE and black ones otherwise. The favourite icon always
     * starts as the outline, whether or not the current page is already a favourite.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        if(menu instanceof MenuBuilder){
            MenuBuilder mb=(MenuBuilder) menu;
            mb.setOptionalIconsVisible(true);
        }
        MenuItem menuFavourite = menu.findItem(R.id.mFavourites);
        MenuItem menuRefresh = menu.findItem(R.id.mFullScreen);
        MenuItem menuCountry = menu.findItem(R.id.mChooseCountry);

        menuFavourite.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
        menuRefresh.setIcon(getResources().getDrawable(R.drawable.ic_fullscreen_black_24dp));
        menuCountry.setIcon(getResources().getDrawable(R.drawable.ic_country_black_24));

        SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        String themeName = themePreferences.getString(THEMENAME, "");
        if(themeName!=null){
            if(!themeName.equalsIgnoreCase("")) {
                if (themeName.equalsIgnoreCase("BLUE")) {
                    menuFavourite.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));
                    menuRefresh.setIcon(getResources().getDrawable(R.drawable.ic_fullscreen_white_24dp));
                    menuCountry.setIcon(getResources().getDrawable(R.drawable.ic_country_24));
                } else {
                    menuFavourite.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
                    menuRefresh.setIcon(getResources().getDrawable(R.drawable.ic_fullscreen_black_24dp));
                    menuCountry.setIcon(getResources().getDrawable(R.drawable.ic_country_black_24));
                }
            }else{
                menuFavourite.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
                menuRefresh.setIcon(getResources().getDrawable(R.drawable.ic_fullscreen_black_24dp));
                menuCountry.setIcon(getResources().getDrawable(R.drawable.ic_country_black_24));
            }
        }else{
            menuFavourite.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
            menuRefresh.setIcon(getResources().getDrawable(R.drawable.ic_fullscreen_black_24dp));
            menuCountry.setIcon(getResources().getDrawable(R.drawable.ic_country_black_24));
        }
        return true;
    }

    /**
     * The drawer toggle gets the first look, so the home button opens or closes the drawer before
     * any menu id is compared.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (mDrawerToggle.onOptionsItemSelected(item)){
            return true;
        }

        // The favourite action toggles by title. With no page open the title is empty and nothing
        // happens, although the event is still reported as handled. If the title is already saved,
        // it is deleted and the outline icon shown; otherwise title, url and siteTitle are saved
        // and the filled icon shown. In both cases the drawer is rebuilt so the Favorites section
        // appears or disappears.
        if (id == R.id.mFavourites) {
            if (!title.trim().equalsIgnoreCase("")) {
                Cursor data = dbhelper.getFavouritesByTitleFromLocal(title);
                if (data.getCount() > 0) {
                    dbhelper.deleteFavourites(title);
                    Toast.makeText(getApplicationContext(), getString(R.string.favoriteRemoved), Toast.LENGTH_LONG).show();
                    // The icon is changed on the action view found by the menu item's id.
                    ActionMenuItemView btnFavourite = (ActionMenuItemView) findViewById(R.id.mFavourites);
                    btnFavourite.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    makeNewspaperList(themeName);
                } else {
                    dbhelper.insertFavourites(title, url, siteTitle);
                    Toast.makeText(getApplicationContext(), getString(R.string.favoriteSaved), Toast.LENGTH_LONG).show();
                    ActionMenuItemView btnFavourite = (ActionMenuItemView) findViewById(R.id.mFavourites);
                    btnFavourite.setIcon(getResources().getDrawable(R.drawable.ic_favorite_black_24dp));
                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    makeNewspaperList(themeName);
                }
            }
            return true;
        }else if (id == R.id.mFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
            return true;
        }else if (id == R.id.mChooseCountry) {
            Intent intent = new Intent(getApplicationContext(), CountryActivity.class);
            startActivityForResult(intent, 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the whole drawer tree and swaps it into the fragment frame, so it can be called
     * after any data change to refresh the drawer. Home and the fixed Add, Settings, Share and
     * Exit entries are always present. Favorites and Bookmarks appear only when their tables have
     * rows, and the four newspaper and magazine sections only when their builders added children.
     * Every node holder receives themeName so that it can choose its colours.
     */
    public void makeNewspaperList(String themeName){
        final TreeNode root = TreeNode.root();

        TreeNode treeNodeHome = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_home, getString(R.string.home))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeFavorites = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_heart, getString(R.string.favorites))).setViewHolder(new ProfileHolder(this,themeName));


        TreeNode treeNodeBookmarks = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_bookmark, getString(R.string.readLaterBookmarks))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeNewspapers = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_newspaper_o, getString(R.string.newspapers))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeMagazines = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_leanpub, getString(R.string.magazines))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeWorldNewspapers = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_diamond, getString(R.string.worldPopularNewspapers))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeWorldMagazines = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_quote_left, getString(R.string.worldPopularMagazines))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeAddNewspaper = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_plus_square, getString(R.string.addNewspaperMagazine))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeSettings = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_cog, getString(R.string.settings))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeShareApp = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_share_alt, getString(R.string.shareApp))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeExit = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_sign_out, getString(R.string.exit))).setViewHolder(new ProfileHolder(this,themeName));

        // The section builders run before the emptiness checks below, which count the children
        // these builders added.
        addFavouriteData(treeNodeFavorites,themeName);
        addBookmarkData(treeNodeBookmarks,themeName);
        addNewspapersData(treeNodeNewspapers,themeName);
        addMagazineData(treeNodeMagazines,themeName);
        addWorldNewsData(treeNodeWorldNewspapers,themeName);
        addWorldMagazineData(treeNodeWorldMagazines,themeName);
        addSettingData(treeNodeSettings,themeName);

        // Favourites and bookmarks are checked by row count rather than by child count; each
        // cursor is closed right after it is checked.
        Cursor dataFavourite = dbhelper.getFavouritesFromLocal();
        Cursor dataBookmark = dbhelper.getBookmarksFromLocal();

        root.addChildren(treeNodeHome);
        if (dataFavourite.getCount() > 0) {
            root.addChildren(treeNodeFavorites);
        }
        dataFavourite.close();
        if (dataBookmark.getCount() > 0) {
            root.addChildren(treeNodeBookmarks);
        }
        dataBookmark.close();
        if(treeNodeNewspapers.getChildren().size()>0){
            root.addChildren(treeNodeNewspapers);
        }
        if(treeNodeMagazines.getChildren().size()>0){
            root.addChildren(treeNodeMagazines);
        }
        if(treeNodeWorldNewspapers.getChildren().size()>0){
            root.addChildren(treeNodeWorldNewspapers);
        }
        if(treeNodeWorldMagazines.getChildren().size()>0){
            root.addChildren(treeNodeWorldMagazines);
        }
        root.addChildren(treeNodeAddNewspaper, treeNodeSettings, treeNodeShareApp, treeNodeExit);

        // AndroidTreeView renders the tree. removeAllViews drops the previous tree before the new
        // one is added, so repeated calls replace the drawer content instead of stacking trees.
        AndroidTreeView tView = new AndroidTreeView(this, root);
        fragment.removeAllViews();
        fragment.addView(tView.getView());

        // The drawer background follows the same rule as the dashboard: dark for BLUE, white for
        // any other value.
        if(themeName!=null){
            if(!themeName.equalsIgnoreCase("")) {
                if (themeName.equalsIgnoreCase("BLUE")) {
                    fragment.setBackgroundColor(Color.parseColor("#2C3E50"));
                    layoutDrawer.setBackgroundColor(Color.parseColor("#2C3E50"));
                } else {
                    fragment.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    layoutDrawer.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }else{
                fragment.setBackgroundColor(Color.parseColor("#FFFFFF"));
                layoutDrawer.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }else{
            fragment.setBackgroundColor(Color.parseColor("#FFFFFF"));
            layoutDrawer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Home finishes this instance and starts the same intent with home=Home, which the new
        // onCreate reads in order to close the drawer. putExtra changes the intent that getIntent
        // returns before it is reused.
        treeNodeHome.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                finish();
                Intent intent = getIntent();
                intent.putExtra("home", "Home");
                startActivity(intent);
            }
        });

        // Exit only finishes this activity.
        treeNodeExit.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                finish();
            }
        });

        // Opens AddNewspaperFragment and clears the shared page fields, so the favourite action
        // does nothing while the form is shown.
        treeNodeAddNewspaper.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {

                SpannableString s = new SpannableString(getString(R.string.addNewspaperMagazine));
                s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(s);

                Fragment newContent = new AddNewspaperFragment();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                mDrawerLayout.closeDrawer(GravityCompat.START);

                title = "";
                url = "";
                siteTitle = "";
            }
        });

        // Offers a plain-text share message through the system chooser. The email recipient list
        // holds a single empty entry.
        treeNodeShareApp.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                String urlUpdate = "<a href=\"" + "https://play.google.com/store/apps/details?id=com.example.newsportal" + "\">" + "Download" + "</a>";
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Download World Newspapers & Magazines Android App - NewsPortal.example");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Download App: http://www.newsportal.example/app" + "\n"
                        +"Best free World Newspapers & Magazines Android App for read online news from your country, state & regional newspapers & magazines. More than 200+ countries and 30,000+ links update you regularly, Favorite, Bookmark & Share any news..");
                emailIntent.setType("text/plain");
                startActivity(Intent.createChooser(emailIntent, "Share via"));
            }
        });

    }

    /**
     * Minimal drawer used when no country is saved. It has only Home, Add, Settings, Share and
     * Exit, with the same handlers as makeNewspaperList. onActivityResult shows it when the
     * country picker closes without a country being saved, so Settings can still reach Choose
     * Country.
     */
    public void makeDefaultList(String themeName){
        final TreeNode root = TreeNode.root();

        TreeNode treeNodeHome = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_home, getString(R.string.home))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeAddNewspaper = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_plus_square, getString(R.string.addNewspaperMagazine))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeSettings = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_cog, getString(R.string.settings))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeShareApp = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_share_alt, getString(R.string.shareApp))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode treeNodeExit = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_sign_out, getString(R.string.exit))).setViewHolder(new ProfileHolder(this,themeName));

        addSettingData(treeNodeSettings,themeName);

        root.addChildren(treeNodeHome, treeNodeAddNewspaper, treeNodeSettings, treeNodeShareApp, treeNodeExit);

        AndroidTreeView tView = new AndroidTreeView(this, root);
        fragment.removeAllViews();
        fragment.addView(tView.getView());

        if(themeName!=null){
            if(!themeName.equalsIgnoreCase("")) {
                if (themeName.equalsIgnoreCase("BLUE")) {
                    fragment.setBackgroundColor(Color.parseColor("#2C3E50"));
                    layoutDrawer.setBackgroundColor(Color.parseColor("#2C3E50"));
                } else {
                    fragment.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    layoutDrawer.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }else{
                fragment.setBackgroundColor(Color.parseColor("#FFFFFF"));
                layoutDrawer.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }else{
            fragment.setBackgroundColor(Color.parseColor("#FFFFFF"));
            layoutDrawer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        treeNodeHome.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                finish();
                Intent intent = getIntent();
                intent.putExtra("home", "Home");
                startActivity(intent);
            }
        });

        treeNodeExit.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                finish();
            }
        });

        treeNodeAddNewspaper.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {

                SpannableString s = new SpannableString(getString(R.string.addNewspaperMagazine));
                s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(s);

                Fragment newContent = new AddNewspaperFragment();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                mDrawerLayout.closeDrawer(GravityCompat.START);

                title = "";
                url = "";
                siteTitle = "";
            }
        });

        treeNodeShareApp.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                String urlUpdate = "<a href=\"" + "https://play.google.com/store/apps/details?id=com.example.newsportal" + "\">" + "Download" + "</a>";
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Download World Newspapers & Magazines Android App - NewsPortal.example");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Download App: http://www.newsportal.example/app" + "\n"
                        +"Best free World Newspapers & Magazines Android App for read online news from your country, state & regional newspapers & magazines. More than 200+ countries and 30,000+ links update you regularly, Favorite, Bookmark & Share any news..");
                emailIntent.setType("text/plain");
                startActivity(Intent.createChooser(emailIntent, "Share via"));
            }
        });

    }

    /**
     * Adds one plain node per row of getNewspaperFromLocal, using column 0 as the label. The nodes
     * carry only the title string and have no holder or click listener.
     */
    private void addProfileData(TreeNode parent) {
        // Newspaper items
        List<NewspaperItem> collectionNewspapers = new ArrayList<>();

        Cursor dataNewspaper = dbhelper.getNewspaperFromLocal();
        if (dataNewspaper.getCount() > 0) {
            if (dataNewspaper.moveToFirst()) {
                do {
                    NewspaperItem itemNewspaper = new NewspaperItem();
                    itemNewspaper.setTitle(dataNewspaper.getString(0));
                    itemNewspaper.setUrl(dataNewspaper.getString(1));
                    itemNewspaper.setSite_title(dataNewspaper.getString(2));
                    collectionNewspapers.add(itemNewspaper);
                } while (dataNewspaper.moveToNext());
            }
        }

        // Nodes
        List<TreeNode> nodes = new ArrayList<>();

        for (NewspaperItem singleItemNewspaper: collectionNewspapers) {
            nodes.add(new TreeNode(singleItemNewspaper.getTitle().toString()));
        }

        parent.addChildren(nodes);
    }

    /**
     * Adds one node per saved favourite, reading columns 0 to 2 as title, url and site title, and
     * closes the cursor before any node is built. A tap opens the page when online and records it
     * as the current page. A long press asks for confirmation and then deletes the favourite.
     */
    private void addFavouriteData(TreeNode parent,String themeName) {
        // Favourite items
        List<NewspaperItem> collectionFavourite = new ArrayList<>();

        Cursor dataFavourite = dbhelper.getFavouritesFromLocal();
        if (dataFavourite.getCount() > 0) {
            if (dataFavourite.moveToFirst()) {
                do {
                    NewspaperItem itemFavourite = new NewspaperItem();
                    itemFavourite.setTitle(dataFavourite.getString(0));
                    itemFavourite.setUrl(dataFavourite.getString(1));
                    itemFavourite.setSite_title(dataFavourite.getString(2));
                    collectionFavourite.add(itemFavourite);
                } while (dataFavourite.moveToNext());
            }
        }
        dataFavourite.close();

        // Nodes
        List<TreeNode> nodesFavourite = new ArrayList<>();

        // The loop variable is final, so each anonymous listener captures its own item and not the
        // last one.
        for (final NewspaperItem singleItemFavourite: collectionFavourite) {
            final TreeNode nodePlace = new TreeNode(new PlaceHolderHolder.PlaceItem(singleItemFavourite.getTitle()))
                    .setViewHolder(new PlaceHolderHolder(this,themeName));
            nodesFavourite.add(nodePlace);

            // Click listener for Place
            nodePlace.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode treeNode, Object value) {
                    // An offline tap shows only a toast, and neither the container nor the page
                    // fields change.
                    if (!isNetworkOnline()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                    }else {
                        SpannableString s = new SpannableString(singleItemFavourite.getTitle());
                        s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(s);

                        Bundle args = new Bundle();
                        args.putString("url", singleItemFavourite.getUrl());
                        args.putString("title", singleItemFavourite.getTitle());
                        Fragment newContent = new WebViewFragment();
                        newContent.setArguments(args);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                        getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                        mDrawerLayout.closeDrawer(GravityCompat.START);

                        // title is always replaced, while url and siteTitle keep their previous
                        // values when the item has none.
                        title = singleItemFavourite.getTitle();
                        if (singleItemFavourite.getUrl() != null) {
                            url = singleItemFavourite.getUrl();
                        }
                        if (singleItemFavourite.getSite_title() != null) {
                            siteTitle = singleItemFavourite.getSite_title();
                        }
                    }
                }
            });

            // On yes, the favourite is deleted by title, the toggle and the drawer are rebuilt,
            // and the activity restarts, so the dashboard grid loses the tile as well. No just
            // cancels the dialog.
            nodePlace.setLongClickListener(new TreeNode.TreeNodeLongClickListener() {
                @Override
                public boolean onLongClick(TreeNode node, Object value) {
                    builder.setMessage(getString(R.string.favoriteRemoveConfirmation))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dbhelper.deleteFavourites(singleItemFavourite.getTitle());
                                    setupDrawer();
                                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                                    String themeName = themePreferences.getString(THEMENAME, "");
                                    makeNewspaperList(themeName);
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.setTitle(getString(R.string.confirmation));
                    alert.show();
                    return false;
                }
            });

        }

        parent.addChildren(nodesFavourite);
    }

    /**
     * Same structure as addFavouriteData, applied to the bookmarks table. Taps open the page and
     * record it as current. A long press confirms, deletes the bookmark by title, rebuilds the
     * drawer and restarts the activity, which reloads the bookmark list on the dashboard.
     */
    private void addBookmarkData(TreeNode parent,String themeName) {
        // Bookmark items
        List<NewspaperItem> collectionBookmark = new ArrayList<>();

        Cursor dataBookmark = dbhelper.getBookmarksFromLocal();
        if (dataBookmark.getCount() > 0) {
            if (dataBookmark.moveToFirst()) {
                do {
                    NewspaperItem itemBookmark = new NewspaperItem();
                    itemBookmark.setTitle(dataBookmark.getString(0));
                    itemBookmark.setUrl(dataBookmark.getString(1));
                    itemBookmark.setSite_title(dataBookmark.getString(2));
                    collectionBookmark.add(itemBookmark);
                } while (dataBookmark.moveToNext());
            }
        }
        dataBookmark.close();

        // Nodes
        List<TreeNode> nodesBookmark = new ArrayList<>();

        for (final NewspaperItem singleItemBookmark: collectionBookmark) {
            final TreeNode nodePlace = new TreeNode(new PlaceHolderHolder.PlaceItem(singleItemBookmark.getTitle()))
                    .setViewHolder(new PlaceHolderHolder(this,themeName));
            nodesBookmark.add(nodePlace);

            // Click listener for Place
            nodePlace.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode treeNode, Object value) {
                    if (!isNetworkOnline()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                    }else {
                        SpannableString s = new SpannableString(singleItemBookmark.getTitle());
                        s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(s);

                        Bundle args = new Bundle();
                        args.putString("url", singleItemBookmark.getUrl());
                        args.putString("title", singleItemBookmark.getTitle());
                        Fragment newContent = new WebViewFragment();
                        newContent.setArguments(args);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                        getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                        mDrawerLayout.closeDrawer(GravityCompat.START);

                        title = singleItemBookmark.getTitle();
                        if (singleItemBookmark.getUrl() != null) {
                            url = singleItemBookmark.getUrl();
                        }
                        if (singleItemBookmark.getSite_title() != null) {
                            siteTitle = singleItemBookmark.getSite_title();
                        }
                    }
                }
            });

            nodePlace.setLongClickListener(new TreeNode.TreeNodeLongClickListener() {
                @Override
                public boolean onLongClick(TreeNode node, Object value) {
                    builder.setMessage(getString(R.string.bookmarkRemoveConfirmation))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dbhelper.deleteBookmarks(singleItemBookmark.getTitle());
                                    setupDrawer();
                                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                                    String themeName = themePreferences.getString(THEMENAME, "");
                                    makeNewspaperList(themeName);
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.setTitle(getString(R.string.confirmation));
                    alert.show();
                    return false;
                }
            });

        }

        parent.addChildren(nodesBookmark);
    }

    /**
     * Builds the Newspapers section from the distinct newspaper types. If every type is null, or
     * there are no types, the newspapers are listed directly under the section. Otherwise each
     * type becomes a header with its own newspapers below it, and null types are gathered under
     * the regional/miscellaneous label.
     */
    private void addNewspapersData(TreeNode parent, String themeName) {
        // Newspaper items, shared across the categories below
        List<NewspaperItem> collectionNewspapers = new ArrayList<>();
        List<NewspaperItem> collectionNewspapersLocal = new ArrayList<>();

        Cursor dataCategory = dbhelper.getNewspaperTypeFromLocal();
        if (dataCategory.getCount() > 0) {
            if (dataCategory.moveToFirst()) {
                do {
                    NewspaperItem itemCategory = new NewspaperItem();
                    itemCategory.setCategory(dataCategory.getString(0));
                    collectionNewspapersLocal.add(itemCategory);
                } while (dataCategory.moveToNext());
            }
        }
        dataCategory.close();

        // Nodes
        List<TreeNode> nodesCategory = new ArrayList<>();
        List<TreeNode> nodes = new ArrayList<>();
        List<TreeNode> nodesArrayData = new ArrayList<>();

        // i counts the null types, and comparing it with the list size below chooses between the
        // flat and the grouped layout. With types [null, null], i is 2, which equals the size, so
        // the list is flat. With [Sports, null], i is 1 and the size is 2, so the layout is
        // grouped under Sports and the miscellaneous header. No types at all gives 0 == 0 and the
        // flat list.
        int i = 0;
        for (NewspaperItem singleItemCategory: collectionNewspapersLocal) {
            if(singleItemCategory.getCategory()==null){
                i++;
            }

            if(singleItemCategory.getCategory()!=null){
                final TreeNode nodePlaceCategory = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_newspaper_o ,singleItemCategory.getCategory()))
                        .setViewHolder(new HeaderHolder(this,themeName));
                nodesCategory.add(nodePlaceCategory);
            }else{
                // A null type becomes a header labelled with the regional/miscellaneous string,
                // and the grouped branch later recognises the header by that text.
                final TreeNode nodePlaceCategory = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_newspaper_o ,getString(R.string.regionalMiscellaneou)))
                        .setViewHolder(new HeaderHolder(this,themeName));
                nodesCategory.add(nodePlaceCategory);
            }
        }

        // No categories at all: list the newspapers directly
        if(collectionNewspapersLocal.size()==i){
            // If getNewspaperFromLocal returns no rows, the section gets no children and
            // makeNewspaperList leaves it out of the drawer.
            List<NewspaperItem> collectionNewspapers2 = new ArrayList<>();
            Cursor dataNewspaper2 = dbhelper.getNewspaperFromLocal();
            if (dataNewspaper2.getCount() > 0) {
                if (dataNewspaper2.moveToFirst()) {
                    do {
                        NewspaperItem itemNewspaper2 = new NewspaperItem();
                        itemNewspaper2.setTitle(dataNewspaper2.getString(0));
                        itemNewspaper2.setUrl(dataNewspaper2.getString(1));
                        itemNewspaper2.setSite_title(dataNewspaper2.getString(2));
                        collectionNewspapers2.add(itemNewspaper2);
                    } while (dataNewspaper2.moveToNext());
                }
            }
            dataNewspaper2.close();

            // Nodes
            List<TreeNode> nodes2 = new ArrayList<>();

            for (final NewspaperItem singleItemNewspaper: collectionNewspapers2) {

                final TreeNode nodePlace = new TreeNode(new PlaceHolderHolder.PlaceItem(singleItemNewspaper.getTitle()))
                        .setViewHolder(new PlaceHolderHolder(this,themeName));
                nodes2.add(nodePlace);

                // Click listener for Place
                nodePlace.setClickListener(new TreeNode.TreeNodeClickListener() {
                    @Override
                    public void onClick(TreeNode treeNode, Object value) {
                        if (!isNetworkOnline()) {
                            Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                        }else {
                            SpannableString s = new SpannableString(singleItemNewspaper.getTitle());
                            s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            getSupportActionBar().setTitle(s);

                            Bundle args = new Bundle();
                            args.putString("url", singleItemNewspaper.getUrl());
                            args.putString("title", singleItemNewspaper.getTitle());
                            Fragment newContent = new WebViewFragment();
                            newContent.setArguments(args);

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                            getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                            mDrawerLayout.closeDrawer(GravityCompat.START);

                            title = singleItemNewspaper.getTitle();
                            if (singleItemNewspaper.getUrl() != null) {
                                url = singleItemNewspaper.getUrl();
                            }
                            if (singleItemNewspaper.getSite_title() != null) {
                                siteTitle = singleItemNewspaper.getSite_title();
                            }
                        }
                    }
                });
            }

            parent.addChildren(nodes2);
        }else{

            // Each header is matched back to its query by its text. The miscellaneous label uses
            // the null-type query, and any other text is passed as the type name. A real type
            // whose name equals that label, ignoring case, is therefore also read through the
            // null-type query.
            for (TreeNode singleItemCategory1: nodesCategory) {
                if (((IconTreeItemHolder.IconTreeItem)singleItemCategory1.getValue()).text.toString().equalsIgnoreCase(getString(R.string.regionalMiscellaneou))) {
                    Cursor dataNewspaper = dbhelper.getNewspaperByTypeFromLocalForNull();
                    if (dataNewspaper.getCount() > 0) {
                        // The shared nodes and collectionNewspapers lists are cleared before being
                        // refilled for each header whose query returns rows.
                        nodes.clear();
                        collectionNewspapers.clear();
                        if (dataNewspaper.moveToFirst()) {
                            do {
                                NewspaperItem itemNewspaper1 = new NewspaperItem();
                                itemNewspaper1.setTitle(dataNewspaper.getString(0));
                                itemNewspaper1.setUrl(dataNewspaper.getString(1));
                                itemNewspaper1.setSite_title(dataNewspaper.getString(2));
                                itemNewspaper1.setCategory(dataNewspaper.getString(3));
                                collectionNewspapers.add(itemNewspaper1);
                            } while (dataNewspaper.moveToNext());
                        }
                    }
                    dataNewspaper.close();

                    for (final NewspaperItem singleItemNewspaper2: collectionNewspapers) {

                        final TreeNode nodePlace2 = new TreeNode(new PlaceHolderHolder.PlaceItem(singleItemNewspaper2.getTitle()))
                                .setViewHolder(new PlaceHolderHolder(this,themeName));
                        nodes.add(nodePlace2);

                        // Click listener for Place
                        nodePlace2.setClickListener(new TreeNode.TreeNodeClickListener() {
                            @Override
                            public void onClick(TreeNode treeNode, Object value) {
                                if (!isNetworkOnline()) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                                }else {
                                    SpannableString s = new SpannableString(singleItemNewspaper2.getTitle());
                                    s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    getSupportActionBar().setTitle(s);

                                    Bundle args = new Bundle();
                                    args.putString("url", singleItemNewspaper2.getUrl());
                                    args.putString("title", singleItemNewspaper2.getTitle());
                                    Fragment newContent = new WebViewFragment();
                                    newContent.setArguments(args);

                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                                    getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                                    mDrawerLayout.closeDrawer(GravityCompat.START);

                                    title = singleItemNewspaper2.getTitle();
                                    if (singleItemNewspaper2.getUrl() != null) {
                                        url = singleItemNewspaper2.getUrl();
                                    }
                                    if (singleItemNewspaper2.getSite_title() != null) {
                                        siteTitle = singleItemNewspaper2.getSite_title();
                                    }
                                }
                            }
                        });
                    }

                    singleItemCategory1.addChildren(nodes);
                }else{
                    // The header text is the type name exactly as the type query returned it, so
                    // it can be passed back unchanged to getNewspaperByTypeFromLocal.
                    String typeName = ((IconTreeItemHolder.IconTreeItem)singleItemCategory1.getValue()).text.toString();

                    Cursor dataNewspaper = dbhelper.getNewspaperByTypeFromLocal(typeName);
                    if (dataNewspaper.getCount() > 0) {
                        nodes.clear();
                        collectionNewspapers.clear();
                        if (dataNewspaper.moveToFirst()) {
                            do {
                                NewspaperItem itemNewspaper1 = new NewspaperItem();
                                itemNewspaper1.setTitle(dataNewspaper.getString(0));
                                itemNewspaper1.setUrl(dataNewspaper.getString(1));
                                itemNewspaper1.setSite_title(dataNewspaper.getString(2));
                                itemNewspaper1.setCategory(dataNewspaper.getString(3));
                                collectionNewspapers.add(itemNewspaper1);
                            } while (dataNewspaper.moveToNext());
                        }
                    }
                    dataNewspaper.close();

                    for (final NewspaperItem singleItemNewspaper2: collectionNewspapers) {

                        final TreeNode nodePlace2 = new TreeNode(new PlaceHolderHolder.PlaceItem(singleItemNewspaper2.getTitle()))
                                .setViewHolder(new PlaceHolderHolder(this,themeName));
                        nodes.add(nodePlace2);

                        // Click listener for Place
                        nodePlace2.setClickListener(new TreeNode.TreeNodeClickListener() {
                            @Override
                            public void onClick(TreeNode treeNode, Object value) {
                                if (!isNetworkOnline()) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                                }else {
                                    SpannableString s = new SpannableString(singleItemNewspaper2.getTitle());
                                    s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    getSupportActionBar().setTitle(s);

                                    Bundle args = new Bundle();
                                    args.putString("url", singleItemNewspaper2.getUrl());
                                    args.putString("title", singleItemNewspaper2.getTitle());
                                    Fragment newContent = new WebViewFragment();
                                    newContent.setArguments(args);

                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                                    getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                                    mDrawerLayout.closeDrawer(GravityCompat.START);

                                    title = singleItemNewspaper2.getTitle();
                                    if (singleItemNewspaper2.getUrl() != null) {
                                        url = singleItemNewspaper2.getUrl();
                                    }
                                    if (singleItemNewspaper2.getSite_title() != null) {
                                        siteTitle = singleItemNewspaper2.getSite_title();
                                    }
                                }
                            }
                        });
                    }

                    singleItemCategory1.addChildren(nodes);
                }

            }

            // The headers are attached only after each one has its children, so the section is
            // added to the parent already complete.
            parent.addChildren(nodesCategory);
        }
    }

    /**
     * Builds the Magazines section the same way addNewspapersData builds Newspapers. It uses the
     * magazine type and by-type queries and the place icon for headers. The same null-counting
     * rule chooses between a flat and a grouped layout; for example [null] gives i = 1, equal to
     * the size, so the list is flat.
     */
    private void addMagazineData(TreeNode parent, String themeName) {
        // Magazine items, shared across the categories below
        List<NewspaperItem> collectionMagazines = new ArrayList<>();
        List<NewspaperItem> collectionMagazinesLocal = new ArrayList<>();

        Cursor dataCategory = dbhelper.getMagazineTypeFromLocal();
        if (dataCategory.getCount() > 0) {
            if (dataCategory.moveToFirst()) {
                do {
                    NewspaperItem itemCategory = new NewspaperItem();
                    itemCategory.setCategory(dataCategory.getString(0));
                    collectionMagazinesLocal.add(itemCategory);
                } while (dataCategory.moveToNext());
            }
        }
        dataCategory.close();

        // Nodes
        List<TreeNode> nodesCategory = new ArrayList<>();
        List<TreeNode> nodes = new ArrayList<>();


        List<TreeNode> nodesArrayData = new ArrayList<>();

        int i = 0;
        for (NewspaperItem singleItemCategory: collectionMagazinesLocal) {
            if(singleItemCategory.getCategory()==null){
                i++;
            }

            if(singleItemCategory.getCategory()!=null){
                final TreeNode nodePlaceCategory = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_place ,singleItemCategory.getCategory()))
                        .setViewHolder(new HeaderHolder(this,themeName));
                nodesCategory.add(nodePlaceCategory);
            }else{
                final TreeNode nodePlaceCategory = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_place ,getString(R.string.regionalMiscellaneou)))
                        .setViewHolder(new HeaderHolder(this,themeName));
                nodesCategory.add(nodePlaceCategory);
            }
        }

        // No categories at all: list the magazines directly
        if(collectionMagazinesLocal.size()==i){
            // The flat fallback reads every magazine with getMagagineFromLocal, columns 0 to 2 as
            // title, url and site title.
            List<NewspaperItem> collectionMegazines2 = new ArrayList<>();
            Cursor dataMagagine2 = dbhelper.getMagagineFromLocal();
            if (dataMagagine2.getCount() > 0) {
                if (dataMagagine2.moveToFirst()) {
                    do {
                        NewspaperItem itemMegazine2 = new NewspaperItem();
                        itemMegazine2.setTitle(dataMagagine2.getString(0));
                        itemMegazine2.setUrl(dataMagagine2.getString(1));
                        itemMegazine2.setSite_title(dataMagagine2.getString(2));
                        collectionMegazines2.add(itemMegazine2);
                    } while (dataMagagine2.moveToNext());
                }
            }
            dataMagagine2.close();

            // Nodes
            List<TreeNode> nodes2 = new ArrayList<>();

            for (final NewspaperItem singleItemMagazine: collectionMegazines2) {

                final TreeNode nodePlace = new TreeNode(new PlaceHolderHolder.PlaceItem(singleItemMagazine.getTitle()))
                        .setViewHolder(new PlaceHolderHolder(this,themeName));
                nodes2.add(nodePlace);

                // Click listener for Place
                nodePlace.setClickListener(new TreeNode.TreeNodeClickListener() {
                    @Override
                    public void onClick(TreeNode treeNode, Object value) {

                        if (!isNetworkOnline()) {
                            Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                        }else {
                            SpannableString s = new SpannableString(singleItemMagazine.getTitle());
                            s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            getSupportActionBar().setTitle(s);

                            Bundle args = new Bundle();
                            args.putString("url", singleItemMagazine.getUrl());
                            args.putString("title", singleItemMagazine.getTitle());
                            Fragment newContent = new WebViewFragment();
                            newContent.setArguments(args);

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                            getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                            mDrawerLayout.closeDrawer(GravityCompat.START);

                            title = singleItemMagazine.getTitle();
                            if (singleItemMagazine.getUrl() != null) {
                                url = singleItemMagazine.getUrl();
                            }
                            if (singleItemMagazine.getSite_title() != null) {
                                siteTitle = singleItemMagazine.getSite_title();
                            }
                        }
                    }
                });
            }

            parent.addChildren(nodes2);
        }else {

            for (TreeNode singleItemCategory1 : nodesCategory) {
                // As for newspapers, the header text chooses between the null-type query and the
                // query by type name.
                if (((IconTreeItemHolder.IconTreeItem) singleItemCategory1.getValue()).text.toString().equalsIgnoreCase(getString(R.string.regionalMiscellaneou))) {
                    Cursor dataMagazine = dbhelper.getMagazineByTypeFromLocalForNull();
                    if (dataMagazine.getCount() > 0) {
                        nodes.clear();
                        collectionMagazines.clear();
                        if (dataMagazine.moveToFirst()) {
                            do {
                                NewspaperItem itemMagazine1 = new NewspaperItem();
                                itemMagazine1.setTitle(dataMagazine.getString(0));
                                itemMagazine1.setUrl(dataMagazine.getString(1));
                                itemMagazine1.setSite_title(dataMagazine.getString(2));
                                itemMagazine1.setCategory(dataMagazine.getString(3));
                                collectionMagazines.add(itemMagazine1);
                            } while (dataMagazine.moveToNext());
                        }
                    }
                    dataMagazine.close();

                    for (final NewspaperItem singleItemMagazine2 : collectionMagazines) {

                        final TreeNode nodePlace2 = new TreeNode(new PlaceHolderHolder.PlaceItem(singleItemMagazine2.getTitle()))
                                .setViewHolder(new PlaceHolderHolder(this,themeName));
                        nodes.add(nodePlace2);

                        // Click listener for Place
                        nodePlace2.setClickListener(new TreeNode.TreeNodeClickListener() {
                            @Override
                            public void onClick(TreeNode treeNode, Object value) {
                                if (!isNetworkOnline()) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                                } else {
                                    SpannableString s = new SpannableString(singleItemMagazine2.getTitle());
                                    s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    getSupportActionBar().setTitle(s);

                                    Bundle args = new Bundle();
                                    args.putString("url", singleItemMagazine2.getUrl());
                                    args.putString("title", singleItemMagazine2.getTitle());
                                    Fragment newContent = new WebViewFragment();
                                    newContent.setArguments(args);

                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                                    getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                                    mDrawerLayout.closeDrawer(GravityCompat.START);

                                    title = singleItemMagazine2.getTitle();
                                    if (singleItemMagazine2.getUrl() != null) {
                                        url = singleItemMagazine2.getUrl();
                                    }
                                    if (singleItemMagazine2.getSite_title() != null) {
                                        siteTitle = singleItemMagazine2.getSite_title();
                                    }
                                }
                            }
                        });
                    }

                    singleItemCategory1.addChildren(nodes);
                }else {
                    String typeName = ((IconTreeItemHolder.IconTreeItem) singleItemCategory1.getValue()).text.toString();

                    Cursor dataMagazine = dbhelper.getMagazineByTypeFromLocal(typeName);
                    if (dataMagazine.getCount() > 0) {
                        nodes.clear();
                        collectionMagazines.clear();
                        if (dataMagazine.moveToFirst()) {
                            do {
                                NewspaperItem itemMagazine1 = new NewspaperItem();
                                itemMagazine1.setTitle(dataMagazine.getString(0));
                                itemMagazine1.setUrl(dataMagazine.getString(1));
                                itemMagazine1.setSite_title(dataMagazine.getString(2));
                                itemMagazine1.setCategory(dataMagazine.getString(3));
                                collectionMagazines.add(itemMagazine1);
                            } while (dataMagazine.moveToNext());
                        }
                    }
                    dataMagazine.close();

                    for (final NewspaperItem singleItemMagazine2 : collectionMagazines) {

                        final TreeNode nodePlace2 = new TreeNode(new PlaceHolderHolder.PlaceItem(singleItemMagazine2.getTitle()))
                                .setViewHolder(new PlaceHolderHolder(this,themeName));
                        nodes.add(nodePlace2);

                        // Click listener for Place
                        nodePlace2.setClickListener(new TreeNode.TreeNodeClickListener() {
                            @Override
                            public void onClick(TreeNode treeNode, Object value) {
                                if (!isNetworkOnline()) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                                } else {
                                    SpannableString s = new SpannableString(singleItemMagazine2.getTitle());
                                    s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    getSupportActionBar().setTitle(s);

                                    Bundle args = new Bundle();
                                    args.putString("url", singleItemMagazine2.getUrl());
                                    args.putString("title", singleItemMagazine2.getTitle());
                                    Fragment newContent = new WebViewFragment();
                                    newContent.setArguments(args);

                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                                    getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                                    mDrawerLayout.closeDrawer(GravityCompat.START);

                                    title = singleItemMagazine2.getTitle();
                                    if (singleItemMagazine2.getUrl() != null) {
                                        url = singleItemMagazine2.getUrl();
                                    }
                                    if (singleItemMagazine2.getSite_title() != null) {
                                        siteTitle = singleItemMagazine2.getSite_title();
                                    }
                                }
                            }
                        });
                    }

                    singleItemCategory1.addChildren(nodes);
                }
            }

            parent.addChildren(nodesCategory);
        }
    }

    /**
     * Lists the world popular newspapers without grouping, one node per row of
     * getPopularNewspaperFromLocal. An empty table adds no children, so makeNewspaperList hides
     * the section.
     */
    private void addWorldNewsData(TreeNode parent, String themeName) {
        // World popular newspaper items
        List<NewspaperItem> collectionNewspapers = new ArrayList<>();

        Cursor dataNewspaper = dbhelper.getPopularNewspaperFromLocal();
        if (dataNewspaper.getCount() > 0) {
            if (dataNewspaper.moveToFirst()) {
                do {
                    NewspaperItem itemNewspaper = new NewspaperItem();
                    itemNewspaper.setTitle(dataNewspaper.getString(0));
                    itemNewspaper.setUrl(dataNewspaper.getString(1));
                    itemNewspaper.setSite_title(dataNewspaper.getString(2));
                    collectionNewspapers.add(itemNewspaper);
                } while (dataNewspaper.moveToNext());
            }
        }
        dataNewspaper.close();

        // Nodes
        List<TreeNode> nodes = new ArrayList<>();

        for (final NewspaperItem singleItemNewspaper: collectionNewspapers) {
            final TreeNode nodePlace = new TreeNode(new PlaceHolderHolder.PlaceItem(singleItemNewspaper.getTitle()))
                    .setViewHolder(new PlaceHolderHolder(this,themeName));
            nodes.add(nodePlace);

            // Click listener for Place
            nodePlace.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode treeNode, Object value) {
                    if (!isNetworkOnline()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                    }else {
                        SpannableString s = new SpannableString(singleItemNewspaper.getTitle());
                        s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(s);

                        Bundle args = new Bundle();
                        args.putString("url", singleItemNewspaper.getUrl());
                        args.putString("title", singleItemNewspaper.getTitle());
                        Fragment newContent = new WebViewFragment();
                        newContent.setArguments(args);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                        getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                        mDrawerLayout.closeDrawer(GravityCompat.START);

                        title = singleItemNewspaper.getTitle();
                        if (singleItemNewspaper.getUrl() != null) {
                            url = singleItemNewspaper.getUrl();
                        }
                        if (singleItemNewspaper.getSite_title() != null) {
                            siteTitle = singleItemNewspaper.getSite_title();
                        }
                    }
                }
            });
        }

        parent.addChildren(nodes);
    }

    /**
     * Lists the world popular magazines without grouping. An empty table leaves the section
     * without children, so it is hidden like its newspaper counterpart.
     */
    private void addWorldMagazineData(TreeNode parent, String themeName) {
        // World popular magazine items
        List<NewspaperItem> collectionMagazines = new ArrayList<>();

        Cursor dataMagagine = dbhelper.getPopularMagagineFromLocal();
        if (dataMagagine.getCount() > 0) {
            if (dataMagagine.moveToFirst()) {
                do {
                    NewspaperItem itemMagazine = new NewspaperItem();
                    itemMagazine.setTitle(dataMagagine.getString(0));
                    itemMagazine.setUrl(dataMagagine.getString(1));
                    itemMagazine.setSite_title(dataMagagine.getString(2));
                    collectionMagazines.add(itemMagazine);
                } while (dataMagagine.moveToNext());
            }
        }
        dataMagagine.close();

        // Nodes
        List<TreeNode> nodes = new ArrayList<>();

        for (final NewspaperItem singleItemMagazine: collectionMagazines) {
            final TreeNode nodePlace = new TreeNode(new PlaceHolderHolder.PlaceItem(singleItemMagazine.getTitle()))
                    .setViewHolder(new PlaceHolderHolder(this,themeName));
            nodes.add(nodePlace);

            // Click listener for Place
            nodePlace.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode treeNode, Object value) {
                    if (!isNetworkOnline()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                    }else {
                        SpannableString s = new SpannableString(singleItemMagazine.getTitle());
                        s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(s);

                        Bundle args = new Bundle();
                        args.putString("url", singleItemMagazine.getUrl());
                        args.putString("title", singleItemMagazine.getTitle());
                        Fragment newContent = new WebViewFragment();
                        newContent.setArguments(args);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                        getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                        mDrawerLayout.closeDrawer(GravityCompat.START);

                        title = singleItemMagazine.getTitle();
                        if (singleItemMagazine.getUrl() != null) {
                            url = singleItemMagazine.getUrl();
                        }
                        if (singleItemMagazine.getSite_title() != null) {
                            siteTitle = singleItemMagazine.getSite_title();
                        }
                    }
                }
            });
        }

        parent.addChildren(nodes);
    }

    /**
     * Adds seven fixed entries under Settings and wires each one to its action. Both drawer
     * builders call it, so these entries exist even before a country has been chosen.
     */
    private void addSettingData(TreeNode parent, String themeName) {
        // selectable item data
        TreeNode myListings = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_recycle, getString(R.string.updateMyListing))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode chooseCountry = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_globe, getString(R.string.chooseCountry))).setViewHolder(new ProfileHolder(this,themeName));
        // The language label shows column 1 of the stored language in brackets, using the last row
        // if there are several, or [en] when nothing is stored. For example, a stored row with fr
        // in column 1 gives the label followed by [fr].
        String language = "";
        Cursor data = dbhelper.getSelectecLanguageFromLocal();
        if (data.getCount() > 0) {
            if (data.moveToFirst()) {
                do {
                    language = getString(R.string.setTranslateLanguage) + " [" + data.getString(1) + "]";
                } while (data.moveToNext());
            }
        } else {
            language = getString(R.string.setTranslateLanguage) + " [en]";
        }
        data.close();
        TreeNode chooseLanguage = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_language, language)).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode setTheme = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_moon_o, getString(R.string.switchTheme))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode rateApp = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_star, getString(R.string.rateThisApp))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode contactUs = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_envelope_o, getString(R.string.contactUs))).setViewHolder(new ProfileHolder(this,themeName));
        TreeNode aboutUs = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.fa_coffee, getString(R.string.aboutUs))).setViewHolder(new ProfileHolder(this,themeName));

        parent.addChildren(myListings, chooseCountry, chooseLanguage, setTheme, rateApp, contactUs, aboutUs);

        // Update listings reads the selected country's id from column 1 and its type from column 4
        // into the fields that the sync task uses, then starts UpdateList. With no selected
        // country nothing runs, and offline only a toast is shown.
        myListings.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                if (!isNetworkOnline()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                }else {
                    Cursor getSelectedCountryData = dbhelper.getSelectecCountryFromLocal();
                    if (getSelectedCountryData.getCount() > 0) {
                        if (getSelectedCountryData.moveToFirst()) {
                            do {
                                countryId = getSelectedCountryData.getString(1);
                                countryType = getSelectedCountryData.getString(4);
                                // UpdateList signs in first and then fetches the country list
                                // together with all four listing types.
                                new UpdateList().execute();
                            } while (getSelectedCountryData.moveToNext());
                        }
                    }
                }
            }
        });

        // Request code 1 sends the picked country through sign-in and sync in onActivityResult.
        chooseCountry.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {

                Intent intent = new Intent(getApplicationContext(), CountryActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        // Request code 2 sends the result to the language branch of onActivityResult.
        chooseLanguage.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                Intent intent = new Intent(getApplicationContext(), LanguageActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        // Switching flips the stored theme. BLUE becomes BLACK through changeToTheme(this, 0), and
        // any other non-empty value or the empty default becomes BLUE through changeToTheme(this,
        // 1). commit writes the new value synchronously, so it can be read as soon as commit
        // returns.
        setTheme.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                String themeName = themePreferences.getString(THEMENAME, "");
                if(themeName!=null){
                    if(!themeName.equalsIgnoreCase("")) {
                        if (themeName.equalsIgnoreCase("BLUE")) {
                            themeUtils.changeToTheme(DashboardActivity.this, 0);
                            // Save into preferences
                            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(THEMENAME, "BLACK");
                            editor.commit();
                        } else {
                            themeUtils.changeToTheme(DashboardActivity.this, 1);
                            // Save into preferences
                            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(THEMENAME, "BLUE");
                            editor.commit();
                        }
                    }else{
                        themeUtils.changeToTheme(DashboardActivity.this, 1);
                        // Save into preferences
                        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(THEMENAME, "BLUE");
                        editor.commit();
                    }
                }else{
                    themeUtils.changeToTheme(DashboardActivity.this, 0);
                    // Save into preferences
                    sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(THEMENAME, "BLACK");
                    editor.commit();
                }
            }
        });

        // Opens the app's store page in the WebViewFragment and closes the drawer. title, url and
        // siteTitle are not changed.
        rateApp.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                SpannableString s = new SpannableString(title);
                s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(s);

                Bundle args = new Bundle();
                args.putString("url","https://play.google.com/store/apps/details?id=com.example.newsportal");
                args.putString("title","News Portal");

                Fragment newContent = new WebViewFragment();
                newContent.setArguments(args);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(),0);

                getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();

                // This local name hides the field that holds the drawer tree; here it refers to
                // the content container. commit only schedules the replacement, so
                // removeAllViewsInLayout clears the old content at once and the new fragment's
                // view is added when the transaction runs.
                FrameLayout fragment = (FrameLayout) findViewById(R.id.container);
                fragment.removeAllViewsInLayout();

                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // Contact and About set the shared page fields to a fixed title and page address with an
        // empty siteTitle, so the favourite action would save that page. Both do nothing but show
        // a toast when offline.
        contactUs.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {

                if (!isNetworkOnline()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                }else {
                    SpannableString s = new SpannableString("Contact Us");
                    s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(s);

                    title = "newsportal";
                    url = "http://www.newsportal.example/page/contact";
                    siteTitle = "";

                    Bundle args = new Bundle();
                    args.putString("url",url);
                    args.putString("title",title);

                    Fragment newContent = new WebViewFragment();
                    newContent.setArguments(args);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                    getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        });

        aboutUs.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                if (!isNetworkOnline()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                }else {
                    SpannableString s = new SpannableString("About Us");
                    s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(s);

                    title = "newsportal";
                    url = "http://www.newsportal.example/page/about-us";
                    siteTitle = "";

                    Bundle args = new Bundle();
                    args.putString("url", url);
                    args.putString("title", title);

                    Fragment newContent = new WebViewFragment();
                    newContent.setArguments(args);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                    getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        });

    }

    /**
     * Schedules MyBroadcastReceiver to run once a day. The PendingIntent is built from the same
     * request code and intent every time, so each call gets a matching PendingIntent and
     * AlarmManager replaces the existing alarm instead of adding another. From API 19 repeating
     * alarms are inexact, so the broadcast can arrive later than the time that was set.
     */
    public void startAlert() {
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The first trigger is the next 13:40 local time: today's, or tomorrow's once it has
        // passed. Seconds and milliseconds keep the current values because only the hour and
        // minute are set.
        calendar.set(Calendar.HOUR_OF_DAY, 13);
        calendar.set(Calendar.MINUTE, 40);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // repeat once a day
        long intervalsDay = 1000L * 60 * 60 * 24;
        // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalsDay, pendingIntent);
    }

    /**
     * Fills the dashboard: a grid of saved favourites, or of the latest newspapers when there are
     * none, or the placeholder layout when both are empty. It then fills the bookmark list or
     * shows its empty-state text. It runs from onCreate and on each rotation, so it detaches what
     * an earlier call attached before attaching anything new.
     */
    private void loadFavouriteBookmarks() {
        // A rotation calls this again, so the tile listener that the previous call added goes first.
        recyclerViewFavourite.removeOnItemTouchListener(favouriteTouchListener);
        // Both cursors are opened before the checks, but the latest-newspaper query is used only
        // when there are no favourites.
        Cursor dataFavourite = dbhelper.getFavouritesFromLocal();

        Cursor dataLatestFav = dbhelper.getNewspaperFromLocalForDashboard();
        if (dataFavourite.getCount() > 0) {
            favouriteList.clear();
            layoutMain.setVisibility(View.GONE);
            recyclerViewFavourite.setVisibility(View.VISIBLE);

            if (dataFavourite.moveToFirst()) {
                do {
                    FavouriteItem dataFav = new FavouriteItem();
                    dataFav.setTitle(dataFavourite.getString(0));
                    dataFav.setUrl(dataFavourite.getString(1));
                    dataFav.setSite_title(dataFavourite.getString(2));
                    favouriteList.add(dataFav);

                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    // The adapter and layout manager are rebuilt for every row. Only the last pair
                    // remains, and because favouriteList is shared, that pair shows every row.
                    favouriteAdapter = new RecyclerViewAdapter(this, favouriteList,themeName);
                    // set the adapter
                    recyclerViewFavourite.setAdapter(favouriteAdapter);

                    // Columns come from screen size and orientation: 4 for small or normal
                    // portrait, 5 for large portrait, 6 for normal or large landscape, small
                    // landscape and xlarge portrait, 9 for xlarge landscape, and 4 for anything
                    // else. For example, a large tablet held upright shows 5 tiles per row.
                    int orientation = this.getResources().getConfiguration().orientation;
                    int newGridSize = 4;

                    // Masking screenLayout with SCREENLAYOUT_SIZE_MASK isolates the size bucket
                    // from the other flags packed into the same integer.
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE && orientation == Configuration.ORIENTATION_PORTRAIT) {
                        newGridSize = 5;
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                            && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        newGridSize = 6;
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL
                            && orientation == Configuration.ORIENTATION_PORTRAIT) {
                        newGridSize = 4;
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL
                            && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        newGridSize = 6;
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL
                            && orientation == Configuration.ORIENTATION_PORTRAIT) {
                        newGridSize = 4;
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL
                            && orientation == Configuration.ORIENTATION_LANDSCAPE
                            || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                            == Configuration.SCREENLAYOUT_SIZE_XLARGE && orientation == Configuration.ORIENTATION_PORTRAIT) {
                        newGridSize = 6;
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                            && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        newGridSize = 9;
                    } else {
                        newGridSize = 4;
                    }

                    // set the layout manager
                    GridLayoutManager mLayoutManager = new GridLayoutManager(this,newGridSize, GridLayoutManager.VERTICAL, false);
                    recyclerViewFavourite.setLayoutManager(mLayoutManager);

                } while (dataFavourite.moveToNext());
            }
            // Tap, long press and double tap on favourite tiles go to this activity's onItemClick,
            // onItemLongPress and onItemDoubleTap. The reference is kept so that the next call, or
            // the removal of the last favourite, can detach this listener.
            favouriteTouchListener = new RecyclerItemClickListener(this, this);
            recyclerViewFavourite.addOnItemTouchListener(favouriteTouchListener);
        }else if (dataLatestFav.getCount() > 0) {
            favouriteList.clear();
            layoutMain.setVisibility(View.GONE);
            recyclerViewFavourite.setVisibility(View.VISIBLE);

            if (dataLatestFav.moveToFirst()) {
                do {
                    FavouriteItem dataFav = new FavouriteItem();
                    dataFav.setTitle(dataLatestFav.getString(0));
                    dataFav.setUrl(dataLatestFav.getString(1));
                    dataFav.setSite_title(dataLatestFav.getString(2));
                    favouriteList.add(dataFav);

                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    final RecyclerViewAdapter latestFavouriteAdapter = new RecyclerViewAdapter(this, favouriteList,themeName);
                    // set the adapter
                    recyclerViewFavourite.setAdapter(latestFavouriteAdapter);

                    // The column count then goes through the same screen-size and orientation
                    // table as the favourites branch.
                    int newGridSize = Utility.calculateNoOfColumns(getApplicationContext());
                    int orientation = this.getResources().getConfiguration().orientation;
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE && orientation == Configuration.ORIENTATION_PORTRAIT) {
                        newGridSize = 5;
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                            && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        newGridSize = 6;
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL
                            && orientation == Configuration.ORIENTATION_PORTRAIT) {
                        newGridSize = 4;
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL
                            && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        newGridSize = 6;
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL
                            && orientation == Configuration.ORIENTATION_PORTRAIT) {
                        newGridSize = 4;
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL
                            && orientation == Configuration.ORIENTATION_LANDSCAPE
                            || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                            == Configuration.SCREENLAYOUT_SIZE_XLARGE && orientation == Configuration.ORIENTATION_PORTRAIT) {
                        newGridSize = 6;
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                            && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        newGridSize = 9;
                    } else {
                        newGridSize = 4;
                    }

                    // set the layout manager
                    GridLayoutManager mLayoutManager = new GridLayoutManager(this,newGridSize, GridLayoutManager.VERTICAL, false);
                    recyclerViewFavourite.setLayoutManager(mLayoutManager);

                    SharedPreferences drawerPreferences = getSharedPreferences(DRAWEROPEN, MODE_PRIVATE);
                    Integer isOpen = drawerPreferences.getInt(ISOPEN, 0);

                } while (dataLatestFav.moveToNext());
            }

            // This listener replaces favouriteTouchListener, and the removal at the top of the
            // next call detaches it.
            recyclerViewFavourite.addOnItemTouchListener(favouriteTouchListener = new RecyclerViewTouchListener(getApplicationContext(), recyclerView, new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (!isNetworkOnline()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                    }else {
                        // position indexes favouriteList, which in this mode holds the latest
                        // newspapers.
                        FavouriteItem dataFav = favouriteList.get(position);

                        SpannableString s = new SpannableString(dataFav.getTitle());
                        s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(s);

                        Bundle args = new Bundle();
                        args.putString("url", dataFav.getUrl());
                        args.putString("title", dataFav.getTitle());
                        Fragment newContent = new WebViewFragment();
                        newContent.setArguments(args);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                        getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();

                        title = dataFav.getTitle();
                        if (dataFav.getUrl() != null) {
                            url = dataFav.getUrl();
                        }
                        if (dataFav.getSite_title() != null) {
                            siteTitle = dataFav.getSite_title();
                        }
                    }
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        }else{
            // With neither favourites nor latest newspapers, the placeholder layout replaces the
            // grid.
            layoutMain.setVisibility(View.VISIBLE);
            recyclerViewFavourite.setVisibility(View.GONE);
        }

        // Bookmark rows have two more columns than favourites: the base url in column 3 and the
        // creation time in column 4, both shown by SwipeListAdapter rows.
        Cursor dataBookmark = dbhelper.getBookmarksFromLocal();
        if (dataBookmark.getCount() > 0) {
            bookmarksList.clear();
            txtReadLater.setVisibility(View.VISIBLE);
            txtBookmarkText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (dataBookmark.moveToFirst()) {
                do {
                    NewspaperItem data = new NewspaperItem();
                    data.setTitle(dataBookmark.getString(0));
                    data.setUrl(dataBookmark.getString(1));
                    data.setSite_title(dataBookmark.getString(2));
                    data.setBase_url(dataBookmark.getString(3));
                    data.setCreated_at(dataBookmark.getString(4));
                    bookmarksList.add(data);

                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    // As with the grid, the adapter and layout manager are rebuilt for every row,
                    // and the last ones, holding the whole shared list, stay in place.
                    bookmarkRecyclerAdapter = new SwipeListAdapter(this, bookmarksList,themeName);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());

                    recyclerView.setAdapter(bookmarkRecyclerAdapter);
                } while (dataBookmark.moveToNext());
            }
            // What a previous call (a rotation) added is taken off before it is added again.
            recyclerView.removeItemDecoration(bookmarkDivider);
            recyclerView.removeOnItemTouchListener(bookmarkTouchListener);
            if (bookmarkSwipeHelper != null) bookmarkSwipeHelper.attachToRecyclerView(null);
            // The new divider reference is stored at the moment it is added, so the next reload
            // can remove exactly this decoration.
            recyclerView.addItemDecoration(bookmarkDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            // swipe left to remove a bookmark
            SwipeItemTouchHelper itemTouchHelperCallback = new SwipeItemTouchHelper(0, ItemTouchHelper.LEFT, this);
            bookmarkSwipeHelper = new ItemTouchHelper(itemTouchHelperCallback);
            bookmarkSwipeHelper.attachToRecyclerView(recyclerView);

            // Taps open the bookmarked page when online and show a toast otherwise; long presses
            // do nothing here, because deletion is done by swiping.
            recyclerView.addOnItemTouchListener(bookmarkTouchListener = new RecyclerViewTouchListener(getApplicationContext(), recyclerView, new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (!isNetworkOnline()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                    }else {
                        NewspaperItem data = bookmarksList.get(position);

                        SpannableString s = new SpannableString(data.getTitle());
                        s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(s);

                        Bundle args = new Bundle();
                        args.putString("url", data.getUrl());
                        args.putString("title", data.getTitle());
                        Fragment newContent = new WebViewFragment();
                        newContent.setArguments(args);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                        getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
                    }
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        }else{
            // With no bookmarks the heading stays visible, the empty-state text appears and the
            // list is hidden.
            txtReadLater.setVisibility(View.VISIBLE);
            txtBookmarkText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Sign-in task whose success starts getLogo. It reads the shared result the same way SignIn
     * does: null, the text "null" and the empty string show the server-failure toast, Yes hides
     * the dialog and continues, and No shows Sync Failed.
     */
    private class getFavouriteItemLogo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialogNewspaper.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the UI thread; onPostExecute reads the stored result back on the UI thread.
            successMessage = makePostRequest();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if(successMessage == null){
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(),getString(R.string.serverFailedMsg), Toast.LENGTH_LONG).show();
            }else if(successMessage.equalsIgnoreCase("null")){
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(),getString(R.string.serverFailedMsg), Toast.LENGTH_LONG).show();
            }else if(successMessage.equalsIgnoreCase("")){
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(),getString(R.string.serverFailedMsg), Toast.LENGTH_LONG).show();
            }else {
                if (successMessage.equalsIgnoreCase("Yes")) {
                    prgDialogNewspaper.hide();
                    // The dialog is hidden before getLogo starts, and getLogo shows it again in
                    // its own onPreExecute.
                    new getLogo().execute();
                } else if (successMessage.equalsIgnoreCase("No")) {
                    prgDialogNewspaper.hide();
                    Toast toast = Toast.makeText(getApplicationContext(), "Sync Failed.", Toast.LENGTH_LONG);
                    toast.show();
                }
            }

        }
    }

    /**
     * Runs the second sign-in request in the background and stores its result in successMessage.
     */
    private class getLogo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
     * Handles a tap on a favourite tile. position indexes favouriteList, and when online the page
     * opens in the container and becomes the current page for the favourite action.
     */
    @Override
    public void onItemClick(View childView, int position) {
        if (!isNetworkOnline()) {
            Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
        }else {
            FavouriteItem dataFav = favouriteList.get(position);

            SpannableString s = new SpannableString(dataFav.getTitle());
            s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);

            Bundle args = new Bundle();
            args.putString("url", dataFav.getUrl());
            args.putString("title", dataFav.getTitle());
            Fragment newContent = new WebViewFragment();
            newContent.setArguments(args);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

            getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();

            title = dataFav.getTitle();
            if (dataFav.getUrl() != null) {
                url = dataFav.getUrl();
            }
            if (dataFav.getSite_title() != null) {
                siteTitle = dataFav.getSite_title();
            }
        }
    }

    /**
     * Asks for confirmation on a long press. On yes the favourite is deleted by title and the
     * drawer is rebuilt. The tile is then removed from favouriteList and from the adapter without
     * reloading the whole grid. In this class only the favourites branch of loadFavouriteBookmarks
     * registers this activity as the grid callback, so favouriteAdapter is the adapter that shows
     * these tiles.
     */
    @Override
    public void onItemLongPress(View childView, final int position) {
        final FavouriteItem dataFav = favouriteList.get(position);
        builder.setMessage(getString(R.string.favoriteRemoveConfirmation))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dbhelper.deleteFavourites(dataFav.getTitle());
                        setupDrawer();
                        SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                        String themeName = themePreferences.getString(THEMENAME, "");
                        makeNewspaperList(themeName);
                        // remove the item from list and notify the adapter
                        favouriteList.remove(position);
                        recyclerViewFavourite.removeView(childView);
                        favouriteAdapter.notifyItemRemoved(position);
                        // Rebinds the tiles from the removed position onward, so their bound
                        // positions match the shortened list again.
                        favouriteAdapter.notifyItemRangeChanged(position, favouriteList.size());
                        // Once the last favourite is gone, the grid falls back to the latest
                        // newspapers, whose taps then go to loadDefaultFavourite's listener only.
                        if (favouriteList.size() == 0) {
                            recyclerViewFavourite.removeOnItemTouchListener(favouriteTouchListener);
                            loadDefaultFavourite();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string.confirmation));
        alert.show();

    }

    /**
     * Refills the grid with the latest newspapers after the last favourite is removed. It appends
     * to favouriteList, which is empty when onItemLongPress calls it. It uses a fixed 4 columns
     * instead of the screen-size table, and shows the placeholder layout if the query is empty.
     */
    public void loadDefaultFavourite(){
        Cursor dataLatestFav = dbhelper.getNewspaperFromLocalForDashboard();
        if (dataLatestFav.getCount() > 0) {
            layoutMain.setVisibility(View.GONE);
            recyclerViewFavourite.setVisibility(View.VISIBLE);

            if (dataLatestFav.moveToFirst()) {
                do {
                    FavouriteItem dataFav = new FavouriteItem();
                    dataFav.setTitle(dataLatestFav.getString(0));
                    dataFav.setUrl(dataLatestFav.getString(1));
                    dataFav.setSite_title(dataLatestFav.getString(2));
                    favouriteList.add(dataFav);

                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    final RecyclerViewAdapter latestFavouriteAdapter = new RecyclerViewAdapter(this, favouriteList,themeName);
                    // set the adapter
                    recyclerViewFavourite.setAdapter(latestFavouriteAdapter);

                    // set the layout manager
                    GridLayoutManager mLayoutManager = new GridLayoutManager(this,4, GridLayoutManager.VERTICAL, false);
                    recyclerViewFavourite.setLayoutManager(mLayoutManager);

                } while (dataLatestFav.moveToNext());
            }

            // Registers the tap listener for the refilled grid and stores it in
            // favouriteTouchListener so that a later reload can detach it.
            recyclerViewFavourite.addOnItemTouchListener(favouriteTouchListener = new RecyclerViewTouchListener(getApplicationContext(), recyclerView, new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (!isNetworkOnline()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                    }else {
                        FavouriteItem dataFav = favouriteList.get(position);

                        SpannableString s = new SpannableString(dataFav.getTitle());
                        s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(s);

                        Bundle args = new Bundle();
                        args.putString("url", dataFav.getUrl());
                        args.putString("title", dataFav.getTitle());
                        Fragment newContent = new WebViewFragment();
                        newContent.setArguments(args);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(layoutDrawer.getWindowToken(), 0);

                        getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();

                        title = dataFav.getTitle();
                        if (dataFav.getUrl() != null) {
                            url = dataFav.getUrl();
                        }
                        if (dataFav.getSite_title() != null) {
                            siteTitle = dataFav.getSite_title();
                        }
                    }
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        }else{
            layoutMain.setVisibility(View.VISIBLE);
            recyclerViewFavourite.setVisibility(View.GONE);
        }
    }

    /**
     * Request 1 with RESULT_OK carries the chosen country. Its fields are stored and SignIn starts
     * if the device is online; the country is saved only after sign-in succeeds. Request 2 with
     * RESULT_OK saves the language and rebuilds the drawer so the label shows the new code. Any
     * other result, such as a cancelled picker, shows the minimal drawer if no country has been
     * saved yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // When offline the chosen country is kept only in these fields; nothing is saved and
            // the drawer is not rebuilt.
            countryId = data.getStringExtra(CountryActivity.RESULT_CONTRYID);
            countryCode = data.getStringExtra(CountryActivity.RESULT_CONTRYCODE);
            countryName = data.getStringExtra(CountryActivity.RESULT_CONTRYNAME);
            countrySlug = data.getStringExtra(CountryActivity.RESULT_CONTRYSLUG);
            countryType = data.getStringExtra(CountryActivity.RESULT_CONTRYTYPE);
            if (!isNetworkOnline()) {
                Toast.makeText(getApplicationContext(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
            }else{
                new SignIn().execute();
            }
        }else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            langId = data.getStringExtra(LanguageActivity.RESULT_LANGUAGEID);
            langValue = data.getStringExtra(LanguageActivity.RESULT_LANGUAGEVALUE);
            langName = data.getStringExtra(LanguageActivity.RESULT_LANGUAGENAME);
            // The language is saved before the toast and the drawer rebuild, so addSettingData
            // reads the new row when it builds the label.
            dbhelper.insertSelectedLanguage(langId,langValue,langName);
            Toast.makeText(getApplicationContext(),langName+" set as translation language.", Toast.LENGTH_LONG).show();

            SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
            String themeName = themePreferences.getString(THEMENAME, "");
            makeNewspaperList(themeName);
        }else {
            Cursor getSelectedCountryData = dbhelper.getSelectecCountryFromLocal();
            if (getSelectedCountryData.getCount() == 0) {
                SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                String themeName = themePreferences.getString(THEMENAME, "");
                makeDefaultList(themeName);
            }
        }
    }

    /**
     * Signs in before a country change. On Yes it starts SyncCountryWiseNewspaper and saves the
     * selected country immediately on the UI thread. The sync reads countryId and countryType from
     * the fields, not from the database, so the order of these two steps does not change its URLs.
     */
    private class SignIn extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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

            // A null result means an I/O failure and an empty string means a reply without a
            // token. Both show the server-failure toast and leave the previously saved country in
            // place.
            if(successMessage == null){
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(),getString(R.string.serverFailedMsg), Toast.LENGTH_LONG).show();
            }else if(successMessage.equalsIgnoreCase("null")){
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(),getString(R.string.serverFailedMsg), Toast.LENGTH_LONG).show();
            }else if(successMessage.equalsIgnoreCase("")){
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(),getString(R.string.serverFailedMsg), Toast.LENGTH_LONG).show();
            }else {
                if (successMessage.equalsIgnoreCase("Yes")) {
                    prgDialogNewspaper.hide();
                    new SyncCountryWiseNewspaper().execute();
                    // The country is saved before the sync finishes, so it remains selected even
                    // if the list requests return nothing; the sync's restart then shows its name
                    // and flag.
                    dbhelper.insertSelectedCountry(countryId, countryCode, countryName, countrySlug, countryType);
                    Cursor getSelectedCountryData = dbhelper.getSelectecCountryFromLocal();
                } else if (successMessage.equalsIgnoreCase("No")) {
                    prgDialogNewspaper.hide();
                    Toast toast = Toast.makeText(getApplicationContext(), "Sync Failed.", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
    }

    /**
     * Handles a left swipe on a bookmark row. The item is read from bookmarksList at the holder's
     * adapter position, removed through the adapter, and deleted from the database by title. The
     * drawer is then rebuilt so the Bookmarks section keeps in step, and when the adapter count
     * reaches 0 the empty state replaces the list.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only SwipeListAdapter rows are handled; other holders are ignored.
        if (viewHolder instanceof SwipeListAdapter.MyViewHolder) {
            String name = bookmarksList.get(viewHolder.getAdapterPosition()).getTitle();

            // the swiped bookmark
            final NewspaperItem deletedItem = bookmarksList.get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();

            // remove the item from recycler view
            bookmarkRecyclerAdapter.removeItem(viewHolder.getAdapterPosition());

            //delete bookmark
            dbhelper.deleteBookmarks(deletedItem.getTitle());
            setupDrawer();
            SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
            String themeName = themePreferences.getString(THEMENAME, "");
            makeNewspaperList(themeName);

            if(bookmarkRecyclerAdapter.getItemCount()==0){
                txtReadLater.setVisibility(View.VISIBLE);
                txtBookmarkText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the sign-in form to the signin endpoint. It returns Yes when the JSON reply contains a
     * token, and also stores that token in the static field. A reply without a token, or one that
     * is not JSON, ends in a JSONException and returns the empty string; a protocol or I/O failure
     * returns null. For example, {"token":"abc"} gives Yes with token abc, and {"error":"x"} gives
     * the empty string.
     */
    private String makePostRequest() {
        HttpClient httpClient = HttpClientBuilder.create().build();
        HttpPost httpPost = new HttpPost(hostIP+"signin");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("email", "app.user@newsportal.example"));
        nameValuePairs.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if(httpResponse != null) {
                // The whole body is read line by line and joined without line breaks before it is
                // parsed.
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                StringBuffer result = new StringBuffer();
                while((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
                ((CloseableHttpClient) httpClient).close();

                String contentResponse = result.toString();
                if (contentResponse != null) {
                    String content = "";
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(contentResponse);

                        // getString throws JSONException when the key is missing, so content stays
                        // empty and token is left unchanged in that case.
                        String tokenValue = jsonObj.getString("token");
                        if (tokenValue != null) {
                            content = "Yes";
                            token = jsonObj.getString("token");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                   return content;
                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                    return "";
                }
            }else {
                return "";
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the same sign-in request as makePostRequest and maps the reply the same way: Yes with
     * a token, the empty string otherwise, and null on a protocol or I/O failure.
     */
    private String makePostRequestForLogo() {
        HttpClient httpClient = HttpClientBuilder.create().build();
        HttpPost httpPost = new HttpPost(hostIP+"signin");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("email", "app.user@newsportal.example"));
        nameValuePairs.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if(httpResponse != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                StringBuffer result = new StringBuffer();
                while((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
                ((CloseableHttpClient) httpClient).close();

                String contentResponse = result.toString();
                if (contentResponse != null) {
                    String content = "";
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(contentResponse);

                        String tokenValue = jsonObj.getString("token");
                        if (tokenValue != null) {
                            content = "Yes";
                            token = jsonObj.getString("token");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return content;
                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                    return "";
                }
            }else {
                return "";
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches four lists in the background: the selected country's newspapers and magazines, and
     * the world popular newspapers and magazines. onPostExecute writes them to the database. A
     * non-empty list replaces its table, an empty list clears it, and a null list is skipped. The
     * activity then restarts, so every view is rebuilt from the new data.
     */
    private class SyncCountryWiseNewspaper extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialogNewspaper.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            String url = hostIP+"newspaperlist/"+countryId+"/"+countryType+"?token="+token;
            String jsonStrNewspaper = sh.makeServiceCall(url, 1);
            url = hostIP+"magazinelist/"+countryId+"/"+countryType+"?token="+token;
            String jsonStrMagazine = sh.makeServiceCall(url, 1);
            url = hostIP+"popularnewspaper/world?"+"token="+token;
            String jsonStrPNewspaper = sh.makeServiceCall(url, 1);
            url = hostIP+"popularmagazine/world?"+"token="+token;
            String jsonStrPMagazine = sh.makeServiceCall(url, 1);

            // A null body leaves the list field unchanged and only logs the failure.
            if (jsonStrNewspaper != null) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();

                builder = new GsonBuilder();
                gson = builder.create();
                // The TypeToken makes Gson build an ArrayList of NewspaperItem instead of a list
                // of maps. A body of [] gives an empty list, and a body of null gives null.
                newspaperList = gson.fromJson(jsonStrNewspaper, listType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");
            }
            if (jsonStrMagazine != null) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();

                builder = new GsonBuilder();
                gson = builder.create();
                magazineList = gson.fromJson(jsonStrMagazine, listType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");
            }
            if (jsonStrPNewspaper != null) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();

                builder = new GsonBuilder();
                gson = builder.create();

                popularNewspaperList = gson.fromJson(jsonStrPNewspaper, listType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");
            }
            if (jsonStrPMagazine != null) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();

                builder = new GsonBuilder();
                gson = builder.create();

                popularMagazineList = gson.fromJson(jsonStrPMagazine, listType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Only SyncCountryWiseNewspaperWithCountry assigns countryList, so here it holds what
            // an earlier run in this same instance stored, if anything.
            if (countryList != null) {
                if (countryList.size() > 0) {
                    dbhelper.insertCountryFromServer(countryList);
                }
            }

            // For example, a body of [] gives an empty list, so deleteNewspaper clears the table,
            // while a failed request gives null and the stored newspapers stay.
            if (newspaperList != null) {
                if (newspaperList.size() > 0) {
                    dbhelper.insertNewspaperFromServer(newspaperList);
                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    // Each branch rebuilds the drawer right after its write, so the tree follows
                    // each table even before the restart below.
                    makeNewspaperList(themeName);
                } else {
                    dbhelper.deleteNewspaper();
                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    makeNewspaperList(themeName);
                }
            }
            if (magazineList != null) {
                if (magazineList.size() > 0) {
                    dbhelper.insertMagazineFromServer(magazineList);
                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    makeNewspaperList(themeName);
                } else {
                    dbhelper.deleteMagazines();
                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    makeNewspaperList(themeName);
                }
            }
            if (popularNewspaperList != null) {
                if (popularNewspaperList.size() > 0) {
                    dbhelper.insertPopularNewspaperFromServer(popularNewspaperList);
                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    makeNewspaperList(themeName);
                } else {
                    dbhelper.deletePopularNewspaper();
                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    makeNewspaperList(themeName);
                }
            }
            if (popularMagazineList != null) {
                if (popularMagazineList.size() > 0) {
                    dbhelper.insertPopularMagazineFromServer(popularMagazineList);
                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    makeNewspaperList(themeName);
                } else {
                    dbhelper.deletePopularMagazines();
                    SharedPreferences themePreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                    String themeName = themePreferences.getString(THEMENAME, "");
                    makeNewspaperList(themeName);
                }
            }

            prgDialogNewspaper.hide();

            // Restarting runs onCreate again, which rebuilds the drawer, the home page and the
            // dashboard from the updated database.
            Intent intent = getIntent();
            finish();
            startActivity(intent);

        }
    }

    /**
     * Does the same as SyncCountryWiseNewspaper and also fetches the country list. It does not
     * rebuild the drawer after each write, because the final restart rebuilds it anyway.
     */
    private class SyncCountryWiseNewspaperWithCountry extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialogNewspaper.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            String url = MainActivity.hostIP+"countrylist"+"?token="+token;
            String jsonStr = sh.makeServiceCall(url, 1);
            url = hostIP+"newspaperlist/"+countryId+"/"+countryType+"?token="+token;
            String jsonStrNewspaper = sh.makeServiceCall(url, 1);
            url = hostIP+"magazinelist/"+countryId+"/"+countryType+"?token="+token;
            String jsonStrMagazine = sh.makeServiceCall(url, 1);
            url = hostIP+"popularnewspaper/world?"+"token="+token;
            String jsonStrPNewspaper = sh.makeServiceCall(url, 1);
            url = hostIP+"popularmagazine/world?"+"token="+token;
            String jsonStrPMagazine = sh.makeServiceCall(url, 1);

            // The country list is decoded into CountryItem objects; a null body leaves countryList
            // unchanged and, unlike the other four requests, is not logged.
            if (jsonStr != null) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<CountryItem>>(){}.getType();

                builder = new GsonBuilder();
                gson = builder.create();
                countryList = gson.fromJson(jsonStr, listType);

            }

            if (jsonStrNewspaper != null) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();

                builder = new GsonBuilder();
                gson = builder.create();
                newspaperList = gson.fromJson(jsonStrNewspaper, listType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");
            }
            if (jsonStrMagazine != null) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();

                builder = new GsonBuilder();
                gson = builder.create();
                magazineList = gson.fromJson(jsonStrMagazine, listType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");
            }
            if (jsonStrPNewspaper != null) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();

                builder = new GsonBuilder();
                gson = builder.create();

                popularNewspaperList = gson.fromJson(jsonStrPNewspaper, listType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");
            }
            if (jsonStrPMagazine != null) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NewspaperItem>>(){}.getType();

                builder = new GsonBuilder();
                gson = builder.create();

                popularMagazineList = gson.fromJson(jsonStrPMagazine, listType);

            } else {
                Log.e("ServiceHandler", "Couldn't get schedule detail from the server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Countries are written only when the list is non-empty, so an empty reply does not
            // clear the stored countries.
            if (countryList != null) {
                if (countryList.size() > 0) {
                    dbhelper.insertCountryFromServer(countryList);
                }
            }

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

            // The dialog is hidden before the restart; the new instance builds a new dialog of its
            // own.
            prgDialogNewspaper.hide();

            Intent intent = getIntent();
            finish();
            startActivity(intent);

        }
    }

    /**
     * Async Task to make http call
     */
    private class UpdateList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialogNewspaper.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            successMessage = makePostRequest();
            return null;
        }

        /**
         * Yes continues with the sync that includes countries; the other results are handled as in
         * SignIn.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if(successMessage == null){
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(),getString(R.string.serverFailedMsg), Toast.LENGTH_LONG).show();
            }else if(successMessage.equalsIgnoreCase("null")){
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(),getString(R.string.serverFailedMsg), Toast.LENGTH_LONG).show();
            }else if(successMessage.equalsIgnoreCase("")){
                prgDialogNewspaper.hide();
                Toast.makeText(getApplicationContext(),getString(R.string.serverFailedMsg), Toast.LENGTH_LONG).show();
            }else {
                if (successMessage.equalsIgnoreCase("Yes")) {
                    prgDialogNewspaper.hide();
                    new SyncCountryWiseNewspaperWithCountry().execute();
                } else if (successMessage.equalsIgnoreCase("No")) {
                    prgDialogNewspaper.hide();
                    Toast toast = Toast.makeText(getApplicationContext(), "Sync Failed.", Toast.LENGTH_LONG);
                    toast.show();
                }
            }

        }
    }

    /**
     * Starts DownloadFileAsync with the given address.
     */
    private void startDownload(String url) {
        new DownloadFileAsync().execute(url);
    }

    /**
     * Downloads one file in the background and logs its progress. Any exception is printed and
     * ends the download, and the task always returns null.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;

            try {

                // Spaces are percent-encoded, so "a b.pdf" becomes "a%20b.pdf"; no other
                // characters are escaped.
                String refina = aurl[0].replace(" ", "%20");
                URL url = new URL(refina);
                URLConnection conexion = url.openConnection();
                // The first connection is used only to read Content-Length. The data is read
                // through a second stream opened from the same URL.
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                File myDir = new File(Environment.getExternalStorageDirectory(), "");

                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(myDir);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is the integer percentage of bytes read so far; with a 2048-byte
                    // file, the first 1024-byte chunk reports 50.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress values are only logged; no view shows them.
            Log.d("ANDRO_ASYNC", progress[0]);
        }

        @Override
        protected void onPostExecute(String unused) {
        }
    }

    /**
     * Checked before every page open and every network task. Any exception during the check makes
     * it return false.
     */
    public boolean isNetworkOnline() {
        boolean status=false;
        try{
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // The check passes when either the mobile or the Wi-Fi type is in the CONNECTED state.
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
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

    /**
     * Back needs two presses within two seconds to finish the activity. The first press also
     * restores the action bar and clears full screen, undoing the full-screen menu action, then
     * shows the exit hint and sets exit. A posted runnable resets exit after 2000 ms. For example,
     * presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the hint twice.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            finish();
        } else {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            Toast.makeText(this, getString(R.string.exitMsg),
                    Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 2000);

        }
    }

    /**
     * Although declared after onBackPressed, the field is visible there. It is read and written
     * only on the main thread, by onBackPressed and by the Handler created on that thread.
     */
    private Boolean exit = false;

    /**
     * These lifecycle callbacks only call through to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Double taps on favourite tiles have no action; the method is required by
     * RecyclerItemClickListener.OnItemClickListener.
     */
    @Override
    public void onItemDoubleTap(View childView, int position) {

    }

    /**
     * Deletes every entry in the app's data directory, found as the parent of the cache directory,
     * except lib. It then stores isClear = 1 in CLEARDATA so that onCreate skips the wipe from
     * then on. The flag is committed after the deletion, so its file is written again even if the
     * wipe removed it.
     */
    public void clearApplicationData() {
        File cacheDirectory = getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(applicationDirectory, fileName));
                    // Logs each top-level entry that was passed to deleteDir.
                    Log.i("TAG", "File /data/data/APP_PACKAGE/" + fileName + " DELETED");
                }
            }
        }

        SharedPreferences preferences = getSharedPreferences("CLEARDATA", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("isClear", 1); // value to store
        editor.commit();
    }

    /**
     * Deletes a file or a directory tree depth first, children before their parent, because a
     * directory must be empty before it can be deleted. It stops at the first child that cannot be
     * deleted and returns false, leaving the remaining entries in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Walks the same directory as clearApplicationData, without touching the flag, and uses
     * deleteFile while ignoring its result.
     */
    public static void deleteCache(Context context) {

        File cacheDirectory = context.getCacheDir();
        File appDirectory = new File(cacheDirectory.getParent());

        if (appDirectory.exists()) {
            String[] fileNames = appDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteFile(new File(appDirectory, fileName));
                }
            }
        }

    }

    /**
     * For a directory it recurses into every child and returns true only if all of them were
     * deleted; the directory entry itself is not deleted. For a plain file it returns the result
     * of File.delete, and for null it returns true.
     */
    public static boolean deleteFile(File file) {
        boolean deletedAll = true;
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    // The recursive call is placed before && so that it runs for every child, even
                    // after an earlier child failed.
                    deletedAll = deleteFile(new File(file, children[i])) && deletedAll;
                }
            } else {
                deletedAll = file.delete();
            }
        }

        return deletedAll;
    }


    /**
     * Returns true unless the installed versionName equals the literal below. A failed package
     * lookup counts as a different version.
     */
    public static boolean isNewVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        String versionName = "";
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        return !"1.5.0".equals(versionName);
    }

}
