/*
 * A Runnable whose subclasses supply run, carrying a string key fixed at construction.
 */
package arcsoft.android.workshopnew;

public abstract class ThreadPoolTask implements Runnable {

    protected String key;

    public ThreadPoolTask(String key) {
        this.key = key;
    }
    @Override
    public abstract void run();

    public String getKey() {
        return key;
    }
}
