/*
 * Runs a loop that, while a lock-guarded running flag is set, sleeps for a fixed delay and then
 * posts a handler message whose boolean under ACTION alternates each step. The flag must be set to
 * true before the thread starts, because the loop checks it first and exits at once if it is
 * false.
 */
package welladex.lux.blinker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Thread that alternately sends on/off messages to the handler at a fixed interval.
 * The on/off state is passed in the message data under {@link #ACTION}.
 */
public class Blinker extends Thread {
    public static final String ACTION = "ACTION";

    private Handler handler;
    /**
     * Guards running so that a change made from another thread is seen by the loop in run.
     */
    private final Object lock = new Object();
    private boolean running = false;
    private Bundle extras;
    private int millDelay = 200;

    public Blinker(Handler handler, int millisecond) {
        this.handler = handler;
        this.extras = new Bundle();
        this.millDelay = millisecond;
    }

    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    public void setRunning(boolean running) {
        synchronized (lock) {
            this.running = running;
        }
    }


    @Override
    public void run() {
        boolean isOn = false;

        while (isRunning()) {
            // An interrupt only skips the current step, and the loop goes on while running stays
            // true.
            try {
                // Sleeping before sending delays the first message by one full interval.
                Thread.sleep(millDelay);

                Message message = handler.obtainMessage();
                extras.putBoolean(ACTION, isOn);
                // The copy lets each queued message keep its own value after the next step
                // overwrites the shared bundle.
                message.setData(new Bundle(extras));
                handler.sendMessage(message);

                // The state flips after sending, so messages carry false, true, false, and so on.
                if (isOn) {
                    isOn = false;
                } else {
                    isOn = true;
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
