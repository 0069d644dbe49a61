/*
 * Countdown toward a live stream. On each tick it splits the remaining milliseconds into days,
 * hours, minutes and seconds, and writes each value as two single-digit text views on the
 * activity. The activity's price, discount, date, address, detail, shipping and footer views serve
 * as the digit slots. When the countdown ends, it calls the activity's stream check.
 */
package obvirio.android.app.activities;

import android.os.CountDownTimer;

class LiveStreamCountdownTimer extends CountDownTimer {
    final LiveStreamingActivity activity;

    LiveStreamCountdownTimer(LiveStreamingActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.checkStreamHooks();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Worked example: 90,061,000 ms gives 90061 s, and 90061 % 60 = 1 second; 1501 min % 60 =
        // 1 minute; 25 h % 24 = 1 hour; and 1 day. Days are not wrapped by any modulus.
        long seconds = (millisUntilFinished / 1000) % 60;
        long minutes = (millisUntilFinished / (1000 * 60)) % 60;
        long hours = (millisUntilFinished / (1000 * 60 * 60)) % 24;
        long days = (millisUntilFinished / (1000 * 60 * 60 * 24));

        if (days != 0) {
            String dayString = String.valueOf(days);
            // A two-digit value is split into tens and units, so 12 days shows 1 and 2. A
            // one-digit value puts 0 in the tens slot and the digit in the units slot.
            if (dayString.length() > 1) {
                activity.salePriceText.setText(String.valueOf(dayString.charAt(0)));
                activity.originalPriceText.setText(String.valueOf(dayString.charAt(1)));
            } else {
                activity.salePriceText.setText("0");
                activity.originalPriceText.setText(dayString);
            }
        } else {
            // At zero only the units slot is set to 0; the tens slot keeps whatever an earlier
            // tick wrote. The hours, minutes and seconds blocks below follow the same pattern.
            activity.originalPriceText.setText("0");
        }

        if (hours != 0) {
            String hourString = String.valueOf(hours);
            if (hourString.length() > 1) {
                activity.discountText.setText(String.valueOf(hourString.charAt(0)));
                activity.dateText.setText(String.valueOf(hourString.charAt(1)));
            } else {
                activity.discountText.setText("0");
                activity.dateText.setText(hourString);
            }
        } else {
            activity.dateText.setText("0");
        }

        if (minutes != 0) {
            String minuteString = String.valueOf(minutes);
            if (minuteString.length() > 1) {
                activity.addressText.setText(String.valueOf(minuteString.charAt(0)));
                activity.detailText.setText(String.valueOf(minuteString.charAt(1)));
            } else {
                activity.addressText.setText("0");
                activity.detailText.setText(minuteString);
            }
        } else {
            activity.detailText.setText("0");
        }

        if (seconds != 0) {
            String secondString = String.valueOf(seconds);
            if (secondString.length() > 1) {
                activity.shippingText.setText(String.valueOf(secondString.charAt(0)));
                activity.footerText.setText(String.valueOf(secondString.charAt(1)));
            } else {
                activity.shippingText.setText("0");
                activity.footerText.setText(secondString);
            }
        } else {
            activity.footerText.setText("0");
        }
    }
}
