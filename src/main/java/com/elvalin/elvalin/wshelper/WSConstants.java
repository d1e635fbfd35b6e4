/*
 * Collects endpoint addresses as public string constants, each fixed once when the class
 * initializes, so setting either system property after that point has no effect on any of them.
 */
package com.elvalin.elvalin.wshelper;

/**
 * Every endpoint except SHARE_URL is APP_BASE_URL plus a path, so changing the base moves them all
 * together. The system properties elvalin.base.url and elvalin.giftcard.url point the two servers
 * elsewhere.
 */
public class WSConstants {
    /**
     * The default ends in a slash and every path below starts with "users/", so the two join with
     * no extra separator; an override without the trailing slash runs the path into its last
     * segment, e.g. a base ending "webservice" plus "users/appsignin" gives
     * "webserviceusers/appsignin".
     */
    public static final String APP_BASE_URL = System.getProperty("elvalin.base.url", "https://api.rewardsapp.example/webservice/");
    /**
     * The gift card provider's base, with the trailing slash; "catalogs" and "orders" follow it.
     */
    public static final String GIFTCARD_BASE_URL = System.getProperty("elvalin.giftcard.url", "https://api.tangocard.com/raas/v2/");
    public static final String REGISTRATION = APP_BASE_URL + "users/appsignup";
    public static final String FACEBOOK = APP_BASE_URL + "users/facebookSignup";
    public static final String EMAILEXIST = APP_BASE_URL + "users/checkexistemail";
    public static final String LOGIN = APP_BASE_URL + "users/appsignin";
    public static final String COUNTRYCODE = APP_BASE_URL + "users/sendisdcode";
    public static final String OTPSENDTOEMAIL = APP_BASE_URL + "users/otpsend";
    public static final String FORGOTPASSWORD = APP_BASE_URL + "users/forgetpassword";
    public static final String LOGOUT = APP_BASE_URL + "users/logout";
    /**
     * PIN adds a security pin and CHANGEPIN changes it, while both forgot-pin constants resolve to
     * the same path, so either name reaches one endpoint.
     */
    public static final String PIN = APP_BASE_URL + "users/addsecuritypin";
    public static final String FORGOTPIN = APP_BASE_URL + "users/forgotsecuritypin";
    public static final String FORGOTCHANGEPASSWORD = APP_BASE_URL + "users/forgotchangepassword";
    /**
     * Same string as FORGOTPIN; editing one path leaves the other untouched, so the two can drift
     * apart.
     */
    public static final String FORGOTSECURITYPIN = APP_BASE_URL + "users/forgotsecuritypin";
    public static final String ACCOUNTLIST = APP_BASE_URL + "users/list_bank_account";
    public static final String CHANGEPIN = APP_BASE_URL + "users/changesecuritypin";
    public static final String ADDACCOUNT = APP_BASE_URL + "users/add_bank_account";
    public static final String CHANGEPASS = APP_BASE_URL + "users/changepassword";
    public static final String PRICE = APP_BASE_URL + "users/priceofuser";
    public static final String USERDETAILS = APP_BASE_URL + "users/userdetails";
    public static final String REFERFRIEND = APP_BASE_URL + "users/refer_frnd";
    public static final String ADDCLICK = APP_BASE_URL + "users/addpointsonclick";
    public static final String REFERLIST = APP_BASE_URL + "users/refer_frnd_list";
    public static final String CREATEORGANIZATION = APP_BASE_URL + "users/addorganisation";
    public static final String MYORGANIZATIONLIST = APP_BASE_URL + "users/listorganisation";
    public static final String SEARCH = APP_BASE_URL + "users/searchorganisation";
    public static final String SENDORG = APP_BASE_URL + "users/send_point_organization";
    /**
     * Built on APP_BASE_URL rather than GIFTCARD_BASE_URL, so only the app server property moves
     * this purchase endpoint.
     */
    public static final String GIFTCARDBUY = APP_BASE_URL + "users/forbuygiftcard";
    /**
     * Carries the package name in its query string, so it stays in step with the application id
     * only if edited alongside it.
     */
    public static final String SHARE_URL = "https://play.google.com/store/apps/details?id=com.elvalin.elvalin";
    public static final String BANKTRANSFER = APP_BASE_URL + "users/userBank";
    public static final String SENDBANKMONEY = APP_BASE_URL + "users/saveBankTransfer";
    public static final String STATUSLISTING = APP_BASE_URL + "users/bankTransferList";
    public static final String EDITORG = APP_BASE_URL + "users/editorganisation";
    public static final String CHARITYLIST = APP_BASE_URL + "users/listcharity";
    public static final String SENDMONEYCHARITY = APP_BASE_URL + "users/sendmoneytocharity";
    public static final String SEARCHCHARITY = APP_BASE_URL + "users/searchcharity";
    public static final String DELETEORG = APP_BASE_URL + "users/deleteorganisation";
    public static final String FAQ = APP_BASE_URL + "users/faqlist";
    public static final String COUNT = APP_BASE_URL + "users/clickonaddcounts";
    public static final String ADDSHOW = APP_BASE_URL + "users/show_advertise";
    public static final String IMAGE = APP_BASE_URL + "users/profileimageupload";


}
