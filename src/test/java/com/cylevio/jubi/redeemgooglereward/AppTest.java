package com.cylevio.jubi.redeemgooglereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final BackendStub backend = new BackendStub();
    private HttpServer server;

    @Before
    public void startBackend() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.app_base_url);
        server = backend.listen(Uri.parse(baseUrl).getPort());
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String nextScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static MainActivity login(String phone, String country) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_login);
        Verify_phone verify = follow(main, Verify_phone.class);
        type(verify, R.id.phone, phone);
        type(verify, R.id.countryName, country);
        type(verify, R.id.countryCode, "+254");
        verify.findViewById(R.id.submit).performClick();
        return follow(verify, MainActivity.class);
    }

    private static void drawerItem(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
    }

    private static Menu optionsMenu(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    private static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private static PopupWindow clickForPopup(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void buy(ConvertRewards convert, int position) throws InterruptedException {
        ((Spinner) convert.findViewById(R.id.productid)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        BillingClient.completeNextPurchaseForTest();
        clickForPopup(convert, R.id.pay).getContentView().findViewById(R.id.accept).performClick();
        waitForToast("Your Payment has been Done ! Please Click Below On Payme");
    }

    private static TableLayout table(Activity activity, int rows) throws InterruptedException {
        TableLayout table = activity.findViewById(R.id.table_main);
        waitFor(() -> table.getChildCount() == rows + 1);
        return table;
    }

    private static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void appStartsAsLauncherWithToolbarDrawerAndTiles() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(main.getSupportActionBar().isShowing());
        for (int tile : new int[]{R.id.ree_btn, R.id.playgames, R.id.conversions, R.id.paymentReceived}) {
            assertFalse(((TextView) ((LinearLayout) main.findViewById(tile)).getChildAt(0)).getText().toString().isEmpty());
        }
        assertTrue(optionsMenu(main).findItem(R.id.action_login).isVisible());
        assertFalse(optionsMenu(main).findItem(R.id.action_logout).isVisible());
    }

    @Test
    public void loginSavesThePhoneAndOpensTheTiles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tiles = {R.id.ree_btn, R.id.playgames, R.id.conversions, R.id.paymentReceived};
        for (int tile : tiles) {
            main.findViewById(tile).performClick();
            assertEquals(Verify_phone.class.getName(), nextScreen(main));
        }
        shadowOf(main).clickMenuItem(R.id.action_login);
        Verify_phone verify = follow(main, Verify_phone.class);
        verify.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter the Phone Number!", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("mobileNo"));

        main = login("700100200", "Kenya");
        assertEquals("700100200", prefs().getString("mobileNo", ""));
        assertEquals("Kenya", prefs().getString("countryName", ""));
        assertEquals("+254", prefs().getString("countryCode", ""));
        Class<?>[] screens = {ConvertRewards.class, PlayGame.class, Conversions.class, PaymentReceived.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(main));
        }
    }

    @Test
    public void logoutClearsTheSavedValuesAndReopensMain() {
        MainActivity main = login("700100201", "Kenya");
        assertTrue(optionsMenu(main).findItem(R.id.action_logout).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_logout);
        assertFalse(prefs().contains("mobileNo") || prefs().contains("countryName") || prefs().contains("countryCode"));
        assertTrue(optionsMenu(follow(main, MainActivity.class)).findItem(R.id.action_login).isVisible());
    }

    @Test
    public void myProfileShowsThePhoneOrAsksForLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_myprofile);
        follow(main, Verify_phone.class);

        main = login("700100202", "Kenya");
        shadowOf(main).clickMenuItem(R.id.action_myprofile);
        MyProfile profile = follow(main, MyProfile.class);
        assertEquals("700100202", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("Kenya", ((TextView) profile.findViewById(R.id.location)).getText().toString());
    }

    @Test
    public void playGameTermsAndContactOpenWithTheirTitles() {
        MainActivity main = login("700100210", "Kenya");
        main.findViewById(R.id.playgames).performClick();
        assertEquals("Play Game", title(follow(main, PlayGame.class)));
        shadowOf(main).clickMenuItem(R.id.action_termsCondition);
        assertEquals("Terms & Conditions", title(follow(main, TermsConditions.class)));
        shadowOf(main).clickMenuItem(R.id.action_contactus);
        assertEquals("About Us", title(follow(main, ContactUs.class)));
    }

    @Test
    public void drawerItemsStartTheirIntentsAndBackClosesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawerItem(main, R.id.nav_requestmoney);
        follow(main, Verify_phone.class);
        drawerItem(main, R.id.nav_rateus);
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), shadowOf(main).getNextStartedActivity().getData());
        drawerItem(main, R.id.nav_feedback);
        Intent feedback = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        for (int share : new int[]{R.id.nav_share, R.id.nav_send}) {
            drawerItem(main, share);
            Intent sent = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + main.getPackageName()));
        }
        drawerItem(main, R.id.nav_privacy);
        assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());
        drawerItem(main, R.id.nav_earning);
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), shadowOf(main).getNextStartedActivity().getData());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the closing slide
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void convertRewardsUnpaidFlowSavesNothing() throws Exception {
        MainActivity main = login("700100203", "India");
        main.findViewById(R.id.ree_btn).performClick();
        ConvertRewards convert = follow(main, ConvertRewards.class);
        assertEquals(View.INVISIBLE, convert.findViewById(R.id.notefor).getVisibility());
        ((Spinner) convert.findViewById(R.id.productid)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("you have selected Rs.200", ShadowToast.getTextOfLatestToast());

        PopupWindow steps = clickForPopup(convert, R.id.howtoconvert);
        assertTrue(((TextView) steps.getContentView().findViewById(R.id.steps)).getText().toString().startsWith("1.Login"));

        PopupWindow terms = clickForPopup(convert, R.id.pay);
        terms.getContentView().findViewById(R.id.accept).performClick();
        assertFalse(terms.isShowing());
        assertFalse(prefs().contains("purchasedToken"));

        convert.findViewById(R.id.con).performClick();
        assertEquals("Convert the Money first!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completedPurchaseIsSavedAndPayMeConsumesIt() throws Exception {
        MainActivity main = login("700100204", "Kenya");
        main.findViewById(R.id.ree_btn).performClick();
        ConvertRewards convert = follow(main, ConvertRewards.class);
        assertEquals(View.VISIBLE, convert.findViewById(R.id.notefor).getVisibility());
        buy(convert, 1);
        assertTrue(prefs().getString("orderId", "").contains("playservice2"));
        assertFalse(prefs().getString("purchasedToken", "").isEmpty());
        assertFalse(prefs().getString("purchasedTime", "").isEmpty());
        assertEquals("Rs.100", backend.answer("getPaymentDetail", new JSONObject().put("phoneNumber", "700100204"))
                .getJSONArray("message").getJSONObject(0).getString("amount"));

        convert.findViewById(R.id.con).performClick();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        follow(convert, Payout.class);
        assertFalse(prefs().contains("purchasedToken"));
        convert.findViewById(R.id.con).performClick();
        assertEquals("Convert the Money first!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conversionsListsThePhonesConversions() throws Exception {
        MainActivity main = login("700100205", "Kenya");
        main.findViewById(R.id.ree_btn).performClick();
        ConvertRewards convert = follow(main, ConvertRewards.class);
        buy(convert, 0);
        buy(convert, 3);
        main.findViewById(R.id.conversions).performClick();
        TableLayout table = table(follow(main, Conversions.class), 2);
        assertEquals(" Amount ", cell(table, 0, 2));
        assertEquals("Rs.50", cell(table, 1, 2));
        assertEquals("Rs.500", cell(table, 2, 2));
    }

    @Test
    public void payoutSendsTheOptionAndPhoneAsOneRequest() throws Exception {
        MainActivity main = login("700100206", "India");
        drawerItem(main, R.id.nav_requestmoney);
        Payout payout = follow(main, Payout.class);
        payout.findViewById(R.id.sendPayoutRequest).performClick();
        assertEquals("Please Enter the Phone Number!", ShadowToast.getTextOfLatestToast());
        ((Spinner) payout.findViewById(R.id.payout)).setSelection(1);
        type(payout, R.id.phoneno, "9876543210");
        shadowOf(Looper.getMainLooper()).idle();
        payout.findViewById(R.id.sendPayoutRequest).performClick();
        waitForToast("Request has been initiated Successfully!");
        assertEquals(1, backend.payoutRequests.size());
        JSONObject request = backend.payoutRequests.get(0);
        assertEquals("700100206", request.getString("phoneNumber"));
        assertEquals("Google Tezmobile No:9876543210", request.getString("payoutOption"));
    }

    @Test
    public void internationalPayoutSavesTheAccountDetail() throws Exception {
        MainActivity main = login("700100207", "Kenya");
        drawerItem(main, R.id.nav_requestmoney);
        Payout_Internationl payout = follow(main, Payout_Internationl.class);
        payout.findViewById(R.id.savePayoutDetail).performClick();
        assertEquals("Oops Please Fill the Account Detail to get Money!", ShadowToast.getTextOfLatestToast());
        type(payout, R.id.payoutDetail, "paypal: me@mail.example");
        payout.findViewById(R.id.savePayoutDetail).performClick();
        waitForToast("Your Payout Detail has been saved !");
        assertEquals(1, backend.payoutRequests.size());
        JSONObject request = backend.payoutRequests.get(0);
        assertEquals("paypal: me@mail.example", request.getString("payoutDetail"));
        assertEquals("Kenya", request.getString("countryName"));
        assertEquals("+254", request.getString("country_code"));
    }

    @Test
    public void paymentReceivedListsOnlyConversionsSettledByAPayout() throws Exception {
        MainActivity main = login("700100208", "Kenya");
        main.findViewById(R.id.ree_btn).performClick();
        ConvertRewards convert = follow(main, ConvertRewards.class);
        buy(convert, 4);
        drawerItem(main, R.id.nav_requestmoney);
        Payout_Internationl payout = follow(main, Payout_Internationl.class);
        type(payout, R.id.payoutDetail, "transferwise: 12345");
        payout.findViewById(R.id.savePayoutDetail).performClick();
        waitForToast("Your Payout Detail has been saved !");
        buy(convert, 5);

        main.findViewById(R.id.paymentReceived).performClick();
        TableLayout table = table(follow(main, PaymentReceived.class), 1);
        assertEquals("Rs.1000", cell(table, 1, 2));
    }

    @Test
    public void serverDownShowsTheScreensErrorToast() throws Exception {
        MainActivity main = login("700100209", "Kenya");
        server.stop(0);
        main.findViewById(R.id.conversions).performClick();
        follow(main, Conversions.class);
        waitForToast("Could not find the detail!");
    }
}
