/*
 * Lists the countries stored in the local database and hands the tapped one back to the calling
 * activity as a result. onCreate applies the saved theme, sets the action-bar title in a custom
 * font, and reads every cursor row into countryList. It then shows that list through an
 * ArrayAdapter whose rows are the items' toString text. A tap looks up the same index in
 * countryList, packs five fields under the RESULT_ keys into an Intent and finishes with
 * RESULT_OK.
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
import com.valrolin.newspaper.model.CountryItem;
import com.valrolin.newspaper.utility.TypefaceSpan;
import com.valrolin.newspaper.utility.themeUtils;

import java.io.IOException;
import java.util.ArrayList;

public class CountryActivity extends AppCompatActivity {

    /**
     * Extra keys of the result Intent; the caller reads the chosen country back under these names.
     */
    public static final String RESULT_CONTRYID = "countryId";
    public static final String RESULT_CONTRYCODE = "countryCode";
    public static final String RESULT_CONTRYNAME = "countryName";
    public static final String RESULT_CONTRYSLUG = "countrySlug";
    public static final String RESULT_CONTRYTYPE = "countryType";

    ArrayList<CountryItem> countryList = new ArrayList<CountryItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views take its colours.
        themeUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_country);

        SpannableString s = new SpannableString(getString(R.string.chooseCountry));
        s.setSpan(new TypefaceSpan(getApplicationContext(), "Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        DBHelperLocal dbhelper = new DBHelperLocal(this);
        // A failed createDataBase is only printed; the query below still runs.
        try {
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Cursor data = dbhelper.getCountryFromLocal();
        if (data.moveToFirst()) {
            do {
                CountryItem item = new CountryItem();
                // Columns are read by position, so they must match the column order
                // getCountryFromLocal returns; column 4 is not read.
                item.setId(data.getString(0));
                item.setSlug(data.getString(1));
                item.setName(data.getString(2));
                item.setShort_name(data.getString(3));
                item.setType(data.getString(5));
                countryList.add(item);
            } while (data.moveToNext());
        }

        ListView listCountry = (ListView) findViewById(R.id.listCountry);
        listCountry.setAdapter(new ArrayAdapter<CountryItem>(this, android.R.layout.simple_list_item_1, countryList));
        listCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes countryList directly because the adapter shows that same list
                // in the same order.
                CountryItem item = countryList.get(i);
                Intent intent = new Intent();
                intent.putExtra(RESULT_CONTRYID, item.getId());
                intent.putExtra(RESULT_CONTRYCODE, item.getShort_name());
                intent.putExtra(RESULT_CONTRYNAME, item.getName());
                intent.putExtra(RESULT_CONTRYSLUG, item.getSlug());
                intent.putExtra(RESULT_CONTRYTYPE, item.getType());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
