/*
 * onCreate inflates one row per cargo line of the DispatchCargoInfo passed under
 * DispatchMaxCargoInfo. It labels each row with the amount still to dispatch and prefills weight,
 * volume and quantity from the line's current type-6 amounts. On confirm, onClick reads every row
 * back by index and rejects the whole edit if any value is negative or above the line's type-5
 * amount. Only then does it write all values into the cargo lines, so a rejected edit leaves the
 * model untouched. Rows and cargo lines are matched purely by position.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.AmountInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchCargoInfo;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Edits the amounts to dispatch (biz type 6) of one order's cargo lines; none may exceed what is
 * still to dispatch (biz type 5). Returns the edited DispatchMaxCargoInfo under its POSITION.
 */
public class DispatchAmountActivity extends NiuBaseActivity implements View.OnClickListener {

    /**
     * Deserialized from the intent and edited in place; this same object is sent back in the
     * result.
     */
    private DispatchCargoInfo _dispatchCargoInfo;
    private LinearLayout cargoItemsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_amount_adjust);
        ((TextView) findViewById(R.id.activity_title)).setText("修改调度量");
        _dispatchCargoInfo = (DispatchCargoInfo) getIntent().getSerializableExtra("DispatchMaxCargoInfo");
        cargoItemsLayout = (LinearLayout) findViewById(R.id.ll);
        // onClick reads rows back with getChildAt(i), so the layout's children must stay one per
        // cargo line, in this order.
        for (CargoInfo cargoInfo : _dispatchCargoInfo.getArrCargoInfo()) {
            View view = LayoutInflater.from(this).inflate(R.layout.dispatch_amount_ll, null);
            ((TextView) view.findViewById(R.id.CargoName)).setText(cargoInfo.getCargoName() + "（待调度"
                    + cargoInfo.getAmountDesc(5, _dispatchCargoInfo.getValuationMode()) + "）");
            // getAmountInfo(6, false) may give null, and then all three fields start empty.
            AmountInfo amountInfo = cargoInfo.getAmountInfo(6, false);
            show((NiuItem) view.findViewById(R.id.WeightOrVolume), "重量", amountInfo == null ? null : amountInfo.getWeight(), cargoInfo.getDisplayWeightUnit(5));
            show((NiuItem) view.findViewById(R.id.volume), "体积", amountInfo == null ? null : amountInfo.getVolume(), cargoInfo.getDisplayVolumeUnit(5));
            show((NiuItem) view.findViewById(R.id.Quantity), "数量", amountInfo == null ? null : amountInfo.getQuantity(), cargoInfo.getDisplayQuantityUnit(5));
            cargoItemsLayout.addView(view);
        }
        findViewById(R.id.btn_cancel_activity).setOnClickListener(this);
        findViewById(R.id.btn_text_activity).setOnClickListener(this);
    }

    private static void show(NiuItem item, String desc, Number value, String unit) {
        item.setDesc(desc);
        // Going through BigDecimal of the string form drops trailing zeros and avoids exponent
        // notation: 12.50 shows as "12.5", and a Double 1000.0 becomes 1E+3 after stripping, then
        // "1000" as plain text.
        item.setEditContent(value == null ? "" : new BigDecimal(value.toString()).stripTrailingZeros().toPlainString());
        item.setExtContent(unit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_activity:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.btn_text_activity:
                // Values are collected first and applied in a second loop, so a failing check
                // returns before any cargo line changes.
                ArrayList<Double[]> values = new ArrayList<Double[]>();
                for (int i = 0; i < _dispatchCargoInfo.getArrCargoInfo().size(); i++) {
                    CargoInfo cargoInfo = _dispatchCargoInfo.getArrCargoInfo().get(i);
                    AmountInfo max = cargoInfo.getAmountInfo(5, true);
                    View row = cargoItemsLayout.getChildAt(i);
                    // Order is weight, volume, quantity, matching the indexes 0, 1 and 2 used when
                    // the values are applied.
                    Double[] edited = {value(row, R.id.WeightOrVolume), value(row, R.id.volume), value(row, R.id.Quantity)};
                    // A line is rejected if any entered value is negative or above its type-5
                    // maximum. For example, with a max weight of 8, an entry of 9 shows the toast
                    // and nothing is saved. A missing maximum counts as 0.
                    if (exceeds(edited[0], max.getWeight()) || exceeds(edited[1], max.getVolume())
                            || exceeds(edited[2], max.getQuantity() == null ? null : max.getQuantity().doubleValue())) {
                        ToastUtils.showToast(cargoInfo.getCargoName() + "的调度量不能超过待调度量");
                        return;
                    }
                    values.add(edited);
                }
                for (int i = 0; i < values.size(); i++) {
                    CargoInfo cargoInfo = _dispatchCargoInfo.getArrCargoInfo().get(i);
                    AmountInfo max = cargoInfo.getAmountInfo(5, true);
                    // Both calls take the same type-5 amounts as their bound; weight goes in under
                    // the heavy valuation mode and volume under the light one.
                    cargoInfo.setAmountWorV(6, max, values.get(i)[0], CargoInfo.VALUATION_MODE_HEAVY);
                    cargoInfo.setAmountWorV(6, max, values.get(i)[1], CargoInfo.VALUATION_MODE_LIGHT);
                    // Quantity is stored as a whole number, truncated with longValue: an entry of
                    // 2.7 that passed the check against a max of 3 is stored as 2.
                    cargoInfo.setQuantity(6, max, values.get(i)[2] == null ? null : Long.valueOf(values.get(i)[2].longValue()));
                }
                Intent intent = new Intent();
                intent.putExtra("DispatchMaxCargoInfo", _dispatchCargoInfo);
                // POSITION is echoed back unchanged, or -1 if the caller gave none, so the caller
                // can match the result to the entry it opened.
                intent.putExtra("POSITION", getIntent().getIntExtra("POSITION", -1));
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
        }
    }

    /**
     * Reads the NiuItem's edit text from the given row; an empty text yields null, meaning the
     * field was left blank.
     */
    private static Double value(View row, int id) {
        String text = ((NiuItem) row.findViewById(id)).getEditContent();
        return TextUtils.isEmpty(text) ? null : Double.valueOf(text);
    }

    /**
     * Null values never exceed. With a max of 5, a value of 5 passes, while 5.01 and -1 do not.
     */
    private static boolean exceeds(Double value, Double max) {
        return value != null && (value < 0 || value > (max == null ? 0 : max));
    }
}
