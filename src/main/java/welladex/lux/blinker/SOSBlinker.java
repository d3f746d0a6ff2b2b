/*
 * Steps through a fixed on/off pattern, sending one message per interval whose ACTION value is
 * true for '=' and false for '.'. After the last character it wraps back to the start, and
 * starting it again from a stopped state resets it to the first step.
 */
package welladex.lux.blinker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Blinker that sends the SOS pattern to the handler, one step per interval.
 */
public class SOSBlinker extends Blinker {
    // '=' means light on, '.' means light off for one step
    private final String SOS = ".=.=.=...===.===.===...=.=.=.......";
    /**
     * This delay, not the constructor argument, sets the interval that run uses.
     */
    private final int millDelay = 200;
    private Handler handler;
    private Bundle extras;
    int index;

    public SOSBlinker(Handler handler, int millisecond) {
        super(handler, millisecond);
        this.handler = handler;
        this.extras = new Bundle();
        index = 0;
    }


    @Override
    public void run() {
        while (isRunning()) {
            try {
                Thread.sleep(millDelay);

                Message message = handler.obtainMessage();
                extras.putBoolean(ACTION, SOS.charAt(index) == '=');
                message.setData(new Bundle(extras));
                handler.sendMessage(message);

                // With 35 characters, index 34 wraps back to 0.
                index = index < SOS.length() - 1 ? index + 1 : 0;
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    public void setRunning(boolean running) {
        // The position resets only when the blinker was stopped, so calling this while it runs
        // keeps the current step.
        if (!isRunning()) {
            index = 0;
        }
        super.setRunning(running);
    }
}
