// Stand-in for the Adjust SDK's answer to an event that could not be tracked.
package com.adjust.sdk;

public class AdjustEventFailure extends AdjustEventResult {
    AdjustEventFailure(AdjustEvent event, String message) {
        super(event, message);
    }
}
