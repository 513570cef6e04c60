/*
 * Shows the other photos attached to a dispatch in an AdapterView, one image with its file name
 * per entry. Rows are inflated once and reused through a holder stored as the view tag. refresh
 * swaps the backing list and asks the view to rebind.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.DispatchInfo2;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;

import java.util.ArrayList;
import java.util.List;

public class DispatchDtlOtherPtoAdapter extends BaseAdapter{

	private Context context;
	private List<DispatchInfo2.ArrOtherPhotoInfo> arrOtherPhotoInfo;
	private String dispatchStatus;
   public ArrayList<String> IMAGES=new ArrayList<>();

	public DispatchDtlOtherPtoAdapter(Context context, List<DispatchInfo2.ArrOtherPhotoInfo> arrOtherPhotoInfo, String dispatchStatus) {

		this.context = context;
		this.arrOtherPhotoInfo = arrOtherPhotoInfo;
		this.dispatchStatus = dispatchStatus;
	}

	@Override
	public int getCount() {

		// The list passed to the constructor or to refresh must not be null, since its size is
		// read directly.
		return arrOtherPhotoInfo.size();
	}

	@Override
	public DispatchInfo2.ArrOtherPhotoInfo getItem(int position) {
		return arrOtherPhotoInfo.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Inflates only when no recycled view is offered; otherwise the holder cached in the tag
		// avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dispatch_photo, parent, false);
			holder = new ViewHolder();

			holder.otherPhoto=(NiuImageItem)convertView.findViewById(R.id.Photo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		_imageLoader.displayImage(arrOtherPhotoInfo.get(position).getOtherPhotoUrl(), holder.otherPhoto.getImageView());
		holder.otherPhoto.setDesc(arrOtherPhotoInfo.get(position).getFileName());


		return convertView;
	}

	private static class ViewHolder {

		NiuImageItem otherPhoto;
	}

	public void refresh(List<DispatchInfo2.ArrOtherPhotoInfo> l) {

		// Replaces the list reference rather than copying the entries, so later changes made to l
		// show up after the next rebind.
		arrOtherPhotoInfo = l;

		this.notifyDataSetChanged();
	}

}
