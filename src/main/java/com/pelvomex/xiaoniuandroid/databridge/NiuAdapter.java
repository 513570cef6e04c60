/*
 * A list adapter whose row view and binding depend on the service code passed at construction.
 * getView branches on that code: it reuses the convertView it is given, or builds a NiuComplexItem
 * or MultiChoiceComplexItem, and then fills the row from the matching model type. Service 1202
 * rows show users and an optional delete strip, whose visibility comes from the editDelSelected
 * map; tapping the strip animates the row and then sends request 1203. Service 1001 rows show
 * messages, and some of them carry agree and reject buttons that update the local database and
 * send request 1206 or 109. getFilter narrows _listData by case-insensitive substring match
 * against a backup of the first list it saw.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltara.mdp.model.Invoice;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchCargoInfo;
import com.pelvomex.xiaoniuandroid.model.MessageInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.MultiChoiceComplexItem;
import com.pelvomex.xiaoniuandroid.view.NiuComplexItem;

import java.util.ArrayList;
import java.util.HashMap;

public class NiuAdapter extends BaseAdapter implements Filterable {
    /**
     * Service code that picks the row layout in getView and the match rule in the filter; both
     * constructors set it, and it does not change afterwards.
     */
    private int _nService = -1;
    /**
     * Rows currently shown, indexed by getView's position; publishResults replaces it with each
     * filter result.
     */
    private ArrayList<?> _listData = null;
    // 过滤用的原始数据备份
    private ArrayList<?> _listDataBak = null;
    /**
     * Per-user flag that decides whether a service 1202 row shows its delete strip. The keys are
     * UserInfo objects, so lookups depend on UserInfo's equals and hashCode.
     */
    private HashMap<UserInfo, Boolean>   editDelSelected = null;
    private Context _context;
    public LayoutInflater inflater;
    protected ImageLoader _imageLoader = ImageLoader.getInstance();
    /**
     * Only used when building NiuComplexItem rows in getView's default branch.
     */
    private String fromActivity;

    public NiuAdapter(int nService, ArrayList<?> listData, Context context) {
        _nService = nService;
        _listData = listData;
        _context = context;
        inflater = LayoutInflater.from(context);
    }

    public NiuAdapter(int nService, ArrayList<?> listData, Context context, String fromActivity) {
        _nService = nService;
        _listData = listData;
        _context = context;
        this.fromActivity = fromActivity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilds the delete-strip map with every entry false, casting each element to UserInfo, so
     * it only fits user lists. Equal users collapse into one key. _listData itself is not replaced
     * here.
     */
    public void setItemList(ArrayList<?> listData) {
        editDelSelected = new HashMap<UserInfo, Boolean>();
        for (int i = 0; i < listData.size(); i++) {
            editDelSelected.put((UserInfo) listData.get(i), false);
        }
    }

    /**
     * Reports 0 rows when no list was given, so an adapter built with null data renders as empty.
     */
    public int getCount() {
        return _listData != null ? _listData.size() : 0;
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Each branch reuses convertView when one is given, and casts it to the row type that same
     * branch creates. That cast holds because _nService is fixed for the adapter's lifetime.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        // After filtering, _listData is the filtered list, so position indexes the visible
        // filtered rows rather than the backup.
        Object objItem = _listData.get(position);

        if (_nService == 1202) {
            NiuComplexItem cItem;
            if (convertView == null) {
                cItem = new NiuComplexItem(1202, _context, null);
                view = cItem;
            } else {
                cItem = (NiuComplexItem) convertView;
                view = cItem;
            }
            final UserInfo userInfo = (UserInfo) objItem;
            TextView userName = (TextView) cItem.findViewById(R.id.Name);
            TextView userDesc = (TextView) cItem.findViewById(R.id.UserDesc);
            final LinearLayout del_layout = (LinearLayout) cItem.findViewById(R.id.del_layout);
            ImageView Realname = (ImageView) cItem.findViewById(R.id.realnameimg);
            ImageView photo = (ImageView) cItem.findViewById(R.id.Photo);

            if (userInfo != null) {
                userName.setText(userInfo.getUserName());
                userDesc.setText("注册时间：" + userInfo.getCreateTime());
                // A certification status of 1 shows the real-name badge; any other value passes
                // false to displayRealname.
                int realname = userInfo.getCompanyInfo().getCertificationStatus();// 是否被认证
                ViewUtils.displayRealname(Realname, realname == 1 ? true : false);
                // The portrait falls back to header_none both for an empty URL and for a failed
                // load.
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(
                        R.drawable.header_none).showImageOnFail(R.drawable.header_none).build();
                _imageLoader.displayImage(userInfo.getPortraitPhotoUrl(), photo, options);

                // Strip visibility is only set when the map has entries. With an empty map, a
                // reused row keeps whatever visibility it last had.
                if (editDelSelected.size() > 0) {
                    if (editDelSelected.get(userInfo)) {
                        del_layout.setVisibility(View.VISIBLE);
                    } else {
                        del_layout.setVisibility(View.GONE);
                    }
                }

                // Holds the row view, whether newly created or recycled, for removeListItem to animate.
                final View finalConvertView = view;
                // The listener is set again on every bind, so it captures this call's position and
                // row view rather than those of an earlier item shown in the same view.
                del_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeListItem(finalConvertView, position);
                    }
                });
            }
        } else if (_nService == 1001) {
            if (convertView == null) {
                view = new NiuComplexItem(1001, _context, null);
            } else {
                view = (NiuComplexItem) convertView;
            }
            final MessageInfo messageInfo = (MessageInfo) objItem;
            // 信息内容
            TextView tv_message_content = (TextView) ((NiuComplexItem) view).findViewById(R.id.tv_message_content);
            // 按钮的容器
            LinearLayout ll_btn_container = (LinearLayout) ((NiuComplexItem) view).findViewById(R.id.ll_btn_container);
            // 同意
            TextView tv_btn_agree = (TextView) ((NiuComplexItem) view).findViewById(R.id.tv_btn_agree);
            // 拒绝
            TextView tv_btn_reject = (TextView) ((NiuComplexItem) view).findViewById(R.id.tv_btn_reject);
            // 发送消息时间
            TextView tv_message_date = (TextView) ((NiuComplexItem) view).findViewById(R.id.tv_message_date);
            // 右侧区域
            final View ll_right = ((NiuComplexItem) view).findViewById(R.id.ll_right);
            // For message type 3 the right area is hidden, and the agree/reject buttons appear
            // only while the status is not 2. Every other type hides the buttons and shows the
            // right area.
            if (messageInfo.getMessageType() == 3) {
                ll_right.setVisibility(View.GONE);
                ll_btn_container.setVisibility(View.GONE);
                if (messageInfo.getStatus() != 2) {
                    ll_btn_container.setVisibility(View.VISIBLE);
                    tv_btn_agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The code climbs two parents from the tapped button to reach a view
                            // holding both tv_message_content and ll_btn_container. It therefore
                            // relies on the button sitting exactly two levels below that view in
                            // the row layout.
                            View p = (View) v.getParent().getParent();
                            TextView tv = (TextView) p.findViewById(R.id.tv_message_content);
                            tv.setTextColor(_context.getResources().getColor(R.color.g1));
                            p.findViewById(R.id.ll_btn_container).setVisibility(View.GONE);
                            // db 更新操作
                            NiuApplication.mDatabaseHelper.update("UPDATE niu_message SET message_status=2 WHERE message_id = "
                                    + messageInfo.getMessageID());
                            // 回传消息
                            Gson gson = new Gson();
                            // Params are a JSON object parsed into a raw map; its "id" entry
                            // becomes the companyID or the applicantUserID, depending on the
                            // message code.
                            HashMap hmParams = gson.fromJson(messageInfo.getParams(), HashMap.class);
                            // Code 1032 sends request 1206 with companyID, and any other code
                            // sends request 109 with applicantUserID; both carry isAgree true.
                            if (1032 == messageInfo.getCode()) {
                                NiuDataParser niuDataParser = new NiuDataParser(1206);
                                niuDataParser.setData("companyID", hmParams.get("id"));
                                niuDataParser.setData("isAgree", true);
                                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1206, _context);
                                niuAsyncHttp.doCommunicate(niuDataParser.getData());
                            } else {
                                NiuDataParser niuDataParser = new NiuDataParser(109);
                                niuDataParser.setData("applicantUserID", hmParams.get("id"));
                                niuDataParser.setData("isAgree", true);
                                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(109, _context);
                                niuAsyncHttp.doCommunicate(niuDataParser.getData());
                            }
                        }
                    });
                    // Mirrors the agree handler step for step, differing only in sending isAgree
                    // false.
                    tv_btn_reject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View p = (View) v.getParent().getParent();
                            TextView tv = (TextView) p.findViewById(R.id.tv_message_content);
                            tv.setTextColor(_context.getResources().getColor(R.color.g1));
                            p.findViewById(R.id.ll_btn_container).setVisibility(View.GONE);
                            // db 更新操作
                            NiuApplication.mDatabaseHelper.update("UPDATE niu_message SET message_status=2 WHERE message_id = "
                                    + messageInfo.getMessageID());
                            // 回传消息
                            Gson gson = new Gson();
                            HashMap hmParams = gson.fromJson(messageInfo.getParams(), HashMap.class);

                            if (1032 == messageInfo.getCode()) {
                                NiuDataParser niuDataParser = new NiuDataParser(1206);
                                niuDataParser.setData("companyID", hmParams.get("id"));
                                niuDataParser.setData("isAgree", false);
                                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1206, _context);
                                niuAsyncHttp.doCommunicate(niuDataParser.getData());
                            } else {
                                NiuDataParser niuDataParser = new NiuDataParser(109);
                                niuDataParser.setData("applicantUserID", hmParams.get("id"));
                                niuDataParser.setData("isAgree", false);
                                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(109, _context);
                                niuAsyncHttp.doCommunicate(niuDataParser.getData());
                            }
                        }
                    });
                }
            } else {
                ll_btn_container.setVisibility(View.GONE);
                ll_right.setVisibility(View.VISIBLE);
            }
            // Unhandled messages get flag_blue text and handled ones (status 2) get g1. Both cases
            // are set on every bind, so a reused row never keeps the previous item's color.
            if (messageInfo.getStatus() != 2) {
                tv_message_content.setTextColor(_context.getResources().getColor(R.color.flag_blue));
            } else {
                tv_message_content.setTextColor(_context.getResources().getColor(R.color.g1));
            }

            tv_message_content.setText(messageInfo.getContent());
            tv_message_date.setText(messageInfo.getCreateTime());

        }
        else if (_nService == 1700) {
            if (convertView == null) {
                view = new MultiChoiceComplexItem(_nService, _context, null);
            } else {
                view = (MultiChoiceComplexItem) convertView;
            }

            // Invoice rows set each field with a label prefix; the orderCode view shows the
            // tax-inclusive total wrapped in parentheses.
            Invoice invoiceInfo = (Invoice) objItem;

            TextView orderCode = (TextView) ((MultiChoiceComplexItem) view).findViewById(R.id.orderCode);
            TextView spf = (TextView) ((MultiChoiceComplexItem) view).findViewById(R.id.spf);
            TextView sl = (TextView) ((MultiChoiceComplexItem) view).findViewById(R.id.sl);
            TextView se = (TextView) ((MultiChoiceComplexItem) view).findViewById(R.id.se);
            TextView je = (TextView) ((MultiChoiceComplexItem) view).findViewById(R.id.je);
            TextView lsh = (TextView) ((MultiChoiceComplexItem) view).findViewById(R.id.lsh);

            je.setText("金额(元): " + invoiceInfo.getTotalAmount());
            sl.setText("税率: " + invoiceInfo.getTaxRate());
            se.setText("税额(元): " + invoiceInfo.getTaxAmount());
            orderCode.setText("总金额(元): " + "(" + invoiceInfo.getTotalAmountIncludeTax() + ")");
            lsh.setText("流水号: " + invoiceInfo.getDriverInvoiceCode());
            spf.setText("受票方: " + invoiceInfo.getInvoiceReceiverName());

        }
        else if (_nService == 602) {
            // Only a newly built row gets an OnClick on listItemRight. The row's plain tag stores
            // listItemRight, and a keyed tag under listItemRight's id stores the listener. A
            // reused row reads that id back from its plain tag to recover its listener, which is
            // why both tags must be set together.
            OnClick listener;
            if (convertView == null) {
                // 解析布局
                view = new MultiChoiceComplexItem(_nService, _context, null);
                View listItemRight = ((MultiChoiceComplexItem) view).findViewById(R.id.listItemRight);
                listener = new OnClick();
                listItemRight.setOnClickListener(listener);
                DispatchCargoInfo dispatchCargoInfo = (DispatchCargoInfo) objItem;

                ((MultiChoiceComplexItem) view).setTag(listItemRight);
                ((MultiChoiceComplexItem) view).setTag(listItemRight.getId(), listener);
            } else {

                view = (MultiChoiceComplexItem) convertView;
                View v = (View) convertView.getTag();
                listener = (OnClick) ((MultiChoiceComplexItem) convertView).getTag(v.getId());
            }
            // Rebinds the row's listener to the current position and item on every call, including
            // for reused rows.
            listener.setPosition(position, objItem);
            // 填充数据
            ((MultiChoiceComplexItem) view).getView(objItem);
        } else if (_nService == 2070 || _nService == 1100) {
            if (convertView == null) {
                view = new MultiChoiceComplexItem(_nService, _context, null);
            } else {
                view = (MultiChoiceComplexItem) convertView;
            }
            ((MultiChoiceComplexItem) view).getView(objItem);
        } else {
            // Every other service code lands here with a NiuComplexItem; only services 906 and 507
            // also receive the row position before binding.
            if (convertView == null) {
                view = new NiuComplexItem(_nService, _context, null, fromActivity);
            } else {
                view = (NiuComplexItem) convertView;
            }
            if (_nService == 906 || _nService == 507) {
                ((NiuComplexItem) view).setPosition(position);
            }
            ((NiuComplexItem) view).getView(objItem);
        }
        return view;
    }

    /**
     * Stores the index in defItem and redraws every row through notifyDataSetChanged.
     */
    public void setDefSelect(int n) {
        defItem = n;
        notifyDataSetChanged();
    }

    private int defItem;

    /**
     * Row listener for service 602 that holds the position and cargo item of whichever item its
     * row currently shows; getView updates it through setPosition.
     */
    class OnClick implements View.OnClickListener {
        int _position;
        DispatchCargoInfo _dispatchCargoInfo = null;

        public void setPosition(int position, Object objItem) {
            _position = position;
            _dispatchCargoInfo = (DispatchCargoInfo) objItem;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Returns a new Filter on each call. Per Android's Filter contract, performFiltering runs off
     * the UI thread and publishResults runs on it.
     */
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // An empty constraint publishes the backup list object itself, so _listData goes
                // back to the first list the filter saw.
                _listData = (ArrayList<?>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<Object> FilteredArrList = new ArrayList<Object>();

                // Only the first filter pass saves the list. Later passes always match against
                // this backup: with 10 items, "a" might leave 3, and "ab" then searches all 10
                // again rather than those 3.
                if (_listDataBak == null) {
                    _listDataBak = _listData; // saves the original data in _listDataBak
                }

                /********
                 *
                 *  If constraint(CharSequence that is received) is null or empty returns the original values (_listDataBak)
                 *  else does the Filtering and returns FilteredArrList(Filtered)
                 *
                 ********/
                if (constraint == null || constraint.length() == 0) {
                    // set the Original result to return
                    results.count = _listDataBak.size();
                    results.values = _listDataBak;
                } else {

                    Log.e("constraint==", constraint.toString().toLowerCase());
                    // Both sides are lowercased and matched with indexOf >= 0, giving a
                    // case-insensitive substring test; for example "LI" matches "Alice" because
                    // "li" occurs in "alice".
                    CharSequence constraintTemp = constraint.toString().toLowerCase();

                    for (int i = 0; i < _listDataBak.size(); i++) {
                        Object obj = _listDataBak.get(i);

                        // Only services 1001, 1202 and 2070 have match rules. With no default
                        // case, any other service yields an empty result for a non-empty
                        // constraint.
                        switch (_nService) {
                            case 1001:
                                MessageInfo messageInfo = (MessageInfo) obj;
                                // Messages match on their content alone.
                                if (messageInfo.getContent().toLowerCase().indexOf(constraintTemp.toString()) >= 0) {
                                    FilteredArrList.add(obj);
                                }
                                break;
                            case 1202:
                                UserInfo userInfo = (UserInfo) _listDataBak.get(i);
                                userInfo.getUserName();
                                // Users match on either their user name or their mobile number.
                                if (userInfo.getUserName().toLowerCase().indexOf(constraintTemp.toString()) >= 0
                                        || userInfo.getMobile().toLowerCase().indexOf(constraintTemp.toString()) >= 0) {
                                    // add USERINFO items to the array
                                    FilteredArrList.add(userInfo);
                                }
                                break;
                            case 2070:
                                CompanyInfo companyInfo = (CompanyInfo) obj;
                                // Companies match on company name, linkman name or linkman mobile,
                                // checked in that order.
                                if (companyInfo.getCompanyName().toLowerCase().indexOf(constraintTemp.toString()) >= 0
                                        || companyInfo.getLinkmanInfo().getName().toLowerCase().indexOf(constraintTemp.toString()) >= 0
                                        || companyInfo.getLinkmanInfo().getMobile().toLowerCase().indexOf(constraintTemp.toString()) >= 0) {
                                    // add CompanyInfo items to the array
                                    FilteredArrList.add(obj);
                                }
                                break;
                        }
                    }

                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
        return filter;
    }

    /**
     * Plays item_anim on the row, and only when it ends sends request 1203 with the userID of the
     * item found at position in _listData at that moment. The row is not taken out of _listData
     * here.
     */
    protected void removeListItem(final View rowView, final int position) {
        Animation animation = AnimationUtils.loadAnimation(rowView.getContext(), R.anim.item_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                NiuDataParser _niuDataParser;
                _niuDataParser = new NiuDataParser(1203);
                _niuDataParser.setData("userID", ((UserInfo) _listData.get(position)).getUserID());
                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1203, _context);
                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                animation.cancel();
            }
        });
        rowView.startAnimation(animation);
    }

    /**
     * Swaps in the caller's map by reference, so later changes the caller makes to it show on the
     * next redraw; no redraw is triggered here.
     */
    public void setIsDelEdit(HashMap<UserInfo, Boolean> map_NumberSelected) {
        this.editDelSelected = map_NumberSelected;
    }

}
