/*
 * Shows the time left as eight single-digit TextViews, two each for days, hours, minutes and
 * seconds, updated on every tick. When the countdown ends, the stored container and layout model
 * go to HomeFragment.addProductShelf, so the shelf is added only after the timer has run out. The
 * fragment, views, container and layout are set once in the constructor and only read after that.
 */
package obvirio.android.app.listeners;

import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import privaza.android.baselib.model.LayoutModel;

class CountdownDigitTimer extends CountDownTimer {
    final HomeFragment fragment;
    final TextView dayTens;
    final TextView dayOnes;
    final TextView hourTens;
    final TextView hourOnes;
    final TextView minuteTens;
    final TextView minuteOnes;
    final TextView secondTens;
    final TextView secondOnes;
    final LinearLayout container;
    final LayoutModel layout;

    CountdownDigitTimer(final HomeFragment fragment,final long millisInFuture,final long countDownInterval,final TextView dayTens,final TextView dayOnes,final TextView hourTens,final TextView hourOnes,final TextView minuteTens,final TextView minuteOnes,final TextView secondTens,final TextView secondOnes,final LinearLayout container,final LayoutModel layout) {
        // Both values go straight to CountDownTimer. onTick runs every countDownInterval ms until
        // millisInFuture ms have passed, and then onFinish runs.
        super(millisInFuture, countDownInterval);
        this.fragment=fragment;
        this.dayTens=dayTens;
        this.dayOnes=dayOnes;
        this.hourTens=hourTens;
        this.hourOnes=hourOnes;
        this.minuteTens=minuteTens;
        this.minuteOnes=minuteOnes;
        this.secondTens=secondTens;
        this.secondOnes=secondOnes;
        this.container=container;
        this.layout=layout;
    }

    @Override
    public void onTick(long l) {
        // Split the remaining time into days, hours, minutes and seconds, shown as two digits each
        long days = l / (24 * 60 * 60 * 1000);
        // Each modulo removes the unit just counted, so the next division sees only the remainder.
        // For example, 90061000 ms gives 1 day and leaves 3661000, which gives 1 hour and leaves
        // 61000, which gives 1 minute and leaves 1000, which gives 1 second.
        l %= (24 * 60 * 60 * 1000);
        long hour = l / (60 * 60 * 1000);

        l %= (60 * 60 * 1000);
        long min = l / (60 * 1000);

        l %= (60 * 1000);
        long sec = l / 1000;

        // A two-character value fills the tens and ones views from its two characters. A
        // one-character value gets a "0" in the tens view, so 7 days shows 0 and 7, and 12 shows 1
        // and 2.
        if (days != 0) {
            String daysString = String.valueOf(days);
            if (daysString.length() > 1) {
                dayTens.setText(String.valueOf(daysString.charAt(0)));
                dayOnes.setText(String.valueOf(daysString.charAt(1)));
            } else {
                dayTens.setText("0");
                dayOnes.setText(daysString);
            }
        } else {
            // When the value is zero, only the ones view is written, with "0". The tens view keeps
            // whatever text it already had.
            dayOnes.setText("0");
        }
        // After the modulo steps, hour is 0 to 23 and minutes and seconds are 0 to 59, so each
        // fits in at most two characters.
        if (hour != 0) {
            String hourString = String.valueOf(hour);
            if (hourString.length() > 1) {
                hourTens.setText(String.valueOf(hourString.charAt(0)));
                hourOnes.setText(String.valueOf(hourString.charAt(1)));
            } else {
                hourTens.setText("0");

                hourOnes.setText(hourString);
            }
        } else {
            hourOnes.setText("0");
        }
        if (min != 0) {
            String minString = String.valueOf(min);
            if (minString.length() > 1) {
                minuteTens.setText(String.valueOf(minString.charAt(0)));
                minuteOnes.setText(String.valueOf(minString.charAt(1)));
            } else {
                minuteTens.setText("0");

                minuteOnes.setText(minString);
            }
        } else {
            minuteOnes.setText("0");
        }
        if (sec != 0) {
            String secString = String.valueOf(sec);
            if (secString.length() > 1) {
                secondTens.setText(String.valueOf(secString.charAt(0)));
                secondOnes.setText(String.valueOf(secString.charAt(1)));
            } else {
                secondTens.setText("0");
                secondOnes.setText(secString);
            }
        } else {
            secondOnes.setText("0");
        }
    }

    @Override
    public void onFinish() {
       // Runs once when the full duration has passed. A timer cancelled before then does not reach
       // this, and the shelf is not added.
       fragment.addProductShelf(container,layout);
    }
}
