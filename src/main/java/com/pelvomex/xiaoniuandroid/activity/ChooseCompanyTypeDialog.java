package com.pelvomex.xiaoniuandroid.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pelvomex.xiaoniuandroid.R;

/**
 * Asks a new user which kind of company they are: shipper (tvShipper), driver (tvDriver) or
 * logistics company (tvLogisticsComapny). A choice closes the dialog and goes to the button
 * listener, which tells the three apart by the view id.
 */
public class ChooseCompanyTypeDialog extends Dialog {

    /**
     * Private, so a dialog is built only through Builder.create, which wires the three choices. It
     * is not cancelable, so back does not close it; only a choice does.
     */
    private ChooseCompanyTypeDialog(Context context) {
        super(context, R.style.niu_dialog);
        setContentView(R.layout.dialog_choose_company_type);
        setCancelable(false);
    }

    public static class Builder {
        private final Context mContext;
        private View.OnClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * One listener serves all three choices and receives the tapped view, whose id tells them
         * apart.
         */
        public Builder setButton(View.OnClickListener listener) {
            mListener = listener;
            return this;
        }

        public ChooseCompanyTypeDialog create() {
            final ChooseCompanyTypeDialog dialog = new ChooseCompanyTypeDialog(mContext);
            View.OnClickListener choose = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs; with no listener a choice only closes
                    // the dialog.
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                }
            };
            dialog.findViewById(R.id.tvShipper).setOnClickListener(choose);
            dialog.findViewById(R.id.tvDriver).setOnClickListener(choose);
            dialog.findViewById(R.id.tvLogisticsComapny).setOnClickListener(choose);
            return dialog;
        }
    }
}
