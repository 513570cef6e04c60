/*
 * Binds one rating record: the rater's portrait and company, the rating time, the star count and
 * the comment, followed by the record code, trade date, route cities and status. The business type
 * chooses between two layouts of the same row. Type 1 shows an order label with the contract
 * price, and any other type shows a dispatch label with the fc price. Company, rating time, stars
 * and comment are reset on every bind, while trade date, cities and status are written only when
 * present.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.RatingInfo;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.ProperRatingBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends NiuBaseAdapter<RatingInfo> {



	public EvaluateAdapter(Context context, int layoutResId, List<RatingInfo> mDatas) {
		super(context, mDatas, layoutResId);
	}

	@Override
	public void convert(ViewHolder helper, RatingInfo item) {

		// Builds a new options object for each row. One placeholder drawable covers loading,
		// failure and empty URLs. RGB_565 uses two bytes per pixel, and the rounded displayer
		// clips with a 200-pixel corner radius.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.mine_top_header)
		.showImageOnFail(R.drawable.mine_top_header)
		.showImageForEmptyUri(R.drawable.mine_top_header)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(200))
		.build();
		
		helper.setText(R.id.tvCompanyName, "");
		if(item.getRatingUserAbstractInfo() != null){
			ImageLoader.getInstance().displayImage(item.getRatingUserAbstractInfo().getPortraitPhotoUrl(), (ImageView)helper.getView(R.id.iv_head_img), options);

			// The company name is cleared first and set only when present; time, stars and comment
			// below are likewise cleared when absent.
			if (item.getRatingUserAbstractInfo().getCompanyAbstractInfo() != null && !TextUtils.isEmpty(item.getRatingUserAbstractInfo().getCompanyAbstractInfo().getCompanyName())) {
				helper.setText(R.id.tvCompanyName, item.getRatingUserAbstractInfo().getCompanyAbstractInfo().getCompanyName());
			}
		}
		helper.setText(R.id.tv_Time1, "");
		if (!TextUtils.isEmpty(item.getRatingTime())){
			helper.setText(R.id.tv_Time1, DateUtils.getStringByDateMMDDHHMM(item.getRatingTime()));

		}
		ProperRatingBar starView = (ProperRatingBar)helper.getView(R.id.starNum);
		if (!TextUtils.isEmpty(item.getScore())){
			// ViewUtils.displayStar converts the score text to a whole star count; an empty score
			// shows no stars.
			int starNum = ViewUtils.displayStar(item.getScore());
			starView.setRating(starNum);
		} else {
			starView.setRating(0);
		}
		if (!TextUtils.isEmpty(item.getComment())){
			helper.setText(R.id.tvContent, item.getComment());
		} else {
			helper.setText(R.id.tvContent, "");
		}
		// Type 1 passes 2 to the cargo display and uses the contract price, while every other type
		// passes 6 and uses the fc price.
		if (item.getBusiType() == 1) {
			helper.setText(R.id.tv, "订单号：");
			helper.setText(R.id.tvPayMoneyDesc, "结算金额 ");
			if (item.getCargoInfo() != null){
				ArrayList<CargoInfo> arrCargoInfo = new ArrayList<>();
				arrCargoInfo.add(item.getCargoInfo());
				ViewUtils.displayCargoAmountNew(helper.getView(R.id.CargoName), arrCargoInfo,2, true);
			}
			if (item.getContractPrice() != null && !item.getContractPrice().equals(BigDecimal.ZERO)) {
				// The 4 given to setScale is BigDecimal.ROUND_HALF_UP. So 1234.505 becomes
				// 1234.51, and 99.50 becomes 99.5 through doubleValue before formatting.
				helper.setText(R.id.tvPayMoney,"¥"+ Utils.showMoneyNumber(String.valueOf(item.getContractPrice().setScale(2,4).doubleValue())));
			} else {
				// A missing price, or one equal to BigDecimal.ZERO, clears the amount text.
				helper.setText(R.id.tvPayMoney, "");
			}
		}else{
			helper.setText(R.id.tv, "调度号：");
			helper.setText(R.id.tvPayMoneyDesc, "结算金额 ");
			if (item.getCargoInfo() != null){
				ArrayList<CargoInfo> arrCargoInfo = new ArrayList<>();
				arrCargoInfo.add(item.getCargoInfo());
				ViewUtils.displayCargoAmountNew(helper.getView(R.id.CargoName), arrCargoInfo,6, true);
			}if (item.getFcPrice() != null && !item.getFcPrice().equals(BigDecimal.ZERO)) {
				helper.setText(R.id.tvPayMoney,"¥"+Utils.showMoneyNumber(String.valueOf(item.getFcPrice().setScale(2,4).doubleValue())));
			} else {
				helper.setText(R.id.tvPayMoney, "");
			}
		}
		helper.setText(R.id.goodsCode, item.getRecordCode());
		if (!TextUtils.isEmpty(item.getTradeDate())){
			// Set only when a trade date exists, since no else branch clears it.
			helper.setText(R.id.tvTime, DateUtils.getStringByDateMMDDHHMM(item.getTradeDate()));
		}

		if(item.getDeliveryCityInfo()!= null){
			Utils.setViewInfo((helper.getView(R.id.deliveryCity)), Utils.getAddressText2(item.getDeliveryCityInfo(), context));
		}
		if(item.getDestinationCityInfo()!= null){
			Utils.setViewInfo((helper.getView(R.id.destinationCity)), Utils.getAddressText2(item.getDestinationCityInfo(), context));
		}
		if(!TextUtils.isEmpty(item.getRecordStatus())) {
			helper.setText(R.id.status, item.getRecordStatus());
		}
	}

		
}
