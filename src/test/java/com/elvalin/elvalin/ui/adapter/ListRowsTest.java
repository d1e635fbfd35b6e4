/*
 * Checks the list adapters built straight from model lists and the charity send screen that a
 * charity row opens. Rows are inflated with getView into a throwaway FrameLayout and read by view
 * id. Images are checked through the shadow drawable's resource id. Only the send-screen test
 * signs in and talks to the test server, where the balance is read back through web.user.
 */
package com.elvalin.elvalin.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.ServerTestBase;
import com.elvalin.elvalin.model.CharityModel;
import com.elvalin.elvalin.model.GiftcardModel;
import com.elvalin.elvalin.model.ReferModel;
import com.elvalin.elvalin.model.SearchOrganizationModel;
import com.elvalin.elvalin.ui.activity.SendMoneyCharityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The rows of the lists that a caller hands over, and the charity screen their tap opens. */
public class ListRowsTest extends ServerTestBase {

    /**
     * Reads the text of the TextView with the given id inside an already inflated row.
     */
    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Derives both descriptions from the name, for example "Food Bank" gives "Food Bank in short"
     * and "Food Bank at length", so a test can tell which of the two a view or extra carries.
     */
    private static CharityModel charity(String id, String name, String image) {
        CharityModel charity = new CharityModel();
        charity.setId(id);
        charity.setName(name);
        charity.setShort_desc(name + " in short");
        charity.setDescription(name + " at length");
        charity.setImage(image);
        return charity;
    }

    @Test
    public void charityRowsOpenTheSendScreenWithTheFullDescription() {
        ArrayList<CharityModel> charities = new ArrayList<>();
        // Only the second charity, with an empty image, is inspected; it is expected to fall back
        // to the noimage drawable.
        charities.add(charity("3", "Food Bank", web.baseUrl() + "images/food.png"));
        charities.add(charity("4", "Animal Shelter", ""));
        CharityAdapter adapter = new CharityAdapter(RuntimeEnvironment.getApplication(), charities);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View row = adapter.getView(1, null, parent);
        assertEquals("Animal Shelter", rowText(row, R.id.charity_name));
        assertEquals("Animal Shelter in short", rowText(row, R.id.charity_desc));
        assertEquals(R.drawable.noimage,
                shadowOf(((ImageView) row.findViewById(R.id.charity_image)).getDrawable()).getCreatedFromResId());

        // The row's click is expected to start the send screen from the application context, so
        // the intent is read from the application's shadow. The extras carry the long description,
        // not the short one shown in the row, plus the id "4".
        row.performClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendMoneyCharityActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("Animal Shelter", send.getStringExtra("charity_name"));
        assertEquals("Animal Shelter at length", send.getStringExtra("charity_desc"));
        assertEquals("4", send.getStringExtra("charityid"));
    }

    @Test
    public void sendingToACharityNeedsAnAmountWithinTheBalance() throws Exception {
        signIn(ANN, "2468");
        // The intent uses the same extra keys a charity row sends, so the screen starts as if
        // opened from the list.
        Intent intent = new Intent().putExtra("charity_name", "Food Bank").putExtra("charity_desc", "Meals for all")
                .putExtra("charityid", "3");
        Activity send = Robolectric.buildActivity(SendMoneyCharityActivity.class, intent).setup().get();
        assertEquals("Food Bank", text(send, R.id.tv_charity_name));
        assertEquals("Meals for all", text(send, R.id.tv_charity_desc));
        // An empty amount shows an error on the amount field and nothing is sent.
        click(send, R.id.btn_send);
        assertEquals("Enter amount", error(send, R.id.et_amount));

        // 13 is more than the 12.50 balance, so a toast is expected and the server balance stays
        // at 12.5.
        type(send, R.id.et_amount, "13");
        click(send, R.id.btn_send);
        assertEquals("No sufficient money in account", ShadowToast.getTextOfLatestToast());
        assertEquals(12.5, web.user(ANN).getDouble("price"), 1e-9);

        // 2.50 fits, so the server balance drops to 12.5 − 2.5 = 10.0 and the screen is finishing;
        // no idle() call comes between the click and these checks.
        type(send, R.id.et_amount, "2.50");
        click(send, R.id.btn_send);
        assertEquals("Money sent to charity", ShadowToast.getTextOfLatestToast());
        assertEquals(10.0, web.user(ANN).getDouble("price"), 1e-9);
        assertTrue(send.isFinishing());
    }

    @Test
    public void searchReferAndPagerRowsShowTheirItems() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ArrayList<SearchOrganizationModel> found = new ArrayList<>();
        SearchOrganizationModel organization = new SearchOrganizationModel();
        organization.setName("Green Valley Club");
        found.add(organization);
        // A search row shows only the organization's name.
        View row = new SearchOrganizationAdapter(RuntimeEnvironment.getApplication(), found).getView(0, null, parent);
        assertEquals("Green Valley Club", rowText(row, R.id.search_organization));

        ArrayList<ReferModel> referred = new ArrayList<>();
        ReferModel refer = new ReferModel();
        refer.setContact_by("Ben");
        refer.setDate_time("2026-12-01");
        refer.setReferal_code("ben.ortiz@example.com");
        referred.add(refer);
        // The referral row puts a label before each field, and the referal_code field is shown
        // under the Email label, so the test stores an email there.
        row = new ReferFriendAdapter(RuntimeEnvironment.getApplication(), referred).getView(0, null, parent);
        assertEquals("Referred Name: Ben", rowText(row, R.id.tv_refertype));
        assertEquals("Referred Date: 2026-12-01", rowText(row, R.id.tv_date));
        assertEquals("Referred Email: ben.ortiz@example.com", rowText(row, R.id.tv_refer_code));

        ArrayList<GiftcardModel> cards = new ArrayList<>();
        cards.add(new GiftcardModel());
        // One GiftcardModel with nothing set gives one page. instantiateItem adds the page's view
        // to the parent as child 0, isViewFromObject must match it, and the unset image falls back
        // to noimage.
        ViewPagerAdapter pager = new ViewPagerAdapter(RuntimeEnvironment.getApplication(), cards);
        assertEquals(1, pager.getCount());
        Object page = pager.instantiateItem(parent, 0);
        assertTrue(pager.isViewFromObject(parent.getChildAt(0), page));
        assertEquals(R.drawable.noimage, shadowOf(((ImageView) parent.findViewById(R.id.iv_pager)).getDrawable())
                .getCreatedFromResId());
        // destroyItem removes the page's view again, leaving the parent with no children.
        pager.destroyItem(parent, 0, page);
        assertEquals(0, parent.getChildCount());
    }
}
