// Stand-in for the hdgq freight location reporting SDK (com.hdgq.locationlib.LocationOpenApi): no
// reporting platform is reachable, so it records the shipment numbers started and stopped and answers
// success on the main thread.
package com.hdgq.locationlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

import java.util.ArrayList;
import java.util.List;

public class LocationOpenApi {

    public static final List<String> started = new ArrayList<>();
    public static final List<String> stopped = new ArrayList<>();

    public static void start(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        record(started, notes, listener);
    }

    public static void stop(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        record(stopped, notes, listener);
    }

    private static void record(List<String> list, ShippingNoteInfo[] notes, final OnResultListener listener) {
        for (ShippingNoteInfo note : notes) {
            list.add(note.getShippingNoteNumber());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
