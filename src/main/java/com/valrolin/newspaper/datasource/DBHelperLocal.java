/*
 * Keeps the app's newspaper, magazine, country, language and user-choice data in one SQLite file
 * that starts as a copy of a bundled asset, is rewritten from server lists, and is read back as
 * cursors. createDataBase has to run before any read: when the file is absent, it has the helper
 * create it and then overwrites it with the asset's bytes. Write methods take the helper's
 * writable connection, most of them empty a table before inserting, show a Toast for each row that
 * fails, and close that connection. Read methods run their SQL on a separate read-only connection
 * held in the db field and hand the cursor to the caller.
 */
package com.valrolin.newspaper.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.valrolin.newspaper.model.CountryItem;
import com.valrolin.newspaper.model.LanguageItem;
import com.valrolin.newspaper.model.NewspaperItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Because onCreate and onUpgrade are empty, every table these queries use has to exist in the
 * asset file that copyDataBase writes out.
 */
public class DBHelperLocal extends SQLiteOpenHelper {

    /**
     * The same name is used for the helper's database, the file path checked and written, and the
     * asset read by copyDataBase, so all three refer to one file.
     */
    private static String DB_NAME = "newspaper.db";
    private String DB_PATH;
    /**
     * Used to resolve the database folder, to open the asset and to show the sync-failure Toasts.
     */
    private final Context context;
    /**
     * This connection is separate from the one getWritableDatabase returns, so the close calls in
     * the write methods leave it open.
     */
    private SQLiteDatabase db;
    private HashMap hashMap;


    public DBHelperLocal(Context context) {
        // Version 3 is stored in the file the first time the helper opens it. A later bump only
        // calls the empty onUpgrade, so raising the number alone changes no table.
        super(context, DB_NAME, null, 3);
        this.context = context;
        // The folder of the file the helper opens by DB_NAME. Every method that opens the file
        // directly relies on this being that file.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Left empty because the tables arrive with the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Empty, so a version change neither migrates nor clears any data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Copies the asset only when no file exists yet, so once a copy is in place, later calls keep
     * the synced data. An IOException from the copy is rethrown as an Error, which a caller
     * catching only IOException will not handle.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist == false) {
            // Opening through the helper first makes it create the databases folder and an empty
            // file, so the FileOutputStream in copyDataBase has a folder to write into before the
            // asset bytes replace the file.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Tests existence only: a file of any size, even an empty one, counts as present and stops the
     * asset copy.
     */
    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    /**
     * Streams the asset over the database file in 1024-byte chunks.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = context.getAssets().open(DB_NAME);
        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        try {
            // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte
            // asset is written as 1024, 1024 and 452 bytes, and then the next read returns -1.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            //Close the streams, also when the copy fails
            myOutput.close();
            myInput.close();
        }
    }

    /**
     * Runs for each connection the helper opens itself, so the writable connection uses rollback
     * journaling instead of write-ahead logging. The read-only connection in db is opened outside
     * the helper and never passes through here.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.disableWriteAheadLogging();
    }

    //******************************** Country ********************************//

    public void insertCountryFromServer(List<CountryItem> countryItemList) throws SQLiteException{
        // The table is emptied first, so afterwards it holds only the rows from this list. Each
        // statement commits on its own, so if a later row fails, the delete and the earlier rows
        // are already stored.
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM country");
        for(CountryItem countryItem : countryItemList){
            // Adds a cleaned translated name in brackets. Name "Alpha" with translate " Beta " is
            // stored as "Alpha (Beta)"; a null, empty or all-blank translate leaves the name as
            // "Alpha".
            String translate = countryItem.getTranslate_name() == null ? "" : countryItem.getTranslate_name().toString().trim().equalsIgnoreCase("") ? "" : " ("+countryItem.getTranslate_name().toString().trim()+")";
            ContentValues countryValues = new ContentValues();
            countryValues.put("id",countryItem.getId());
            countryValues.put("slug", countryItem.getSlug());
            countryValues.put("name", countryItem.getName() + translate);
            countryValues.put("short_name", countryItem.getShort_name());
            countryValues.put("total_newspaper", countryItem.getTotal_newspaper());
            countryValues.put("type",countryItem.getType());
            // replace removes any existing row that clashes on a unique or primary key column
            // before inserting. Because the table was just emptied, only a duplicate inside this
            // same list is affected, and the later item wins. A result of -1 means failure, and
            // the loop still goes on with the next item.
            long countryId = database.replace("country", null, countryValues);
            if (countryId == -1) {
                Toast.makeText(context, "Country Sync Failed", Toast.LENGTH_SHORT).show();
            }
        }
        // Closes the helper's writable connection. The next write method reopens it through
        // getWritableDatabase.
        database.close();
    }

    /**
     * Unlike the country sync, the table is not emptied first. Rows that are missing from the list
     * stay, and a new row replaces an old one only when they clash on a unique or primary key
     * column.
     */
    public void insertLanguageFromServer(List<LanguageItem> languageItemList) throws SQLiteException{
        SQLiteDatabase database = getWritableDatabase();
        for(LanguageItem languageItem : languageItemList){
            ContentValues languageValues = new ContentValues();
            languageValues.put("id",languageItem.getId());
            languageValues.put("value", languageItem.getValue());
            languageValues.put("name", languageItem.getName());

            long languageId = database.replace("language", null, languageValues);
            if (languageId == -1) {
                Toast.makeText(context, "Language Sync Failed", Toast.LENGTH_SHORT).show();
            }
        }
        database.close();
    }

    public Cursor getNewspaperTypeFromLocal(){
        // Every read uses the one read-only connection on the file kept in db, opened by the first
        // read, so cursors the callers still hold stay valid. The caller owns the returned cursor.
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        // Gives one row per distinct category, with all null categories grouped into a single row
        // whose category is null. SQLite takes the id of one row in each group to sort by.
        String query = ("SELECT newspaper.category\nFROM newspaper group by category order by id");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    public Cursor getNewspaperByTypeFromLocal(String category){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT newspaper.title,\n" +
                "newspaper.url,\n" +
                "newspaper.site_title,\n" +
                "newspaper.category\n" +
                "FROM newspaper "+
                "where category = ? order by id ");
        // String.valueOf turns a null category into the text "null", which only matches that
        // literal stored text. Rows whose category is SQL NULL are read through
        // getNewspaperByTypeFromLocalForNull instead.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(category)});

        return cursor;
    }

    /**
     * Counterpart for the null group returned by getNewspaperTypeFromLocal, since "= ?" never
     * matches NULL in SQL.
     */
    public Cursor getNewspaperByTypeFromLocalForNull(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT newspaper.title,\n" +
                "newspaper.url,\n" +
                "newspaper.site_title,\n" +
                "newspaper.category\n" +
                "FROM newspaper "+
                "where category is null order by id ");
        Cursor cursor = db.rawQuery(query, null);

        return cursor;
    }

