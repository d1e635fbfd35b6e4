/*
 * Drives the payout screens under Robolectric against the test server that ServerTestBase holds as
 * web: the redeem screen's balance, the account list with its transfers, adding a bank account,
 * and sending money to the bank. Every test calls signIn first and then builds the activity under
 * test. After each click it checks a toast, a field error, the next started activity, or the user
 * state that web.user returns. The send test sets the stored price with SetPricenew before each
 * build of the send screen.
 */
package com.elvalin.elvalin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.ServerTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The balance, the bank account and its transfers. */
public class PayoutTest extends ServerTestBase {

    /**
     * Inflates a fresh row through the adapter, with no recycled view and no parent, and reads the
     * text of the TextView with the given id; the cast fails if that id is not a TextView.
     */
    private static String rowText(ListAdapter rows, int position, int id) {
        return ((TextView) rows.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void redeemShowsAndStoresTheBalanceAndLeadsOn() {
        signIn(ANN, "2468");
        RedeemActivity redeem = Robolectric.setupActivity(RedeemActivity.class);
        idle();
        // The balance is expected twice: on screen with a dollar sign ("$12.50") and in the stored
        // prefs as the bare figure ("12.50").
        assertEquals("$12.50", text(redeem, R.id.tv_price));
        assertEquals("12.50", ElvalinApplication.getSharedPrefs().getPricenew());
        // Both options are clicked on the same activity in turn, and started() is checked after
        // each, so each click must open its own screen.
        click(redeem, R.id.tv_giftcard);
        started(redeem, GiftcardActivity.class);
        click(redeem, R.id.tv_bank);
        started(redeem, AccountlistActivity.class);
    }

    @Test
    public void accountListShowsTheAccountAndItsTransfers() {
        signIn(ANN, "2468");
        AccountlistActivity list = Robolectric.setupActivity(AccountlistActivity.class);
        idle();
        // For this user the test expects exactly one account row, the no-card placeholder hidden,
        // and a first transfer row of $5.00 marked Completed.
        ListAdapter accounts = ((ListView) list.findViewById(R.id.lv_account)).getAdapter();
        assertEquals(1, accounts.getCount());
        assertEquals("Ann Lee", rowText(accounts, 0, R.id.tv_account_name));
        assertEquals("000123456789", rowText(accounts, 0, R.id.tv_account_no));
        assertEquals(View.GONE, list.findViewById(R.id.no_card).getVisibility());
        ListAdapter transfers = ((ListView) list.findViewById(R.id.lv_status)).getAdapter();
        assertEquals("$5.00", rowText(transfers, 0, R.id.tv_amount));
        assertEquals("Completed", rowText(transfers, 0, R.id.tv_status));

        // The save-money control sits inside the account row, so it is clicked on an inflated row
        // view and not through the activity's own view tree.
        accounts.getView(0, null, null).findViewById(R.id.enter_save_money).performClick();
        started(list, SendMoney_BankActivity.class);
        // The add-account and back controls belong to the activity itself; back is expected to
        // start RedeemActivity.
        click(list, R.id.enter_save_account);
        started(list, BankTransferActivity.class);
        click(list, R.id.back_account_list);
        started(list, RedeemActivity.class);
    }

    @Test
    public void withoutAnAccountTheListSaysNoCard() {
        // BEN is expected to have no bank account and no transfers, so the placeholder shows, a
        // toast says no card was found, and the transfer list has no rows.
        signIn(BEN, "");
        AccountlistActivity list = Robolectric.setupActivity(AccountlistActivity.class);
        idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_card).getVisibility());
        assertEquals("No Card Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_status)).getAdapter().getCount());
    }

    @Test
    public void addingABankAccountNeedsEveryFieldThenSavesIt() throws Exception {
        signIn(BEN, "");
        BankTransferActivity bank = Robolectric.setupActivity(BankTransferActivity.class);
        type(bank, R.id.et_first_name, "Ben");
        type(bank, R.id.et_last_name, "Ortiz");
        // An account number of only a space counts as missing: the field shows an error and the
        // server user still has no bank object, so nothing was saved.
        type(bank, R.id.et_account_no, " ");
        click(bank, R.id.btn_save_bank);
        assertEquals("Enter account number", error(bank, R.id.et_account_no));
        assertNull(web.user(BEN).optJSONObject("bank"));

        // With all four fields filled, the saved bank object on the server holds the typed last
        // name and account number, and the screen moves on to the account list.
        type(bank, R.id.et_account_no, "99887766");
        type(bank, R.id.et_address, "5 Harbor Road");
        click(bank, R.id.btn_save_bank);
        JSONObject saved = web.user(BEN).getJSONObject("bank");
        assertEquals("Ortiz", saved.getString("legal_last_name"));
        assertEquals("99887766", saved.getString("account_no"));
        assertEquals("Bank account saved", ShadowToast.getTextOfLatestToast());
        started(bank, AccountlistActivity.class);

        // A newly built screen checks that its back control also returns to the account list.
        BankTransferActivity again = Robolectric.setupActivity(BankTransferActivity.class);
        click(again, R.id.back_bank);
        started(again, AccountlistActivity.class);
    }

    @Test
    public void sendingToTheBankNeedsFiveDollarsAndTheServersConsent() throws Exception {
        signIn(ANN, "2468");
        // With 4.99 stored and 4 typed, the toast asks for the $5 minimum, and the transfers array
        // keeps its single seeded entry, so no transfer was recorded.
        ElvalinApplication.getSharedPrefs().SetPricenew("4.99");
        SendMoney_BankActivity send = Robolectric.setupActivity(SendMoney_BankActivity.class);
        type(send, R.id.enter_price_transfer, "4");
        click(send, R.id.enter_save_money);
        assertEquals("Minimum $5 is required for transaction", ShadowToast.getTextOfLatestToast());
        assertEquals(1, web.user(ANN).getJSONArray("transfers").length());

        // With 12.50 stored, 20 is more than the balance: a toast, no started activity, and the
        // button left enabled so the user can try again.
        ElvalinApplication.getSharedPrefs().SetPricenew("12.50");
        send = Robolectric.setupActivity(SendMoney_BankActivity.class);
        type(send, R.id.enter_price_transfer, "20");
        click(send, R.id.enter_save_money);
        assertEquals("No sufficient money in account", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(send).getNextStartedActivity());
        assertTrue(send.findViewById(R.id.enter_save_money).isEnabled());

        // Ten passes both checks. The button is expected disabled between the click and idle().
        // After idle() the server balance is 12.50 − 10 = 2.5 and the second transfer's amount is
        // "10.00".
        type(send, R.id.enter_price_transfer, "10");
        send.findViewById(R.id.enter_save_money).performClick();
        assertFalse(send.findViewById(R.id.enter_save_money).isEnabled());
        idle();
        assertEquals("Transfer requested", ShadowToast.getTextOfLatestToast());
        assertEquals(2.5, web.user(ANN).getDouble("price"), 1e-9);
        assertEquals("10.00", web.user(ANN).getJSONArray("transfers").getJSONObject(1).getString("amount"));
        started(send, AccountlistActivity.class);
    }
}
