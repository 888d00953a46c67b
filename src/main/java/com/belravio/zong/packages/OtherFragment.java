/*
 * Shows the saved package data's "other_packages" entries in a grid and opens PackageDetail when
 * an entry is tapped. onCreateView builds Util, AdMobClass and the grid, and calls loadData only
 * if util.checkSavePackges finds saved data. loadData keeps entries whose comma-separated pack_id
 * contains the saved package type and turns each into a string map in mList. The grid adapter and
 * the click listener share mList, so positions line up. onResume needs adMobClass, which
 * onCreateView creates first.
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

public class OtherFragment extends Fragment
{
    /**
     * Set in onCreateView; loadData depends on it to read the saved text, get the package type and
     * shorten the volume.
     */
    Util util;
    GridView gridOtherPackages;
    /**
     * One map per matching entry in array order. The adapter displays it, and the click listener
     * looks up the tapped row in it by position.
     */
    ArrayList<HashMap<String, String>> mList;
    HashMap<String, String> map;
    /**
     * Temporary holders that are rewritten for each matching entry before being copied into a new
     * map.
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

    public OtherFragment()
    {
        //constructor
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Safe to use adMobClass here because the fragment's onCreateView always runs before
        // onResume. The interstitial is reset on each resume.
        adMobClass.setInterstitial(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //init utility and ads
        util = new Util();
        adMobClass = new AdMobClass();

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view =  inflater.inflate(R.layout.fragment_other, container, false);
        gridOtherPackages = (GridView)view.findViewById(R.id.gridOtherPackages);

        // Without saved data, loadData is skipped and the grid has no adapter.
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
            jsonObject = jsonObject.getJSONObject("packages");
            // Reads the "other_packages" array inside the top-level "packages" object. A missing
            // key throws a JSONException that skips loading.
            JSONArray jsonArray = jsonObject.getJSONArray("other_packages");

            // Each pass rebinds the adapter and listener to the growing mList, so the last pass
            // leaves the full list bound. A zero-length array binds nothing.
            for(int i = 0; i < jsonArray.length(); i++)
            {
                //get the key values from jsonObject
                final JSONObject c = jsonArray.getJSONObject(i);
                // Splits pack_id on commas and compares each part exactly. For example, "2,5"
                // shows the entry for a saved type "5", but "2, 5" would give " 5" and hide it.
                List<String> items = Arrays.asList(c.getString("pack_id").split(","));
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
                    // The grid shows util.getSubString's result, while the unmodified text is kept
                    // under volume_full for the detail screen.
                    map.put("volume", util.getSubString(volume));
                    map.put("volume_full", volume);
                    // For example, charges "99" is stored for display as "Rs. 99/-".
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
                gridOtherPackages.setAdapter(adapter);


                // Copies the tapped row into extras. Note that "volume" gets volume_full and the
                // codes go under "code", "dcode" and "balance", which are the names PackageDetail
                // reads.
                gridOtherPackages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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

                        //display ads
                        adMobClass.showInterstitial(getActivity(), intent);
                    }
                });
            }
        } catch (JSONException e)
        {
            // Any JSON error ends the loop at the failing entry, and only its stack trace is
            // printed; earlier rows remain.
            e.printStackTrace();
        }
    }

}
