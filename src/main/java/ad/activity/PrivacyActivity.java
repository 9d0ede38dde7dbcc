/*
 * Shows a full-screen consent page: a logo, a declaration text with clickable links and a start
 * button. onCreate runs Config.init before buildView, which reads the "privacy" page object, the
 * background color and language strings. Only the button sets result code 1 before finishing.
 * Leaving any other way, such as with back, leaves the default canceled result.
 */
package ad.activity;

import ad.Config;
import ad.Util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * 隐私Activity
 */
public class PrivacyActivity extends Activity {

    /**
     * 用户一开始界面,即点击start按钮去"我及以同意"
     * @return 配置view信息
     */
    private View buildView() {

        // Only the "logo" key of the page object is read below.
        final JSONObject pageConfig = Config.getJSONObject("privacy");

        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout contentView = new RelativeLayout(this);
        contentView.setId(1);
        contentView.setLayoutParams(layoutParams);
        contentView.setBackgroundColor(Color.parseColor(Config.getString("background-color")));

        ImageView bg = new ImageView(this);
        bg.setId(2);
        bg.setMinimumWidth(Util.dpiToPixels(this, 150));
        bg.setMinimumHeight(Util.dpiToPixels(this, 150));
        bg.setScaleType(ImageView.ScaleType.FIT_XY);
        // The logo path is built by Config.getSdkFilePath from the configured value before Util
        // loads it into the view.
        Util.setImageViewDrawableFromAsset(this, bg, Config.getSdkFilePath(pageConfig.optString("logo")));
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bgParams.topMargin = Util.dpiToPixels(this, 100);
        bgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentView.addView(bg, bgParams);

        Button action = new Button(this);
        action.setId(3);
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        action.setTypeface(null, Typeface.BOLD);
        action.setText(Config.lang("privacy_start"));
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK. It is set before
                // finish so the caller receives it.
                setResult(1);
                finish();
            }
        });
        // The button is 319 x 58 dp and its bottom sits 64 dp above the screen bottom.
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(Util.dpiToPixels(this,319), Util.dpiToPixels(this, 58));
        btnParams.bottomMargin = Util.dpiToPixels(this, 64);
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentView.addView(action, btnParams);

        TextView declare = new TextView(this);
        declare.setId(4);
        declare.setTextColor(Color.parseColor("#CCCCCC"));
        // Html.fromHtml turns markup in the language string into styled spans. LinkMovementMethod
        // makes any link spans respond to taps.
        declare.setText(Html.fromHtml(Config.lang("privacy_declare")));
        declare.setClickable(true);
        declare.setMovementMethod(LinkMovementMethod.getInstance());
        RelativeLayout.LayoutParams declareParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both views align to the parent bottom. With margins of 38 dp and 64 dp, the text has a
        // 26 dp gap below the button and overlaps it if it grows taller than that.
        declareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        declareParams.bottomMargin = Util.dpiToPixels(this, 38);
        declareParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentView.addView(declare, declareParams);

        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Has to come before buildView, which reads every page value from Config.
        Config.init(this);
        setContentView(buildView());
    }
}
