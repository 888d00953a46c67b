/*
 * Shows the saved package data's "3g_packages" entries in a grid and opens PackageDetail for the
 * tapped entry. onCreateView creates the helpers and finds the grid, then calls loadData only when
 * util.checkSavePackges reports saved data. loadData parses the text from util.readPackages and
 * keeps entries whose pack_id list holds the saved package type. Each kept entry becomes a string
 * map in mList. That same list backs both the grid adapter and the click listener, so a grid
 * position indexes the matching map. onResume relies on onCreateView having already created
 * adMobClass.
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
import org.json.JSONException;
import org.json.JSONObject;

public class InternetFragment extends Fragment
{
    /**
     * Created in onCreateView before loadData runs, because loadData needs it to read, filter and
     * format the saved data.
     */
    Util util;
    GridView gridInternetPackages;
    /**
     * Grid rows, one map per kept JSON entry in array order. It is replaced on each loadData call
     * and read by position in the click listener.
     */
    ArrayList<HashMap<String, String>> mList;
    HashMap<String, String> map;
    /**
     * Staging fields that are overwritten for each kept entry while its map is filled. Afterwards
     * they hold the last kept entry's values.
     */
    String id;
    String title;
    String detail;
    String validity;
    String volume;
    String charges;
    String code;
    String dcode;
    String balance;

    //for admob
    AdMobClass adMobClass;

    public InternetFragment()
    {
        //constructor

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The fragment lifecycle calls onCreateView before onResume, so adMobClass already exists
        // here. The interstitial is prepared again on every resume.
        adMobClass.setInterstitial(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //init utility and ads
        util = new Util();
        adMobClass = new AdMobClass();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fragment_internet, container, false);
        gridInternetPackages = (GridView)view.findViewById(R.id.gridInternetPackages);

        // When this check fails, the view is returned with no adapter, so the grid stays empty.
        if(util.checkSavePackges(getActivity().getApplicationContext()))
        {
            loadData(view);
        }

        return  view;
    }


    private void loadData(View view)
    {
        //create an arraylist object that contains all the JSON items
        mList = new ArrayList<>();
        try
        {

            //get the strJson from local storage
            String strJson = util.readPackages(getActivity().getApplicationContext());

            //create a jsonObject and jsonArray objects
            JSONObject jsonObject = new JSONObject(strJson);
            // Expects a top-level "packages" object that holds a "3g_packages" array. If either is
            // missing, a JSONException is thrown and nothing is loaded.
            jsonObject = jsonObject.getJSONObject("packages");
            JSONArray jsonArray = jsonObject.getJSONArray("3g_packages");

            // The adapter and listener are bound inside this loop, so after the last pass the grid
            // shows the complete mList. An empty array leaves the grid with no adapter.
            for(int i = 0; i < jsonArray.length(); i++)
            {
                //get the key values from jsonObject
                final JSONObject c = jsonArray.getJSONObject(i);
                // pack_id is a comma-separated list that is matched exactly. For example, "1,3"
                // splits into "1" and "3" and matches a saved type of "3". A value of "1, 3" would
                // yield " 3" and would not match.
                List<String> items = Arrays.asList(c.getString("pack_id").split(","));
                // The saved package type is read again on every pass from the hosting activity.
                if (items.contains(util.loadSavePackageType(getActivity())))
                {
                    id = c.getString("id");
                    title = c.getString("title");
                    detail = c.getString("detail");
                    validity = c.getString("validity");
                    volume = c.getString("volume");
                    charges = c.getString("charges");
                    code = c.getString("activation_code");
                    dcode = c.getString("deactivation_code");
                    balance = c.getString("check_balance");

                    //create a map object to store items
                    map = new HashMap<String, String>();
                    map.put("id", id);
                    map.put("title", title);
                    map.put("detail", detail);
                    map.put("validity", validity);
                    // The grid gets the value returned by util.getSubString, while volume_full
                    // keeps the raw text that is later passed to PackageDetail.
                    map.put("volume", util.getSubString(volume));
                    map.put("volume_full", volume);
                    // Formats the price for display, for example "150" becomes "Rs. 150/-".
                    map.put("charges", "Rs. " + charges + "/-");
                    map.put("activation_code", code);
                    map.put("deactivation_code", dcode);
                    map.put("check_balance", balance);

                    //add the map object to arraylist object
                    mList.add(map);
                }

                //create custom adpater object
                CustomAdapter adapter = new CustomAdapter(getActivity(), mList);

                //bind the adapter to gridview
                gridInternetPackages.setAdapter(adapter);


                // Extras are copied from the map at the tapped position. PackageDetail reads them
                // as "volume" (the raw volume_full text), "code", "dcode" and "balance".
                gridInternetPackages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        //open the package detail for the selected item
                        Intent intent = new Intent(getActivity(), PackageDetail.class);
                        intent.putExtra("id", mList.get(position).get("id"));
                        intent.putExtra("title", mList.get(position).get("title"));
                        intent.putExtra("detail", mList.get(position).get("detail"));
                        intent.putExtra("validity", mList.get(position).get("validity"));
                        intent.putExtra("volume", mList.get(position).get("volume_full"));
                        intent.putExtra("charges", mList.get(position).get("charges"));
                        intent.putExtra("code", mList.get(position).get("activation_code"));
                        intent.putExtra("dcode", mList.get(position).get("deactivation_code"));
                        intent.putExtra("balance", mList.get(position).get("check_balance"));

                        // The intent is handed to adMobClass.showInterstitial instead of being
                        // started here, so opening PackageDetail goes through that call.
                        adMobClass.showInterstitial(getActivity(), intent);
                    }
                });
            }
        } catch (JSONException e)
        {
            // A missing key or malformed JSON stops parsing at that entry; rows added before it
            // stay in mList. The error is only printed.
            e.printStackTrace();
        }
    }

}
