package com.belravio.zong.packages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class Util {

    //tags for JSON Objects
    public static final String TAG_PACKAGES = "packages";
    public static final String TAG_CALL_PACKAGES = "call_packages";
    public static final String TAG_OTHER_PACKAGES = "other_packages";
    public static final String TAG_3G_PACKAGES = "3g_packages";
    public static final String TAG_SMS_PACKAGES = "sms_packages";

    //tags for String Objects
    public static final String TAG_ID = "id";
    public static final String TAG_TITLE = "title";
    public static final String TAG_DETAIL = "detail";
    public static final String TAG_CHARGES = "charges";
    public static final String TAG_VALIDITY = "validity";
    public static final String TAG_VOLUME = "volume";
    public static final String TAG_CODE = "activation_code";
    public static final String TAG_DCODE = "deactivation_code";
    public static final String TAG_BALANCE = "check_balance";
    public static final String TAG_PACKAGE_TYPE = "pack_id";

    //tags for package types
    public static final String TAG_ALL = "0";
    public static final String TAG_PREPAID = "1";
    public static final String TAG_POSTPAID = "2";

    //tags for storage
    public static final String FILE_NAME = "zongp_zs_16";


    SharedPreferences sp;
    
    public static int packUpdate = 0, adCnt;
    
    //method for converting USSD string in to uri
    public Uri ussdToCallableUri(String ussd) {

    	String uriString = "";

    	// Input that already starts with "tel:" keeps its prefix and is not given a second one.
    	if(!ussd.startsWith("tel:"))
    	uriString += "tel:";

    	for(char c : ussd.toCharArray()) {

    	// A raw '#' would start a URI fragment and be cut from the dialed number. For example,
    	// "*123#" becomes "tel:*123%23".
    	if(c == '#')
    	uriString += Uri.encode("#");
    	else
    	uriString += c;
    	}

    	return Uri.parse(uriString);
    	}
    
    //method for replacing # with its URL-encoded form
	public String checkString(String s1){
		String s2 = s1.replace("#", "%23");
		return s2;
	}
    
	//method for showing a default value if the parsed string (from json object) is empty
	public String checkEmpty(String s1) {
		String s2 = s1;
		// The literal "null" covers a JSON null, which getString returns as the text "null".
		if(s1.equals("null") || s1.equals("") || s1 == null || s1.isEmpty()){
			s2 = "N/A";
		}
		return s2;
	}
	
	//method for shortening the string if its length is 23 or more
	public String getSubString(String s1) {
		String s2 = s1;
		// Strings of 23 or more characters keep their first 20 and gain "...", so the result is at
		// most 23 long. A 22-character string is left unchanged.
		if(s2.length() >= 23) {
			s2 = s2.substring(0, 20)+"...";
		}
		return s2;
	}
	
	//method for parsing service code in sms packages
	public String getSmsParseString(String s1) {
		String s2 = s1;
		if(s1.equals("null") || s1.equals("") || s1 == null || s1.isEmpty()){
			s2 = "N/A";
		}else{
			// "ON,123" becomes "Send SMS: ON to 123". Any parts after the second are ignored, and
			// text without a comma is returned as is.
			if(s2.contains(",")){
				String[] parts = s2.split(",");
				String pre = "Send SMS: "; // set string before
				s2 = pre + parts[0] + " to " + parts[1];
			}
		}
		return s2; 
	}
	
	//method for saving selected package type (All SIM Packages, Prepaid or Postpaid)
	public void savePackageType(Context ctx, String pTypeId) {
		sp = ctx.getSharedPreferences("SP_PACK_TYPE",Context.MODE_PRIVATE);
    	SharedPreferences.Editor spe = sp.edit();
    	spe.putString("PACK_TYPE", pTypeId);
    	// commit writes synchronously, so a following loadSavePackageType sees the new value.
    	spe.commit();
	}
	
	//method for check the saved package type
	public boolean checkSavePackageType(Context ctx) {
		sp = ctx.getSharedPreferences("SP_PACK_TYPE",Context.MODE_PRIVATE);
		boolean tOrF = false;
		if(sp.contains("PACK_TYPE")){
			tOrF = true;
		}
		return tOrF;
	}
	
	//method for load the saved package type
	public String loadSavePackageType(Context ctx) {
		sp = ctx.getSharedPreferences("SP_PACK_TYPE",Context.MODE_PRIVATE);
		// If no type was ever saved, this falls back to "0" (all packages).
		String pType = TAG_ALL;
		if(sp.contains("PACK_TYPE")){
			pType = sp.getString("PACK_TYPE", "");
		}
		return pType;
	}
	
	//method for check the saved packages
		public boolean checkSavePackges(Context ctx) {
		String fn = FILE_NAME;
		
		File sys_dir = ctx.getFilesDir();
		String f_p = sys_dir+"/"+fn+"/"+fn;
		
		File f = new File(f_p);
		boolean tOrF = false;
		// This checks only that the file exists and is readable, not that its content parses.
		if(f.exists() && f.canRead()){
			tOrF = true;
		}
		return tOrF;
	}
		
		//save packages
		public void savePackages(Context ctx, String packs) {
			String fn = FILE_NAME;
			
			File sys_dir = ctx.getFilesDir();
			File fsub_dir = new File(sys_dir+"/"+fn);
			
			// The subdirectory is created on the first save. FileOutputStream fails if the parent
			// directory is missing.
			if(!fsub_dir.exists()){
				fsub_dir.mkdirs();
			}
			
			
			String f_p = sys_dir+"/"+fn+"/"+fn;
			File f = new File(f_p);
			FileOutputStream fos;
			try {
				// Opening without append replaces the previous packages file entirely.
				fos = new FileOutputStream(f);
				fos.write(packs.getBytes());
				fos.close();
				Toast.makeText(ctx,"Packages are updated successfully.", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ctx,"Unable to update packages.", Toast.LENGTH_LONG).show();
			}
		}
		
		//read packages
		public String readPackages(Context ctx) {
			StringBuilder pack_string = new StringBuilder();
			String fn = FILE_NAME;
			
			File sys_dir = ctx.getFilesDir();
			String f_p = sys_dir+"/"+fn+"/"+fn;
			
			File f = new File(f_p);
			FileInputStream fis;
			try {
				fis = new FileInputStream(f);
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(isr);
				String line;
				
				// readLine drops line breaks, so lines are joined with nothing between them. This
				// is harmless for JSON whitespace. A missing file gives an empty string.
				while((line = br.readLine()) != null){
					pack_string.append(line);
				}
				br.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return pack_string.toString();
		}
		
		
	
	//method for getting package names (application package name)
	public String getPackageName(int id){
		// An id with no case returns an empty string, so the store link carries an empty id.
		String pName = "";
		switch (id) {
		case R.id.sim_packages:
			pName = "com.belravio.simpackages";
			break;
		case R.id.telenor_packages:
			pName = "telenor.internet3g.packages";
			break;
		case R.id.mobilink_packages:
			pName = "com.belravio.mobilink3g.packages";
			break;
		case R.id.ufone_packages:
			pName = "com.belravio.ufone.packages";
			break;
		case R.id.warid_packages:
			pName = "com.belravio.warid.packages";
			break;
		case R.id.check_electricity_bill:
			pName = "com.belravio.checkelectricitybill";
			break;
		case R.id.sui_gas_bill:
			pName = "com.belravio.suigasbill";
			break;
		case R.id.icc_rankings:
			pName = "com.belravio.icc.cricket.ranking";
			break;
		case R.id.islamic_rhymes:
			pName = "com.belravio.islamicrhymes";
			break;
		case R.id.jan:
			pName = "com.belravio.jan";
			break;
		}
		return pName;
	}
	
	//method for showing popup menu anchored to a view
	public void showPopupMenu(final Context ctx, int id) {
		//anchor the popup menu to the view with the given id
		View anchor = ((Activity) ctx).findViewById(id);
		
		PopupMenu popup = new PopupMenu(ctx, anchor);

		//add popup menu items
		popup.getMenu().add(1, R.id.sim_packages, 0, "All Sim Packages");
		popup.getMenu().add(1, R.id.telenor_packages, 1, "Telenor Packages");
		popup.getMenu().add(1, R.id.mobilink_packages, 2, "Mobilink Packages");
		popup.getMenu().add(1, R.id.ufone_packages, 3, "Ufone Packages");
		popup.getMenu().add(1, R.id.warid_packages, 4, "Warid Packages");
		popup.getMenu().add(1, R.id.check_electricity_bill, 6, "Check WAPDA Bill");
		popup.getMenu().add(1, R.id.sui_gas_bill, 7, "Check SuiGas Bill");
		popup.getMenu().add(1, R.id.islamic_rhymes, 8, "Kids Islamic Poems");
		popup.getMenu().add(1, R.id.jan, 9, "Jan Cartoon");
		popup.getMenu().add(1, R.id.icc_rankings, 10, "Cricket Rankings");

		//attach click listener for handle menu item click
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				
					//open selected app with play store
			        Uri uri = Uri.parse("market://details?id="+getPackageName(item.getItemId()));
			        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			        try {
			        	ctx.startActivity(goToMarket);
			        } catch (ActivityNotFoundException e) {
			        	// This falls back to the web store page when no app handles the market:
			        	// scheme.
			        	ctx.startActivity(new Intent(Intent.ACTION_VIEW,
			                   Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName(item.getItemId()))));
			        }
			    
				return true;
			}
		});

		//show the popup menu
		popup.show();
	}
	
	//check network status method return boolean (true/false)
	public boolean NetworkStatus(Context ctx){
		boolean result = false;
		//checking network status
		ConnectivityManager cm =
	            (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

	        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	        // There is no active network when this is null. A connection still being set up counts
	        // as online.
	        boolean isConnected = activeNetwork != null &&
	                              activeNetwork.isConnectedOrConnecting();
	      //checking for true (when online)
	        if(isConnected){
	        	result = true;
	        }
	        return result;
	    }
	
}
