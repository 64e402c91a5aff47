/*
 * Registers the application with ContextCarrier before the parent onCreate runs; later code reads
 * resources through ContextCarrier.get().
 */
package bb.teamzibr;

import bb.teamzibr.application.AnalyticsExceptionApplication;
import bb.teamzibr.application.ContextCarrier;

public class thronesApplication extends AnalyticsExceptionApplication {
    @Override
    public void onCreate() {
        ContextCarrier.set(this);
        super.onCreate();
    }
}
