/*
 * Image viewer panel built on a ViewPager. Each page inflates a large square progress-bar image
 * and loads the file's URI through Universal Image Loader, showing load progress as a percentage.
 * Once the image has loaded, pinch zoom is attached. Each page also has a checkbox tied to the
 * file's completion-upload flag, and an edit overlay shown only when isShowEdit is true. Pages
 * come from setDataList, and getData moves to a page; both need setPopupView to have run first.
 */
package com.jz.bpm.module.form.view.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBasePagerAdapter;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import external.net.yscs.android.square_progressbar.SquareProgressBar;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class FormImageDetailPop extends JZBasePanel {
	ViewPager viewPager;
	PagerAdaper adaper;
	/**
	 * Built in setPopupView. It shows placeholder drawables while loading, for an empty URI and on
	 * failure, caches on disk but not in memory, and decodes as RGB_565, which uses two bytes per
	 * pixel.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Read only when a page is bound, so changing it affects only pages created afterwards.
	 */
	boolean isShowEdit = false;

	public FormImageDetailPop(Context context, ArrayList<FormFileBean> dtata) {
		super(context);
	}

	@Override
	public void onEvent(EventOrder event) {

	}

	@Override
	public void onEventMainThread(EventOrder event) {

	}

	@Override
	protected void setPopupView(View v) {
		viewPager = (ViewPager) v.findViewById(R.id.view_Pager);

		// Starts with no data; setDataList supplies the list later.
		adaper = new PagerAdaper(mContext, null);
		viewPager.setAdapter(adaper);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.fap)
				.showImageForEmptyUri(R.drawable.fao)
				.showImageOnFail(R.drawable.ezs).cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.page_viewpager_image_detail, null);
	}

	@Override
	protected void init() {

	}

	public boolean isShowEdit() {
		return isShowEdit;
	}

	public void setIsShowEdit(boolean isShowEdit) {
		this.isShowEdit = isShowEdit;
	}

	@Override
	protected JZPopupWindow initPopWindouw() {
		return null;
	}

	/**
	 * Moves the pager to the given page index, which needs viewPager to exist from setPopupView.
	 */
	public void getData(int position) {
		viewPager.setCurrentItem(position);
	}

	/**
	 * Replaces the pager's data through JZBasePagerAdapter.set, which needs the adapter created in
	 * setPopupView.
	 */
	public void setDataList(ArrayList<FormFileBean> array) {
		adaper.set(array);

	}

	class PagerAdaper extends JZBasePagerAdapter<FormFileBean> {
		/**
		 * Holds only the attacher for the most recently loaded image; each completed load replaces
		 * it.
		 */
		PhotoViewAttacher mAttacher;

		public PagerAdaper(Context context, @SuppressWarnings("rawtypes") ArrayList datalist) {
			super(context, datalist);
		}

		@Override
		protected View bindData(int position) {
			View view = mInflater.inflate(
					R.layout.square_progress_bar_image_big, null);
			final SquareProgressBar image = (SquareProgressBar) view
					.findViewById(R.id.sprogressbar);
			FormFileBean formFileBean = dataList.get(position);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			// The saved state is restored before the listener is attached, so this setChecked call
			// does not write back to the bean.
			checkBox.setChecked(formFileBean.isCompletionUpload());
			// The page index is stored as the checkbox tag and read back in the listener to find
			// the bean in the adapter's current list.
			checkBox.setTag(position);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
		            @Override  
		            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
		                int position = (Integer)buttonView.getTag();
		                FormFileBean bean = dataList.get(position);
		                bean.setIsCompletionUpload(isChecked);
		            }  
		        });  

			RelativeLayout editBg = (RelativeLayout)view.findViewById(R.id.edit_BG);
			// Visibility is set both ways because pages are freshly inflated each time they are
			// bound.
			if (isShowEdit) {
				editBg.setVisibility(View.VISIBLE);
			}else {
				editBg.setVisibility(View.GONE);
			}
			imageLoader.displayImage(formFileBean.getUri(),
					image.getImageView(), options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// Both failure and success set clear-on-hundred on the progress bar,
							// but only success attaches zoom.
							image.setClearOnHundred(true);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							image.setClearOnHundred(true);
							// The attacher is created after the bitmap is in the image view, so
							// zoom acts on the loaded picture.
							mAttacher = new PhotoViewAttacher(image.getImageView());
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					}, new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
							// Converts loaded bytes to a percentage: 512 of 2048 gives
							// round(25.0f) = 25. With a total of 0 the float division gives
							// Infinity or NaN, and Math.round then returns Integer.MAX_VALUE or 0.
							image.setProgress(Math.round(100.0f * current / total));

						}
					});
			return view;
		}
	}

}
