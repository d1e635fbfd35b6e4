/*
 * Checks that each menu item starts the expected screen. It also checks that setting up the home
 * screen starts LocationService and schedules exactly one alarm. The FAQ screen is filled from the
 * server's questions, and the tutorial loads its page into a WebView when it is created. The plain
 * contact and wallet screens have no behaviour to click, so they are checked only by the title
 * text at the top of their layouts.
 */
package com.elvalin.elvalin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.ServerTestBase;
import com.elvalin.elvalin.ui.Service.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The menus and the plain screens they open. */
public class MenuTest extends ServerTestBase {

    @Test
    public void homeLeadsToItsFourScreensAndStartsLocationAndTheAlarm() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Setting up the home screen starts the location service before any click.
        assertEquals(LocationService.class.getName(),
                shadowOf(home).getNextStartedService().getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is registered with the system AlarmManager during setup.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        click(home, R.id.tv_redeem);
        started(home, RedeemActivity.class);
        click(home, R.id.tv_organization);
        started(home, OrganizationActivity.class);
        click(home, R.id.tv_account);
        started(home, AccountActivity.class);
        click(home, R.id.tv_help);
        started(home, HelpActivity.class);
    }

    @Test
    public void helpLeadsToFaqTutorialContactAndBackHome() {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        click(help, R.id.Faq_help);
        started(help, FAQActivity.class);
        click(help, R.id.tutorial);
        started(help, TutorialActivity.class);
        click(help, R.id.contactus);
        started(help, ContactusActivity.class);
        click(help, R.id.back_help);
        started(help, HomeActivity.class);
    }

    @Test
    public void faqListsTheServersQuestionsWithAnswers() {
        FAQActivity faq = Robolectric.setupActivity(FAQActivity.class);
        // The FAQ rows come from a server request, so the looper is idled before the adapter is
        // read.
        idle();
        ListAdapter rows = ((ListView) faq.findViewById(R.id.lv_faq)).getAdapter();
        assertEquals(2, rows.getCount());
        // Row index 1 is the second question, and its answer text is on the same row.
        View row = rows.getView(1, null, null);
        assertEquals("How do I get paid?", ((TextView) row.findViewById(R.id.tv_ques)).getText().toString());
        assertEquals("Send your balance to your bank account or redeem a gift card.",
                ((TextView) row.findViewById(R.id.tv_answer)).getText().toString());
        click(faq, R.id.back_faq);
        started(faq, HelpActivity.class);
    }

    @Test
    public void tutorialLoadsItsPageAndGoesBackToHelp() {
        TutorialActivity tutorial = Robolectric.setupActivity(TutorialActivity.class);
        // The page is loaded during setup, so the last URL the WebView loaded is known without any
        // click.
        assertEquals("http://api.sample-app.example/app/tutorial.php",
                shadowOf((WebView) tutorial.findViewById(R.id.wb)).getLastLoadedUrl());
        click(tutorial, R.id.back_tutorial);
        started(tutorial, HelpActivity.class);
    }

    @Test
    public void organizationAndAccountMenusOpenTheirScreens() {
        OrganizationActivity organizations = Robolectric.setupActivity(OrganizationActivity.class);
        click(organizations, R.id.tv_make_organization);
        started(organizations, MakeAnOrganizationActivity.class);
        click(organizations, R.id.tv_my_organization);
        started(organizations, MyOrganizationActivity.class);

        AccountActivity account = Robolectric.setupActivity(AccountActivity.class);
        click(account, R.id.tv_change_password);
        started(account, ChangepasswordActivity.class);
    }

    /**
     * The content frame's first child is the inflated layout root, and that root's first child is
     * taken to be the title TextView. A layout starting with any other view would fail the cast.
     */
    private static String title(Activity screen) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) layout.getChildAt(0)).getText().toString();
    }

    @Test
    public void contactAndWalletScreensOpenTheirLayouts() {
        // These screens have only a layout, so the title shows that the right layout was inflated.
        assertEquals("Contact us", title(Robolectric.setupActivity(ContactusActivity.class)));
        assertEquals("Google Wallet", title(Robolectric.setupActivity(GoogleWalletActivity.class)));
    }

    @Test
    public void afterSplashLeadsToLogin() {
        AftersplashActivity after = Robolectric.setupActivity(AftersplashActivity.class);
        click(after, R.id.btn_login);
        started(after, LoginActivity.class);
    }
}
