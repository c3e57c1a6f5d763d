/*
 * Shows a set of images full screen in a swipeable pager, zooming out of the tapped source view on
 * open and back into the matching one on close. setData records the thumbnail and full-size URL
 * arrays, the start index and the source views. setupViews then wires the controls and installs
 * ImagePagerAdapter. Its createPage picks one of three paths per page: URLs containing ".gif" go
 * to Glide; full images already mapped by BitmapUtils load from disk; others are downloaded by
 * ImageDownloadTask while a scaled thumbnail shows on top. The shared index field tracks the
 * visible page and is read by the save button and closeViewer.
 */
package com.dramevik.bbs.truckfriends.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.util.BitmapUtils;
import com.common.util.EventDispatcher;
import com.common.util.Logger2;
import com.common.util.StatisticsReporter;
import com.common.view.RoundProgressView;
import com.laragimage.view.ImageSource;
import com.laragimage.view.RecycledImageView;
import com.laragimage.view.SubsamplingScaleImageView;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.LibLogger;
import com.velvavo.lib.utils.SettingsUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.config.AppDirectories;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.ViewPagerFixed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Full-screen image viewer over a ViewPagerFixed. setData must run before setupViews, because
 * setupViews reads index, urls and bigUrls. The page count follows bigUrls, and urls holds the
 * matching thumbnail at each position.
 */
public class ImageBrowser {
	private ViewPagerFixed vp;
	private TextView rightTxt;
	String[] urls;
	private Activity activity;
	private TextView saveTxt;
	private TextView pageNo;
	private String[] bigUrls;
	/**
	 * Position of the visible page; set by setData, updated on each page selection, and used to
	 * index bigUrls for saving and views for the closing zoom.
	 */
	private int index;
	private View helpView;
	/**
	 * Only "2" makes setData keep sourceId; any other value leaves sourceId unchanged.
	 */
	private String type = "1";

	/**
	 * Source views on the calling screen, one per page; their on-screen bounds, measured against
	 * viewsBounds, are where the zoom animations start and end.
	 */
	private View[] views;
	/**
	 * Source view of the start page; the first creation of the page at index zooms out from its
	 * bounds.
	 */
	private View currentView;
	private String sourceId;
	private View viewsBounds;

	/**
	 * Keeps the given views and binds the click and page listeners. It then shows the counter as
	 * the one-based position over the page count, so index 0 of 5 images reads "1/5".
	 */
	public void setupViews(Activity activity, ViewPagerFixed vp, TextView rightTxt, TextView saveTxt, TextView pageNo, View viewsBounds, View helpView) {
		LibLogger.error("Jorun", "initView");
		this.viewsBounds = viewsBounds;
		this.activity = activity;
		this.vp = vp;
		this.rightTxt = rightTxt;
		this.saveTxt = saveTxt;
		this.pageNo = pageNo;
		this.helpView = helpView;
		bindListeners();
		this.pageNo.setText(index + 1 + "/" + bigUrls.length);
		// The adapter gets the arrays as they stand now, so a later setData does not reach an
		// adapter that is already installed.
		this.vp.setAdapter(new ImagePagerAdapter(this.activity, urls, bigUrls));
		// Selects the start page; the adapter's first-load check compares positions against this
		// same index.
		this.vp.setCurrentItem(index);
		helpView.setBackgroundColor(activity.getResources().getColor(R.color.black));
	}

	/** 与 setData 相同 */
	public void setImageData(String[] urls, String[] bigUrls, int index, String type, String sourceId, View[] views) {
		setData(urls, bigUrls, index, type, sourceId, views);
	}

	/** 接口调用入口 */
	public void setData(String[] urls, String[] bigUrls, int index, String type, String sourceId, View[] views) {
		// views must be non-null and hold an entry at index, or this line throws before any field
		// is set.
		currentView = views[index];
		this.views = views;
		this.type = type;
		// type must be non-null because equals is called on it.
		if (type.equals("1")) {
		} else if (type.equals("2")) {
			this.sourceId = sourceId;
		}
		this.index = index;
		this.bigUrls = bigUrls;

		this.urls = urls;

	}

