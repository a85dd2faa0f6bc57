/*
 * Shows a looping image banner. startSliding copies the entries and builds one page per entry;
 * with two or more entries it also adds a copy of the last entry before the first and a copy of
 * the first after the last. It adds one dot per entry and then starts the pager's auto-scroll. The
 * page-change listener jumps off the edge copies to the matching real page and keeps the current
 * entry's dot selected. Horizontal drags go to the pager, vertical ones go back to the parent, and
 * image clicks report their entry to the listener.
 */
package com.sydavel.qtt.ui.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sydavel.qtt.R;
import com.sydavel.qtt.core.App;
import com.sydavel.qtt.tools.image.ImageLoadUtil;
import com.sydavel.qtt.tools.image.ImageOptions;
import com.leon.base.utils.DipUtil;
import com.leon.base.utils.ShapeUtil;
import com.leon.base.utils.StrUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Function:图片滑动
 */
public class SlideShowView extends FrameLayout {

	private OnPageClickListener listener;

	/**
	 * Copy of the last list given to startSliding; the pages point back to its entries through
	 * their tags.
	 */
	private ArrayList<CustomSlideEntry> entryList = new ArrayList<>();

	private AutoScrollViewPager viewPager;

	/**
	 * Last position passed to onPageSelected; because of the leading copy, position p shows entry
	 * p - 1.
	 */
	private int currentItem = 0;

	/**
	 * Page layouts in pager order. For three entries the order is entries 2, 0, 1, 2, 0; for one
	 * entry it is just that entry.
	 */
	private ArrayList<LinearLayout> imageViewsList;

	private Context context;

	private ArrayList<ImageView> dotsList;

	private SlideConfig slideConfig;

	/** 控件高度 */
	private int mHeight = 0;

