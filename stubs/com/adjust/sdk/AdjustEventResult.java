// Stand-in for what the Adjust SDK's success and failure answers share: the event and a message.
package com.adjust.sdk;

abstract class AdjustEventResult {
    public final String eventToken;
    public final Double revenue;
    public final String currency;
    public final String message;

    AdjustEventResult(AdjustEvent event, String message) {
        eventToken = event.eventToken;
        revenue = event.revenue;
        currency = event.currency;
        this.message = message;
    }

    @Override
    public String toString() {
        return String.format("Event Token:%s Revenue:%s Currency:%s Message:%s", eventToken, revenue, currency, message);
    }
}
