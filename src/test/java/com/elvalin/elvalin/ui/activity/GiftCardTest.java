/*
 * Tests the gift card screens against the fake provider server. The catalog loads its brand list
 * once and fills both a list adapter and a grid adapter from it. Tapping a row or a cell opens the
 * details screen for that brand, and the details screen is rebuilt from the started intent. The
 * orders screen lists the provider's orders. A provider answer that is too thin or has failed
 * leaves the screen without an adapter and shows "Failure".
 */
package com.elvalin.elvalin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The gift card provider's catalog, a brand's details, and the orders. */
public class GiftCardTest extends ServerTestBase {

    /**
     * The adapters are set only after the brand request returns, so the helper idles before
     * handing back the screen.
     */
    private GiftcardActivity catalog() {
        GiftcardActivity catalog = Robolectric.setupActivity(GiftcardActivity.class);
        idle();
        return catalog;
    }

    @Test
    public void catalogListsTheBrandsAsListOrGrid() {
        GiftcardActivity catalog = catalog();
        ListView list = (ListView) catalog.findViewById(R.id.lv_giftcard);
        GridView grid = (GridView) catalog.findViewById(R.id.gv_giftcard);
        // Both views show the same two brands, and the first row carries the first brand's name
        // and description, compared trimmed.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Book Corner", ((TextView) row.findViewById(R.id.tv_brandname)).getText().toString());
        assertEquals("Spend it on any book in store or online.",
                ((TextView) row.findViewById(R.id.tv_description)).getText().toString().trim());
        assertEquals(2, grid.getAdapter().getCount());

        // The template icon switches between the two views: the first tap hides the list and shows
        // the grid, and a second tap brings the list back.
        click(catalog, R.id.iv_template);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        click(catalog, R.id.iv_template);
        assertEquals(View.VISIBLE, list.getVisibility());

        // The order icon opens the orders screen, and backgift goes to the redeem screen rather
        // than home.
        click(catalog, R.id.gift_card_order_iv);
        started(catalog, GiftCardOrderActivity.class);
        click(catalog, R.id.backgift);
        started(catalog, RedeemActivity.class);

        // A brand with only a key and a name is not enough: no list adapter is set and the generic
        // failure toast is shown.
        provider.answerNext(200, "{\"brands\":[{\"brandKey\":\"B000003\",\"brandName\":\"No Image\"}]}");
        catalog = catalog();
        assertNull(((ListView) catalog.findViewById(R.id.lv_giftcard)).getAdapter());
        assertEquals("Failure", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTheBrandAndEachItemsValue() {
        GiftcardActivity catalog = catalog();
        ListView list = (ListView) catalog.findViewById(R.id.lv_giftcard);
        // The row view itself carries the click listener, so clicking it opens the details for the
        // second brand.
        list.getAdapter().getView(1, null, list).performClick();
        Intent fromList = started(catalog, GiftcardDetailsActivity.class);
        // The details screen is built from the intent the catalog started, as the system would
        // start it.
        GiftcardDetailsActivity details = Robolectric.buildActivity(GiftcardDetailsActivity.class, fromList).setup().get();
        assertEquals("Coffee House", text(details, R.id.tv_name));
        assertEquals("Coffee House is not a sponsor of this offer.", text(details, R.id.tv_disclaimer).trim());
        // A ranged item shows as "min - max" after the item name, for example 5 to 100 becomes "5
        // - 100". A fixed-value item shows a single number such as "10".
        assertEquals("Coffee House eGift: 5 - 100", text(details, R.id.tv_items));

        GridView grid = (GridView) catalog.findViewById(R.id.gv_giftcard);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent fromGrid = started(catalog, GiftcardDetailsActivity.class);
        details = Robolectric.buildActivity(GiftcardDetailsActivity.class, fromGrid).setup().get();
        assertEquals("Book Corner Gift Card: 10", text(details, R.id.tv_items));
        // The first brand has no disclaimer, so the text stays empty, and its picture falls back
        // to the noimage drawable.
        assertEquals("", text(details, R.id.tv_disclaimer));
        assertEquals(R.drawable.noimage,
                shadowOf(((ImageView) details.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId());
        click(details, R.id.back_details);
        started(details, GiftcardActivity.class);
    }

    @Test
    public void ordersListTheProvidersOrders() {
        GiftCardOrderActivity orders = Robolectric.setupActivity(GiftCardOrderActivity.class);
        idle();
        ListAdapter rows = ((ListView) orders.findViewById(R.id.lv_giftcard_order)).getAdapter();
        assertEquals(2, rows.getCount());
        // Row index 1 is the second order, and its amount is shown with the dollar sign after the
        // number.
        View row = rows.getView(1, null, null);
        assertEquals("Ben Ortiz", ((TextView) row.findViewById(R.id.receipent_name_tv)).getText().toString());
        assertEquals("25$", ((TextView) row.findViewById(R.id.amount_charged_title_tv)).getText().toString());
        assertEquals("U200001", ((TextView) row.findViewById(R.id.utid_tv)).getText().toString());
        click(orders, R.id.backgift);
        started(orders, GiftcardActivity.class);
        // The back click started exactly one activity, since nothing else is queued afterwards.
        assertNull(shadowOf(orders).getNextStartedActivity());

        // A 503 from the provider leaves the orders screen with the generic "Failure" toast.
        provider.answerNext(503, null);
        orders = Robolectric.setupActivity(GiftCardOrderActivity.class);
        idle();
        assertEquals("Failure", ShadowToast.getTextOfLatestToast());
    }
}
