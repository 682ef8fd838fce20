/*
 * Displays one web page in a WebView inside the host activity and offers menu actions on it:
 * bookmark, refresh, share, translate, broken-link report and a text-size popup. The starting
 * address and title come from the fragment arguments. As the user follows links, the two web
 * clients record the latest address and page title in innerUrl and innerTitle, and bookmark,
 * refresh, share and translate prefer those over the starting values. Refresh and translate do not
 * reload in place; they replace this fragment in R.id.container with a new instance built from the
 * chosen address. Text size is kept in the "FONTSIZE" preferences: onCreateView applies it and
 * seeds the popup state from it, and the popup writes it back when a drag ends.
 */
package com.valrolin.newspaper.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.newspaper.R;
import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.activity.MainActivity;
import com.valrolin.newspaper.adapter.CustomExpandableListAdapter;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.fragment.navigation.NavigationManager;
import com.valrolin.newspaper.model.NewspaperItem;
import com.valrolin.newspaper.utility.themeUtils;

import java.util.List;
import java.util.Map;

/**
 * The host must be a MainActivity, since the key listener and the bookmark action cast
 * getActivity() to it. Its layout must also hold R.id.container, which the refresh and translate
 * paths replace with a fresh instance of this fragment.
 */
public class ViewFragment extends Fragment {
    WebView webView;
    /**
     * Title from the "title" argument. It is the key for the favourites lookup, and it is passed
     * unchanged to every new instance this fragment creates.
     */
    String title = "";
    /**
     * Last address the WebViewClient was asked to follow from inside the page. It stays empty
     * until a link is followed, and while it is empty the menu actions fall back to uRL.
     */
    String innerUrl = "";
    /**
     * Title the WebChromeClient last received for the loaded page. While it is empty, bookmark and
     * share use title instead.
     */
    String innerTitle = "";
    /**
     * Starting address from the "url" argument. It is kept for the fragment's whole life, and the
     * broken-link report always uses it.
     */
    String uRL = "";
    DBHelperLocal dbhelper;
    AlertDialog.Builder builder = null;
    String countryId = "", countryCode = "", countryName = "", countrySlug = "",
            countryType = "", url = "", siteTitle = "", langId = "", langValue = "", langName = "";
    private NavigationManager mNavigationManager;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mExpandableListView;
    private List<String> mExpandableListTitle;
    private Map<String, List<NewspaperItem>> mExpandableListData;
    private CustomExpandableListAdapter mExpandableListAdapter;
    /**
     * Font scale where the WebView text zoom is textSize * 2 percent, so 50 gives 100%. It starts
     * at 3 unless a saved size replaces it in onCreateView.
     */
    int textSize = 3;
    /**
     * Last seek-bar value the popup listener saw, used to turn bar movement into a change of
     * textSize. It is 0 unless onCreateView sets it from the saved size.
     */
    int saveProgress;
    SharedPreferences sharedpreferences;
    /**
     * The preferences file and key names here match the literals that the menu and the popup read.
     */
    public static final String MyPREFERENCES = "MyTheme";
    public static final String THEMENAME = "themeName";
    private SwipeRefreshLayout swipeContainer;
    /**
     * Page-load bar running from 0 to 100. It is shown when a page starts, filled by the chrome
     * client, and hidden when the page finishes.
     */
    private ProgressBar progress;
    private View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Inform the fragment that it has an options menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        mContentView = inflater.inflate(R.layout.fragment_view, container, false);
        // getArguments() is read without a null check, so the fragment must be created with
        // setArguments holding "url" and "title", as the refresh and translate paths do.
        Bundle bundle = getArguments();
        uRL = bundle.getString("url");
        title = bundle.getString("title");

        dbhelper = new DBHelperLocal(getActivity());
        progress = (ProgressBar) mContentView.findViewById(R.id.progressBar);
        // A max of 100 matches the 0 to 100 progress that WebChromeClient reports, so newProgress
        // can be passed straight through.
        progress.setMax(100);

        themeUtils.onActivityCreateSetTheme(getActivity());

