/*
 * Shows one attachment image full screen. The image path is taken from the intent extras, with the
 * key chosen by FromActivity. It is cut from its sbsj_1/ segment onward and appended to a fixed
 * site base. The resulting URL goes to HttpImageLoader: a cached image is shown at once, otherwise
 * the callback sets it after the download finishes.
 */
package cn.briralin.insurance.affair.affiche;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.util.HttpImageLoader;

/**
 * @description 附件大图：显示文章详情（fuJianUrl）或收藏夹（ShouDetailPicUrl）传来的图片
 */
public class FuJianTextPicActivity extends Activity implements View.OnClickListener {

	private ImageView fujianImg;
	private ImageView returnImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fujian_textpic);
		fujianImg = (ImageView) findViewById(R.id.fujianImg);
		returnImg = (ImageView) findViewById(R.id.returnImg);
		returnImg.setOnClickListener(this);

		// Extras must be present. The path comes from ShouDetailPicUrl when FromActivity equals
		// the favourites label, and from fuJianUrl otherwise.
		Bundle extras = getIntent().getExtras();
		String path = "收藏夹".equals(extras.getString("FromActivity"))
				? extras.getString("ShouDetailPicUrl") : extras.getString("fuJianUrl");
		// 两种相对路径（"sbsj_1/…" 或 "/…/sbsj_1/…"）都从 sbsj_1/ 取起；没有图片路径就不取图
		int start = path.indexOf("sbsj_1/");
		if (start < 0) {
			return;
		}
		// For example, a/b/sbsj_1/x.jpg becomes the base plus sbsj_1/x.jpg.
		String picUrl = "http://www.12333sh.gov.cn/wsbs/wsbg/" + path.substring(start);
		Drawable cached = HttpImageLoader.getInstance().loadDrawable(picUrl, new HttpImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				fujianImg.setImageDrawable(imageDrawable);
			}
		});
		// loadDrawable returns null while a download is pending, so this branch covers only an
		// image that is already cached.
		if (cached != null) {
			fujianImg.setImageDrawable(cached);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnImg:
			finish();
			break;
		}
	}
}
