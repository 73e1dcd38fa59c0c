// Stand-in for the Adjust SDK's answer to a tracked event.
package com.adjust.sdk;

public class AdjustEventSuccess extends AdjustEventResult {
    AdjustEventSuccess(AdjustEvent event, String message) {
        super(event, message);
    }
}
