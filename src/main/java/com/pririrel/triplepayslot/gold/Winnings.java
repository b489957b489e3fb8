/*
 * Works out a spin's prize and animates the payout. getGold turns three reel indexes into drawable
 * ids through Constants.items, checks for three of a kind and then tests the mixed patterns in a
 * fixed order. playSound and updateCredits each start a thread that counts upward and posts every
 * value to a Handler made on the calling thread, which writes it into a TextView. updateCredits
 * counts from the public oldCredits field, so callers set oldCredits before calling it.
 * stopCounting ends both threads and throws away the counts that are still queued.
 */
package com.pririrel.triplepayslot.gold;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.pririrel.triplepayslot.R;
import com.pririrel.triplepayslot.utils.Constants;
import com.pririrel.triplepayslot.utils.Session;

public class Winnings {

    public long oldCredits;
    private Handler mWinHandler;
    private Handler mCreditHandler;
    private Thread mWinThread;
    private Thread mCreditThread;
    private Runnable mWinRunnable;
    private Runnable mCreditRunnable;

    public Winnings(Activity act) {
        Session.init(act);
    }

    /**
     * Each index must be a valid position in Constants.items, or the lookup throws.
     */
    public GoldType getGold(int selectedSlotIndex1, int selectedSlotIndex2, int selectedSlotIndex3) {
        int slot1Id = Constants.items[selectedSlotIndex1];
        int slot2Id = Constants.items[selectedSlotIndex2];
        int slot3Id = Constants.items[selectedSlotIndex3];

        // Three equal ids that the switch does not list fall through to null; the mixed patterns
        // are not tried for them.
        if (slot1Id == slot2Id && slot1Id == slot3Id) {
            switch (slot1Id) {
                case R.drawable.slot_seven:
                    return GoldType.SEVEN;
                case R.drawable.slot_sevenfuego:
                    return GoldType.SEVEN_FUEGO;
                case R.drawable.slot_jackpot:
                    return GoldType.JACKPOT;
                case R.drawable.slot_bar2x:
                    return GoldType.DOLLAR;
                case R.drawable.slot_bell:
                    return GoldType.BELL;
                case R.drawable.slot_cherry:
                    return GoldType.CHERRY;
            }
        } else {
            // The order matters: cherry, bell, bell matches here first, while cherry, bell, seven
            // fails both of the first two tests and ends at the single cherry check.
            if (twoBarsAndCherry(slot1Id, slot2Id, slot3Id))
                return GoldType.THREE_DIFFERENT_BAR;
            // Matches any mix of bell, bar2x and seven that is not three of a kind, such as bell,
            // bell, seven.
            if (threeDifferentBar(slot1Id, slot2Id, slot3Id))
                return GoldType.THREE_DIFFERENT_BAR;
            if (singleCherry(slot1Id, slot2Id, slot3Id))
                return GoldType.SINGLE_CHERRY;
        }

        return null;    // No prize.
    }

    private boolean singleCherry(int slot1Id, int slot2Id, int slot3Id) {
        return (slot1Id == R.drawable.slot_cherry) ||
                (slot2Id == R.drawable.slot_cherry) ||
                (slot3Id == R.drawable.slot_cherry);
    }

    private boolean doubleCherry(int slot1Id, int slot2Id, int slot3Id) {
        if (slot1Id == slot2Id && slot1Id == R.drawable.slot_cherry)
            return true;
        if (slot1Id == slot3Id && slot1Id == R.drawable.slot_cherry)
            return true;
        if (slot2Id == slot3Id && slot2Id == R.drawable.slot_cherry)
            return true;

        return false;
    }

    private boolean twoBarsAndCherry(int slot1Id, int slot2Id, int slot3Id) {
        boolean isSlot1Cherry = false;
        boolean isSlot2Cherry = false;
        boolean isSlot3Cherry = false;

        // Only the leftmost cherry is used. After it, the other two ids must be equal, whatever
        // symbol they are: with bell, cherry, cherry the cherry in the middle is used, bell does
        // not equal cherry, and the result is false.
        if (slot1Id == R.drawable.slot_cherry)
            isSlot1Cherry = true;
        else if (slot2Id == R.drawable.slot_cherry)
            isSlot2Cherry = true;
        else if (slot3Id == R.drawable.slot_cherry)
            isSlot3Cherry = true;
        else
            return false;

        if (isSlot1Cherry && slot2Id == slot3Id)
            return true;
        else if (isSlot2Cherry && slot1Id == slot3Id)
            return true;
        else if (isSlot3Cherry && slot1Id == slot2Id)
            return true;

        return false;
    }

