/*
 * Shows three donation options and runs the chosen purchase through a BillingPresenter. Each
 * option's button is enabled only while PurchaseStore holds no purchase for its product. The
 * lifecycle order matters: onAttach builds the presenter around a FragmentIntentSender, onCreate
 * starts it, and onDestroyView stops it. A click picks the product id, name and price, then starts
 * a purchase flow. The billing screen's result returns to onActivityResult, which finds the flow
 * by request code and either verifies the returned purchase or reports the response code. Success
 * ends in onPurchased and failure in onPurchaseError, and both report to ActivityTracker.
 */
package com.beltevel.view.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.beltevel.App;
import com.beltevel.R;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

import androidx.databinding.DataBindingUtil;
import unnamed.AppComponent;
import unnamed.SupportDevelopmentBinding;
import unnamed.Purchase;
import unnamed.PurchaseFlow;
import androidx.appcompat.app.AlertDialog;
import unnamed.BillingLogger;
import unnamed.PurchaseCallback;
import unnamed.EncodedStrings;
import unnamed.FragmentHost;
import unnamed.BillingPresenter;
import unnamed.BillingPresenterImpl;
import unnamed.Logger;
import unnamed.PurchaseStore;
import unnamed.PurchaseClient;
import unnamed.IntentSenderLauncher;
import unnamed.StringUtils;
import unnamed.IntentSenderHelper;
import unnamed.ErrorCodes;
import unnamed.ActivityHolder;
import unnamed.ActivityTracker;

/**
 * Dialog that lets the user make in-app donation purchases.
 */
