/*
 * Wraps native ad data that was loaded elsewhere. The public constructor first runs the private
 * one, which creates a NativeAdController and a placeholder view, and then stores the data and
 * replaces that view. Two static nested types hold parsed values: a reads an image's url, width
 * and height from JSON, and b holds a pair of doubles. A static map associates views with
 * instances.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONObject;

import unnamed.NativeAdController;
import unnamed.NativeAdData;
import unnamed.NativeAdEventListener;
import unnamed.ViewabilityTracker;

/**
 * A native ad created from already loaded ad data.
 */
public class f {

    private static final com.facebook.ads.internal.d c = com.facebook.ads.internal.d.ADS;
    private static final String d_2 = f.class.getSimpleName();
    /**
     * Keys are held weakly by the WeakHashMap and values through WeakReference, so the map alone
     * keeps neither a view nor an instance alive.
     */
    private static WeakHashMap<View, WeakReference<f>> e = new WeakHashMap<View, WeakReference<f>>();
    private NativeAdEventListener k;

    protected NativeAdData a;
    private final Context f;
    private final NativeAdController i;
    private final String g;
    private volatile boolean j;

    /**
     * The main view of the ad.
     */
    public View b;
    /**
     * A fresh random UUID string for each instance.
     */
    private final String h = UUID.randomUUID().toString();
    private final List<View> l = new ArrayList<View>();
    private final ViewabilityTracker m = new ViewabilityTracker();
    private boolean n = false;

    /**
     * Leaves g null; only the public constructor below sets a and j.
     */
    private f(Context context) {
        this.f = context;
        this.g = null;
        this.i = new NativeAdController(context);
        this.b = new View(context);
    }

    /**
     * Sets j to true, stores the supplied data and then replaces the view made by the private
     * constructor with another new View.
     */
    public f(Context context, NativeAdData adData) {
        this(context);
        this.k = null;
        this.j = true;
        this.a = adData;
        this.b = new View(context);
    }

    static public final class a {
        private final String a;
        private final int b, c;

        private a(String u, int w, int h) {
            this.a = u;
            this.b = w;
            this.c = h;
        }

        /**
         * Returns null for a null object; otherwise width and height default to 0 when absent, so
         * {"url":"x","width":320} gives width 320 and height 0.
         */
        public static a a(JSONObject o) {
            a imageInfo = null;
            if(o != null) {
                String url = o.optString("url");
                if (url != null) {
                    int width = o.optInt("width", 0);
                    int height = o.optInt("height", 0);
                    imageInfo = new a(url, width, height);
                }
            }
            return imageInfo;
        }
    }

    static public final class b {
        private final double a;
        private final double b;

        /**
         * Stores x in a and y in b unchanged.
         */
        public b(double x, double y) {
            this.a = x;
            this.b = y;
        }
    }
}
