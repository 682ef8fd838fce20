/*
 * Builds the navigation drawer's grouped menu by reading several local database tables through
 * DBHelperLocal, turning each row into a NewspaperItem and collecting the items into one list per
 * group. getData fills a fixed Settings list, then reads one cursor per content group, and puts
 * the groups into an insertion-ordered map whose key order is the menu order. Content groups with
 * no rows are left out, while header-only groups share one empty list. addProfileData reads the
 * newspaper table again to hang one tree node per title under a given parent node.
 */
package com.valrolin.newspaper.datasource;

import android.content.Context;
import android.database.Cursor;

import com.valrolin.newspaper.model.NewspaperItem;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class builds the navigation menu data from the local database, divided into
 * groups
 */
public class ExpandableListDataSource {

    /**
     * Returns a map of menu group titles to their items, read from the local
     * database, to be used towards creating an expandable list.
     * 
     * @param context context used to open the local database
     * 
     * @return a map of group titles to items, meant to be put in an
     *         expandable list
     */
    public static Map<String, List<NewspaperItem>> getData(Context context) {
    	
    	DBHelperLocal local = new DBHelperLocal(context);
    	// LinkedHashMap keeps keys in put order, so the sequence of put calls below decides the
    	// order of groups on screen; a HashMap would not keep that order.
    	Map<String, List<NewspaperItem>> expandableListDetail = new LinkedHashMap<String, List<NewspaperItem>>();
    	List<NewspaperItem> newspaper = new ArrayList<NewspaperItem>();
    	List<NewspaperItem> magazine = new ArrayList<NewspaperItem>();
    	List<NewspaperItem> worldPopularNewspaper = new ArrayList<NewspaperItem>();
    	List<NewspaperItem> worldPopularMagazine = new ArrayList<NewspaperItem>();
    	List<NewspaperItem> fav = new ArrayList<NewspaperItem>();
    	List<NewspaperItem> bok = new ArrayList<NewspaperItem>();
    	List<NewspaperItem> shareApp = new ArrayList<NewspaperItem>();
    	// Nothing is ever added to this list; it serves as the empty item list for groups that act
    	// as plain entries, such as Home and Exit.
    	List<NewspaperItem> addNewspaper = new ArrayList<NewspaperItem>();
    	List<NewspaperItem> setting = new ArrayList<NewspaperItem>();
    	
    	NewspaperItem syncItem = new NewspaperItem();
    	syncItem.setTitle("Update My Listing (Sync)");
    	setting.add(syncItem);
    	
    	NewspaperItem chooseCountryItem = new NewspaperItem();
    	chooseCountryItem.setTitle("Choose Country/State/Category");
    	setting.add(chooseCountryItem);
    	
    	// One setting entry is added per stored language row, labelled with column 1 of that row;
    	// with no rows, a single entry falls back to "[en]". For example, one row whose column 1
    	// is "fr" gives "Set Translate Language [fr]".
    	Cursor vd = local.getSelectecLanguageFromLocal();
    	if (vd.getCount() > 0) {
			if (vd.moveToFirst()) {
				do {
					NewspaperItem languageItem = new NewspaperItem();
					languageItem.setTitle("Set Translate Language ["+vd.getString(1)+"]");
					setting.add(languageItem);
				} while (vd.moveToNext());
			}
		}else {
			NewspaperItem languageItem = new NewspaperItem();
			languageItem.setTitle("Set Translate Language [en]");
			setting.add(languageItem);
		}
		// Each cursor is closed once it has been read, so its database resources are released
		// before the next query.
		vd.close();
    	
    	NewspaperItem themeItem = new NewspaperItem();
    	themeItem.setTitle("Switch to dark / light theme");
    	setting.add(themeItem);
    	
    	NewspaperItem blankHomeItem = new NewspaperItem();
    	blankHomeItem.setTitle("Blank Home page");
    	setting.add(blankHomeItem);
    	
    	NewspaperItem rateItem = new NewspaperItem();
    	rateItem.setTitle("Rate this App");
    	setting.add(rateItem);

    	NewspaperItem contactItem = new NewspaperItem();
    	contactItem.setTitle("Contact Us");
    	setting.add(contactItem);

    	NewspaperItem aboutItem = new NewspaperItem();
    	aboutItem.setTitle("About Us");
    	setting.add(aboutItem);

    	// Columns are read by position: 0 is the title, 1 the URL and 2 the site title; every
    	// content query below is read with the same layout.
    	Cursor cursor=local.getNewspaperFromLocal();
    	if(cursor.getCount()>0)
    	{
    	   if(cursor.moveToFirst())
    	   {  
    	      do{
    		
    		NewspaperItem item = new NewspaperItem();
			item.setTitle(cursor.getString(0));
			item.setUrl(cursor.getString(1));
			item.setSite_title(cursor.getString(2));
			newspaper.add(item);
    	       }while(cursor.moveToNext());
    	   }	
    	}
    	cursor.close();
    	//===========magagine==============

    	Cursor cursor1=local.getMagagineFromLocal();

    	if(cursor1.getCount()>0)
    	{
    		if(cursor1.moveToFirst())
    		{  
    			do{
    				NewspaperItem item = new NewspaperItem();
    				item.setTitle(cursor1.getString(0));
    				item.setUrl(cursor1.getString(1));
    				item.setSite_title(cursor1.getString(2));
    				magazine.add(item);
    			}while(cursor1.moveToNext());
    		}	
    	}
    	cursor1.close();

         //===========World Popular Newspaper==============

    	Cursor cursor2=local.getPopularNewspaperFromLocal();

    	if(cursor2.getCount()>0)
    	{
    		if(cursor2.moveToFirst())
    		{  
    			do{
    				NewspaperItem item = new NewspaperItem();
    				item.setTitle(cursor2.getString(0));
    				item.setUrl(cursor2.getString(1));
    				item.setSite_title(cursor2.getString(2));
    				worldPopularNewspaper.add(item);
    			}while(cursor2.moveToNext());
    		}	
    	}
    	cursor2.close();

         //===========World Popular Magagine==============


    	Cursor cursor3=local.getPopularMagagineFromLocal();

    	if(cursor3.getCount()>0)
    	{
    		if(cursor3.moveToFirst())
    		{  
    			do{
    				NewspaperItem item = new NewspaperItem();
    				item.setTitle(cursor3.getString(0));
    				item.setUrl(cursor3.getString(1));
    				item.setSite_title(cursor3.getString(2));
    				worldPopularMagazine.add(item);
    			}while(cursor3.moveToNext());
    		}	
    	}
    	cursor3.close();
    	
    	//===========Favourites==============


    	Cursor cursor4=local.getFavouritesFromLocal();

    	if(cursor4.getCount()>0)
    	{
    		if(cursor4.moveToFirst())
    		{  
    			do{
    				NewspaperItem item = new NewspaperItem();
    				item.setTitle(cursor4.getString(0));
    				item.setUrl(cursor4.getString(1));
    				item.setSite_title(cursor4.getString(2));
    				fav.add(item);
    			}while(cursor4.moveToNext());
    		}	   
    	}
    	cursor4.close();
    	
      //===========Bookmarks==============


    	Cursor cursor5=local.getBookmarksFromLocal();

    	if(cursor5.getCount()>0)
    	{
    		if(cursor5.moveToFirst())
    		{  
    			do{
    				NewspaperItem item = new NewspaperItem();
    				item.setTitle(cursor5.getString(0));
    				item.setUrl(cursor5.getString(1));
    				item.setSite_title(cursor5.getString(2));
    				bok.add(item);
    			}while(cursor5.moveToNext());
    		}	
    	}
    	cursor5.close();

    	
    	
    	
    	// Home goes in first so it heads the menu whichever content groups exist.
    	expandableListDetail.put("Home", addNewspaper);

    	// Groups are added only when their query returned rows, so an empty favourites table
    	// leaves no Favorites header. For example, with 2 favourites and no bookmarks the menu
    	// shows Home, Favorites, then the next non-empty group.
    	if(fav.size()>0){
    		
    		expandableListDetail.put("Favorites", fav);
    	}
    	if(bok.size()>0){
    		expandableListDetail.put("Read Later / Bookmarks", bok);
    	}

    	if(newspaper.size()>0){
    		expandableListDetail.put("Newspapers", newspaper);
    	}

    	if(magazine.size()>0){
    		
    		expandableListDetail.put("Magazines", magazine);
    	}

    	if(worldPopularNewspaper.size()>0){
    		
    		expandableListDetail.put("World Popular Newspapers", worldPopularNewspaper);

    	}

    	if(worldPopularMagazine.size()>0){
    		
    		expandableListDetail.put("World Popular Magazines", worldPopularMagazine);

    	}
    	
    	
    	final TreeNode root = TreeNode.root();

        TreeNode newspaperNode = new TreeNode("Newspaper");
        // Fills the Newspaper node with one child per newspaper title before it is attached to the
        // root.
        addProfileData(newspaperNode,context);
        root.addChild(newspaperNode);

        AndroidTreeView tView = new AndroidTreeView(context, root);


        // These trailing groups always come after the content groups; three of them reuse the same
        // empty addNewspaper list, so they expand to nothing.
        expandableListDetail.put("Add Newspaper/Magazine", addNewspaper);
        expandableListDetail.put("Settings", setting);
        expandableListDetail.put("Share app with friends", addNewspaper);

        expandableListDetail.put("Exit", addNewspaper);


    	
    	return expandableListDetail;
    	
    	
    }
    
    
/**
 * Opens its own DBHelperLocal and repeats the newspaper query from getData, so the children follow
 * the same rows in cursor order; only each item's title becomes node text, while the URL and site
 * title are read but not attached.
 */
private static void addProfileData(TreeNode newspaperNode, Context context) {
	
		DBHelperLocal local = new DBHelperLocal(context);
		List<NewspaperItem> newspaper = new ArrayList<NewspaperItem>();
		Cursor cursor=local.getNewspaperFromLocal();
		if(cursor.getCount()>0)
		{
		   if(cursor.moveToFirst())
		   {  
		      do{
		
		NewspaperItem item = new NewspaperItem();
		item.setTitle(cursor.getString(0));
		item.setUrl(cursor.getString(1));
		item.setSite_title(cursor.getString(2));
		newspaper.add(item);
		       }while(cursor.moveToNext());
		   }	
		}
		cursor.close();
		List<TreeNode> profileNodes = new ArrayList<>();
        TreeNode genProfile;
        // Creates one TreeNode per item in cursor order; all of them are attached in a single
        // addChildren call afterwards.
        for (NewspaperItem np : newspaper) {
            genProfile = new TreeNode(np.getTitle().toString());
            profileNodes.add(genProfile);
        }
        newspaperNode.addChildren(profileNodes);
	}

}