    /**
     * The one- and two-argument constructors delegate here, so initData runs on every construction
     * path and the lists exist before startSliding is called.
     */
    public SlideShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initData();
    }

    public SlideShowView(Context context) {
        this(context, null);
        this.context = context;
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * 刷新数据
     * */
    public void startSliding(List<CustomSlideEntry> entries) {
		// 停止轮播
    	if(viewPager != null)
    		viewPager.stopAutoScroll();
    	
		// entries must not be null, since addAll would throw. An empty list clears the banner, and
		// initUI then returns without building anything.
		entryList.clear();
		entryList.addAll(entries);
		
		imageViewsList.clear();
		mLoadImageViews.clear();
		dotsList.clear();

		currentItem = 0;
		removeAllViews();

		initUI(this.context);
	}

    private void initData() {
    	slideConfig = new SlideConfig();
    	imageViewsList = new ArrayList<>();
		mLoadImageViews = new ArrayList<>();
		dotsList = new ArrayList<>();
    }


	@SuppressLint({ "NewApi", "InflateParams" })
	private void initUI(Context context) {
		if (entryList == null || entryList.size() == 0)
			return;

		// 头部横幅高度按比例缩放: mHeight = App.Width * rootHeight / 750, e.g. 1080 * 500 / 750 =
		// 720 px, from the config as it is when the entries arrive.
		mHeight = App.Width * slideConfig.rootHeight / 750;

		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_slide_view, this, true);

		RelativeLayout llay = findViewById(R.id.llay);
		llay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				mHeight));

		LinearLayout dotLayout = findViewById(R.id.dotLayout);
		// The dot row sits a fifth of the banner height plus 30 px above the bottom, e.g. 720 * 2
		// / 10 + 30 = 174 px.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotLayout.getLayoutParams();
		// 锁定底边，距离底部高度
		params.bottomMargin = mHeight * 2 / 10 + 30;
		dotLayout.setLayoutParams(params);

		dotLayout.removeAllViews();
		
		// mHeight is computed above, so the page views created here get the scaled height. With n
		// entries, where n is at least 2, the first pass also adds the last entry's copy and the
		// last pass the first entry's copy, giving n + 2 pages and n dots.
		for (int i = 0; i < entryList.size(); i++) {
            if (entryList.size() > 1) {
                // 首尾各多放一张，使滑动到边缘时循环更自然
                if (i == 0) {
                    imageViewsList.add(getViewFromIndex(entryList.size() - 1));
                    imageViewsList.add(getViewFromIndex(i));
                } else if (i == entryList.size()-1) {
                    imageViewsList.add(getViewFromIndex(i));
                    imageViewsList.add(getViewFromIndex(0));
                } else {
                    imageViewsList.add(getViewFromIndex(i));
                }
            } else {
                imageViewsList.add(getViewFromIndex(i));
            }

			ImageView dotView = new ImageView(context);
			dotView.setBackgroundResource(slideConfig.dotBackResId);
			dotLayout.addView(dotView);
			// addView gave the dot LinearLayout defaults, so this cast holds; the dot gets half
			// the configured spacing as its left margin.
			LinearLayout.LayoutParams lp = (
					LinearLayout.LayoutParams) dotView.getLayoutParams();
			lp.width = DipUtil.dip2px(context, slideConfig.dotWidth);
			lp.height = DipUtil.dip2px(context, slideConfig.dotHeight);
			lp.leftMargin = DipUtil.dip2px(context, slideConfig.dotMargin)/2;
			lp.bottomMargin = DipUtil.dip2px(context, slideConfig.imgMargin);
			dotsList.add(dotView);
		}

        viewPager = findViewById(R.id.viewPager);
		viewPager.setAdapter(myPagerAdapter);
		viewPager.addOnPageChangeListener(new MyPageChangeListener());
		viewPager.setCurrentItem(1);
		viewPager.startAutoScroll();
	}

	PagerAdapter myPagerAdapter = new PagerAdapter() {

		// Pages are cached in imageViewsList, so destroying one only detaches it, and
		// instantiateItem later re-attaches the same instance.
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container)
					.removeView(imageViewsList.get(position));
		}

		public Object instantiateItem(View container, int position) {
			final LinearLayout view = imageViewsList.get(position);
			final ImageView img = (ImageView) view
					.getChildAt(0);
			final CustomSlideEntry hot = (CustomSlideEntry) view
					.getTag();
			
			// Entries with an empty path show the default picture; the others go through loadImg,
			// which starts a load for each ImageView only once.
			if (StrUtil.isEmpty(hot.imagePath))
				img.setImageResource(R.drawable.icon_pic_default);
			else
                loadImg(img, hot.imagePath);

			// The listener field is read at click time, so a listener set after the pages are
			// built still receives clicks.
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
                        listener.onPageClickListener(hot);
				}
			});
			((ViewPager) container).addView(imageViewsList.get(position));
			
			return imageViewsList.get(position);
		}

		public int getCount() {
			return imageViewsList.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	};

	public SlideConfig getSlideConfig(){
        return this.slideConfig;
    }

	private class MyPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Once a swipe settles on an edge copy, the pager jumps without animation to the matching
			// real page. For example, with count 5, page 0 goes to 3 and page 4 goes to 1.
			switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					if (viewPager.getCurrentItem() == 0) {
						viewPager.setCurrentItem(viewPager.getAdapter()
								.getCount() - 2, false);

					}
					if (viewPager.getCurrentItem() == viewPager.getAdapter()
							.getCount() - 1) {
						viewPager.setCurrentItem(1, false);

					}
					for (int i = 0; i < dotsList.size(); i++) {
						// Dot i is lit (selected) for page i + 1, since page 0 is the leading copy.
						dotsList.get(i).setSelected(i == currentItem - 1);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1,
				int arg2) {}

		@Override
		public void onPageSelected(int position) {
			// With edge copies, dot i is lit when position is i + 1. On an edge copy (position 0
			// or n + 1) no dot matches until the jump back runs.
			currentItem = position;
			for (int i = 0; i < dotsList.size(); i++) {
				dotsList.get(i).setSelected(i == currentItem - 1);
			}
		}
	}

	/**
	 * @funciton:创建轮播滚动图片控件
	 * @param index
	 * 				轮播图对象下标
	 * @return LinearLayout
	 */
	private LinearLayout getViewFromIndex(int index) {
		LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));

        ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		itemLayout.addView(imageView);

        // addView gave the image LinearLayout defaults; they are changed so the image fills the
        // page inside an equal dp margin on every side.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// 设置图片边距，默认0即无边距
		int margin = DipUtil.dip2px(context, slideConfig.imgMargin);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);

        // The placeholder background always has an 8 dp radius, whatever imgRound is; imgRound
        // only shapes the loaded image.
        ShapeUtil shapeUtil = new ShapeUtil(getResources().getColor(R.color.color_f8f7f6));
        shapeUtil.radius(DipUtil.dip2px(context, 8.0F));
        imageView.setBackground(shapeUtil.done());
        // instantiateItem reads this tag back to get the image path and the entry for the click
        // callback.
        itemLayout.setTag(entryList.get(index));
		
		return itemLayout;
	}

    ArrayList<ImageView> mLoadImageViews = null;

	private void loadImg(ImageView img, String imgPath) {
        boolean imageCached = false;
        // 检测图片是否已加载
        for (int j = 0; j < mLoadImageViews.size(); j++)
            if (mLoadImageViews.get(j) == img)
                imageCached = true;

        // Only the first instantiation of a page starts a load, so a page that is destroyed and
        // re-created keeps the image already in its view.
        if (!imageCached) {
            ImageOptions options = new ImageOptions(R.drawable.icon_pic_default);
            // 设置图片圆角角度
            if(slideConfig.imgRound > 0)
                options.setCorner(DipUtil.dip2px(context, slideConfig.imgRound));
            ImageLoadUtil.loadImgIndex(context, imgPath, img, options);
            mLoadImageViews.add(img);
        }
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.listener = listener;
	}

	public interface OnPageClickListener {
		void onPageClickListener(CustomSlideEntry entry);
	}

	int downX = 0;
	int downY = 0;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stops parents such as a scrolling list from taking the gesture before its
				// direction is known.
				this.getParent().requestDisallowInterceptTouchEvent(true);
				downX = (int) ev.getX();
				downY = (int) ev.getY();
				break;
	
			case MotionEvent.ACTION_MOVE:
				int moveX = (int) ev.getX();
				int moveY = (int) ev.getY();
				// If the drag is more vertical than horizontal, e.g. from (100,100) to (110,140),
				// the parent may intercept again. Otherwise, e.g. to (140,110), the move is also
				// sent straight to the pager.
				if (Math.abs(moveX - downX) < Math.abs(moveY - downY))
					this.getParent().requestDisallowInterceptTouchEvent(false);
				else
					viewPager.dispatchTouchEvent(ev);
					break;
			case MotionEvent.ACTION_UP:
                viewPager.dispatchTouchEvent(ev);
			default:
				break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Swaps ViewPager's private mScroller for a FixedSpeedScroller with the given duration, so
	 * each page change takes that long. Any failure, including a call made before a pager exists,
	 * is caught and leaves the scroller unchanged.
	 */
	public void setAnimDuration(int du){
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Interpolator ipr = new AccelerateDecelerateInterpolator();
			FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(viewPager.getContext(), ipr);
            fixedSpeedScroller.setmDuration(du);
			field.set(viewPager, fixedSpeedScroller);
		} catch (Exception e) { }
	}

	/**
	 * 设置图片轮播时长
	 *
	 * @param s
	 * 		毫秒制时间
	 */
	public void setDuration(int s) {
		// viewPager is assigned only in initUI, so this method and the start and stop methods need
		// an earlier startSliding with at least one entry.
		viewPager.setInterval(s);
	}

	/**
	 * 关闭轮播控件
	 */
	public void stopAutoScroll() {
		viewPager.stopAutoScroll();
	}

	/**
	 * 开启轮播控件
	 */
	public void startAutoScroll() {
		viewPager.startAutoScroll();
	}
}
