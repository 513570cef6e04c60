/*
 * A small dropdown popup: the one-argument constructor inflates a paste layout whose edit_paste
 * area, when tapped, copies the first clipboard item's text into the EditText last passed to show
 * and then dismisses itself. The two-argument constructor instead inflates a dispatch search
 * layout when the type is "dispatchAdd" and never calls initUI, so no paste handler is wired. Both
 * size the popup to wrap its content, keep it unfocusable, and accept touches inside and outside.
 * show must run before the paste area is tapped, since it is the only place editText is set.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelvomex.xiaoniuandroid.R;

public class NiuPopupWindow extends PopupWindow {
    private Context mContext;
    RelativeLayout edit_paste;
    /**
     * Target of the paste; assigned only in show.
     */
    private EditText editText;
    public NiuPopupWindow(Context context) {
        super(context);
        mContext = context;
        View mContentView = LayoutInflater.from(context).inflate(R.layout.edittext_paste, null);
        setContentView(mContentView);
        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popwindow不获取焦点
        this.setFocusable(false);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        //设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
        initUI();
    }

    public NiuPopupWindow(Context context,String type) {
        super(context);
        mContext = context;
        View mContentView = null;
        // Any other type leaves mContentView null, and that null is what setContentView receives.
        if(type.equals("dispatchAdd"))
        {
            mContentView = initDispatchSearchView();
        }
        setContentView(mContentView);
        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popwindow不获取焦点
        this.setFocusable(false);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        //设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    private View initDispatchSearchView() {
        return LayoutInflater.from(mContext).inflate(R.layout.dispatch_add_search_view, null);
    }

    private void initUI() {
        // Needs the content view set just above, so initUI must run after setContentView.
        edit_paste = (RelativeLayout) getContentView().findViewById(R.id.edit_paste);
        edit_paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getClipboardContent();
                // A missing or empty clipboard clears the target field; otherwise the clipboard
                // text replaces its whole contents.
                editText.setText(TextUtils.isEmpty(text)?"":text);
                if(isShowing())
                    dismiss();
            }
        });
    }

    /**
     * The anchor must be an EditText because it also becomes the paste target; the popup opens
     * directly below it at offset 0,0.
     */
    public void show(View view){
        this.editText = (EditText) view;
        showAsDropDown(view,0,0);
    }

    /**
     * Returns null when there is no clipboard service, no clip, no items, or no text; coerceToText
     * turns non-text items such as URIs or intents into text.
     */
    private String getClipboardContent(){
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if(cm != null){
            ClipData data = cm.getPrimaryClip();
            if(data != null && data.getItemCount()>0){
                ClipData.Item item = data.getItemAt(0);
                if(item != null){
                    CharSequence sequence = item.coerceToText(mContext);
                    if(sequence != null)
                        return sequence.toString();
                }
            }
        }
        return null;
    }
}