    /**
     * Same grouping as getNewspaperTypeFromLocal, applied to the magazine table, with the same
     * null group that getMagazineByTypeFromLocalForNull lists.
     */
    public Cursor getMagazineTypeFromLocal(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT magazine.category\nFROM magazine group by category order by id");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    public Cursor getMagazineByTypeFromLocal(String category){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT magazine.title,\n" +
                "magazine.url,\n" +
                "magazine.site_title,\n" +
                "magazine.category\n" +
                "FROM magazine "+
                "where category = ? order by id ");
        // As with newspapers, a null category is bound as the text "null" and does not match NULL
        // rows.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(category)});

        return cursor;
    }

    public Cursor getMagazineByTypeFromLocalForNull(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT magazine.title,\n" +
                "magazine.url,\n" +
                "magazine.site_title,\n" +
                "magazine.category\n" +
                "FROM magazine "+
                "where category is null order by id ");
        Cursor cursor = db.rawQuery(query, null);

        return cursor;
    }

    //******************************** Newspaper ********************************//

    public void insertNewspaperFromServer(List<NewspaperItem> newspaperItemList) throws SQLiteException{
        // Replaces the whole newspaper table with the list. No id is put, so each row's id comes
        // from the table itself, and the reads that order by id depend on it.
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM newspaper");
        for(NewspaperItem newspaperItem : newspaperItemList){
            ContentValues newspaperValues = new ContentValues();
            newspaperValues.put("title", newspaperItem.getTitle());
            newspaperValues.put("url", newspaperItem.getUrl());
            newspaperValues.put("site_title", newspaperItem.getSite_title());
            newspaperValues.put("category", newspaperItem.getCategory());

            long newspaperId = database.insert("newspaper", null, newspaperValues);
            if(newspaperId == -1){
                Toast.makeText(context, "Newspaper Sync Failed", Toast.LENGTH_SHORT).show();
            }
        }
        database.close();
    }

    /**
     * Empties the table without refilling it, so every newspaper read returns no rows until the
     * next sync.
     */
    public void deleteNewspaper(){
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM newspaper");
        database.close();
    }

    //******************************** Magazine ********************************//

    public void insertMagazineFromServer(List<NewspaperItem> magazineItemList) throws SQLiteException{
        // Works like insertNewspaperFromServer, but the items go to the magazine table, still as
        // NewspaperItem values.
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM magazine");
        for(NewspaperItem magazineItem : magazineItemList){
            ContentValues magazineValues = new ContentValues();
            magazineValues.put("title", magazineItem.getTitle());
            magazineValues.put("url", magazineItem.getUrl());
            magazineValues.put("site_title", magazineItem.getSite_title());
            magazineValues.put("category", magazineItem.getCategory());

            long magazineId = database.insert("magazine", null, magazineValues);
            if(magazineId == -1){
                Toast.makeText(context, "Magazine Sync Failed", Toast.LENGTH_SHORT).show();
            }
        }
        database.close();
    }

    public void deleteMagazines(){
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM magazine");
        database.close();
    }

    //******************************** Popular Newspaper ********************************//

    public void insertPopularNewspaperFromServer(List<NewspaperItem> newspaperItemList) throws SQLiteException{
        // Unlike the newspaper sync, no category is stored, because the popular reads only select
        // title, url and site_title.
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM popular_newspaper");
        for(NewspaperItem newspaperItem : newspaperItemList){
            ContentValues newspaperValues = new ContentValues();
            newspaperValues.put("title", newspaperItem.getTitle());
            newspaperValues.put("url", newspaperItem.getUrl());
            newspaperValues.put("site_title", newspaperItem.getSite_title());

            long newspaperId = database.insert("popular_newspaper", null, newspaperValues);
            if(newspaperId == -1){
                Toast.makeText(context, "Popular Newspaper Sync Failed", Toast.LENGTH_SHORT).show();
            }
        }
        database.close();
    }

    public void deletePopularNewspaper(){
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM popular_newspaper");
        database.close();
    }

    //******************************** Popular Magazine ********************************//

    public void insertPopularMagazineFromServer(List<NewspaperItem> magazineItemList) throws SQLiteException{
        // Mirrors insertPopularNewspaperFromServer for the popular_magazine table.
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM popular_magazine");
        for(NewspaperItem magazineItem : magazineItemList){
            ContentValues magazineValues = new ContentValues();
            magazineValues.put("title", magazineItem.getTitle());
            magazineValues.put("url", magazineItem.getUrl());
            magazineValues.put("site_title", magazineItem.getSite_title());

            long magazineId = database.insert("popular_magazine", null, magazineValues);
            if(magazineId == -1){
                Toast.makeText(context, "Popular Magazine Sync Failed", Toast.LENGTH_SHORT).show();
            }
        }
        database.close();
    }

    public void deletePopularMagazines(){
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM popular_magazine");
        database.close();
    }

    //******************************** Favourites ********************************//

    public void insertFavourites(String title,String url,String site_title) throws SQLiteException{
        // Deletes by title before inserting, so adding the same title twice leaves one row
        // carrying the newest url and site_title. Adding "Daily" with url A and then with url B
        // keeps only B.
        SQLiteDatabase database = getWritableDatabase();
        // A null title is bound as the text "null", so only a row stored with that literal title
        // is removed.
        database.execSQL("DELETE FROM favourites WHERE favourites.title = ?", new Object[]{String.valueOf(title)});
        ContentValues newspaperValues = new ContentValues();
        newspaperValues.put("title", title);
        newspaperValues.put("url", url);
        newspaperValues.put("site_title", site_title);
        long newspaperId = database.insert("favourites", null, newspaperValues);
        if(newspaperId == -1){
            Toast.makeText(context, "Favourites add failed", Toast.LENGTH_SHORT).show();
        }
        database.close();
    }

    /**
     * Shares the one-row-per-title rule with insertFavourites, but it stores logo and leaves
     * site_title unset. Each variant replaces a row the other wrote under the same title.
     */
    public void insertFavouritesWithLogo(String title,String url,String logo) throws SQLiteException{
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM favourites WHERE favourites.title = ?", new Object[]{String.valueOf(title)});
        ContentValues newspaperValues = new ContentValues();
        newspaperValues.put("title", title);
        newspaperValues.put("url", url);
        newspaperValues.put("logo", logo);
        long newspaperId = database.insert("favourites", null, newspaperValues);
        if(newspaperId == -1){
            Toast.makeText(context, "Favourites add failed", Toast.LENGTH_SHORT).show();
        }
        database.close();
    }

    //******************************** Bookmarks ********************************//

    public void insertBookmarks(String title,String url,String site_title,String base_url) throws SQLiteException{
        // Keeps at most one bookmark per title, and re-adding one moves it to a new row with a
        // fresh created_at.
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM bookmarks WHERE bookmarks.title = ?", new Object[]{String.valueOf(title)});
        // The zero-padded pattern, from the four-digit year down to the seconds, makes the text
        // sort in time order. The time comes from the device's default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();

        ContentValues newspaperValues = new ContentValues();
        newspaperValues.put("title", title);
        newspaperValues.put("url", url);
        newspaperValues.put("site_title", site_title);
        newspaperValues.put("base_url", base_url);
        newspaperValues.put("created_at",dateFormat.format(cal.getTime()));

        long newspaperId = database.insert("bookmarks", null, newspaperValues);
        if(newspaperId == -1){
            Toast.makeText(context, "Bookmarks add failed", Toast.LENGTH_SHORT).show();
        }
        database.close();
    }

    /**
     * Removes by exact title, the same key the favourite inserts use to replace rows.
     */
    public void deleteFavourites(String title){
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM favourites WHERE favourites.title = ?", new Object[]{String.valueOf(title)});
        database.close();
    }
    /**
     * Removes by exact title, the same key insertBookmarks uses to replace rows.
     */
    public void deleteBookmarks(String title){
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM bookmarks WHERE bookmarks.title = ?", new Object[]{String.valueOf(title)});
        database.close();
    }

    /**
     * No ORDER BY is given, so rows come back in whatever order SQLite produces.
     */
    public Cursor getCountryFromLocal(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT country.id,\n"+
                "country.slug,\n"+
                "country.name,\n"+
                "country.short_name,\n"+
                "country.total_newspaper,\n"+
                "country.type\nFROM country ");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * Reads only the id and the name, where the name already carries any bracketed translation
     * added during sync.
     */
    public Cursor getCountryList(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT country.id,\n"+
                "country.name\nFROM country ");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    public Cursor getLanguageFromLocal(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT language.id,\n"+
                "language.value,\n"+
                "language.name\nFROM language ");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    public Cursor getNewspaperFromLocal(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT newspaper.title,\n"+
                "newspaper.url,\n"+
                "newspaper.site_title\nFROM newspaper order by id");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * DISTINCT drops repeated title, url and site_title rows before LIMIT applies, so at most 12
     * different entries come back.
     */
    public Cursor getNewspaperFromLocalForDashboard(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT distinct newspaper.title,\n"+
                "newspaper.url,\n"+
                "newspaper.site_title\nFROM newspaper order by id limit 12 ");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    public Cursor getMagagineFromLocal(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT magazine.title,\n"+
                "magazine.url,\n"+
                "magazine.site_title\nFROM magazine order by id ");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    public Cursor getPopularNewspaperFromLocal(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT popular_newspaper.title,\n"+
                "popular_newspaper.url,\n"+
                "popular_newspaper.site_title\nFROM popular_newspaper order by id ");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    public Cursor getPopularMagagineFromLocal(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT popular_magazine.title,\n"+
                "popular_magazine.url,\n"+
                "popular_magazine.site_title\nFROM popular_magazine order by id ");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * Sorting uses SQLite's default byte-wise comparison, so "Zeta" comes before "alpha".
     */
    public Cursor getFavouritesFromLocal(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT favourites.title,\n"+
                "favourites.url,\n"+
                "favourites.site_title\nFROM favourites order by favourites.title asc ");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * Largest id first, so rows that insertBookmarks re-added move toward the top.
     */
    public Cursor getBookmarksFromLocal(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT bookmarks.title,\n"+
                "bookmarks.url,\n"+
                "bookmarks.site_title,\n"+
                "bookmarks.base_url,\n"+
                "bookmarks.created_at \n"+
                "FROM bookmarks order by bookmarks.id desc");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * insertSelectedCountry empties this table before each insert, so it holds at most one row.
     * The slug is stored but not selected here.
     */
    public Cursor getSelectecCountryFromLocal(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT selected_country.id,\n"+
                "selected_country.country_id,\n"+
                "selected_country.code,\n"+
                "selected_country.name,\n"+
                "selected_country.type\nFROM selected_country ");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * The id argument is stored in country_id and is read back in that column, while the table's
     * own id column is filled by the table.
     */
    public void insertSelectedCountry(String id,String code, String name,String slug, String type) throws SQLiteException{
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM selected_country ");
        ContentValues countryValues = new ContentValues();
        countryValues.put("country_id", id);
        countryValues.put("code", code);
        countryValues.put("slug", slug);
        countryValues.put("name", name);
        countryValues.put("type", type);
        long countryId = database.insert("selected_country", null, countryValues);
        if(countryId == -1){
            Toast.makeText(context, "Selected Country Add Failed.", Toast.LENGTH_SHORT).show();
        }
        database.close();
    }

    /**
     * Empties home_page first, so the table keeps at most one home site.
     */
    public void insertHomeSite(String title,String url,String site_title) throws SQLiteException{
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM home_page ");
        ContentValues siteValues = new ContentValues();
        siteValues.put("title", title);
        siteValues.put("url", url);
        siteValues.put("site_title", site_title);
        long siteId = database.insert("home_page", null, siteValues);
        if(siteId == -1){
            Toast.makeText(context, "Home Page Add Failed.", Toast.LENGTH_SHORT).show();
        }
        database.close();
    }

    public Cursor getHomePageFromLocal(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT home_page.id,\n"+
                "home_page.title,\n"+
                "home_page.url,\n"+
                "home_page.site_title\nFROM home_page ");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * UNION drops only rows that are identical in every column, and ids from different tables
     * usually differ. The outer GROUP BY then leaves one row per title and url pair. If "Daily"
     * with the same url is in newspaper with id 5 and in popular_newspaper with id 2, one row
     * remains, with id and site_title taken from one of them.
     */
    public Cursor getAllNewspaperMagazines(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT id,title,url,site_title FROM (\n" +
                "                SELECT news.id AS id, news.title AS title, news.url AS url,news.site_title AS site_title FROM newspaper news\n" +
                "                UNION\n" +
                "                SELECT pnews.id AS id, pnews.title AS title, pnews.url AS url,pnews.site_title AS site_title FROM popular_newspaper pnews\n" +
                "                UNION\n" +
                "                SELECT maga.id AS id, maga.title AS title, maga.url AS url,maga.site_title AS site_title FROM magazine maga\n" +
                "                UNION\n" +
                "                SELECT pmaga.id AS id, pmaga.title AS title, pmaga.url AS url,pmaga.site_title AS site_title FROM popular_magazine pmaga\n" +
                "                ) newspaper group by title,url ");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * Empties selected_language first, so it holds at most one row. Unlike insertSelectedCountry,
     * the id argument goes straight into the id column.
     */
    public void insertSelectedLanguage(String id,String value, String name) throws SQLiteException{
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM selected_language ");
        ContentValues languageValues = new ContentValues();
        languageValues.put("id", id);
        languageValues.put("value", value);
        languageValues.put("name", name);
        long languageId = database.insert("selected_language", null, languageValues);
        if(languageId == -1){
            Toast.makeText(context, "Selected Language Add Failed.", Toast.LENGTH_SHORT).show();
        }
        database.close();
    }

    public Cursor getSelectecLanguageFromLocal(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT selected_language.id,\n"+
                "selected_language.value,\n"+
                "selected_language.name\nFROM selected_language ");
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * Clears the single home site, after which getHomePageFromLocal returns an empty cursor.
     */
    public void deleteHomePage() throws SQLiteException{
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM home_page ");
        database.close();
    }

    /**
     * Because the favourite inserts delete by title first, rows they wrote give at most one match,
     * so a count above zero means a favourite with that exact title exists.
     */
    public Cursor getFavouritesByTitleFromLocal(String title){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String query = ("SELECT favourites.title,\n"+
                "favourites.url,\n"+
                "favourites.site_title\nFROM favourites WHERE favourites.title = ?");
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(title)});
        return cursor;
    }
}
