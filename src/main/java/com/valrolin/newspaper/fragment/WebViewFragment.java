/*
 * Displays a web page, given as "url" and "title" arguments, in an ObservableWebView with a load
 * progress bar, swipe-to-refresh, a text-zoom seek bar and an options menu. onCreateView reads the
 * arguments, adds a scheme if needed, calls renderWebPage and restores the saved zoom from the
 * "FONTSIZE" preferences. The WebViewClient records innerUrl whenever a link is followed, and the
 * WebChromeClient records innerTitle; the refresh, bookmark, share and translate actions use these
 * in place of the arguments once they are set. Refresh and translate do not reload in place: they
 * replace this fragment in R.id.container with a new instance holding the chosen URL. Scrolling up
 * hides the action bar and scrolling down shows it, and the Back key steps back through page
 * history through a Handler message.
 */
package com.valrolin.newspaper.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.valrolin.newspaper.R;
import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.utility.TextAwesome;
import com.valrolin.newspaper.utility.themeUtils;

public class WebViewFragment extends Fragment {
    private Context mContext;
    private Activity mActivity;

    private RelativeLayout mRelativeLayout;
    private ObservableWebView mWebView;
    private SeekBar mSeekBar;
    private ProgressBar progress;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Overwritten with the URL being loaded each time a page starts and each time it finishes.
     */
    private String mUrl = "http://developer.android.com/guide/components/fundamentals.html";


    /**
     * title and uRL come from the arguments. innerUrl is set when a link is followed inside the
     * view, and innerTitle is set from received page titles. An empty string means no inner page
     * yet, which the menu and refresh code test with equalsIgnoreCase("").
     */
    String title = "", innerUrl = "", innerTitle = "", uRL = "";
    AlertDialog.Builder builder = null;
    String langValue = "";
    /**
     * Text zoom percent, kept equal to 25 times the seek bar progress. onCreateView replaces the
     * initial 3, and the value is written to preferences when a drag on the seek bar ends.
     */
    int textSize = 3;

    LinearLayout layoutSeekbar;
    ImageView imgFontChange;
    TextView txtChangeFontSizeHeader;
    TextAwesome btnDefaultSize;
    WebView webView;


    /**
     * Name of the preferences file that holds the theme name under THEMENAME. In
     * onCreateOptionsMenu only the value "BLUE" picks the white icon set.
     */
    public static final String MyPREFERENCES = "MyTheme";
    public static final String THEMENAME = "themeName";