	/**
	 * Returns false and shows a failure toast when the view is missing or the path is empty.
	 * Otherwise it returns true even if decoding fails, because the view loads the source itself.
	 * Paths ending in "big" come from downloadImage's small-file branch. Such a file that decodes
	 * to under 1200 pixels tall is first scaled to screen width. Taller or undecodable files load
	 * by URI.
	 */
	private boolean loadImage(SubsamplingScaleImageView image, String imgPath, SubsamplingScaleImageView top_image) {
		boolean result = false;
		if (image == null || TextUtils.isEmpty(imgPath)) {
            ToastUtils.showShortToast(activity,"图片加载失败");
		} else {
			if (imgPath.endsWith("big")) {
				Bitmap bmp = BitmapFactory.decodeFile(imgPath);
				if(bmp != null && bmp.getHeight()<1200) {
					image.setImage(ImageSource.bitmap(scaleBitmap(bmp)));
				} else {
					image.setImage(ImageSource.uri(imgPath));
				}
			} else {
				image.setImage(ImageSource.uri(imgPath));
			}
			image.setVisibility(View.VISIBLE);
			result = true;
		}
		return result;
	}
	
	/**
	 * Scales both axes by screen width over bitmap width, so the result is exactly screen wide
	 * with its aspect ratio kept. On a 1080-pixel screen a 540x800 bitmap becomes 1080x1600, while
	 * a wider bitmap is shrunk.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		Logger2.logDebugMessage("内存："+getBitmapByteCount(bitmap) / 1024 / 1024+"M");
		Matrix mat = new Matrix();
		float scaleW = 1.0f*UserHelper.getScreenWidth() / bitmap.getWidth();
		mat.postScale(scaleW,scaleW);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
	}

	/**
	 * Picks the most exact size the API level offers. From KitKat it uses the allocation size,
	 * which can exceed the pixel data when the bitmap reuses a larger buffer; from HC-MR1 it uses
	 * getByteCount. Earlier levels use row bytes times height, so 1000 rows of 4000 bytes give
	 * 4,000,000.
	 */
	public int getBitmapByteCount(Bitmap bitmap) {
		// Pre HC-MR1
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return bitmap.getAllocationByteCount();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			// HC-MR1
			return bitmap.getByteCount();
		}

		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Frees the pixel memory only when the drawable is a BitmapDrawable whose bitmap is not yet
	 * recycled; the view must not draw that bitmap afterwards. A GC is requested whenever the view
	 * is non-null.
	 */
	public void recycleImage(ImageView image) {
		if (null != image) {
			Drawable d = image.getDrawable();
			if (null != d && d instanceof BitmapDrawable) {
				Bitmap bm = ((BitmapDrawable) d).getBitmap();
				if (null != bm && !bm.isRecycled()) {
					bm.recycle();
				}
			}
			System.gc();
		}
	}