public final class SupportDevelopmentDialogFragment extends BaseDialogFragment
        implements View.OnClickListener, PurchaseCallback {

    public static final String TAG = SupportDevelopmentDialogFragment.class.getName();

    /**
     * These three fields are set in onClick and read later by onPurchased and onPurchaseError for
     * tracking, so they always describe the last product clicked.
     */
    public String currentProductId;
    public String currentProductName;
    public float currentPrice;

    public BillingPresenter billingPresenter;

    /**
     * Assigned in onCreateDialog and written to by onPurchased.
     */
    public PurchaseStore purchases;

    /**
     * Stops billing when the fragment's view goes.
     */
    @Override
    public void onDestroyView() {
        // Billing is stopped before the superclass tears the view down.
        billingPresenter.stop();
        super.onDestroyView();
    }

    @Override
    public void onPurchased(Object data) {
        // A null purchase is not stored, but the toast, the dismissal and the success tracking
        // still happen.
        Purchase purchase = (Purchase) data;
        CharSequence message = getText(R.string.purchase_success);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        if (purchase != null) {
            // The purchase is recorded under its sku in the shared store.
            purchases.purchasesBySku.put(purchase.sku, purchase);
        }
        dismiss();
        ActivityTracker.trackPurchase(currentProductId, currentProductName, currentPrice, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so it closes through its OK
        // button or after a successful purchase.
        setCancelable(false);
        // onAttach runs before onCreate, so billingPresenter already exists here.
        billingPresenter.start(null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        SupportDevelopmentBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.support_development, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(binding.root);
        builder.setTitle(R.string.pref_support_development);
        builder.setPositiveButton(R.string.button_ok, null);
        AlertDialog dialog = builder.create();

        purchases = PurchaseStore.getInstance();

        binding.beerLabel.setText(Html.fromHtml(getString(R.string.purchase_beer)));
        binding.beerButton.setOnClickListener(this);
        // Each button is enabled only while the store holds no purchase for its product.
        binding.beerButton.setEnabled(purchases.getPurchase(EncodedStrings.get(62)) == null);

        binding.hamburgerLabel.setText(Html.fromHtml(getString(R.string.purchase_hamburger)));
        binding.hamburgerButton.setOnClickListener(this);
        binding.hamburgerButton.setEnabled(purchases.getPurchase(EncodedStrings.get(63)) == null);

        binding.mealLabel.setText(Html.fromHtml(getString(R.string.purchase_meal)));
        binding.mealButton.setOnClickListener(this);
        binding.mealButton.setEnabled(purchases.getPurchase(EncodedStrings.get(64)) == null);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        int productNameRes;
        int productPriceRes;
        // Any view id other than the beer and hamburger buttons falls through to the meal product.
        switch (v.getId()) {
            case R.id.donate_beer:
                currentProductId = EncodedStrings.get(65);
                productNameRes = R.string.purchase_beer;
                productPriceRes = R.string.purchase_beer_price;
                break;
            case R.id.donate_hamburger:
                currentProductId = EncodedStrings.get(66);
                productNameRes = R.string.purchase_hamburger;
                productPriceRes = R.string.purchase_hamburger_price;
                break;
            default:
                currentProductId = EncodedStrings.get(67);
                productNameRes = R.string.purchase_meal;
                productPriceRes = R.string.purchase_meal_price;
                break;
        }

        String price = getString(productPriceRes);
        String productName = getString(productNameRes);
        // The first character of the price string is dropped and the rest is parsed as a float.
        // For example, one leading symbol followed by 2.99 gives 2.99.
        currentPrice = Float.parseFloat(price.substring(1, price.length()));
        // The product name is cut from index 3 up to the first occurrence of a marker string. The
        // name must contain that marker after its first three characters for substring to succeed.
        currentProductName = productName.substring(3, productName.indexOf(EncodedStrings.get(68)));

        try {
            billingPresenter.startPurchaseFlow(EncodedStrings.get(69), currentProductId, null, this);
        } catch (IllegalArgumentException e) {
            // On IllegalArgumentException the error is logged and its text is matched against a
            // pattern. If it matches, the first captured group is parsed as a request code, that
            // flow is reset, and the purchase is tried once more. If it does not match, the
            // exception is rethrown. An exception from the retry is not caught.
            Logger.log(e, EncodedStrings.get(70));

            Pattern pattern = Pattern.compile(EncodedStrings.get(71));
            Matcher matcher = pattern.matcher(e.toString());
            if (matcher.find()) {
                billingPresenter.resetFlow(Integer.parseInt(matcher.group(1)));
                billingPresenter.startPurchaseFlow(EncodedStrings.get(72), currentProductId, null, this);
            } else {
                throw e;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BillingLogger billingLogger = App.instance.component.billingProvider.get();
        // Routing intent senders through the fragment makes the billing result arrive in this
        // fragment's onActivityResult.
        IntentSenderLauncher launcher = new FragmentIntentSender(this);
        billingPresenter = new BillingPresenterImpl(launcher, this, billingLogger);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Flows are looked up by request code; a code with no flow is logged and otherwise
        // ignored.
        PurchaseFlow flow = billingPresenter.flows.get(requestCode);
        if (flow == null) {
            String error
                    = "Purchase flow doesn't exist for requestCode=" + requestCode
                    + ". Have you forgotten to create it?";
            BillingLogger.logError(error);
            return;
        }

        try {
            if (data == null) {
                // A missing result intent is reported to the flow as response code 10003.
                flow.onResponseError(10003);
                return;
            }

            // A missing RESPONSE_CODE extra reads as 0, which counts as success when the result is
            // also RESULT_OK.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);

            if (resultCode == Activity.RESULT_OK && responseCode == 0) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                // The purchase data and signature are wrapped in a Purchase and sent for
                // verification as a one-element list. The flow's verifier must be a PurchaseClient
                // for the cast to succeed.
                Purchase purchase = new Purchase(purchaseData, signature);
                ((PurchaseClient) flow.verifier).verify(Collections.singletonList(purchase),
                        flow.new PurchaseFlowListener(null));
            } else {
                flow.onResponseError(responseCode);
            }
        } catch (RuntimeException | JSONException e) {
            // A JSONException from building the Purchase, or any runtime error, is handed to the
            // flow instead of escaping.
            flow.onException(e);
        }
    }

    @Override
    public void onPurchaseError(int code, Exception error) {
        // Codes below 2 produce no toast, log entry or tracking; from 2 upward, the user sees the
        // described error and a failed purchase is tracked.
        if (code >= 2) {
            String message = getString(R.string.purchase_fail, ErrorCodes.describe(code));
            showToast(message, Toast.LENGTH_SHORT);

            Logger.log(error, EncodedStrings.get(73), code);
            ActivityTracker.trackPurchase(currentProductId, currentProductName, currentPrice, false);
        }
    }

    /**
     * Starts intent senders on behalf of the fragment so that results are delivered
     * to the fragment's onActivityResult.
     */
    public static class FragmentIntentSender implements IntentSenderLauncher {

        /**
         * The fragment whose host activity starts the intent senders and receives their results.
         */
        public final Fragment fragment;

        public FragmentIntentSender(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Throws IllegalStateException when the fragment has no host. Otherwise it works through
         * the ActivityHolder reached via the host's this$0 field. startedIntentSenderFromFragment
         * is true only for the duration of the start call and is cleared in finally, even if
         * sending throws.
         */
        @Override
        public void startIntentSender(IntentSender intentSender,
                                      int requestCode,
                                      Intent fillInIntent) throws IntentSender.SendIntentException {
            Fragment parentFragment = fragment;
            ActivityHolder activityHolder;
            ActivityHolder.HostCallbacks host = ActivityHolder.HostCallbacks.of(parentFragment);
            if (host == null) {
                throw new IllegalStateException(StringUtils.concat("Fragment ", parentFragment, " not attached to Activity"));
            }
            activityHolder = ((ActivityHolder.HostCallbacks) host).this$0;

            activityHolder.startedIntentSenderFromFragment = true;
            try {
                int requestIndex;
                // Encode the fragment's index in the upper 16 bits of the request code.
                if (requestCode != -1) {
                    ActivityHolder.checkRequestCode(requestCode);
                    // The fragment's allocated index plus one goes into the upper 16 bits, and the
                    // caller's code is masked into the lower 16. For example, index 0 and code 5
                    // give (1 << 16) + 5 = 65541.
                    requestIndex = ((activityHolder.allocateRequestIndex(parentFragment) + 1) << 16)
                            + (requestCode & 0xffff);
                } else {
                    // A request code of -1 is passed through as -1 instead of being packed.
                    requestIndex = -1;
                }
                IntentSenderHelper.startIntentSenderForResult(activityHolder, intentSender, requestIndex,
                        fillInIntent, 0, 0, 0, null);
            } finally {
                activityHolder.startedIntentSenderFromFragment = false;
            }
        }
    }
}
