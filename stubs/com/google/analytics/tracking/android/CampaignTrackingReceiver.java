/*
 * Stand-in for Google Analytics v3 (not the real SDK): the install referrer receiver, which hands
 * the campaign to the current analytics stand-in.
 */
package com.google.analytics.tracking.android;

public class CampaignTrackingReceiver extends com.google.android.gms.analytics.CampaignTrackingReceiver {
}
