/*
 * Home screen that sends the user to the app's feature screens, gated on whether a mobile number
 * is stored under the "mobileNo" key of the "MyPref" preferences. onCreate wires four tiles. Each
 * tile rereads that key when clicked and opens its target screen, or Verify_phone when the value
 * is empty. The options menu uses the same check to show login or logout. Logout clears the stored
 * keys and restarts this activity. The navigation drawer launches outside intents (WhatsApp chat,
 * Play Store, email, share, privacy page) and picks the domestic or international payout screen
 * from the stored country name.
 */
package com.cylevio.jubi.redeemgooglereward;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    LinearLayout convertRewards;
    LinearLayout playGame;
    LinearLayout conversions;
    LinearLayout paymentReceived;
    TextView phone;
    TextView phoneNo;
    TextView country_code;
    TextView CountryName;
    /**
     * Handle onto the "MyPref" store, reassigned in each handler just before it reads from it.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Read once in onCreate and not used by the click handlers, which reread the preference
     * instead, so a number saved after this screen was created still counts.
     */
    String phoneNumber,countryName;
    /**
     * Last number read by a tile click; an empty string means no phone has been verified yet.
     */
    String storedMobileNo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        convertRewards = findViewById(R.id.ree_btn);
        playGame = findViewById(R.id.playgames);
        conversions = findViewById(R.id.conversions);
        paymentReceived = findViewById(R.id.paymentReceived);

        // get saved phone number and country from preferences
        sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // An empty string is the default, and every check below treats empty as not logged in.
        phoneNumber = sharedpreferences.getString("mobileNo","");
        countryName = sharedpreferences.getString("countryName","");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the drawer icon match the drawer's current open or closed state, which
        // matters when the activity is recreated with the drawer open.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item taps arrive at onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        paymentReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                // Reading at click time means a number verified on another screen takes effect as
                // soon as the user returns here, without recreating this activity.
                storedMobileNo = sharedpreferences.getString("mobileNo","");

                // The same gate is used by all four tiles: a non-empty number opens the target and
                // an empty one sends the user to verify first.
                if (!storedMobileNo.isEmpty()){
                    Intent intent = new Intent(MainActivity.this,PaymentReceived.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(MainActivity.this,Verify_phone.class);
                    startActivity(intent);
                }
            }
        });


        // Gated like the payment tile; opens Conversions once a number is stored.
        conversions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                storedMobileNo = sharedpreferences.getString("mobileNo","");

                if (!storedMobileNo.isEmpty()){
                    Intent intent = new Intent(MainActivity.this,Conversions.class);
                    startActivity(intent);

                }else {
                    Intent intent = new Intent(MainActivity.this,Verify_phone.class);
                    startActivity(intent);
                }

            }
        });


        // Gated the same way; opens PlayGame.
        playGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                storedMobileNo = sharedpreferences.getString("mobileNo","");

                if (!storedMobileNo.isEmpty()){
                    Intent intent = new Intent(MainActivity.this,PlayGame.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(MainActivity.this,Verify_phone.class);
                    startActivity(intent);
                }

            }
        });
        // Gated the same way; opens ConvertRewards.
        convertRewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                storedMobileNo = sharedpreferences.getString("mobileNo","");

                if (!storedMobileNo.isEmpty()){
                    Intent intent = new Intent(MainActivity.this,ConvertRewards.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(MainActivity.this,Verify_phone.class);
                    startActivity(intent);
                }

            }
        });

    }



    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only when the drawer is already closed does it
        // fall through to the default behaviour of leaving this screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Both items come from R.menu.main, and one of them is hidden according to whether a
        // number is stored.
        MenuItem item1 = menu.findItem(R.id.action_login);
        MenuItem item2 = menu.findItem(R.id.action_logout);
        sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // get mobile number from preferences
        String storedData = sharedpreferences.getString("mobileNo","");
        // Both branches return true so the menu is shown: a stored number shows logout and an
        // empty one shows login.
        if (!storedData.isEmpty()){
            item1.setVisible(false);
            item2.setVisible(true);
            return true;
        }else {
            item1.setVisible(true);
            item2.setVisible(false);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_logout){
            sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            editor = sharedpreferences.edit();
            // Removes the number, country name and country code, the keys read by the gates and
            // the payout screens.
            editor.remove("mobileNo");
            editor.remove("countryName");
            editor.remove("countryCode");
            // commit writes synchronously, so the keys are already gone when the new instance
            // below reads them.
            editor.commit();
            // Relaunching MainActivity and finishing this instance rebuilds the screen, so
            // onCreateOptionsMenu runs again and shows login instead of logout.
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if (id ==R.id.action_login){
            Intent intent = new Intent(this,Verify_phone.class);
            startActivity(intent);
        }else if (id ==R.id.action_termsCondition){
            Intent intent = new Intent(this,TermsConditions.class);
            startActivity(intent);
        }else if (id ==R.id.action_contactus){
            Intent intent = new Intent(this,ContactUs.class);
            startActivity(intent);
        }else if (id ==R.id.action_myprofile){
            sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            String num = sharedpreferences.getString("mobileNo","");
            // My Profile uses the same gate: an empty number goes to verification.
            if (num.equals("")){
                Intent intent = new Intent(this,Verify_phone.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(this,MyProfile.class);
                startActivity(intent);
            }

        }
        // Only logout returns true directly; the other branches fall through to the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when getPackageInfo finds the named package and false when it throws
     * NameNotFoundException; the drawer uses it to choose between opening a chat and the store
     * listing.
     */
    private boolean whatsappInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_earning) {
            // If WhatsApp is present, its conversation screen is opened directly by component
            // name; otherwise a short toast is shown and its store listing is opened.
            if (whatsappInstalledOrNot("com.whatsapp")) {
                String num = "910000000000";
                Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
                whatsappIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                // The jid extra is the number with separators stripped, followed by the
                // @s.whatsapp.net suffix.
                whatsappIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(num) + "@s.whatsapp.net");//phone number without "+" prefix
                startActivity(whatsappIntent);
               } else {
                Uri uri = Uri.parse("market://details?id=com.whatsapp");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                Toast.makeText(MainActivity.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                startActivity(myAppLinkToMarket);
            }

        } else if (id == R.id.nav_rateus) {
            // Uses this app's own package name so the store opens this app's listing.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.nav_feedback) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/email");
            String to = "feedback@mail.example";
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{to});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
            // createChooser lets the user pick which mail app handles the send intent.
            startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));

        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Redeem Rewards");
            // The shared text ends in a Play Store web link built from this app's package name.
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "\nLet me recommend you this application\n\n" +
                            "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sendIntent, "choose one"));

        } else if (id == R.id.nav_send) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Redeem Rewards");
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "\nLet me recommend you this application\n\n" +
                            "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } else if (id == R.id.nav_privacy) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.freeprivacypolicy.com/privacy/view/15e26db3923596b83a00d69d6fc18562"));
            startActivity(intent);
        }

        else if (id == R.id.nav_requestmoney) {
            // A payout needs a stored number. After that, a country name equal to "india" in any
            // letter case opens Payout, and anything else, including an empty country, opens
            // Payout_Internationl; for example "INDIA" lowercases to "india" and opens Payout.
            sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            String num = sharedpreferences.getString("mobileNo", "");
            String CountryName = sharedpreferences.getString("countryName", "");
            if (num.equals("")) {
                Intent intent = new Intent(this, Verify_phone.class);
                startActivity(intent);
            } else if (CountryName.toLowerCase().equals("india")) {
                Intent intent = new Intent(this, Payout.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, Payout_Internationl.class);
                startActivity(intent);
            }
        }
        // Every drawer tap ends here: the drawer closes and true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
