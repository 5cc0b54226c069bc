package co.jp.valtabex;

import android.app.Activity;

public class BillingActivity extends Activity {

    /**
     * Tag string for log output.
     */
    static final String TAG = "TrivialDrive";
    
    // Does the user have the premium upgrade?
    boolean mIsPremium = false;

    // Does the user have an active subscription to the infinite gas plan?
    boolean mSubscribedToInfiniteGas = false;
    
    // Product ID of the in-app item
    static final String PRODUCT_ID = "ad_item";
    
    // Request code for the purchase flow
    static final int RC_REQUEST = 10001;
}