        builder = new AlertDialog.Builder(getActivity());
        webView = (WebView) mContentView.findViewById(R.id.webView);

        final WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage let scripted sites run. Overview mode with a wide viewport
        // fits the page to the screen width. LOAD_NO_CACHE makes every load, refresh included, go
        // to the network rather than the cache.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        SharedPreferences pref = getActivity().getSharedPreferences("FONTSIZE", Context.MODE_PRIVATE);
        // A value of 0, the default, means no size was saved, so the WebView keeps its default
        // zoom and the popup state keeps 3 and 0.
        Integer fontSize = pref.getInt("fontSize", 0);
        if (fontSize != 0) {
            settings.setTextZoom(fontSize * 2);
            // The slider carries on from the saved size as the fragment that saved it would:
            // there a size of fontSize came from moving the bar to fontSize - 3, as
            // onProgressChanged counts.
            textSize = fontSize;
            saveProgress = fontSize - 3;
        }


        loadBannerAd(mContentView);
        // The simple name here means the WebViewClient class declared below, not the platform one.
        // It keeps link clicks inside this view and records them in innerUrl.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(uRL);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // While the action bar is visible, back walks the page history. Once the bar is
                // hidden, any key brings it back and leaves fullscreen instead.
                if (((MainActivity) getActivity()).getSupportActionBar().isShowing()) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Only the key-up of back is consumed, and only when the page has history.
                        // Every other case reaches the final return false and passes the key on to
                        // the activity.
                        if (event.getAction() == KeyEvent.ACTION_UP && webView.canGoBack()) {
                            // Going back is posted to the handler as message 1 instead of calling
                            // goBack here.
                            handler.sendEmptyMessage(1);
                            return true;
                        }
                    }
                } else {
                    // enable top bar
                    ((MainActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
                    ((MainActivity) getActivity()).getSupportActionBar().show();
                    ((MainActivity) getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                return false;
            }
        });


        // swipe to refresh
        swipeContainer = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipeContainer);
        // The refresh spinner is stopped only in the offline case. When online, the whole fragment
        // is replaced, so the new instance's view is the one that loads the page.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!isNetworkOnline()) {
                    Toast.makeText(getActivity(), "No Internet Connectivity....Please check your internet connection.", Toast.LENGTH_LONG).show();
                    swipeContainer.setRefreshing(false);
                } else {

                    Bundle bundle = new Bundle();
                    // The new instance starts from the followed link if there is one, so a refresh
                    // stays on the current page but keeps the original title.
                    if (innerUrl.equalsIgnoreCase(""))
                        bundle.putString("url", uRL);
                    else
                        bundle.putString("url", innerUrl);

                    bundle.putString("title", title);
                    Fragment fragment = new ViewFragment();
                    fragment.setArguments(bundle);

                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, fragment)
                            .commit();
                }
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        return mContentView;
    }

    private void loadBannerAd(View view) {
    }

    /**
     * Runs on the Looper of the thread that builds the fragment. Message 1 turns into a step back
     * in the WebView history, and other codes are ignored.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    webViewGoBack();
                    break;
            }
        }

    };

    private void webViewGoBack() {
        webView.goBack();
    }

    /**
     * Sets the page-load bar directly. Values run from 0 to 100, as set in onCreateView.
     */
    public void setValue(int progress) {
        this.progress.setProgress(progress);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_view, menu);

        // for icon show on menu item.
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }

        MenuItem mBookmark = menu.findItem(R.id.mBookmark);
        MenuItem mRefresh = menu.findItem(R.id.mRefresh);
        MenuItem mShare = menu.findItem(R.id.mShare);
        MenuItem mTranslate = menu.findItem(R.id.mTranslate);
        MenuItem mReportBrokenLink = menu.findItem(R.id.mReportBrokenLink);
        MenuItem mFontReSize = menu.findItem(R.id.mFontReSize);


        // icon set
        mBookmark.setIcon(getResources().getDrawable(R.drawable.ic_bookmark_border_black_24dp));
        mRefresh.setIcon(getResources().getDrawable(R.drawable.ic_autorenew_black_24dp));
        mShare.setIcon(getResources().getDrawable(R.drawable.ic_share_24));
        mTranslate.setIcon(getResources().getDrawable(R.drawable.ic_translate_black_24dp));
        mReportBrokenLink.setIcon(getResources().getDrawable(R.drawable.ic_report_broken_black_24));
        mFontReSize.setIcon(getResources().getDrawable(R.drawable.ic_settings_backup_restore_black_24dp));


        SharedPreferences pref = getActivity().getSharedPreferences("MyTheme", Context.MODE_PRIVATE);
        if (pref.getString("themeName", "").equalsIgnoreCase("")) {

            mBookmark.setIcon(getResources().getDrawable(R.drawable.ic_bookmark_border_black_24dp));
            mRefresh.setIcon(getResources().getDrawable(R.drawable.ic_autorenew_black_24dp));
            mShare.setIcon(getResources().getDrawable(R.drawable.ic_share_24));
            mTranslate.setIcon(getResources().getDrawable(R.drawable.ic_translate_black_24dp));
            mReportBrokenLink.setIcon(getResources().getDrawable(R.drawable.ic_report_broken_black_24));
            mFontReSize.setIcon(getResources().getDrawable(R.drawable.ic_settings_backup_restore_black_24dp));
        } else if (!pref.getString("themeName", "").equalsIgnoreCase("")) {
            if (pref.getString("themeName", "").equalsIgnoreCase("BLUE")) {

                mBookmark.setIcon(getResources().getDrawable(R.drawable.ic_bookmark_border_white_24dp));
                mRefresh.setIcon(getResources().getDrawable(R.drawable.ic_autorenew_white_24dp));
                mShare.setIcon(getResources().getDrawable(R.drawable.ic_share_white_24dp));
                mTranslate.setIcon(getResources().getDrawable(R.drawable.ic_translate_white_24dp));
                mReportBrokenLink.setIcon(getResources().getDrawable(R.drawable.ic_report_broken_white_24));
                mFontReSize.setIcon(getResources().getDrawable(R.drawable.ic_settings_backup_restore_white_24dp));

            } else {

                mBookmark.setIcon(getResources().getDrawable(R.drawable.ic_bookmark_border_black_24dp));
                mRefresh.setIcon(getResources().getDrawable(R.drawable.ic_autorenew_black_24dp));
                mShare.setIcon(getResources().getDrawable(R.drawable.ic_share_24));
                mTranslate.setIcon(getResources().getDrawable(R.drawable.ic_translate_black_24dp));
                mReportBrokenLink.setIcon(getResources().getDrawable(R.drawable.ic_report_broken_black_24));
                mFontReSize.setIcon(getResources().getDrawable(R.drawable.ic_settings_backup_restore_black_24dp));
            }
        }


        // Any row stored under this title marks the page as a favourite and fills in the
        // favourites icon. Each row sets the same icon, so one row is enough.
        Cursor cursor = dbhelper.getFavouritesByTitleFromLocal(title);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    MenuItem mFavourites = menu.findItem(R.id.mFavourites);
                    mFavourites.setIcon(getResources().getDrawable(R.drawable.ic_favorite_black_24dp));
                } while (cursor.moveToNext());
            }
        }
        // The cursor is closed in both cases, empty or not.
        cursor.close();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mBookmark) {
            // The page on screen is preferred: the followed link and the received title, each
            // falling back to the starting value while it is empty.
            String bookmarkUrl = innerUrl.equalsIgnoreCase("") ? uRL : innerUrl;
            String bookmarkTitle = innerTitle.equalsIgnoreCase("") ? title : innerTitle;

            // Stores the current page plus the starting uRL. The drawer list is then rebuilt so
            // the new bookmark shows up.
            dbhelper.insertBookmarks(bookmarkTitle, bookmarkUrl, "", uRL);
            ((MainActivity) getActivity()).addDrawerItems();

            Toast.makeText(getActivity(), "Bookmark saved.", Toast.LENGTH_LONG).show();
            return true;
        } else if (id == R.id.mRefresh) {
            // Same rebuild as swipe-to-refresh, but with no network check, so offline it replaces
            // the fragment anyway.
            Bundle bundle = new Bundle();
            if (innerUrl.equalsIgnoreCase(""))
                bundle.putString("url", uRL);
            else
                bundle.putString("url", innerUrl);

            bundle.putString("title", title);
            Fragment fragment = new ViewFragment();
            fragment.setArguments(bundle);

            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
            return true;
        } else if (id == R.id.mShare) {
            String shareText;
            String shareTitle = "";
            String shareSubject = "";

            // For a page titled "News" with no followed link, the subject is "News" plus the fixed
            // suffix, and the body lines are the title, "Read:" with uRL, and the app link.
            if (innerTitle.equalsIgnoreCase("")) {
                shareSubject = title + " - DailyReader.example";
                shareTitle = title;
            } else {
                shareSubject = innerTitle + " - DailyReader.example";
                shareTitle = innerTitle;
            }
            if (innerUrl.equalsIgnoreCase(""))
                shareText = "\n" + shareTitle + "\nRead:  " + uRL + "\n-App: http://app.example/get";
            else
                shareText = "\n" + shareTitle + "\nRead:  " + innerUrl + "\n-App: http://app.example/get";

            Intent intent = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL holds one empty address, so no recipient is filled in. The chooser then
            // lists any app that accepts plain text.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");

            startActivity(Intent.createChooser(intent, "Share via"));

            return true;
        } else if (id == R.id.mTranslate) {
            // When offline only a toast is shown, and the page is left as it is.
            if (!isNetworkOnline()) {
                Toast.makeText(getActivity(), "No Internet Connectivity....Please check your internet connection.", Toast.LENGTH_LONG).show();
            } else {
                // Column 1 of the stored language row supplies the tl value.
                Cursor cursor = dbhelper.getSelectecLanguageFromLocal();
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            langValue = cursor.getString(1);
                            Bundle bundle = new Bundle();
                            if (innerUrl.equalsIgnoreCase(""))
                                bundle.putString("url", DashboardActivity.translate + "tl=" + langValue + "&u=" + Uri.encode(uRL));
                            else
                                bundle.putString("url", DashboardActivity.translate + "tl=" + langValue + "&u=" + Uri.encode(innerUrl));
                            bundle.putString("title", title);
                            Fragment fragment = new ViewFragment();
                            fragment.setArguments(bundle);

                            // One replacement is committed for each row the cursor returns.
                            getActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container, fragment)
                                    .commit();

                        } while (cursor.moveToNext());
                    }
                } else {
                    // With no stored language, the target language falls back to "en".
                    langValue = "en";
                    Bundle bundle = new Bundle();
                    if (innerUrl.equalsIgnoreCase(""))
                        bundle.putString("url", DashboardActivity.translate + "tl=" + langValue + "&u=" + Uri.encode(uRL));
                    else
                        bundle.putString("url", DashboardActivity.translate + "tl=" + langValue + "&u=" + Uri.encode(innerUrl));
                    bundle.putString("title", title);
                    Fragment fragment = new ViewFragment();
                    fragment.setArguments(bundle);

                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, fragment)
                            .commit();
                }
                // The cursor is closed after either branch, including the one with no rows.
                cursor.close();
            }

            return true;
        } else if (id == R.id.mReportBrokenLink) {
            String message = "";
            // The report always names the starting title and uRL, whatever page is shown at the
            // time.
            message = "Incorrect / Broken Present URL : " + title + " - " + uRL + "\n\n\nCorrect URL of " + title + " will be :  .................. \n-App: http://app.example/get";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@dailyreader.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Broken link report [Android App]");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // The type message/rfc822 makes the chooser offer email apps. The recipient and
            // subject are fixed.
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent, "Select an Email Client:"));

            return true;
        } else if (id == R.id.mFontReSize) {

            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the size comes from the PopupWindow itself: 450 pixels
            // wide, with the height wrapping the content.
            final View layout = inflater.inflate(R.layout.font_size_popup, null);
            final PopupWindow pw = new PopupWindow(layout, 450, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Focusable, so the popup window takes key and touch input ahead of the page below.
            pw.setFocusable(true);
            pw.update();

            TextView txtHeader = (TextView) layout.findViewById(R.id.txtHeader);
            String themeName = getActivity().getSharedPreferences("MyTheme", Context.MODE_PRIVATE)
                    .getString("themeName", "");
            // Every branch colours the header black, whatever the theme.
            if (themeName != null) {
                if (!themeName.equalsIgnoreCase("")) {
                    if (themeName.equalsIgnoreCase("BLUE")) {
                        txtHeader.setTextColor(Color.parseColor("#000000"));
                    } else {
                        txtHeader.setTextColor(Color.parseColor("#000000"));
                    }
                } else {
                    txtHeader.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                txtHeader.setTextColor(Color.parseColor("#000000"));
            }

            SeekBar seekBar1 = (SeekBar) layout.findViewById(R.id.seekBar1);

            SharedPreferences pref = getActivity().getSharedPreferences("FONTSIZE", Context.MODE_PRIVATE);
            Integer fontSize = pref.getInt("fontSize", 0);
            if (fontSize != 0) {
                // The bar is set before its listener is attached, so no callback fires here. With
                // a saved size of 43, onCreateView left textSize at 43 and saveProgress at 40, and
                // the bar opens at 43. A drag to 50 then gives 43 + (50 - 40) = 53, which is the
                // bar value plus 3.
                seekBar1.setProgress(fontSize);
            }

            seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Moves textSize by how far the bar moved since the last callback, not to the
                    // bar's value. With no saved size, saveProgress starts at 0 and textSize at 3.
                    // So moving the bar from 0 to 40 gives 3 + 40 = 43, and then to 50 gives 53.
                    // Both fields live for the whole fragment, so the next popup carries on from
                    // them, and a new fragment starts them from the saved size in onCreateView.
                    textSize += (progress - saveProgress);
                    saveProgress = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // A touch starts before the first progress change of the drag. The size
                    // applied here is therefore the one left by earlier moves, and the final size
                    // is applied on release.
                    webView.getSettings().setTextZoom(textSize * 2);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // On release the size is stored with commit, which writes synchronously. It is
                    // then applied, so 53 becomes a zoom of 106%, and the popup closes, so each
                    // popup takes a single drag.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("FONTSIZE", Context.MODE_PRIVATE).edit();
                    editor.putInt("fontSize", textSize); // Storing integer
                    editor.commit();
                    webView.getSettings().setTextZoom(textSize * 2);
                    pw.dismiss();
                }
            });


