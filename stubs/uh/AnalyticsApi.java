// Stand-in for the measurement SDK's analytics interface (not served): the calls an app's
// analytics make on the measurement client.
package uh;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AnalyticsApi {
    void logEvent(String origin, String name, Bundle params);
    List getConditionalUserProperties(String origin, String name);
    void setConditionalUserProperty(String origin, String name, Bundle params);
    Map getUserProperties(String origin, String name, boolean includeInternal);
    int getMaxUserProperties(String origin);
    void setUserId(String userId);
    void setMinimumSessionDuration(String value);
    void setDefaultEventParameters(Bundle params);
    long generateEventId();
    String getAppInstanceId();
    String getGmpAppId();
    String getCurrentScreenName();
    String getAppId();
}
