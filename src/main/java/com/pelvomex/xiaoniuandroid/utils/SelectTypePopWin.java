/*
 * Shows a bottom popup with three text fields, for vehicle type, length and width, as soon as it
 * is constructed. The fields start from the car info of the need passed in, when there is any. OK
 * trims the three texts into a new CarAbstractInfo, wraps it in a new VehicleNeedsInfo and hands
 * it to the subclass's returnData. Cancel only closes the popup.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.CarAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleNeedsInfo;

/**
 * Edits one vehicle need at the bottom of the screen: the vehicle type, length and width, filled
 * from the need handed in. OK hands a new need (mode 1071000, a vehicle) with those values to
 * returnData.
 */
public abstract class SelectTypePopWin extends PopupWindow {
    private static final String VEHICLE_MODE_CAR = "1071000";

    public SelectTypePopWin(Activity activity, View parent, VehicleNeedsInfo current) {
        super(activity.getLayoutInflater().inflate(R.layout.pop_select_type, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        final EditText type = (EditText) view.findViewById(R.id.pop_type);
        final EditText length = (EditText) view.findViewById(R.id.pop_length);
        final EditText width = (EditText) view.findViewById(R.id.pop_width);
        // A null need, or a need without car info, leaves the three fields empty.
        CarAbstractInfo car = current == null ? null : current.getCarAbstractInfo();
        if (car != null) {
            type.setText(car.getType());
            length.setText(car.getLength());
            width.setText(car.getWidth());
        }
        view.findViewById(R.id.pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarAbstractInfo chosen = new CarAbstractInfo();
                chosen.setType(type.getText().toString().trim());
                chosen.setLength(length.getText().toString().trim());
                chosen.setWidth(width.getText().toString().trim());
                // Only the vehicle mode and car info are set on the new need; nothing else from
                // the need passed in is copied across.
                VehicleNeedsInfo need = new VehicleNeedsInfo();
                need.setVehicleMode(VEHICLE_MODE_CAR);
                need.setCarAbstractInfo(chosen);
                dismiss();
                returnData(need);
            }
        });
        view.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.w)));
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The only caller passes the VehicleNeedsInfo built on OK, typed as Object, so implementations
     * cast it.
     */
    public abstract void returnData(Object data);
}
