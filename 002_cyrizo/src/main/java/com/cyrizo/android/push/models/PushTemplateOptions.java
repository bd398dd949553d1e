package com.cyrizo.android.push.models;

/**
 * <p>Sets the push template's options for the Server to deliver the notification.
 * The options should have a list structured as follow:
 * <ol>
 *      <li><b>max</b> (integer)        : the maximum allowed number of times a Push Notification can be sent.</li>
 *      <li><b>delay</b> (integer)      : the time to wait before sending the Push Notification.</li>
 *      <li><b>cool down</b> (integer)  : the cool down period between which a Push Notification can be sent.</li>
 * </ol>
 * </p>
 */
public class PushTemplateOptions {

    /**
     * The -1 defaults are always overwritten by the only constructor, so they are never observed.
     * Values are kept without any range check.
     */
    private int max = -1;
    private int delay = -1;
    private int cooldown = -1;

    public PushTemplateOptions(int max, int delay, int cooldown) {
        this.max = max;
        this.delay = delay;
        this.cooldown = cooldown;
    }

    public int getCooldown() {
        return cooldown;
    }

    public int getDelay() {
        return delay;
    }

    public int getMax() {
        return max;
    }

}
