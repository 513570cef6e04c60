/*
 * List item built on NiuComplexItem that implements Checkable, keeping its state in mChecked and
 * drawing it according to the service code given at construction. Codes 602 and 1700 restyle the
 * row and drive the chkItem checkbox. Any other code uses the icon view: the constructor sets it
 * to the selected image, and setChecked shows or hides it. toggle flips the state through
 * setChecked.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

public class MultiChoiceComplexItem extends NiuComplexItem implements Checkable {
    /**
     * Source of truth for isChecked; views mirror it but are never read back.
     */
    private boolean mChecked = false;
    private int _nService = 0;
    private Context _context=null;
    /**
     * Only for codes other than 602 and 1700 does the constructor touch the icon, setting its
     * image but not its visibility.
     */
    public MultiChoiceComplexItem(int nService,Context context, AttributeSet attrs) {
        super(nService,context,attrs);
        _nService=nService;
        _context=context;
        if (nService!=602&&nService!=1700){
            ImageView imgMultiChoice = (ImageView) findViewById(R.id.icon);
            imgMultiChoice.setImageResource(R.drawable.icon_selected);
        }

    }

    /**
     * Stores the flag first, then restyles; calling again with the same value just reapplies the
     * same styling.
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
        // 602 checked: the order code turns bold and blue, the amount editor and dispatch
        // container appear, and the right strip and row are tinted; unchecked reverses all of
        // this.
        if (_nService==602){
            if (checked){
                ((TextView)findViewById(R.id.orderCode)).getPaint().setFakeBoldText(true);
                ((TextView)findViewById(R.id.orderCode)).setTextColor(getResources().getColor(R.color.flag_blue));
                findViewById(R.id.EditAmount).setVisibility(View.VISIBLE);
                findViewById(R.id.listItemRight).setBackgroundColor(getResources().getColor(R.color.flag_blue));
                findViewById(R.id.dispatchCargoListItem).setBackgroundColor(getResources().getColor(R.color.message_bar_bkg_info));
                findViewById(R.id.DispatchContainer).setVisibility(View.VISIBLE);
                ((CheckBox)findViewById(R.id.chkItem)).setChecked(true);
            }else{
                ((TextView)findViewById(R.id.orderCode)).getPaint().setFakeBoldText(false);
                ((TextView)findViewById(R.id.orderCode)).setTextColor(getResources().getColor(R.color.g1));
                findViewById(R.id.listItemRight).setBackgroundColor(getResources().getColor(R.color.w));
                // INVISIBLE keeps the amount editor's space, while GONE collapses the dispatch
                // container.
                findViewById(R.id.EditAmount).setVisibility(View.INVISIBLE);
                findViewById(R.id.dispatchCargoListItem).setBackgroundColor(getResources().getColor(R.color.w));
                findViewById(R.id.DispatchContainer).setVisibility(View.GONE);
                ((CheckBox)findViewById(R.id.chkItem)).setChecked(false);
            }
        }else if (_nService==1700){
            if (checked){
                findViewById(R.id.dispatchCargoListItem).setBackgroundColor(getResources().getColor(R.color.message_bar_bkg_info));
                ((CheckBox)findViewById(R.id.chkItem)).setChecked(true);
            }else{
                findViewById(R.id.dispatchCargoListItem).setBackgroundColor(getResources().getColor(R.color.w));
                ((CheckBox)findViewById(R.id.chkItem)).setChecked(false);
            }
        }else{
            // The icon is shown or hidden with INVISIBLE, so it keeps its space and the row keeps
            // the same width.
            if (checked){
                findViewById(R.id.icon).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.icon).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reports the stored flag, not the checkbox, so the two agree only while changes go through
     * setChecked.
     */
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * For example, mChecked false leads to setChecked(true), which stores true and applies the
     * checked styling for this code.
     */
    public void toggle() {
        setChecked(!mChecked);
    }
}
