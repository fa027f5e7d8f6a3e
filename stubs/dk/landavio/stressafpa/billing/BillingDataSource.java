/*
 * Keeps one LiveData per sku for purchase state and ends every purchase flow unpaid on the main
 * thread's next turn.
 */
package dk.landavio.stressafpa.billing;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play's billing, which cannot be had here. It offers the in-app store ids that
 * it is given, knows no price, and ends every purchase flow unpaid. Only a test's own call may set a
 * purchase, through the LiveData that isPurchased hands out.
 */
public class BillingDataSource {

    private static BillingDataSource sInstance;

    private final MutableLiveData<Boolean> billingFlowInProcess = new MutableLiveData<>(false);
    private final Map<String, MutableLiveData<Boolean>> canPurchase = new HashMap<>();
    private final Map<String, MutableLiveData<Boolean>> purchased = new HashMap<>();
    private final Map<String, MutableLiveData<String>> skuPrice = new HashMap<>();

    private BillingDataSource(String[] knownInappSkus) {
        for (String sku : knownInappSkus) {
            canPurchase.put(sku, new MutableLiveData<>(true));
            purchased.put(sku, new MutableLiveData<>(false));
            skuPrice.put(sku, new MutableLiveData<String>());
        }
    }

    public static BillingDataSource getInstance(Application application, String[] knownInappSkus,
                                                String[] knownSubscriptionSkus, String[] autoConsumeSkus) {
        if (sInstance == null) {
            sInstance = new BillingDataSource(knownInappSkus);
        }
        return sInstance;
    }

    public LiveData<Boolean> getBillingFlowInProcess() {
        return billingFlowInProcess;
    }

    public LiveData<Boolean> canPurchase(String sku) {
        return canPurchase.get(sku);
    }

    public LiveData<Boolean> isPurchased(String sku) {
        return purchased.get(sku);
    }

    public LiveData<String> getSkuPrice(String sku) {
        return skuPrice.get(sku);
    }

    /** The flow is in process until the main thread runs again, then ends with no purchase. */
    public void launchBillingFlow(Activity activity, String sku) {
        billingFlowInProcess.setValue(true);
        billingFlowInProcess.postValue(false);
    }
}
