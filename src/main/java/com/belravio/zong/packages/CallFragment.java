/*
 * Lists the call packages that match the saved package type in a grid, and opens PackageDetail for
 * a tapped package, with an interstitial ad first. onCreateView creates Util and AdMobClass,
 * inflates the layout and calls loadData only when util.checkSavePackges returns true. loadData
 * parses the JSON from util.readPackages and keeps each entry of packages.call_packages whose
 * pack_id list holds the saved type, storing its fields as a map in mList. The grid adapter and
 * the click handler both read mList, so a grid position indexes the map whose values become intent
 * extras.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class CallFragment extends Fragment {

    /**
     * An item's index in this list equals its grid position in the click handler.
     */
    ArrayList<HashMap<String, String>> mList;
    HashMap<String, String> map;
    /**
     * These are overwritten for each kept entry before being copied into its map.
     */
    String id, title, detail, validity, volume, charges, code, dcode, balance;
    Util util;
    GridView gridCallPackages;
    AdMobClass adMobClass;

    /**
     * onResume follows onCreateView in the fragment lifecycle, so adMobClass exists here. A fresh
     * interstitial loads each time the fragment returns, including the return from PackageDetail.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resume Interstitial
        adMobClass.setInterstitial(getActivity());
    }

    public CallFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // init object
        util = new Util();
        adMobClass = new AdMobClass();

        // Inflate the layout for this fragment
        View myView = inflater.inflate(R.layout.fragment_call, container, false);

        // design
        gridCallPackages = (GridView) myView.findViewById(R.id.gridCallPackages);

        // When this is false, no adapter is set and the grid stays empty.
        if (util.checkSavePackges(getActivity().getApplicationContext())) {
            loadData(myView);
        }

        return myView;
    }

    private void loadData(View myView) {

        // A new list on each call, so reloading never duplicates entries.
        mList = new ArrayList<HashMap<String, String>>();

        try {

            String strJson = util.readPackages(getActivity().getApplicationContext());
            JSONObject json = new JSONObject(strJson);
            JSONObject jPackages = json.getJSONObject("packages");
            JSONArray jCallPackages = jPackages.getJSONArray("call_packages");

            for (int i = 0; i < jCallPackages.length(); i++) {
                JSONObject c = jCallPackages.getJSONObject(i);

                // split does not trim. With pack_id "1,3" and saved type "3", the pieces are [1,
                // 3] and the entry is kept, but "1, 3" yields " 3" and the entry is skipped.
                List<String> items = Arrays.asList(c.getString("pack_id").split(","));
                if (items.contains(util.loadSavePackageType(getActivity()))) {

                    // Storing each json item in variable
                    id = c.getString("id");
                    title = c.getString("title");
                    detail = c.getString("detail");
                    validity = c.getString("validity");
                    volume = c.getString("volume");
                    charges = c.getString("charges");
                    code = c.getString("activation_code");
                    dcode = c.getString("deactivation_code");
                    balance = c.getString("check_balance");

                    // creating new HashMap
                    map = new HashMap<String, String>();

                    // adding each child node to HashMap key => value
                    map.put("id", id);
                    map.put("title", title);
                    map.put("detail", detail);
                    map.put("validity", validity);
                    // The grid shows what util.getSubString returns, while volume_full keeps the
                    // raw text for the detail screen.
                    map.put("volume", util.getSubString(volume));
                    map.put("volume_full", volume);
                    // Charges "50" become "Rs. 50/-", and PackageDetail receives this formatted
                    // string.
                    map.put("charges", "Rs. " + charges + "/-");
                    map.put("activation_code", code);
                    map.put("deactivation_code", dcode);
                    map.put("check_balance", balance);

                    // adding HashList
                    mList.add(map);
                }

                // This runs on every iteration and replaces the adapter and listener each time, so
                // after the loop the grid shows all of mList. An empty array sets neither.
                CustomAdapter adapter = new CustomAdapter(getActivity(), mList);
                gridCallPackages.setAdapter(adapter);

                gridCallPackages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        Intent intent = new Intent(getActivity(), PackageDetail.class);
                        intent.putExtra("id", mList.get(i).get("id"));
                        intent.putExtra("title", mList.get(i).get("title"));
                        intent.putExtra("detail", mList.get(i).get("detail"));
                        intent.putExtra("validity", mList.get(i).get("validity"));
                        // The detail screen gets volume_full, not the shortened grid text, and the
                        // code keys travel as code, dcode and balance.
                        intent.putExtra("volume", mList.get(i).get("volume_full"));
                        intent.putExtra("charges", mList.get(i).get("charges"));
                        intent.putExtra("code", mList.get(i).get("activation_code"));
                        intent.putExtra("dcode", mList.get(i).get("deactivation_code"));
                        intent.putExtra("balance", mList.get(i).get("check_balance"));

                        adMobClass.showInterstitial(getActivity(), intent);
                    }
                });
            }


        } catch (Exception e) {
            // A malformed document or a missing key ends the loop. Maps added before it stay in
            // mList behind the adapter set on the last completed pass.
            e.printStackTrace();
        }

    }

}
