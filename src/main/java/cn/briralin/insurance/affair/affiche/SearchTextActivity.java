/*
 * Searches articles and lists them. A tap on the search icon copies the typed text into searchword
 * and keyword and calls httpSearch. That posts the search address when a network is up. The
 * callback parses the reply into ArticleInfo items, GetListData turns each into a row map for a
 * SimpleAdapter, and a row tap opens DetailsTpListActivity with that row's link.
 */
package cn.briralin.insurance.affair.affiche;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.model.ArticleInfo;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.PullXmlTools;
import cn.briralin.insurance.affair.util.UtilHttp;
import cn.briralin.insurance.affair.util.UtilMethod;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

public class SearchTextActivity extends Activity {
	private ListView searchTextList;
	private EditText searchTextEd;
	private ImageView searchTextImg;
	/**
	 * Both searchword and keyword hold the text typed at the last tap on the search icon.
	 */
	private String searchword;
	/**
	 * Link of the row tapped last, after the path rewrite in SearchItemClick.
	 */
	private String nextUrl;
	private String keyword;
	private String NewsPage;
	private String NewsPerpage;
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchtext);
		Intent intent = getIntent();
		NewsPage = intent.getExtras().getString("NewsPage");
		NewsPerpage = intent.getExtras().getString("NewsPerpage");
		findView();
	}

	public void findView() {
		searchTextEd = (EditText) findViewById(R.id.searchTextEd);
		searchTextImg = (ImageView) findViewById(R.id.searchTextImg);
		searchTextImg.setOnClickListener(new SearchClick());
		searchTextList = (ListView) findViewById(R.id.searchTextList);
	}

	public void httpSearch() {
		// Uses CommonBaseActivity's network check; with no connection only a toast is shown and
		// nothing is sent.
		if (CommonBaseActivity.isNetworkAvailable(this)) {
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			List<NameValuePair> paramsSearch = UtilHttp.getParams(this,
					outParamMap);
			// The typed text goes into both searchword and keyword, URL-encoded (UTF-8, as the HTTP
			// client sends a URI's own characters), and only page 1 is asked for, at 50 results per
			// page.
			String urlSearch = "http://www.12333sh.gov.cn/search1/web/search?page=1&channelid=260643&searchword="
					+ Uri.encode(searchword) + "&keyword=" + Uri.encode(keyword) + "&perpage=50&orderby=-DOCRELTIME";
			new HttpAsyncConnection().post(urlSearch, paramsSearch,
					ResultCBListener);
		}else{
			Toast.makeText(SearchTextActivity.this, "网络未连接或网络异常,请检查网络设置", Toast.LENGTH_SHORT).show();

		}
	}

	private HttpAsyncConnection.CallbackListener ResultCBListener = new HttpAsyncConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			// A failed request is not "no matching results": say that the network failed.
			if ("fail".equals(result)) {
				Toast.makeText(SearchTextActivity.this, "网络未连接或网络异常,请检查网络设置", Toast.LENGTH_SHORT).show();
				return;
			}
			// The list is made visible before parsing, so it shows even when parsing fails.
			InputStream is = UtilMethod.getStringInputStream(result);
			searchTextList.setVisibility(View.VISIBLE);
			try {
				GetSearchList(is);

			} catch (XmlPullParserException e) {
				e.printStackTrace();
				Toast.makeText(SearchTextActivity.this, "很抱歉，没有找到和您的查询相匹配的结果。您可以尝试更换检索词，重新检索。", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	public void GetSearchList(InputStream is) throws XmlPullParserException,
			IOException {
		@SuppressWarnings("unchecked")
		ArrayList<ArticleInfo> resultArrList = (ArrayList<ArticleInfo>) PullXmlTools
				.parseSearchTextXml(is, "gb18030");
		// An empty result shows a toast and leaves the previous adapter in place.
		if (resultArrList.size() == 0 || resultArrList == null) {
			Toast.makeText(this, "没有结果", Toast.LENGTH_SHORT).show();
		} else {
			linkResultAdapter(resultArrList);
		}
	}

	public void linkResultAdapter(ArrayList<ArticleInfo> resultArrList) {

		// Keys and view ids pair up by position. The link is bound to a hidden or visible row view
		// so the click handler can read it back from there.
		adapter = new SimpleAdapter(this, GetListData(resultArrList),
				R.layout.list_search, new String[] { "nextUrlSearch",
						"titleSearch", "wenNumSearch", "dateSearch" },
				new int[] { R.id.nextUrlSearch, R.id.titleSearch,
						R.id.wenNumSearch, R.id.dateSearch });
		searchTextList.setAdapter(adapter);
		searchTextList.setOnItemClickListener(new SearchItemClick());
	}

	private List<Map<String, Object>> GetListData(
			ArrayList<ArticleInfo> resultArrList) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < resultArrList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nextUrlSearch", resultArrList.get(i).getLj());
			map.put("titleSearch", resultArrList.get(i).getTitle());
			// The document-number field is always left blank.
			map.put("wenNumSearch", "");
			map.put("dateSearch", resultArrList.get(i).getRq());
			list.add(map);
		}
		return list;
	}

	class SearchItemClick implements AdapterView.OnItemClickListener {
						
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The link is read from the row's view, not from the list data. "/sbsj_1/"
					// becomes "/sbsj/", e.g. "/a/sbsj_1/x.html" gives "/a/sbsj/x.html". It is
					// passed as "url", with type set to "搜索" (search).
					TextView url = (TextView)view.findViewById(R.id.nextUrlSearch);
					nextUrl = (String) url.getText();
					nextUrl = nextUrl.replace("/sbsj_1/", "/sbsj/");
					Intent intent = new Intent();
					intent.setClass(SearchTextActivity.this,
							DetailsTpListActivity.class);
					intent.putExtra("url", nextUrl);
					intent.putExtra("type", "搜索");
					startActivity(intent);
				}

	}

	class SearchClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Read fresh on every tap, so an empty field sends an empty query.
			searchword = searchTextEd.getText().toString();
			keyword = searchTextEd.getText().toString();
			httpSearch();
		}

	}

}