// display the popup in the center
            pw.showAtLocation(layout, Gravity.CENTER, 0, 0);


            return true;
        }

        // Items this fragment does not handle go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    // checking network validation.
    public boolean isNetworkOnline() {
        // status stays false unless a connected network is found. Mobile is checked first, and
        // Wi-Fi is checked only when mobile is not connected.
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checks the mobile and Wi-Fi network types. Any exception, for example with no
            // attached activity, counts as offline.
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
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

    /**
     * This nested class has the same simple name as the platform class. Inside this file, the name
     * WebViewClient always means this subclass.
     */
    public class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page resets the bar to 0 and shows it, so a page that redirects restarts
            // the bar.
            progress.setVisibility(View.VISIBLE);
            progress.setProgress(0);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link is recorded before loading, so later menu actions act on it. Loading it
            // here and returning true keeps navigation inside this WebView.
            innerUrl = url;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden once the page finishes. Setting it to 100 only matters if the bar is shown
            // again before the next start.
            progress.setVisibility(View.GONE);
            progress.setProgress(100);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The 0 to 100 value fits the max set in onCreateView without scaling.
            progress.setProgress(newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A title that arrives later, such as after a redirect, replaces the earlier one.
            // Bookmark and share read whatever value is current at the time.
            innerTitle = title;
        }


    }

}
