/*
 * Shows the SMS bundles from the saved package file in a grid, keeping only those whose type
 * matches the type the user saved, and opens a detail screen when one is tapped. onCreateView
 * creates the helpers, then loads data only when the package file can be read. loadData parses the
 * JSON, builds one map per kept bundle in mList, and attaches the adapter and click listener. The
 * click handler reads mList by position, so the grid and the list must stay in the same order.
 */
package com.belravio.zong.packages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmsFragment extends Fragment {
	
	/**
	 * Holds only the entries that passed the type filter, so a grid position indexes straight into
	 * it.
	 */
	ArrayList<HashMap<String,String>> mList;
	HashMap<String,String> map;	
	GridView gridSmsPackages;
	Util util;
	AdMobClass adMobClass;
	/**
	 * Overwritten for each kept entry; after loading they hold the last entry's values.
	 */
	String id, title, detail, validity, volume, charges, code, dcode, balance;

	
    @Override
    public void onResume() {
      super.onResume();
      // adMobClass is set in onCreateView, which the fragment lifecycle runs before onResume.
      adMobClass.setInterstitial(getActivity());
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		
		util = new Util();
		adMobClass = new AdMobClass();
		View rootview = inflater.inflate(
				R.layout.fragment_sms, container, false);
		
		gridSmsPackages = (GridView) rootview.findViewById(R.id.gridSmsPackages);
		
		// If the file is missing or unreadable, the grid gets no adapter and stays empty.
		if(util.checkSavePackges(getActivity().getApplicationContext())) {
			loadData(rootview);
		}

		return rootview;
	}
	
    private void loadData(View rootview)
    {  
    	mList = new ArrayList<HashMap<String,String>>();
    	
        try{
            //get JSONObject from string
            String strJson = util.readPackages(getActivity().getApplicationContext());
            // readPackages returns an empty string when reading fails, so this throws and the
            // catch below ends loading.
            JSONObject jObj = new JSONObject(strJson);
            //get Packages JSON Object names 
            JSONObject jPack = jObj.getJSONObject(Util.TAG_PACKAGES);
            //get SMS Packages JSON Array
            JSONArray jSmsPack = jPack.getJSONArray(Util.TAG_SMS_PACKAGES);
            
            //getting packages json objects
            for(int i = 0; i < jSmsPack.length(); i++)
            {
                // pack_id is split on commas without trimming, so "0,1" matches a saved type of
                // "0" or "1" but not "2". With no saved type, "0" is used.
                JSONObject c = jSmsPack.getJSONObject(i);
                
            	//convert package id(s) from string to list of string
            	List<String> pid = Arrays.asList(c.getString(Util.TAG_PACKAGE_TYPE).split(","));

            	//check package contains selected package type in pack_id json object
            	if(pid.contains(util.loadSavePackageType(getActivity()))){
            		
            		//get packages information
            		id = c.getString(Util.TAG_ID);
            		title = c.getString(Util.TAG_TITLE);
            		detail = c.getString(Util.TAG_DETAIL);
            		validity = c.getString(Util.TAG_VALIDITY);
            		volume = c.getString(Util.TAG_VOLUME);
            		charges = c.getString(Util.TAG_CHARGES);
            		code = c.getString(Util.TAG_CODE);
            		dcode = c.getString(Util.TAG_DCODE);
            		balance = c.getString(Util.TAG_BALANCE);
            		
            		//create new HashMap add information in Map
            		map = new HashMap<String,String>();
                
            		map.put(Util.TAG_ID,id);
                	map.put(Util.TAG_TITLE,title);
                	map.put(Util.TAG_DETAIL,detail);
            		map.put(Util.TAG_VALIDITY,validity);
            		// A 25-character volume is cut to its first 20 characters plus "...", giving
            		// 23 characters; shorter values stay as they are.
            		map.put(Util.TAG_VOLUME,util.getSubString(volume));
            		// Keeps the untrimmed volume so the detail screen can show it in full.
            		map.put("volume_full",volume);
            		// For example, charges "50" is stored as "Rs. 50/-".
            		map.put(Util.TAG_CHARGES,"Rs. "+ charges +"/-");
            		map.put(Util.TAG_CODE,code);
            		map.put(Util.TAG_DCODE,dcode);
            		map.put(Util.TAG_BALANCE,balance);
                
            		//put HashMap in ArrayList
                	mList.add(map);
                	}
            
                //create adapter for set array list in grid view
                CustomAdapter adapter = new CustomAdapter(getActivity(), mList);
                //display data with Grid view
                gridSmsPackages.setAdapter(adapter);
                
                //open package detail on item click
                gridSmsPackages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                     @Override
                     public void onItemClick(AdapterView<?> parent, View view, int pos, long id2) {
                	 
                		 Intent intent = new Intent(getActivity(),PackageDetail.class);
                		
                		 //send information in intent
                		 intent.putExtra(Util.TAG_ID, mList.get(pos).get(Util.TAG_ID));
                		 intent.putExtra(Util.TAG_TITLE, mList.get(pos).get(Util.TAG_TITLE));
                		 intent.putExtra(Util.TAG_DETAIL, mList.get(pos).get(Util.TAG_DETAIL));
                		 intent.putExtra(Util.TAG_VALIDITY, mList.get(pos).get(Util.TAG_VALIDITY));
                		 // Sends the full volume under the volume tag, not the shortened grid
                		 // text.
                		 intent.putExtra(Util.TAG_VOLUME, mList.get(pos).get("volume_full"));
                		 intent.putExtra(Util.TAG_CHARGES, mList.get(pos).get(Util.TAG_CHARGES));
                		 // These three extras use literal keys rather than the tag values, so the
                		 // detail screen must read them by "code", "dcode" and "balance".
                		 intent.putExtra("code", mList.get(pos).get(Util.TAG_CODE));
                		 intent.putExtra("dcode", mList.get(pos).get(Util.TAG_DCODE));
                		 intent.putExtra("balance", mList.get(pos).get(Util.TAG_BALANCE));
                		 //show interstitial ads and pass intent for open new activity
                		 adMobClass.showInterstitial(getActivity(), intent);
                }});
                
            }
        }
        catch(Exception e){
            // Any missing key or malformed JSON stops the loop; it is only printed, and entries
            // already added stay in mList.
            e.printStackTrace();//show error  if exception occurs
        }

    }
}