    private boolean threeDifferentBar(int slot1Id, int slot2Id, int slot3Id) {
        boolean isSlot1Bar = false;
        boolean isSlot2Bar = false;
        boolean isSlot3Bar = false;

        // Bell, bar2x and seven all count as bar symbols here, and each slot is tested on its own.
        if (slot1Id == R.drawable.slot_bell || slot1Id == R.drawable.slot_bar2x ||
                slot1Id == R.drawable.slot_seven)
            isSlot1Bar = true;

        if (slot2Id == R.drawable.slot_bell || slot2Id == R.drawable.slot_bar2x ||
                slot2Id == R.drawable.slot_seven)
            isSlot2Bar = true;

        if (slot3Id == R.drawable.slot_bell || slot3Id == R.drawable.slot_bar2x ||
                slot3Id == R.drawable.slot_seven)
            isSlot3Bar = true;

        return isSlot1Bar && isSlot2Bar && isSlot3Bar;
    }

    public void playSingleSound(final MediaPlayer mp) {
        mp.start();
    }

    @SuppressLint("HandlerLeak")
    public void playSound(final MediaPlayer mp, final TextView tv) {
        // The winnings are read once, and that value is the target for the count and for the sound
        // check.
        final long win = Session.getWinnings();

        mp.start();

        mWinHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    long i = msg.getData().getLong("i");
                    if (tv != null) {
                        tv.setText(i + "");

                        // Pauses the sound once the shown count reaches the winnings; with
                        // winnings of 0 this happens on the first message.
                        if (win == Long.parseLong(tv.getText().toString()))
                            mp.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mWinRunnable = new Runnable() {
            public void run() {
                try {
                    // Larger wins count faster: winnings of 300 give 5 ms per step over 301 steps,
                    // from 0 to 300, which is about 1.5 seconds.
                    int sleep = 100;
                    if (win >= 80)
                        sleep = 10;
                    if (win >= 240)
                        sleep = 5;
                    if (win >= 800)
                        sleep = 3;
                    if (win >= 2500)
                        sleep = 1;

                    for (int i = 0; i <= win; i++) {
                        try {
                            Thread.sleep(sleep);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            return;
                        }
                        Bundle b = new Bundle();
                        b.putLong("i", i);
                        Message msg = mWinHandler.obtainMessage();
                        msg.setData(b);
                        mWinHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mWinThread = new Thread(mWinRunnable);
        mWinThread.start();
    }

    @SuppressLint("HandlerLeak")
    public void updateCredits(final TextView tv) {
        mCreditHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    long i = msg.getData().getLong("i");
                    tv.setText(i + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mCreditRunnable = new Runnable() {
            public void run() {
                try {
                    int sleep = 100;
                    // If the balance is now below oldCredits the difference is negative, the
                    // slowest step is kept and the loop below does not run at all.
                    long win = Session.getCredits() - oldCredits;
                    if (win >= 80)
                        sleep = 10;
                    if (win >= 240)
                        sleep = 5;
                    if (win >= 800)
                        sleep = 3;
                    if (win >= 2500)
                        sleep = 1;

                    // The balance is read again on every step, so if it changes during the count
                    // the end point moves. An interrupt during the sleep throws to the outer catch
                    // and ends the count.
                    for (long i = oldCredits; i <= Session.getCredits(); i++) {
                        Thread.sleep(sleep);
                        Bundle b = new Bundle();
                        b.putLong("i", i);
                        Message msg = mCreditHandler.obtainMessage();
                        msg.setData(b);
                        mCreditHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mCreditThread = new Thread(mCreditRunnable);
        mCreditThread.start();
    }

    /**
     * Interrupts both count-up threads, waits for them to end, then drops the counts that they
     * sent and the main thread has not shown yet, so that none of them replaces the final figures.
     */
    public void stopCounting() {
        try {
            if (mWinThread != null) {
                mWinThread.interrupt();
                // The join comes before the queue is cleared, so the thread cannot post any more
                // counts after the clearing.
                mWinThread.join();
                mWinHandler.removeCallbacksAndMessages(null);
            }
            if (mCreditThread != null) {
                mCreditThread.interrupt();
                mCreditThread.join();
                mCreditHandler.removeCallbacksAndMessages(null);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until playSound has been called; the thread can be used to check whether the
     * count is still running.
     */
    public Thread getWinThread() {
        return mWinThread;
    }

    public Thread getCreditThread() {
        return mCreditThread;
    }
}