    /**
     * Last progress value reported by the seek bar listener.
     */
    int saveProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }


    /**
     * Receives 0–100 load progress from the WebChromeClient; the bar's max is set to 100 in
     * onCreateView, so the values map one to one.
     */
    public void setValue(int progress) {

        this.progress.setProgress(progress);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview,
                container, false);


        // Assumes an AppCompatActivity host. The bar is shown here because the scroll callback
        // below may have hidden it for an earlier page.
        android.support.v7.app.ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        actionbar.show();
        mContext = getActivity()
                .getApplicationContext();
        // The arguments bundle and its "url" entry are both required, because uRL is dereferenced
        // below.
        Bundle extras = getArguments();
        uRL = extras.getString("url");
        title = extras.getString("title");
        // Used later by the options menu to read the selected language, favourites and bookmarks.
        dbhelper = new DBHelperLocal(getActivity());

        progress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progress.setMax(100);
        themeUtils.onActivityCreateSetTheme(getActivity());
        builder = new AlertDialog.Builder(getActivity());

        mRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl);
        layoutSeekbar = (LinearLayout) rootView.findViewById(R.id.layoutSeekbar);
        imgFontChange = (ImageView) rootView.findViewById(R.id.imgFontChange);
        mWebView = (ObservableWebView) rootView.findViewById(R.id.web_view);
        mSeekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);
        txtChangeFontSizeHeader = (TextView) rootView.findViewById(R.id.txtChangeFontSizeHeader);
        btnDefaultSize = (TextAwesome) rootView.findViewById(R.id.btnDefaultSize);






        // Appends the localized default-size label to whatever text the layout already gave the
        // button.
        btnDefaultSize.setText(btnDefaultSize.getText()+getString(R.string.defaultFontSize));

        btnDefaultSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress 4 gives 4 × 25 = 100 percent zoom through the seek bar listener, which
                // matches the 100 stored just after.
                mSeekBar.setProgress(4);
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("FONTSIZE", Context.MODE_PRIVATE).edit();
                editor.putInt("fontSize", 100);
                editor.commit();
                layoutSeekbar.setVisibility(View.GONE);
            }
        });

        // Registering a listener makes the panel clickable, so taps on the panel are taken by the
        // panel itself.
        layoutSeekbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (!uRL.contains("http://") && !uRL.contains("https://")) {

            renderWebPage("http://" + uRL);

        } else {
            renderWebPage(uRL);
        }


        // Zero means no size was saved; otherwise the stored value is a zoom percent. For example,
        // 125 gives seek progress 5 and zoom 125. The zoom is set directly here because the seek
        // listener is not attached until after this point.
        Integer fontSize = getActivity().getSharedPreferences("FONTSIZE", Context.MODE_PRIVATE).getInt("fontSize", 0);

        if (fontSize != 0) {

            mSeekBar.setProgress(fontSize / 25);
            mWebView.getSettings().setTextZoom(fontSize);

        } else {
            // With no saved size, the position comes from the WebView's current zoom by integer
            // division. For example, 100 gives 4, and 110 also gives 4.
            mSeekBar.setProgress(mWebView.getSettings().getTextZoom() / 25);
        }
        textSize = 25 * mSeekBar.getProgress();


        // Each step is 25 percent of text zoom, so progress 6 gives 150. Zoom is applied live
        // while dragging, but it is only saved when the drag ends.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                WebSettings mSettings = mWebView.getSettings();
                mSettings.setTextZoom( progress * 25);
                textSize = 25 * progress;
                saveProgress = progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Persists the percent for later fragments. A stored 0 cannot be told apart from
                // no saved value when it is read back in onCreateView.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("FONTSIZE", Context.MODE_PRIVATE).edit();
                editor.putInt("fontSize", textSize);
                editor.commit();
                layoutSeekbar.setVisibility(View.GONE);

            }
        });


        // The host is assumed to be DashboardActivity. While the action bar shows, a Back key-up
        // with history posts message 1, and the handler then calls goBack; the event is consumed.
        // While the bar is hidden, any key restores the bar and clears fullscreen, and returning
        // false lets the event continue to the activity.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                if (((DashboardActivity) getActivity()).getSupportActionBar().isShowing()) {

                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (event.getAction() == KeyEvent.ACTION_UP && mWebView.canGoBack()) {
                            handler.sendEmptyMessage(1);
                            return true;
                        }
                    }
                } else {
                    ((DashboardActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
                    ((DashboardActivity) getActivity()).getSupportActionBar().show();
                    ((DashboardActivity) getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                return false;
            }
        });
        isNetworkOnline();

        // Any touch on the page closes the font panel. Returning false leaves the touch to the
        // WebView, so scrolling and link taps still work.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                layoutSeekbar.setVisibility(View.GONE);
                return false;
            }
        });


        SharedPreferences themePreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String themeName = themePreferences.getString(THEMENAME, "");

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        // When offline, the spinner is stopped by hand and a message is shown. When online, a
        // fresh fragment replaces this one with the inner URL if one was followed, otherwise the
        // original URL, while keeping the original title.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                Boolean isOnline = isNetworkOnline();
                if (!isOnline) {
                    Toast.makeText(getActivity(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
                    swipeContainer.setRefreshing(false);
                } else {
                    Bundle bundle = new Bundle();

                    if (innerUrl.equalsIgnoreCase("")) {
                        bundle.putString("url", uRL);
                    } else {
                        bundle.putString("url", innerUrl);
                    }
                    bundle.putString("title", title);
                    Fragment newFragment = new WebViewFragment();
                    newFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment)
                            .commit();
                }


            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        // Only the finger-up or cancel callback acts. The final scroll direction UP hides the
        // action bar, DOWN shows it, and other states leave it as it is.
        mWebView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {


                if (scrollState == ScrollState.UP) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                } else if (scrollState == ScrollState.DOWN) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                }

            }

        });




        // Closes the soft keyboard for the window identified by the root view's token.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);


        return rootView;
    }



    /**
     * Created in onCreateView; the menu code reads language and favourites through it and inserts
     * bookmarks.
     */
    DBHelperLocal dbhelper;


    /**
     * Message 1 calls goBack in a later pass of the message loop instead of inside the key
     * dispatch; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                webViewGoBack();
            }
        }
    };

    private void webViewGoBack() {
        mWebView.goBack();
    }


    /**
     * Installs new view and chrome clients, replacing any earlier ones, enables JavaScript and
     * then starts the load. The clients must be set before loadUrl so that the first page's events
     * reach them.
     */
    protected void renderWebPage(String urlToRender) {

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(0);
                mUrl = url;
            }


            // remember the inner url and load it in this web view
            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view, String url)    // URL as string
            {
                innerUrl = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


                // Hides the bar once a page finishes; the next onPageStarted shows it again.
                progress.setVisibility(View.GONE);
                progress.setProgress(100);
                mUrl = url;
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Forwards the WebView's 0–100 progress to the bar through setValue.
                setValue(newProgress);


            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

                // Used only as the bookmark and share title. Refresh and translate pass the
                // original argument title instead.
                innerTitle = title;


            }


        });
        mWebView.getSettings().setJavaScriptEnabled(true);


        mWebView.loadUrl(urlToRender);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_view, menu);


        // MenuBuilder is the support library's menu class; this call makes icons appear beside
        // overflow item titles.
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }

        MenuItem menuItemBookmark = menu.findItem(R.id.mBookmark);
        MenuItem menuItemRefresh = menu.findItem(R.id.mRefresh);
        MenuItem menuItemShare = menu.findItem(R.id.mShare);
        MenuItem menuItemTranslate = menu.findItem(R.id.mTranslate);
        MenuItem menuItemSendMail = menu.findItem(R.id.mReportBrokenLink);
        MenuItem menuItemFontReSize = menu.findItem(R.id.mFontReSize);
        String langName = "";
        Cursor selectedLanguage = dbhelper.getSelectecLanguageFromLocal();
        // Each row overwrites langName, so when there are several rows the last one wins. With no
        // rows the label falls back to " [English]". Column 2 holds the displayed language name.
        if (selectedLanguage.getCount()>0){

            if (selectedLanguage.moveToFirst()) {

                do {
                    langName  = " ["+selectedLanguage.getString(2)+"]";
                } while (selectedLanguage.moveToNext());
            }
        }else {

            langName  = " [English]";
        }
        selectedLanguage.close();


        menuItemTranslate.setTitle(menuItemTranslate.getTitle()+langName);
        menuItemBookmark.setIcon(getResources().getDrawable(R.drawable.ic_bookmark_border_black_24dp));
        menuItemRefresh.setIcon(getResources().getDrawable(R.drawable.ic_autorenew_black_24dp));
        menuItemShare.setIcon(getResources().getDrawable(R.drawable.ic_share_24));
        menuItemTranslate.setIcon(getResources().getDrawable(R.drawable.ic_translate_black_24dp));
        menuItemSendMail.setIcon(getResources().getDrawable(R.drawable.ic_report_broken_black_24));
        menuItemFontReSize.setIcon(getResources().getDrawable(R.drawable.ic_text_format_black_24dp));

        SharedPreferences themePreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String themeName = themePreferences.getString(THEMENAME, "");

        // Only the theme name "BLUE" selects white icons. An empty or any other theme name gets
        // the same black set as the defaults above.
        if (!themeName.equalsIgnoreCase("")) {

            if (themeName.equalsIgnoreCase("BLUE")) {
                menuItemBookmark.setIcon(getResources().getDrawable(R.drawable.ic_bookmark_border_white_24dp));
                menuItemRefresh.setIcon(getResources().getDrawable(R.drawable.ic_autorenew_white_24dp));
                menuItemShare.setIcon(getResources().getDrawable(R.drawable.ic_share_white_24dp));
                menuItemTranslate.setIcon(getResources().getDrawable(R.drawable.ic_translate_white_24dp));
                menuItemSendMail.setIcon(getResources().getDrawable(R.drawable.ic_report_broken_white_24));
                menuItemFontReSize.setIcon(getResources().getDrawable(R.drawable.ic_text_format_white_24dp));


            } else {
                menuItemBookmark.setIcon(getResources().getDrawable(R.drawable.ic_bookmark_border_black_24dp));
                menuItemRefresh.setIcon(getResources().getDrawable(R.drawable.ic_autorenew_black_24dp));
                menuItemShare.setIcon(getResources().getDrawable(R.drawable.ic_share_24));
                menuItemTranslate.setIcon(getResources().getDrawable(R.drawable.ic_translate_black_24dp));
                menuItemSendMail.setIcon(getResources().getDrawable(R.drawable.ic_report_broken_black_24));
                menuItemFontReSize.setIcon(getResources().getDrawable(R.drawable.ic_text_format_black_24dp));


            }
        } else {
            menuItemBookmark.setIcon(getResources().getDrawable(R.drawable.ic_bookmark_border_black_24dp));
            menuItemRefresh.setIcon(getResources().getDrawable(R.drawable.ic_autorenew_black_24dp));
            menuItemShare.setIcon(getResources().getDrawable(R.drawable.ic_share_24));
            menuItemTranslate.setIcon(getResources().getDrawable(R.drawable.ic_translate_black_24dp));
            menuItemSendMail.setIcon(getResources().getDrawable(R.drawable.ic_report_broken_black_24));
            menuItemFontReSize.setIcon(getResources().getDrawable(R.drawable.ic_text_format_black_24dp));

        }
        MenuItem menuItemFav = null;


        // The lookup uses the original argument title, not innerTitle. Any matching row fills the
        // favourites icon; more rows only repeat the same setIcon call.
        Cursor favouritesCursor = dbhelper.getFavouritesByTitleFromLocal(title);

        if (favouritesCursor.getCount() > 0) {
            if (favouritesCursor.moveToFirst()) {

                do {

                    menuItemFav = menu.findItem(R.id.mFavourites);

                    menuItemFav.setIcon(getResources().getDrawable(R.drawable.ic_favorite_black_24dp));


                } while (favouritesCursor.moveToNext());
            }


        }
        favouritesCursor.close();
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.mBookmark) {


            String bookmarkUrl = "", bookmarkTitle = "";

            // The bookmark is stored with the inner page's URL and title when present, and the
            // original uRL is always passed as the last argument. The activity then rebuilds its
            // newspaper list using the current theme name.
            if (innerUrl.equalsIgnoreCase("")) {
                bookmarkUrl = uRL;
            } else {
                bookmarkUrl = innerUrl;

            }

            if (innerTitle.equalsIgnoreCase("")) {
                bookmarkTitle = title;
            } else {
                bookmarkTitle = innerTitle;
            }

            dbhelper.insertBookmarks(bookmarkTitle, bookmarkUrl, "", uRL);


            SharedPreferences themePreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String themeName = themePreferences.getString(THEMENAME, "");


            ((DashboardActivity) getActivity()).makeNewspaperList(themeName);

            Toast.makeText(getActivity(), getString(R.string.bookmarkSaved), Toast.LENGTH_LONG).show();

            return true;
        } else if (id == R.id.mRefresh) {

            // Same rebuild as swipe-to-refresh: a new fragment receives the inner URL if one
            // exists, otherwise the original URL, so the view reloads from scratch.
            Bundle bundle = new Bundle();

            if (innerUrl.equalsIgnoreCase("")) {
                bundle.putString("url", uRL);
            } else {
                bundle.putString("url", innerUrl);
            }
            bundle.putString("title", title);
            Fragment newFragment = new WebViewFragment();
            newFragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment)
                    .commit();

            return true;
        } else if (id == R.id.mShare) {


            String shareSubject = "";
            String shareTitle = "";
            // The subject and body both use the inner title when present. The body also uses the
            // inner URL when present, and EXTRA_EMAIL holds a single empty address.
            if (innerTitle.equalsIgnoreCase("")) {
                shareTitle = title;
            } else {
                shareTitle = innerTitle;

            }

            shareSubject =shareTitle  + " - dailyreader.example";

            String body = "";
            if (innerUrl.equalsIgnoreCase("")) {
                body = "\n" + shareTitle + "\nRead:  " + uRL + "\n-App: http://get.dailyreader.example/app";
            } else {
                body = "\n" + shareTitle + "\nRead:  " + innerUrl + "\n-App: http://get.dailyreader.example/app";

            }

            Intent i = new Intent(android.content.Intent.ACTION_SEND);

            i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
            i.putExtra(android.content.Intent.EXTRA_TEXT, body);
            i.setType("text/plain");
            startActivity(Intent.createChooser(i, "Share via"));


            return true;
        } else if (id == R.id.mTranslate) {

            // Column 1 of the language row supplies the target language code. Uri.encode escapes
            // the page URL, so "a/b?c=d" becomes "a%2Fb%3Fc%3Dd". A replace transaction is
            // committed for every row, so the last row's language is the one left in the
            // container.
            Boolean isOnline = isNetworkOnline();
            if (!isOnline) {
                Toast.makeText(getActivity(), getString(R.string.noConnMsg), Toast.LENGTH_LONG).show();
            } else {

                Cursor selectedLanguage = dbhelper.getSelectecLanguageFromLocal();

                if (selectedLanguage.getCount() > 0) {

                    if (selectedLanguage.moveToFirst()) {

                        do {

                            langValue = selectedLanguage.getString(1);

                            Bundle bundle = new Bundle();
                            if (innerUrl.equalsIgnoreCase("")) {
                                // The page URL is appended, encoded, as the u parameter after
                                // the target-language code.
                                bundle.putString("url", DashboardActivity.translate + "tl=" + langValue + "&u=" + Uri.encode(uRL));
                            } else {
                                bundle.putString("url", DashboardActivity.translate + "tl=" + langValue + "&u=" + Uri.encode(innerUrl));
                            }
                            bundle.putString("title", title);
                            Fragment newFragment = new WebViewFragment();
                            newFragment.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment)
                                    .commit();
                        } while (selectedLanguage.moveToNext());
                    }


                } else {
                    // With no stored language the target code is "en", and the URL is built the
                    // same way as above.
                    langValue = "en";

                    Bundle bundle = new Bundle();
                    if (innerUrl.equalsIgnoreCase("")) {
                        bundle.putString("url", DashboardActivity.translate + "tl=" + langValue + "&u=" + Uri.encode(uRL));
                    } else {
                        bundle.putString("url", DashboardActivity.translate + "tl=" + langValue + "&u=" + Uri.encode(innerUrl));
                    }
                    bundle.putString("title", title);
                    Fragment newFragment = new WebViewFragment();
                    newFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment)
                            .commit();
                }
                // The cursor is closed on both the rows and no-rows paths, but not on the offline
                // path, where it is never opened.
                selectedLanguage.close();
            }

            return true;
        } else if (id == R.id.mReportBrokenLink) {


            // The report always uses the original title and uRL, even after in-page navigation.
            // The "message/rfc822" type steers the chooser toward email apps.
            String body = "Incorrect / Broken Present URL : " + title + " - " + uRL + "\n\n\nCorrect URL of " + title + " will be :  .................. \n-App: http://get.dailyreader.example/app";
            Intent i = new Intent(android.content.Intent.ACTION_SEND);

            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@dailyreader.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, "Broken link report [Android App]");
            i.putExtra(Intent.EXTRA_TEXT, body);
            i.setType("message/rfc822");
            Intent chooser = Intent.createChooser(i, "Select an Email Client:");
            startActivity(chooser);

            return true;
        } else if (id == R.id.mFontReSize) {

            // Shows the font panel and moves the seek bar to the saved percent divided by 25, or
            // to the current zoom when none is saved. The listener is attached by now, so a
            // changed position also reapplies the zoom.
            Integer fontSize = getActivity().getSharedPreferences("FONTSIZE", Context.MODE_PRIVATE).getInt("fontSize", 0);

            layoutSeekbar.setVisibility(View.VISIBLE);
            if (fontSize != 0) {

                mSeekBar.setProgress(fontSize / 25);
            } else {
                mSeekBar.setProgress(mWebView.getSettings().getTextZoom() / 25);
            }


            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Checks the mobile and Wi-Fi connection types of the platform's ConnectivityManager.
     * The network counts as online if either is CONNECTED. Any failure, such as no attached
     * activity, reports offline.
     */
    public boolean isNetworkOnline() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                // Wi-Fi is queried only when the mobile connection is not CONNECTED.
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


    private void loadBannerAd(View view) {

    }
}
