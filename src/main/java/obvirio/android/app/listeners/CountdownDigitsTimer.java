/*
 * Counts down to a deadline and, on each tick, splits the remaining time into days, hours, minutes
 * and seconds. Each unit is written as a tens digit and a ones digit into its own pair of text
 * views. When the countdown finishes, the whole timer view is removed from its container. As with
 * any CountDownTimer, nothing runs until start is called, and the interval given to the
 * constructor sets how often onTick fires.
 */
package obvirio.android.app.listeners;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

//CountdownTimer
class CountdownDigitsTimer extends CountDownTimer {
    final TextView dayTensView, dayOnesView, hourTensView, hourOnesView, minuteTensView, minuteOnesView, secondTensView, secondOnesView;
    final LinearLayout container;
    final View timerView;
    final HomeFragment owner;

    CountdownDigitsTimer(HomeFragment owner, long millisInFuture, long countDownInterval,
                                TextView dayTensView, TextView dayOnesView, TextView hourTensView, TextView hourOnesView,
                                TextView minuteTensView, TextView minuteOnesView, TextView secondTensView, TextView secondOnesView,
                                LinearLayout container, View timerView) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.dayTensView = dayTensView;
        this.dayOnesView = dayOnesView;
        this.hourTensView = hourTensView;
        this.hourOnesView = hourOnesView;
        this.minuteTensView = minuteTensView;
        this.minuteOnesView = minuteOnesView;
        this.secondTensView = secondTensView;
        this.secondOnesView = secondOnesView;
        this.container = container;
        this.timerView = timerView;
    }

    @Override
    public void onFinish() {
        // Removing timerView from the container hides the timer once the deadline passes.
        container.removeView(timerView);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each unit is found by integer division, and the remainder is passed on to the next unit.
        // For example, 90,061,000 ms gives 1 day and leaves 3,661,000 ms, which gives 1 hour and
        // leaves 61,000 ms, which gives 1 minute and finally 1 second.
        long days=(millisUntilFinished/(24*60*60*1000));
        millisUntilFinished = millisUntilFinished % (24 * 60 * 60 * 1000);
        long hours=(millisUntilFinished/(60*60*1000));
        millisUntilFinished = millisUntilFinished % (60 * 60 * 1000);
        long minutes=(millisUntilFinished/(60*1000));
        millisUntilFinished = millisUntilFinished % (60 * 1000);
        long seconds=(millisUntilFinished/1000);

        // A two-digit value such as 12 is split into 1 and 2, while a single digit such as 7 is
        // shown as 0 and 7.
        if(days!=0){
            String str=String.valueOf(days);
            if(str.length()>1){
                dayTensView.setText(""+str.charAt(0));
                dayOnesView.setText(""+str.charAt(1));
            } else{
                dayTensView.setText("0");
                dayOnesView.setText(str);
            }
        } else {
            dayOnesView.setText("0");
        }

        // After the day remainder is taken, hours are always below 24, so they fit in the two hour
        // views.
        if(hours!=0){
            String str=String.valueOf(hours);
            if(str.length()>1){
                hourTensView.setText(""+str.charAt(0));
                hourOnesView.setText(""+str.charAt(1));
            } else{
                hourTensView.setText("0");
                hourOnesView.setText(str);
            }
        } else {
            hourOnesView.setText("0");
        }

        // Minutes and seconds are below 60 after their remainders, so the same two-digit split
        // covers them.
        if(minutes!=0){
            String str=String.valueOf(minutes);
            if(str.length()>1){
                minuteTensView.setText(""+str.charAt(0));
                minuteOnesView.setText(""+str.charAt(1));
            } else{
                minuteTensView.setText("0");
                minuteOnesView.setText(str);
            }
        } else {
            minuteOnesView.setText("0");
        }

        if(seconds!=0){
            String str=String.valueOf(seconds);
            if(str.length()>1){
                secondTensView.setText(""+str.charAt(0));
                secondOnesView.setText(""+str.charAt(1));
            } else{
                secondTensView.setText("0");
                secondOnesView.setText(str);
            }
        } else {
            secondOnesView.setText("0");
        }


    }
}
