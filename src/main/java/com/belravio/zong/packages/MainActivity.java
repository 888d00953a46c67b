/*
 * Builds a ViewPager whose adapter creates a fresh tab fragment on each refresh, then, on the
 * first online start of the process, fetches the package list on a worker thread and hands it to
 * Util on the main thread. The static Util.packUpdate flag is shared by every instance, so a
 * recreated activity does not fetch again. Both the fetch and the type dialog refresh the tabs the
 * same way: save through Util, then call notifyDataSetChanged. Menu taps route to the type dialog,
 * the store popup, or a balance dialog that opens only once CALL_PHONE is held, with the
 * permission's answer coming back through EasyPermissions' callbacks.
 */
package com.belravio.zong.packages;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Launcher screen: the four package tabs, the packages download, the package type and the balance
 * dialogs, which place calls and so are gated on CALL_PHONE as PackageDetail's buttons are.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks
{
    /**
     * One Util for the whole screen, used for the saved type, the saved packages and the network
     * check.
     */
    Util util;
    /**
     * Kept as a field so the download and the type dialog can refresh the tabs, and so the tests
     * can page through it.
     */
    ViewPager viewPager;

    /**
     * Request code that EasyPermissions hands back in the callbacks below; the tests send 110 as
     * well.
     */
    private static final int PHONE_CALL_CODE = 110;
    String[] perms = {Manifest.permission.CALL_PHONE};

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        util = new Util();

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorText));
        setSupportActionBar(toolbar);

        new AdMobClass().setAdBanner(this, (AdView) findViewById(R.id.adView));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
        {
            // getCount is the length of this array, so the pager never asks for a position past 3.
            // In getItem, positions 0 to 2 map to their fragments and any other position gives
            // OtherFragment.
            final String[] titles = {"Call", "SMS", "Internet", "Other"};

            @Override
            public Fragment getItem(int position)
            {
                switch (position)
                {
                    case 0:
                        return new CallFragment();
                    case 1:
                        return new SmsFragment();
                    case 2:
                        return new InternetFragment();
                    default:
                        return new OtherFragment();
                }
            }

            @Override
            public int getCount()
            {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                return titles[position];
            }

            // Each tab is built again on refresh, so it reads the saved packages and type anew.
            @Override
            public int getItemPosition(Object object)
            {
                return PagerAdapter.POSITION_NONE;
            }
        });

        // Asks for a type whenever Util reports none stored, as on a fresh install.
        if (!util.checkSavePackageType(this))
        {
            showPackageTypeDialog();
        }

        // Once a run, and only when online; otherwise the saved packages show as they are.
        if (Util.packUpdate == 0 && util.NetworkStatus(this))
        {
            // Set before the thread starts, so a failed download is not retried until the process
            // restarts.
            Util.packUpdate = 1;
            downloadPackages(getString(R.string.packages_url));
        }
    }

    /**
     * Joins the lines without their line breaks, so a body of "{" and "}" becomes "{}". Any
     * exception, including an HTTP error status thrown by getInputStream, only prints the trace
     * and returns: nothing is saved, no toast is shown and the tabs keep the saved packages.
     */
    private void downloadPackages(final String url)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final StringBuilder body = new StringBuilder();
                try
                {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // InputStreamReader with no charset decodes with the platform default.
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null)
                    {
                        body.append(line);
                    }
                    br.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }

                // savePackages shows a toast and the refresh touches views, so both must run on
                // the main thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        util.savePackages(MainActivity.this, body.toString());
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void showPackageTypeDialog()
    {
        // Index order must match the labels below, since which picks the tag.
        final String[] types = {Util.TAG_ALL, Util.TAG_PREPAID, Util.TAG_POSTPAID};
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Package Type");
        alert.setSingleChoiceItems(new String[]{"All SIM Packages", "Prepaid", "Postpaid"},
                Integer.valueOf(util.loadSavePackageType(this)), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                util.savePackageType(MainActivity.this, types[which]);
                viewPager.getAdapter().notifyDataSetChanged();
                // A single-choice list has no buttons, so the choice itself closes the dialog.
                dialog.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // menu_main brings more_apps; the other four are added in code with orders 1 to 4.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.add(0, R.id.package_type, 1, "Package Type");
        menu.add(0, R.id.advance_balance, 2, "Advance Balance");
        menu.add(0, R.id.card_recharge, 3, "Card Recharge");
        menu.add(0, R.id.share_balance, 4, "Share Balance");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.more_apps:
                util.showPopupMenu(this, R.id.more_apps);
                break;

            case R.id.package_type:
                showPackageTypeDialog();
                break;

            case R.id.advance_balance:
            case R.id.card_recharge:
            case R.id.share_balance:
                // Checked on every tap. When the permission is missing, the request is made and
                // nothing else happens; a later grant only shows a toast, so the user taps again.
                if (EasyPermissions.hasPermissions(this, perms))
                {
                    showBalanceDialog(item.getItemId());
                }
                else
                {
                    EasyPermissions.requestPermissions(this, getString(R.string.permission_phone_rationale),
                            PHONE_CALL_CODE, perms);
                }
                break;

            default:
                break;
        }
        // Returns true for every item, unknown ones included.
        return true;
    }

    /**
     * Any id other than the first two opens share balance.
     */
    private void showBalanceDialog(int id)
    {
        if (id == R.id.advance_balance)
        {
            new DialogAdvanceBalance().SetDialog(this);
        }
        else if (id == R.id.card_recharge)
        {
            new DialogCardRecharge().SetDialog(this, R.layout.dialog_card_recharge);
        }
        else
        {
            new DialogShareBalance().SetDialog(this, R.layout.dialog_share_balance);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions splits the answer and calls back onPermissionsGranted or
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
        // A plain denial does nothing, so the next tap asks again; only a lasting denial offers
        // the settings screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
        {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
