/*
 * Lists the translate languages stored in the local database and returns the tapped one to the
 * caller as a result. onCreate applies the saved theme, titles the action bar in a custom font,
 * and copies each cursor row into languageList while adding its name to languageNames. The list
 * view shows only the names. A tap maps its position back into languageList and finishes with
 * RESULT_OK, carrying the id, value and name.
 */
package com.valrolin.newspaper.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrolin.newspaper.R;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.model.LanguageItem;
import com.valrolin.newspaper.utility.TypefaceSpan;
import com.valrolin.newspaper.utility.themeUtils;

import java.io.IOException;
import java.util.ArrayList;

public class LanguageActivity extends AppCompatActivity {

    /**
     * Keys under which the caller reads the chosen language from the result Intent.
     */
    public static final String RESULT_LANGUAGEID = "languageId";
    public static final String RESULT_LANGUAGEVALUE = "languageValue";
    public static final String RESULT_LANGUAGENAME = "languageName";

    ArrayList<LanguageItem> languageList = new ArrayList<LanguageItem>();
    /**
     * Filled in the same loop as languageList, so index i of both lists names the same language.
     */
    ArrayList<String> languageNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_language);

        SpannableString s = new SpannableString(getString(R.string.setTranslateLanguage));
        s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        DBHelperLocal dbhelper = new DBHelperLocal(this);
        try {
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Cursor data = dbhelper.getLanguageFromLocal();
        if (data.moveToFirst()) {
            do {
                LanguageItem item = new LanguageItem();
                // Columns 0 to 2 are read by position as id, value and name, so the query's column
                // order must match.
                item.setId(data.getString(0));
                item.setValue(data.getString(1));
                item.setName(data.getString(2));
                languageList.add(item);
                languageNames.add(item.getName());
            } while (data.moveToNext());
        }

        ListView listLanguage = (ListView) findViewById(R.id.listLanguage);
        listLanguage.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, languageNames));
        listLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexing languageList by i works because each displayed name was added in step
                // with its item.
                LanguageItem item = languageList.get(i);
                Intent intent = new Intent();
                intent.putExtra(RESULT_LANGUAGEID, item.getId());
                intent.putExtra(RESULT_LANGUAGEVALUE, item.getValue());
                intent.putExtra(RESULT_LANGUAGENAME, item.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
