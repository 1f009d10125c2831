/* Stand-in for UMP's consent form (see ConsentInformation): no form is ever required here. */
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
