/*
 * A form row widget: each constructor inflates one row layout into this RelativeLayout, caches its
 * child views in public fields, and configures them once from the NiuItem styled attributes. The
 * operation mode read at that point decides whether the row shows an editable field or read-only
 * content, and mode 3 makes a tap on the row hide or restore the other children of its parent.
 * Later calls change text, colours, icons and the required marker on the cached views, and the
 * warning and OK methods pick which view to recolour by checking whether the edit field is
 * visible. Collapse state is shared between rows: _isExpansioned lives on the tapped row and
 * _isExpansionByBrother on each sibling NiuItem it hid.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

public class NiuItem extends RelativeLayout {
	/**
	 * Input-type codes matched against the integer at styleable index 25 in init's switch; PHONE
	 * and MOBILE get the same phone input type.
	 */
	public static final int PHONE = 0 , DECIMAL = 1, NUMBER = 2,PASSWORD = 3,MOBILE = 4;
	/**
	 * Child views looked up once in init and cast to TextView, EditText or ImageView at each use,
	 * so the row layout must keep those widget types under these ids.
	 */
	public View _container, _icon, _desc, _edit, _content, _extContent, _tag, _operationIcon;
	public View containerRL;
	/**
	 * Kept in step with the visibility of _must, both at inflation from index 1 and in setMust.
	 */
	public boolean _isMust = false;
	public View _must,_line;
	public View _lineColor;
	/**
	 * True while the siblings are shown, so the first tap on a mode 3 row hides them; expansion
	 * flips it only after acting.
	 */
	private boolean _isExpansioned = true;
	/**
	 * Operation mode from index 24, defaulting to 0: 1 builds an edit row, 3 a collapsible row,
	 * anything else a plain content row.
	 */
	private int _nOperation = -1;
	/**
	 * Stays -1 unless the row is in edit mode and index 25 is set.
	 */
	public int _editInputType = -1;
	/**
	 * Set on a sibling only when another row hid it while visible, so restoring brings back just
	 * those rows and leaves rows that were already gone hidden.
	 */
	private boolean _isExpansionByBrother = false;

	public NiuItem(Context context) {
		super(context);
		init(context, null, 0);
	}

	public NiuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public NiuItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Every constructor routes here; inflating with this as root attaches the layout's views
	 * directly under NiuItem, and all attribute reads must happen before the TypedArray is
	 * recycled at the end.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.com_niu_item, this);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.NiuItem, defStyle, 0);

		_container = this
				.findViewById(R.id.container);
		this.containerRL = this.findViewById(R.id.containerRL);
		_must = this.findViewById(R.id.must);
		_icon = this.findViewById(R.id.icon);
		_desc = this.findViewById(R.id.desc);
		_edit = this.findViewById(R.id.edit);
		_content = this.findViewById(R.id.content);
		_extContent = this.findViewById(R.id.extContent);
		_tag = this.findViewById(R.id.tag);
		_operationIcon = this.findViewById(R.id.operationIcon);
		_line = this.findViewById(R.id.line);
		_lineColor = this.findViewById(R.id.lineColor);

		// The same 100-character length filter is shared by the edit, description, content and
		// extra-content views, and each ellipsizes at the end when the text overflows.
		InputFilter[] inputFilters = { new InputFilter.LengthFilter(100) };
		((EditText) _edit).setFilters(inputFilters);
		((EditText) _edit).setEllipsize(TextUtils.TruncateAt.valueOf("END"));

		((TextView) _desc).setFilters(inputFilters);
		((TextView) _desc).setEllipsize(TextUtils.TruncateAt.valueOf("END"));

		((TextView) _content).setFilters(inputFilters);
		((TextView) _content).setEllipsize(TextUtils.TruncateAt.valueOf("END"));

		((TextView) _extContent).setFilters(inputFilters);
		((TextView) _extContent).setEllipsize(TextUtils.TruncateAt
				.valueOf("END"));

		// The integers passed to the TypedArray getters are positions in the R.styleable.NiuItem
		// array, not attribute ids.
		_isMust = typedArray.getBoolean(1, false);
		if (!_isMust) {
			_must.setVisibility(View.GONE);
		}

		// An absent icon attribute returns the -1 default and hides the icon view.
		int nIconID = typedArray.getResourceId(3, -1);
		if (nIconID < 0) {
			_icon.setVisibility(View.GONE);
		} else {
			((ImageView) _icon).setImageResource(nIconID);
		}

		// A deletable row replaces any icon from index 3 with btn_del and forces the icon visible.
		boolean bDelAble = typedArray.getBoolean(4,
				false);
		if (bDelAble) {
			setDelAble(true);
		}

		String strDesc = typedArray.getString(5);
		// The description is hidden when its text is missing or empty, or when index 8 is
		// explicitly false (it defaults to true).
		if (strDesc == null || strDesc.isEmpty()
				|| !typedArray.getBoolean(8, true)) {
			_desc.setVisibility(View.GONE);
		} else {
			((TextView) _desc).setText(strDesc);
			// Text appearance is applied only at runtime, not in the layout editor preview.
			if (!isInEditMode()) {
				((TextView) _desc).setTextAppearance(getContext(), typedArray
						.getResourceId(7,
								android.R.attr.textAppearanceMedium));
			}
			((TextView) _desc).setTextColor(typedArray.getColor(
					6,
					getResources().getColor(R.color.g3)));
		}

		String strTag = typedArray.getString(19);
		if (strTag == null || strTag.isEmpty()) {
			_tag.setVisibility(View.GONE);
		} else {
			((TextView) _tag).setText(strTag);
		}

		boolean showSingle = typedArray.getBoolean(0,
				true);
		// Index 0 defaults to true; only an explicit false paints the container with
		// item_background.
		if (!showSingle) {
			_container.setBackgroundColor(getResources().getColor(
					R.color.item_background));
		}

		String strExtContent = typedArray
				.getString(15);
		((TextView) _extContent).setText(strExtContent);
		((TextView) _extContent).setTextColor(typedArray.getColor(
				17,
				getResources().getColor(R.color.g1)));

		boolean isLink = typedArray.getBoolean(18,
				false);
		// Phone numbers in the extra content become links, and LinkMovementMethod is what lets
		// taps reach those link spans.
		if (isLink) {
			((TextView) _extContent).setAutoLinkMask(Linkify.PHONE_NUMBERS); // 使用Linkify.PHONE_NUMBERS标会自动加入超链接
			((TextView) _extContent).setMovementMethod(LinkMovementMethod.getInstance());
		}

		_nOperation = typedArray.getInt(24, 0);
		// Every mode except 1, including the default 0 and mode 3, hides the edit field and fills
		// the content view from index 12.
		if (_nOperation != 1) { // 非编辑框
			_edit.setVisibility(View.GONE);
			String strContent = typedArray
					.getString(12);
			((TextView) _content).setText(strContent);
			if (!isInEditMode()) {
				((TextView) _content).setTextAppearance(getContext(),
						typedArray.getResourceId(13,
										android.R.attr.textAppearanceMedium));
			}
			((TextView) _content).setTextColor(typedArray.getColor(
					14, getResources()
							.getColor(R.color.g1)));

			// Only mode 3 wires a click on the whole row to expansion.
			if (_nOperation == 3) {
				setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						expansion();
					}
				});
			}

			((ViewGroup) _container)
					.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); // 设值同时可触发initemclick和想控件的点击事件
		} else if (_nOperation == 1) { // 编辑操作
			// Edit mode takes its hint from index 2 and hides both the content and tag views, so
			// isEditOperation later sees a visible edit field.
			String strHint = typedArray.getString(2);
			((EditText) _edit).setHint(strHint);
			((EditText) _edit).setHintTextColor((getResources()
					.getColor(R.color.g3)));

			_content.setVisibility(View.GONE);
			_tag.setVisibility(View.GONE);

			_editInputType = typedArray.getInt(25, -1);
			switch (_editInputType) {
			case PASSWORD:
				((EditText) _edit)
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			case NUMBER:
				((EditText) _edit).setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			// DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
			case DECIMAL:
				((EditText) _edit)
						.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
				((EditText) _edit).setKeyListener(new DigitsKeyListener(
						false, true));
				ViewUtils.setDecimalPoint((EditText) _edit);

				break;
			// PHONE falls through to MOBILE's branch, so both codes give a phone keyboard.
			case PHONE:
			case MOBILE:
				((EditText) _edit).setInputType(InputType.TYPE_CLASS_PHONE);
				break;
			default:
				break;
			}
		}

		// Without an operation icon at index 20 the icon view is hidden and the id and size
		// attributes are ignored.
		int nOperationIconID = typedArray.getResourceId(20, -1);
		if (nOperationIconID < 0) {
			_operationIcon.setVisibility(View.GONE);
		} else {
			((ImageView) _operationIcon).setImageResource(nOperationIconID);

			// This replaces the view id, so later lookups by R.id.operationIcon on this row
			// no longer find it.
			int operationIconID = typedArray.getResourceId(23, -1);
			// The id is replaced only when index 23 holds a positive resource id.
			if (operationIconID > 0) {
				_operationIcon.setId(operationIconID);
			}

			int nOperationIconWidth = typedArray.getDimensionPixelSize(
					21, -1);
			int nOperationIconHeight = typedArray.getDimensionPixelSize(
					21, -1);
			// Each dimension keeps the layout's value unless the attribute supplied one, since -1
			// is the absent default.
			if (nOperationIconWidth != -1 || nOperationIconHeight != -1) {
				ViewGroup.LayoutParams layoutParams = _operationIcon
						.getLayoutParams();
				if (nOperationIconWidth != -1) {
					layoutParams.width = nOperationIconWidth;
				}
				if (nOperationIconHeight != -1) {
					layoutParams.height = nOperationIconHeight;
				}
				_operationIcon.setLayoutParams(layoutParams);
			}
		}
		boolean showLine = typedArray.getBoolean(11,
				true);
		// The line colour from index 10 (default g5) is applied only when the line is shown.
		if (!showLine) {
			_line.setVisibility(View.GONE);
		} else {
			_lineColor.setBackgroundColor(typedArray
					.getColor(10, getResources()
							.getColor(R.color.g5)));
		}
		typedArray.recycle();
	}

	/**
	 * 隐藏操作图标
	 */
	public void hideOperationIcon() {
		_operationIcon.setVisibility(View.GONE);
	}

	/**
	 * 显示操作图标
	 */
	public void showOperationIcon() {
		_operationIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取标题文字
	 * */
	public String getDescText() {
		// Returns the stored text even when the description view is hidden.
		return ((TextView) _desc).getText().toString();
	}

	/**
	 * 获取内容文字
	 * */
	public String getContentText() {
		return ((TextView) _content).getText().toString();
	}

	/**
	 * 获取额外的显示文字
	 * */
	public String getExtContentText() {
		return ((TextView) _extContent).getText().toString();
	}

	/**
	 * 设置为可删除的item
	 *
	 * @param bDelAble
	 */
	public void setDelAble(boolean bDelAble) {
		if (bDelAble) { // 设置为可删除
			_icon.setVisibility(View.VISIBLE);
			((ImageView) _icon).setImageResource(R.drawable.btn_del);
		} else { // 条目为不可删除状态
			_icon.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置行的显示
	 *
	 * @param visibility
	 */
	public void setLineVisibility(int visibility) {
		this._line.setVisibility(visibility);
	}

	/**
	 * 设置某行item是否必填项
	 *
	 * @param bMust
	 */
	public void setMust(boolean bMust) {
		if (bMust) {
			_must.setVisibility(View.VISIBLE);
			_isMust = true;
		} else {
			_must.setVisibility(View.GONE);
			_isMust = false;
		}
	}

	/**
	 * 编辑框是否可用
	 *
	 * @param bEnabled
	 */
	public void setEditEnabled(boolean bEnabled) {
		((EditText) _edit).setEnabled(bEnabled);
	}

	/**
	 * 设置编辑框提示信息
	 *
	 * @param strDesc
	 */
	public void setHintText(String strDesc) {
		((EditText) _edit).setHint(strDesc);
	}

	/**
	 * 获取编辑框提示信息
	 *
	 * @return
	 */
	public String getHintText() {
		// This returns an empty string if no hint was ever set, since getHint then returns null.
		CharSequence hint = ((EditText) _edit).getHint();
		return hint == null ? "" : hint.toString();
	}

	/**
	 * 设置HintTextColor
	 *
	 * @param nColorID
	 */
	public void setHintTextColor(int nColorID) {
		((EditText) _edit).setHintTextColor(getResources().getColor(nColorID));
	}

	/**
	 * 设置DescTextColor
	 *
	 * @param nColorID
	 */
	public void setDescTextColor(int nColorID) {
		((TextView) _desc).setTextColor(getResources().getColor(nColorID));
	}

	/**
	 * 设置ContentTextColor
	 *
	 * @param nColorID
	 */
	public void setContentTextColor(int nColorID) {
		((TextView) _content).setTextColor(getResources().getColor(nColorID));
	}

	/**
	 * 设置描述
	 *
	 * @param strDesc
	 */
	public void setDesc(String strDesc) {
		((TextView) _desc).setText(strDesc);
		// Makes the description visible even if init hid it because the attribute was empty.
		_desc.setVisibility(View.VISIBLE);
	}

	/**
	 * Takes a colour value directly, unlike setDescTextColor, which resolves a colour resource id.
	 */
	public void setDescColor(int descColor) {
		((TextView) _desc).setTextColor(descColor);
		_desc.setVisibility(View.VISIBLE);
	}

	/**
	 * 输入提示设置颜色
	 */
	public void showInputWarn() {
		// Edit rows turn the hint and description red, and the typed text only when it is
		// non-empty; other rows redden the description if it has any text, hidden or not,
		// otherwise the content.
		if (isEditOperation()) {
			((EditText) _edit).setHintTextColor(getResources().getColor(
					R.color.flag_red));
			if (!TextUtils.isEmpty(((EditText) _edit).getText())) {
				((EditText) _edit).setTextColor(getResources().getColor(
						R.color.flag_red));
			}
			setDescTextColor(R.color.flag_red);
		} else {
			if (getDescText().length() > 0) {
				setDescTextColor(R.color.flag_red);
			} else {
				setContentTextColor(R.color.flag_red);
			}
		}
	}

	/**
	 * 获取请编辑框
	 *
	 * @return
	 */
	public EditText getEditText() {
		return (EditText) _edit;
	}

	/**
	 * 输入提示设置成默认灰色
	 */
	public void showInputOK() {
		// Mirrors showInputWarn: hint and description go back to g3 and non-empty typed text to
		// g1, and non-edit rows set the description or content to g3.
		if (isEditOperation()) {
			((EditText) _edit).setHintTextColor(getResources().getColor(
					R.color.g3));
			if (!TextUtils.isEmpty(((EditText) _edit).getText())) {
				((EditText) _edit).setTextColor(getResources().getColor(
						R.color.g1));
			}
			setDescTextColor(R.color.g3);
		} else {
			if (getDescText().length() > 0) {
				setDescTextColor(R.color.g3);
			} else {
				setContentTextColor(R.color.g3);
			}
		}
	}

	/**
	 * 设置内容
	 *
	 * @param strContent
	 */
	public void setContents(String strContent) {
		// A null string shows empty content with the description visible; any non-null string,
		// even empty, hides the description.
		if (strContent == null) {
			setContents("", false);
		} else {
			setContents(strContent, true);
		}
	}

	/**
	 * 设置内容
	 *
	 * @param strContent
	 */
	public void setContents(String strContent, boolean bHideDesc) {
		((TextView) _content).setText(strContent);
		if(bHideDesc){
			_desc.setVisibility(View.GONE);
		}else{
			_desc.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 设置额外的显示文字
	 *
	 * @param strDesc
	 */
	public void setExtContent(String strDesc) {
		((TextView) _extContent).setText(strDesc);
	}

	/**
	 * 设置额外的金额 String
	 *
	 * @param strDesc
	 */
	public void setExtContentMoney(String strDesc) {
		// The yuan prefix is added only for non-empty text, but the money colour is applied in
		// every case, e.g. "12.50" shows as "￥12.50".
		if (!TextUtils.isEmpty(strDesc)) {
			setExtContent("￥"+strDesc);
		}
		((TextView) _extContent).setTextColor(getResources().getColor(R.color.money));
	}
	/**
	 * 设置额外的颜色
	 *
	 * @param strDesc
	 */
	public void setExtContentColor(int strDesc) {

		((TextView) _extContent).setTextColor(strDesc);
	}

	/**
	 * 设置额外的电话号码，使其可点击拨打电话
	 *
	 * @param strDesc
	 */
	public void setExtContentPhoneNumber(String strDesc) {
		// Unlike the isLink attribute, this turns on phone linking at runtime for the newly set
		// text.
		setExtContent(strDesc);

		((TextView) _extContent).setAutoLinkMask(Linkify.PHONE_NUMBERS); // 使用Linkify.PHONE_NUMBERS标会自动加入超链接
		((TextView) _extContent).setMovementMethod(LinkMovementMethod
				.getInstance());
	}

	public void setIcon(int nID) {
		((ImageView) _icon).setImageResource(nID);
		_icon.setVisibility(View.VISIBLE);
	}

	/**
	 * 图片不会被释放
	 *
	 * @param img
	 */
	public void setIcon(Bitmap img) {
		((ImageView) _icon).setImageBitmap(img);
		_icon.setVisibility(View.VISIBLE);
	}

	public void showIcon() {
		_icon.setVisibility(View.VISIBLE);
	}

	/**
	 * Also makes the whole row visible, unlike setEditContentNoShow.
	 */
	public void setEditContent(String str) {
		this.setVisibility(View.VISIBLE);
		((EditText) _edit).setText(str);
	}

	public void setEditContentNoShow(String str) {
		((EditText) _edit).setText(str);
	}

	/**
	 * True only while the edit field is VISIBLE, which init leaves so only in mode 1.
	 */
	public boolean isEditOperation() {
		if (_edit.getVisibility() == View.GONE
				|| _edit.getVisibility() == View.INVISIBLE) {
			return false;
		}
		return true;
	}

	public String getEditContent() {
		// Leading and trailing whitespace is trimmed, so "  12 " comes back as "12".
		return ((EditText) _edit).getText().toString().trim();
	}

	/**
	 * Walks the parent's children from index 1 on: collapsing marks each visible NiuItem and hides
	 * every child; restoring shows only marked NiuItems but every non-NiuItem view. Example:
	 * children [this, A visible, B gone, C plain view] collapse to all gone with A marked, and
	 * restore to A and C visible with B still gone.
	 */
	private void expansion() {
		ViewGroup vg = (ViewGroup) this.getParent();
		// Without a parent nothing changes, including the icon and _isExpansioned.
		if (vg != null) {
			int childCount = vg.getChildCount();
			for (int i = 1; i < childCount; i++) { // 从1开始处理，0为当前控件
				View view = vg.getChildAt(i);

				if (_isExpansioned) {
					if (view instanceof NiuItem && view.getVisibility() == View.VISIBLE) {
						((NiuItem) view).setExpansionByBrother(true);
					}
					view.setVisibility(View.GONE);
				} else {
					if (view instanceof NiuItem) {
						if (((NiuItem) view).getExpansionByBrother()) {
							view.setVisibility(View.VISIBLE);
							((NiuItem) view).setExpansionByBrother(false);
						}
					} else {
						view.setVisibility(View.VISIBLE);
					}
				}
			}

			// The line and operation icon follow the new state: collapsed hides the line and shows
			// btn_down, restored shows the line and btn_up.
			if (_isExpansioned) {
				setLineVisible(false);
				setOperationIcon(R.drawable.btn_down);
			} else {
				setLineVisible(true);
				setOperationIcon(R.drawable.btn_up);
			}
			_isExpansioned = !_isExpansioned;
		}
	}

	private void setExpansionByBrother(boolean bFlag) {
		_isExpansionByBrother = bFlag;
	}

	private boolean getExpansionByBrother() {
		return _isExpansionByBrother;
	}


	/**
	 * 额外的顶起
	 */
	public void extraExpansion(boolean exp){
		// Works only on mode 3 rows that are not GONE; it presets the state to the opposite of exp
		// so expansion's flip lands on it, e.g. exp true sets false, takes the restore branch, and
		// ends true.
		if(_nOperation == 3){
			if(this.getVisibility()== View.GONE){
				return;
			}
			_isExpansioned = !exp;
			expansion();
		}
	}

	/**
	 * 设置完成操作图标
	 *
	 * @param nOperationIconID
	 */
	public void setOperationIcon(int nOperationIconID) {
		// A negative id hides the icon; any other id is loaded and shown.
		if (nOperationIconID < 0) {
			_operationIcon.setVisibility(View.GONE);
		} else {
			((ImageView) _operationIcon).setImageDrawable(getResources()
					.getDrawable(nOperationIconID));
			_operationIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示/隐藏标题下方的分割线
	 * */
	public void setLineVisible(boolean isVisible) {
		if (isVisible) {
			_line.setVisibility(View.VISIBLE);
		} else {
			_line.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
