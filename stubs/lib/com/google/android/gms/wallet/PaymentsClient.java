// Stand-in for the Google Pay client (play-services-wallet's PaymentsClient, which no registry here serves). Google Pay
// is a billing service: the wallet is there, but it makes no payment. Every payment request (the JSON of a
// PaymentDataRequest) answers unpaid: the task fails with the wallet's error, so no payment token reaches the checkout.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {

    public Task<String> loadPaymentData(String paymentDataRequestJson) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "unpaid")));
    }
}
