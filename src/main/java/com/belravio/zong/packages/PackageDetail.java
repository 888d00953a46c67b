/*
 * Shows one package's fields, received as Intent extras from the package grids. It lets the user
 * activate the package, deactivate it or check its balance by SMS or USSD. onCreate reads the
 * extras, fills a five-row ListView through CustomAdapterDetail, and disables each action button
 * whose code is empty or the text "null". Every button first checks the CALL_PHONE permission and
 * requests it if missing; after it is granted, the user has to tap again. Each code is either
 * "body,address", which opens an SMS draft, or a USSD string dialled through
 * util.ussdToCallableUri. The resulting Intent is stored in the shared intent field.
 */
package com.belravio.zong.packages;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.grantland.widget.AutofitHelper;
import me.grantland.widget.AutofitTextView;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PackageDetail extends AppCompatActivity implements EasyPermissions.PermissionCallbacks
{
    Toolbar toolbar;

    /**
     * Shared by showActivateDialog, deactivateOffer and checkBalance; each one assigns it just
     * before starting it.
     */
    Intent intent;
    Util util;

    //for admob

    AdMobClass adMobClass;
    /**
     * Native ad view filled in onCreate through adMobClass.setAdNative.
     */
    NativeExpressAdView adView;

    //initialize variables
    String title;
    String detail;
    String validity;
    String volume;
    String charges;
    String code;
    String dcode;
    String balance;

    // request code for the phone permission
    private static final int PHONE_CALL_CODE = 110;

    // Permission String
    String[] perms = {Manifest.permission.CALL_PHONE};

    @Override
    protected void onResume()
    {
        super.onResume();
        // onCreate creates adMobClass before the first onResume. The interstitial is prepared
        // again each time the activity resumes.
        adMobClass.setInterstitial(this);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);

        util = new Util();

        //for advertisement

        adMobClass = new AdMobClass();
        adView = (NativeExpressAdView) findViewById(R.id.adView);
        adMobClass.setAdNative(this, adView);

        //for optimizing toolbar (app bar)
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle("Package Detail");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorText));
        // The navigation icon acts as the home item, which onOptionsItemSelected routes to
        // onBackPressed.
        toolbar.setNavigationIcon(R.drawable.back);
        setSupportActionBar(toolbar);

        // getStringExtra returns null for any extra that the launching Intent did not include.
        title = getIntent().getStringExtra("title");
        detail = getIntent().getStringExtra("detail");
        validity = getIntent().getStringExtra("validity");
        volume = getIntent().getStringExtra("volume");
        charges = getIntent().getStringExtra("charges");
        code = getIntent().getStringExtra("code");
        dcode = getIntent().getStringExtra("dcode");
        balance = getIntent().getStringExtra("balance");

        AutofitTextView tvTitle = (AutofitTextView) findViewById(R.id.tvTitle);
        AutofitHelper.create(tvTitle);
        tvTitle.setText(util.checkEmpty(title));

        //create an arraylist object that contains all the JSON items
        ArrayList<HashMap<String, String>> mList = new ArrayList<>();

        //create a map object to store items
        HashMap<String, String> map = new HashMap<>();
        // Rows appear in the order Detail, Validity, Volume, Charges, Code. "lines" is stored as
        // text because the map holds only strings, and CustomAdapterDetail receives it that way.
        map.put("title", "Detail: ");
        map.put("value", util.checkEmpty(detail));
        map.put("lines", "3");
        mList.add(map);
        map = new HashMap<>();
        map.put("title", "Validity: ");
        map.put("value", util.checkEmpty(validity));
        map.put("lines", "2");
        mList.add(map);
        map = new HashMap<>();
        map.put("title", "Volume: ");
        map.put("value", util.checkEmpty(volume));
        map.put("lines", "2");
        mList.add(map);
        map = new HashMap<>();
        map.put("title", "Charges: ");
        map.put("value", util.checkEmpty(charges));
        map.put("lines", "1");
        mList.add(map);
        map = new HashMap<>();
        map.put("title", "Code: ");
        // The Code row is formatted by util.getSmsParseString instead of checkEmpty, so it can
        // differ from the raw code used by the buttons.
        map.put("value", util.getSmsParseString(code));
        map.put("lines", "1");
        mList.add(map);

        //create custom adpater object
        CustomAdapterDetail adapter = new CustomAdapterDetail(this, mList);

        //bind the adapter to listview
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);

        Button btnActivate = (Button) findViewById(R.id.btnActivate);
        Button btnDeactivate = (Button) findViewById(R.id.btnDeactivate);
        Button btnCheckBalance = (Button) findViewById(R.id.btnCheckBalance);

        // org.json's getString turns a JSON null into the text "null", so that text counts as
        // having no code. The grey background marks the disabled button.
        if (code.equals("null") || code == null || code.isEmpty())
        {
            btnActivate.setEnabled(false);
            btnActivate.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTextSecondary));
        }

        if (dcode.equals("null") || dcode == null || dcode.isEmpty())
        {
            btnDeactivate.setEnabled(false);
            btnDeactivate.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTextSecondary));
        }

        if (balance.equals("null") || balance == null || balance.isEmpty())
        {
            btnCheckBalance.setEnabled(false);
            btnCheckBalance.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTextSecondary));
        }

        btnActivate.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // If the permission is missing, only the request is made. onPermissionsGranted
                // just shows a toast, so the user must tap the button again to continue.
                if (EasyPermissions.hasPermissions(PackageDetail.this, perms))
                {
                    showActivateDialog();
                }
                else
                {
                    EasyPermissions.requestPermissions(PackageDetail.this,
                            getString(R.string.permission_phone_rationale),
                            PHONE_CALL_CODE, perms);
                }
            }
        });

        btnDeactivate.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (EasyPermissions.hasPermissions(PackageDetail.this, perms))
                {
                    deactivateOffer();
                }
                else
                {
                    EasyPermissions.requestPermissions(PackageDetail.this,
                            getString(R.string.permission_phone_rationale),
                            PHONE_CALL_CODE, perms);
                }
            }
        });

        btnCheckBalance.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (EasyPermissions.hasPermissions(PackageDetail.this, perms))
                {
                    checkBalance();
                }
                else
                {
                    EasyPermissions.requestPermissions(PackageDetail.this,
                            getString(R.string.permission_phone_rationale),
                            PHONE_CALL_CODE, perms);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
        Toast.makeText(this, getResources().getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        // Only a permanent denial opens the app settings dialog. Otherwise nothing happens, and
        // the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
        {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // initialize menu
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.more_apps:
                util.showPopupMenu(this, R.id.more_apps);
                break;

            default:
                break;
        }
        // Returns true for every item, including ones not handled by the switch.
        return true;
    }

    private void sendSMS(String phoneNumber, String message)
    {
        SmsManager sms = SmsManager.getDefault();
        // Sends the text straight through the default SmsManager. Because the sent and delivery
        // intents are null, no result is reported back.
        sms.sendTextMessage(phoneNumber, null, message, null, null);
    }

    private void showActivateDialog()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Activate Package");
        alert.setMessage("Do you want to activate this package?");
        // Not cancelable, so the dialog closes only through Yes or No.
        alert.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                if (!code.equals("null"))
                {
                    // A comma marks an SMS code: the part before the first comma is the message
                    // body and the part after it is the address. For example, "ON,1234" drafts
                    // "ON" to 1234. Any parts after a second comma are ignored.
                    if (code.contains(","))
                    {
                        String[] get_no = code.split(",");
                        intent = new Intent(Intent.ACTION_VIEW);
                        // ACTION_VIEW with this type opens a messaging app with the draft filled
                        // in; the user still sends it.
                        intent.setType("vnd.android-dir/mms-sms");
                        intent.putExtra("address", get_no[1]);
                        intent.putExtra("sms_body", get_no[0]);
                    }
                    else
                    {
                        // Codes without a comma are treated as USSD and dialled at once, which is
                        // why CALL_PHONE is checked before this dialog opens.
                        intent = new Intent(Intent.ACTION_CALL, util.ussdToCallableUri(code));
                    }
                }

                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException anfe)
                {
                    // Shown when no installed app can handle the SMS or call intent.
                    Toast.makeText(getApplicationContext(),"Unable to activate the package. Please try later!", Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        alert.create();
        alert.show();
    }

    private void deactivateOffer()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Deactivate Package");
        alert.setMessage("Do you want to deactivate this package?");
        alert.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // Uses the same scheme as activation: "body,address" opens an SMS draft, and
                // anything else is dialled as USSD.
                if (!dcode.equals("null"))
                {
                    if (dcode.contains(","))
                    {
                        String[] get_no = dcode.split(",");
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("vnd.android-dir/mms-sms");
                        intent.putExtra("address", get_no[1]);
                        intent.putExtra("sms_body", get_no[0]);
                    }
                    else
                    {
                        intent = new Intent(Intent.ACTION_CALL, util.ussdToCallableUri(dcode));
                    }
                }

                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException anfe)
                {
                    // Failure text comes from the msg_deactivate_package string resource.
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.msg_deactivate_package), Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        alert.create();
        alert.show();
    }

    private void checkBalance()
    {
        // Unlike activation and deactivation, the balance check runs immediately without a
        // confirmation dialog.
        if (!balance.equals("null"))
        {
            // For example, "BAL,5555" drafts the body "BAL" to address 5555, while a code with no
            // comma is dialled.
            if (balance.contains(","))
            {
                String[] get_no = balance.split(",");
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("address", get_no[1]);
                intent.putExtra("sms_body", get_no[0]);
            }
            else
            {
                intent = new Intent(Intent.ACTION_CALL, util.ussdToCallableUri(balance));
            }

            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException anfe)
            {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.msg_check_balance), Toast.LENGTH_LONG).show();
            }
        }
    }

    //for ads

    public void setAd()
    {
        // Delegates to adMobClass.displayInterstitial, which needs the interstitial prepared in
        // onResume.
        adMobClass.displayInterstitial(); //display interstitial ads
    }

    @Override
    public void onBackPressed()
    {
        // The default back handling runs first, and the interstitial is shown after it. The
        // toolbar's home item also comes through here.
        super.onBackPressed();
        setAd(); //show the interstitial ad
    }
}
