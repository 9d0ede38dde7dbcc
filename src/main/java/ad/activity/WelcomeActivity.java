/*
 * Shows a series of configured text pages, each framed by a Facebook banner above and an AdMob
 * banner below, and opens AppListActivity after the last page. onCreate loads the pages before
 * building the layout, because the banner lists are sized by the page count and the first page's
 * text is read from them. One banner of each kind is created and starts loading per page up front,
 * with banner IDs reused round-robin when there are fewer IDs than pages. The "next" text and the
 * Back key both advance pageIndex, which swaps the text and both banners; on the last page both
 * leave for the app list.
 */
package ad.activity;

import ad.Config;
import ad.Util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {
	/**
	 * Key of the welcome section in Config, also read by SplashActivity.
	 */
	public static final String NAME="welcome";
	/**
	 * Page currently shown. It indexes pagers and both banner lists, and the click handler
	 * advances it.
	 */
	private int pageIndex = 0;
	private TextView title;
	private TextView subtitle;
	private TextView next;
	private LinearLayout rootLayout;

	/**
	 * Filled by loadPagers before buildLayout; its size sets how many banners of each kind are
	 * created.
	 */
	private ArrayList<PagerEntity> pagers;
	private ArrayList<com.google.android.gms.ads.AdView> admobBanners;
	/**
	 * Banner unit IDs in config order; banner i uses ID i modulo the list size.
	 */
	private ArrayList<String> admobIds;
	private ArrayList<AdView> facebookBanners;
	private ArrayList<String> facebookIds;
	private FrameLayout faceBookFrame;
	private FrameLayout admobFrame;
	private FrameLayout imageFrame;
	/**
	 * Becomes true once pageIndex reaches the final page; the next click after that leaves the
	 * activity.
	 */
	private Boolean lastPage=false;

	/**
	 * Returns null when the asset cannot be opened, so the icon ImageView is left without an
	 * image.
	 */
	private Drawable loadAssetDrawable(String path){
		AssetManager am = getAssets();
		try (InputStream is = am.open(Config.getSdkFilePath(path))) {
			return Drawable.createFromStream(is,"null");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Stacks four rows vertically by weight: Facebook frame 1, page 3, image frame 2, AdMob frame
	 * 1. The page therefore gets 3/7 of the height. The window flags and the no-title request come
	 * before setContentView.
	 */
	private void buildLayout() {
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootLayout = new LinearLayout(this);
		LinearLayout.LayoutParams rootLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootLP);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// Both banner lists have to exist before the first page's banners are attached below, and
		// both depend on pagers already being loaded.
		loadAdmobBanners();
		loadFacebookBanners();
		this.faceBookFrame = new FrameLayout(this);
		this.admobFrame = new FrameLayout(this);
		this.imageFrame = new FrameLayout(this);

		this.addFrame(rootLayout,this.faceBookFrame,1);
		if (Util.DEBUG) Log.e("第" + this.pageIndex + "个facebook-banner",
				"===ID===" + this.facebookIds.get(this.pageIndex % this.facebookIds.size()));
		// pageIndex is still 0 here, so the first banner of each list is attached.
		this.faceBookFrame.addView(facebookBanners.get(this.pageIndex));

		this.addPageView(rootLayout);

		// imageFrame takes weight 2 of the height between the page and the AdMob banner.
		this.addFrame(rootLayout,this.imageFrame,2);
		this.addFrame(rootLayout,this.admobFrame,1);
		if (Util.DEBUG) Log.e("第" + this.pageIndex + "个admob-banner",
				"===ID===" + this.admobIds.get(this.pageIndex % this.admobIds.size()));
		this.admobFrame.addView(this.admobBanners.get(this.pageIndex));

		this.setContentView(rootLayout);
	}

	/**
	 * Splits the page's height by weight: icon 4, title 3, subtitle 2, next 1 and spacer 1, out of
	 * 11 in total. It also wires the "next" text as the page-advance control.
	 */
	private void addPageView(ViewGroup parent) {
		LinearLayout pageLayout = new LinearLayout(this);
		pageLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 3));
		pageLayout.setOrientation(LinearLayout.VERTICAL);


		LinearLayout iconLayout = new LinearLayout(this);

		LinearLayout.LayoutParams iconLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4);
		iconLayout.setPadding(0, 20, 0, 0);
		iconLayout.setLayoutParams(iconLayoutLP);
		iconLayout.setGravity(Gravity.CENTER);
		ImageView iconImg = new ImageView(this);
		iconImg.setImageDrawable(loadAssetDrawable("icon.png"));
		iconLayout.addView(iconImg);
		pageLayout.addView(iconLayout);

		LinearLayout titleLayout = new LinearLayout(this);

		LinearLayout.LayoutParams titleLayoutLP =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3);
		titleLayout.setLayoutParams(titleLayoutLP);
		titleLayout.setGravity(Gravity.CENTER);
		this.title = new TextView(this);
		this.title.setPadding(6, 0, 6, 0);
		this.title.setTextSize(30f);
		titleLayout.addView(this.title);
		pageLayout.addView(titleLayout);

		LinearLayout subtitleLayout = new LinearLayout(this);
		LinearLayout.LayoutParams subtitleLayoutLP =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2);
		subtitleLayout.setLayoutParams(subtitleLayoutLP);
		subtitleLayout.setGravity(Gravity.CENTER);
		this.subtitle = new TextView(this);
		this.subtitle.setGravity(Gravity.CENTER);
		this.subtitle.setPadding(6, 0, 6, 0);
		this.subtitle.setTextSize(20f);
		subtitleLayout.addView(this.subtitle);
		pageLayout.addView(subtitleLayout);

		LinearLayout nextLayout = new LinearLayout(this);
		LinearLayout.LayoutParams nextLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		nextLayout.setLayoutParams(nextLayoutLP);
		nextLayout.setGravity(Gravity.CENTER);
		this.next = new TextView(this);
		this.next.setPadding(6, 0, 6, 0);
		this.next.setTextSize(20f);
		nextLayout.addView(this.next);
		pageLayout.addView(nextLayout);

		LinearLayout otherLayout = new LinearLayout(this);
		otherLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		pageLayout.addView(otherLayout);

		// With a single page it starts as the last page, so the control reads "Go" at once and the
		// first click leaves.
		lastPage = this.pagers.size() == 1;
		this.setPageText(this.pagers.get(this.pageIndex).getText1(),this.pagers.get(this.pageIndex).getText2(),lastPage);
		parent.addView(pageLayout);

		this.next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The index is incremented before the check. Example with 3 pages: the first click
				// shows index 1 with ">>", the second shows index 2 and sets lastPage, so it reads
				// "Go", and the third click opens the app list.
				pageIndex++;
				if (!lastPage) {
					if (pageIndex == pagers.size()-1) lastPage=true;
					setPageText(pagers.get(pageIndex).getText1(),pagers.get(pageIndex).getText2(),lastPage);
					// The old banners are detached before the new page's banners are added, so
					// each frame holds only one view.
					faceBookFrame.removeAllViews();
					admobFrame.removeAllViews();
					if (Util.DEBUG) Log.e("第" + pageIndex + "个facebook-banner",
							"===ID===" + facebookIds.get(pageIndex % facebookIds.size()));
					faceBookFrame.addView(facebookBanners.get(pageIndex % facebookBanners.size()));
					if (Util.DEBUG) Log.e("第" + pageIndex + "个admob-banner",
							"===ID===" + admobIds.get(pageIndex % admobIds.size()));
					admobFrame.addView(admobBanners.get(pageIndex % admobBanners.size()));
				}else{
					goToAppList();
				}
			}
		});
	}

	/**
	 * A height of 0 with a weight lets the parent LinearLayout share its height among the children
	 * in proportion to their weights.
	 */
	private void addFrame(ViewGroup parent,FrameLayout layout,int weight){
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight));
		parent.addView(layout);
	}

	/**
	 * "Go" labels the final page and ">>" every other page.
	 */
	private void setPageText(String text1,String text2,boolean last){
		this.title.setText(text1);
		this.subtitle.setText(text2);
		this.next.setText(last?"Go":">>");
	}

	/**
	 * Reads the "banner" array under ads.<platform> and appends each entry's "id" in order.
	 */
	private void loadIds(ArrayList<String> ids, String platform) {
		JSONArray arr = Config.getJSONObject("ads")
				.optJSONObject(platform)
				.optJSONArray("banner");
		for (int i = 0, j = arr.length(); i < j; i++) {
			ids.add(arr.optJSONObject(i).optString("id"));
		}
	}

	/**
	 * Turns each "pagers" entry into one page, keeping config order; text1 becomes the title and
	 * text2 the subtitle.
	 */
	private void loadPagers() {
		JSONArray arr = Config.getJSONObject(WelcomeActivity.NAME).optJSONArray("pagers");
		int size = arr.length();
		pagers = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			JSONObject obj = arr.optJSONObject(i);
			PagerEntity entity = new PagerEntity(obj.optString("text1"),obj.optString("text2"));
			pagers.add(entity);
		}
	}

	/**
	 * Creates one SMART_BANNER view per page and starts its request right away. Example: 3 pages
	 * with 2 IDs use IDs 0, 1, 0.
	 */
	private void loadAdmobBanners() {
		admobIds = new ArrayList();
		loadIds(admobIds, "admob");

		admobBanners = new ArrayList();
		for (int i = 0; i < pagers.size(); i++) {
			com.google.android.gms.ads.AdView av = new com.google.android.gms.ads.AdView(this);
			av.setAdSize(AdSize.SMART_BANNER);
			av.setAdUnitId(admobIds.get(i % admobIds.size()));
			AdRequest adRequest = new AdRequest.Builder().build();
			av.loadAd(adRequest);
			admobBanners.add(av);
		}
	}

	/**
	 * Facebook counterpart of loadAdmobBanners: one BANNER_HEIGHT_90 view per page, with IDs
	 * reused round-robin; its listener only logs.
	 */
	private void loadFacebookBanners() {
		facebookIds = new ArrayList();
		loadIds(facebookIds, "facebook");
		facebookBanners = new ArrayList<>();
		for (int i=0;i<pagers.size();i++){
			AdView av=new AdView(this,facebookIds.get(i%facebookIds.size()),com.facebook.ads.AdSize.BANNER_HEIGHT_90);
			av.loadAd();
			av.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					if (Util.DEBUG) Log.d("loadFrameFacebook","加载广告失败,错误码:"+adError.getErrorCode()+","+adError.getErrorMessage());
				}

				@Override
				public void onAdLoaded(Ad ad) {
					Log.e("loadFrameFacebook","onAdLoaded");
				}

				@Override
				public void onAdClicked(Ad ad) {
					Log.e("loadFrameFacebook","onAdClicked");
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					Log.e("loadFrameFacebook","onLoggingImpression");
				}
			});
			facebookBanners.add(av);
		}
	}

	/**
	 * finish removes the welcome pages from the back stack.
	 */
	private void goToAppList(){
		if (Util.DEBUG) Log.d(this.getClass().getName(), "欢迎页结束,启动主界面." + "===" + "AppListActivity");
		startActivity(new Intent(this,AppListActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: buildLayout reads pagers for its sizes and for the first page's text.
		this.loadPagers();
		this.buildLayout();
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like a click on the next control, so it pages forward and leaves after the
		// last page instead of closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.next.callOnClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Text pair for one page: text1 is shown as the title and text2 as the subtitle.
	 */
	class PagerEntity {
		private String text1;
		private String text2;

		public PagerEntity(String text1, String text2) {
			this.text1 = text1;
			this.text2 = text2;
		}

		public String getText1() {
			return text1;
		}

		public String getText2(){
			return text2;
		}


        @Override
        public String toString() {
            return "WeclcomeTextEntity{" +
                    "text1='" + text1 + '\'' +
                    ", text2='" + text2 + '\'' +
                    '}';
        }

	}
}