	/**
	 * Needs rightTxt, vp and saveTxt assigned first, as setupViews does.
	 */
	public void bindListeners() {
		rightTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsReporter.queueEvent("CHE_00000049","",null);
				closeViewer();
			}
		});

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the counter and the shared index in step with the pager, so save and close
				// act on the visible image.
				pageNo.setText(position + 1 + "/" + bigUrls.length);
				index = position;
				if (type.equals("2")) {
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		saveTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsReporter.queueEvent("CHE_00000050", "", null);
				// A non-empty cached path means downloadImage stored the full image. Without one,
				// the image is fetched again through Glide as a GIF.
				if (!TextUtils.isEmpty(BitmapUtils.getCachedPath(bigUrls[index]))) {
					File cached = new File(BitmapUtils.getCachedPath(bigUrls[index]));
					if (!cached.exists()) {
						ToastUtils.showShortToast(activity,"图片保存失败");
					} else {
						// A path ending in .jpg was already moved by an earlier save, so only the
						// path is reported.
						if(cached.getAbsolutePath().endsWith(".jpg")){
							ToastUtils.showShortToast(activity,"图片保存成功"+cached.getAbsolutePath());
						}else {
							// The download is renamed, not copied, into a timestamped .jpg. The
							// cache entry is then repointed so page loads and later saves find the
							// new file.
							String newName = AppDirectories.IMAGE_DIR + System.currentTimeMillis() + ".jpg";
							File nFile = new File(newName);
							boolean success = cached.renameTo(nFile);
							if (success) {
								BitmapUtils.putCachedPath(bigUrls[index], nFile.getAbsolutePath());
								// The media scan broadcast and the MediaStore insert make the file
								// visible to gallery apps; if the file is missing at insert time,
								// the error is only logged.
								Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
								Uri uri = Uri.fromFile(nFile);
								scanIntent.setData(uri);
								activity.sendBroadcast(scanIntent);

								try {
									MediaStore.Images.Media.insertImage(activity.getContentResolver(),nFile.getAbsolutePath(),newName,null);
									ToastUtils.showShortToast(activity,"图片保存成功"+nFile.getAbsolutePath());
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							} else {
								ToastUtils.showShortToast(activity,"图片保存失败");
							}
						}
					}
				} else {
					// Glide loads the full URL as a GIF with source caching. When it is ready, its
					// raw bytes go to a timestamped .gif and the media scanner is notified. This
					// request starts before the network and permission checks below.
					Glide.with(SampleApplicationLike.appContext).load(bigUrls[index]).asGif().
							diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<com.bumptech.glide.load.resource.gif.GifDrawable>() {
						@Override
						public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.gif.GifDrawable> glideAnimation) {
							File file = new File(AppDirectories.IMAGE_DIR + System.currentTimeMillis() + ".gif");
							saveBytes(file, resource.getData());
							ToastUtils.showShortToast(activity, "GIF图片保存成功"+file.getAbsolutePath());
							Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri uri = Uri.fromFile(file);
							scanIntent.setData(uri);
							activity.sendBroadcast(scanIntent);
						}
					});
					if (!UserHelper.isAppNetworkAvailable()) {
						ToastUtils.showShortToast(activity,"请检查网路设置");
					} else {
						// Requests read and write storage under request code 3. Each callback acts
						// only for that code, and a permanent denial also opens the app's settings
						// screen.
						PermissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
							@Override
							public void onGranted(int requestCode, List<String> perms) {
								if (requestCode == 3) {//存储权限
									ToastUtils.showShortToast(activity, "图片正在加载中...");
								}
							}

							@Override
							public void onDenied(int requestCode, List<String> perms) {
								if (requestCode == 3) {//存储权限
									ToastUtils.showShortToast(activity, "浏览大图需要授权手机存储权限");
								}
							}

							@Override
							public void onDeniedForever(int requestCode, List<String> perms) {
								if (requestCode == 3) {//存储权限
									ToastUtils.showShortToast(activity, "浏览大图需要授权手机存储权限");
									SettingsUtils.openAppSettings(activity);
								}
							}
						}, 3,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE
						);
					}
				}
			}
		});
	}

	/**
	 * Runs on ImageDownloadTask's worker thread. It streams the URL into a new timestamped file in
	 * IMAGE_DIR in 1 KB chunks, records the URL-to-path mapping in BitmapUtils, and returns the
	 * absolute path, or null on any exception. The suffix follows the reported content length: 150
	 * KB gives .big and 300 KB gives .bat. An unknown length of -1 yields a negative size and so
	 * .big.
	 */
	private String downloadImage(String imgUrl) {
		try {
			URL url = new URL(imgUrl);
			URLConnection conn = url.openConnection();
			InputStream is = conn.getInputStream();
			float kb = conn.getContentLength() / 1024.0f;
			Logger2.logDebugMessage("contentLength = " + kb + "KB");
			File pics = new File(AppDirectories.IMAGE_DIR);
			if (!pics.exists()) {
				pics.mkdirs();
			}
			File bitmapFile;
			String filePathName;
			// 小于200KB的图片以 .big 结尾，显示时按屏幕宽度缩放
			if (kb < 200) {
				filePathName = AppDirectories.IMAGE_DIR + System.currentTimeMillis() + ".big";
			} else {
				filePathName = AppDirectories.IMAGE_DIR + System.currentTimeMillis() + ".bat";
			}

			bitmapFile = new File(filePathName);
			if (bitmapFile.exists()) {
				bitmapFile.delete();
			}
			byte[] buff = new byte[1024];
			int len = -1;
			OutputStream os = new FileOutputStream(filePathName);
			while ((len = is.read(buff)) != -1) {
				os.write(buff, 0, len);
			}
			BitmapUtils.putCachedPath(imgUrl, bitmapFile.getAbsolutePath());
			os.flush();
			os.close();
			is.close();
			return bitmapFile.getAbsolutePath();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Posts an event with no arguments on every call. It hides the controls, zooms back into the
	 * source view and sends a broadcast through BroadcastHelper only once setupViews and setData
	 * have run and views has an entry at the current index.
	 */
	public void closeViewer() {
		EventDispatcher.post(4120, new Object[] {});
		if (activity != null && pageNo != null && views != null && views.length > index) {
			rightTxt.setVisibility(View.GONE);
			pageNo.setVisibility(View.GONE);
			saveTxt.setVisibility(View.GONE);
			ImageZoomHelper.zoomImageToThumb(ImageZoomHelper.getViewsBounds(views[index],viewsBounds), vp, helpView);
			BroadcastHelper.send(activity, "truck_home_circle_ad_tongji",null);// 广告统计发送
		}
	}

	/**
	 * Shared by every page's views, so a tap anywhere on a page closes the viewer.
	 */
	private View.OnClickListener hideListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closeViewer();
		}
	};

	/**
	 * Created on first use by fadeOutView and shared by all faded views.
	 */
	Animation fadeOutAnimation;

	/**
	 * Returns false only for null or empty data. If the file already exists, nothing is written
	 * and true is returned.
	 */
	public boolean saveBytes(File file, byte[] bytes) {

		if (bytes == null || bytes.length == 0) {
			return false;// 不需要生成文件
		}

		if (!file.exists()) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(bytes);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * Loads R.anim.fade_out once with fill-after set, so each view keeps the animation's final
	 * state after it ends. Every call reuses the same Animation object.
	 */
	private void fadeOutView(final View view) {
		if (fadeOutAnimation == null) {
			fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
			fadeOutAnimation.setFillAfter(true);
			fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
		view.startAnimation(fadeOutAnimation);
	}

	/**
	 * The public fields must be set before execute. doInBackground ignores its parameters and
	 * downloads url, and onPostExecute runs on the UI thread and writes into progressView,
	 * imageView and topImageView.
	 */
	class ImageDownloadTask extends AsyncTask<String, Long, String> {
		public RoundProgressView progressView;
		public SubsamplingScaleImageView imageView;
		public SubsamplingScaleImageView topImageView;
		public String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			return download(params);
		}

		protected String download(String... urls) {
			return downloadImage(url);
		}

		@Override
		protected void onPostExecute(String result) {
			showSavedImage(result);
		}

		/**
		 * Hides the spinner and shows the file, or a failure toast for a null path. The top
		 * thumbnail fades only when a path arrived, so a failed download leaves the thumbnail
		 * visible.
		 */
		protected void showSavedImage(String result) {
			Logger2.logDebugMessage("保存路径——："+result);
			progressView.setVisibility(View.GONE);
			loadImage(imageView, result, topImageView);
			if (imageView != null && !TextUtils.isEmpty(result)) {
				fadeOutView(topImageView);
			}
		}

	}

	/**
	 * Keeps its own references to the arrays passed at construction. The page count is the
	 * full-size URL count, so urls needs at least as many entries.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		Activity context;
		String[] urls;
		String[] bigUrls;

		public ImagePagerAdapter(Activity activity, String[] urls, String[] bigUrls) {
			this.context = activity;
			this.urls = urls;
			this.bigUrls = bigUrls;
		}

		@Override
		public int getCount() {
			return bigUrls.length;
		}

		/**
		 * Pages are the inflated layouts themselves, so the key object is the view.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Lets the zoom-from-thumbnail animation run once per adapter, on the first creation of
		 * the start page; pages recreated at that position later skip it.
		 */
		boolean firstLoaded = true;

		/**
		 * Each page stacks a zoomable full image, a zoomable thumbnail layer on top, a GIF view
		 * and a progress ring.
		 */
		public View createPage(ViewGroup container, final int position) {
			View imageLayout = activity.getLayoutInflater().inflate(R.layout.img_show_big_progress, null);
			final SubsamplingScaleImageView bigImage = (SubsamplingScaleImageView) imageLayout.findViewById(R.id.big_image);
			final SubsamplingScaleImageView topImage = (SubsamplingScaleImageView) imageLayout.findViewById(R.id.big_image_top);
			final RecycledImageView bigGifImage = (RecycledImageView) imageLayout.findViewById(R.id.big_image_gif);
			final RoundProgressView progressView = (RoundProgressView) imageLayout.findViewById(R.id.big_progress);
			bigImage.setClickable(true);
			topImage.setClickable(true);
			bigImage.setOnClickListener(hideListener);
			topImage.setOnClickListener(hideListener);
			bigGifImage.setOnClickListener(hideListener);
			topImage.setAlpha(1f);
			imageLayout.setOnClickListener(hideListener);
			// The thumbnail is loaded first only to learn its proportions. The GIF view is then
			// sized to screen width and the full URL is loaded into it.
			if (bigUrls[position].contains(".gif")) {
				bigGifImage.setVisibility(View.VISIBLE);
				bigImage.setVisibility(View.GONE);
				Glide.with(SampleApplicationLike.appContext).load(urls[position]).asBitmap().
						diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
						// Height keeps the thumbnail's ratio at screen width: a 200x300 thumbnail
						// on a 1080-pixel screen gives scale 5.4 and height 1620.
						float scaleW = 1.0f*UserHelper.getScreenWidth() / resource.getWidth();
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bigGifImage.getLayoutParams();
						params.height = (int) (scaleW * resource.getHeight());
						params.width = UserHelper.getScreenWidth();
						bigGifImage.setLayoutParams(params);
						Glide.with(SampleApplicationLike.appContext).load(bigUrls[position]).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.moment_loading).error(R.mipmap.moment_loading).
								into(bigGifImage);
					}
				});
				if (position == index && firstLoaded) {
					firstLoaded = false;
					// Only in the GIF branch does tapping the source view also close the viewer.
					currentView.setOnClickListener(hideListener);
					ImageZoomHelper.zoomImageFromThumb(ImageZoomHelper.getViewsBounds(currentView,viewsBounds), vp);
				}
			} else {
				// 如果要显示大图，不显示gif
				bigGifImage.setVisibility(View.GONE);
				bigImage.setVisibility(View.VISIBLE);
				// Without a cached path, the full image downloads in the background while the
				// progress ring shows and the thumbnail, scaled to screen width, fills the top
				// layer. The task fades the top layer when it finishes.
				if (TextUtils.isEmpty(BitmapUtils.getCachedPath(bigUrls[position]))) {// 大图尚未缓存到本地
                    Logger2.logDebugMessage("从网络中加载");
					ImageDownloadTask task = new ImageDownloadTask();
					
					task.imageView = bigImage;
					task.url = bigUrls[position];
					task.progressView = progressView;
					task.topImageView = topImage;
					task.execute(task.url);
					
					progressView.setVisibility(View.VISIBLE);
					Glide.with(SampleApplicationLike.appContext).load(urls[position]).asBitmap().
							diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            Logger2.logDebugMessage("从网络中加载——1");
							topImage.setImage(ImageSource.bitmap(scaleBitmap(resource)));
							topImage.setAlpha(1f);
						}
					});

					if (position == index && firstLoaded) {
						firstLoaded = false;
						ImageZoomHelper.zoomImageFromThumb(ImageZoomHelper.getViewsBounds(currentView,viewsBounds), vp);
					}

				} else {
                    Logger2.logDebugMessage("从本地中加载——A");
					// A cached full image skips the download; the top thumbnail fades 200 ms after
					// it is set.
					progressView.setVisibility(View.GONE);
					Glide.with(SampleApplicationLike.appContext).load(urls[position]).asBitmap().
							diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
							Logger2.logDebugMessage("从本地中加载——B");
							topImage.setImage(ImageSource.bitmap(scaleBitmap(resource)));
							topImage.postDelayed(new Runnable() {
								@Override
								public void run() {
									fadeOutView(topImage);
								}
							},200);
						}
					});

					// On the start page's first load, the full image is set 200 ms after the zoom
					// begins. If loadImage fails, the thumbnail still fades 500 ms later.
					if (position == index && firstLoaded) {
						firstLoaded = false;
						ImageZoomHelper.zoomImageFromThumb(ImageZoomHelper.getViewsBounds(currentView,viewsBounds), vp);
						topImage.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(!loadImage(bigImage, BitmapUtils.getCachedPath(bigUrls[position]), topImage)) {
									topImage.postDelayed(new Runnable() {
										@Override
										public void run() {
											fadeOutView(topImage);
										}
									}, 500);
								}
							}
						}, 200);
					} else {// 不是 初次加载
                        Logger2.logDebugMessage("从本地中加载——C");
						// Other pages load the cached file at once.
						loadImage(bigImage, BitmapUtils.getCachedPath(bigUrls[position]), topImage);
					}
				}
			}
			imageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.removeView(imageLayout);
			container.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			return createPage(view, position);

		}

		/**
		 * Releases each page's memory as it leaves the pager. Both zoomable views are recycled,
		 * and the GIF view's bitmap is freed and its background cleared before the layout is
		 * removed.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			final SubsamplingScaleImageView bigImage = (SubsamplingScaleImageView) view.findViewById(R.id.big_image);
			final SubsamplingScaleImageView topImage = (SubsamplingScaleImageView) view.findViewById(R.id.big_image_top);
			final ImageView bigGifImage = (ImageView) view.findViewById(R.id.big_image_gif);
			if (bigImage != null) {
				bigImage.recycle();
			}
			if (topImage != null) {
				topImage.recycle();
			}
			if (null != bigGifImage) {
				recycleImage(bigGifImage);
				bigGifImage.setBackground(null);
			}
			container.removeView((View) object);
		}

	}

}
