/*
 * Loads a news feed layout, either from a LitePal-stored NewsBean row keyed by a flag string or
 * from an HTTP GET, and turns its JSON into one flat list of mixed display items. Requests go out
 * through HttpHelper with this object as the callback. Responses come back to onStatusWithText or
 * onErrorWithText, are wrapped in a DataResult (code 0 for success, 1 for failure) and are passed
 * to notifyData. The flag field is shared state: loadCached and the three-argument requestLayout
 * set it, and the response handler and parseLayout use it to pick the cached row to replace or
 * delete. parseLayout sends each layout block to the smaller parse methods.
 */
package com.dramevik.bbs.news.feed;

import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.velvavo.lib.base.AppContext;
import com.velvavo.lib.base.DataResult;
import com.velvavo.lib.utils.LogUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.news.entity.Live;
import com.dramevik.bbs.news.entity.News;
import com.dramevik.bbs.news.entity.NewsBean;
import com.dramevik.bbs.news.entity.NewsFocusMap;
import com.dramevik.bbs.news.entity.NewsMenu;
import com.dramevik.bbs.news.entity.Product;
import com.dramevik.bbs.news.entity.Topic;
import com.dramevik.bbs.utils.AdParser;
import com.dramevik.bbs.utils.ExceptionReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

public class NewsLayoutLoader extends CallbackHub {
	/**
	 * Cache key from the most recent loadCached or three-argument requestLayout call; the
	 * two-argument requestLayout leaves it unchanged, so a later response uses whatever value was
	 * last set.
	 */
	private String flag;

	public NewsLayoutLoader(ResponseListener listener) {
		addListener(listener);

	}

	/**
	 * Returns null when no row is stored for the flag or when parseLayout throws on the stored
	 * JSON; an empty list means the row parsed but produced no items. Also sets the flag field as
	 * a side effect.
	 */
	public List<Object> loadCached(String flag) {
		this.flag = flag;
		NewsBean bean = LitePal.where("flag = ?", flag)
				.findFirst(NewsBean.class);
		if (bean != null) {
			return parseLayout(bean.getNewsJson());
		}
		return null;
	}

	/**
	 * Uses request code 4097, whose successful response is also written to the cache under the
	 * given flag.
	 */
	public void requestLayout(String method, Map<String, String> requestParam,
			String flag) {
		this.flag = flag;
		HttpHelper.getWithMap(4097, method, this, requestParam);
	}

	/**
	 * Uses request code 4098, whose response is parsed and reported but never stored.
	 */
	public void requestLayout(String method, Map<String, String> requestParam) {
		HttpHelper.getWithMap(4098, method, this, requestParam);
	}

	@Override
	public void onStatusWithText(int flag, String text) {
		// Only the two layout request codes are handled; any other code is ignored here.
		switch (flag) {
			case 4097:
			case 4098:
				handleLayoutResponse(flag, text);
				break;
		}
	}

	@Override
	public void onErrorWithText(int flag, String errorInfo) {
		switch (flag) {
			case 4097:
			case 4098:
				// Any transport error for either request code is reported as code 1 with a fixed
				// message and no data, so listeners cannot tell error causes apart from this
				// result.
				DataResult response = new DataResult();
				response.code = 1;
				response.msg = "服务器请求失败";
				response.data = null;
				notifyData(flag, response);
				break;
		}
	}

	/**
	 * Builds one DataResult and always ends in a single notifyData call with the original request
	 * code. Empty text, a status other than "0" and any exception during parsing all give code 1
	 * with null data.
	 */
	private void handleLayoutResponse(int flag, String text) {
		LogUtils.info("Tovin", "资讯列表：" + text);
		DataResult response = new DataResult();
		if (TextUtils.isEmpty(text)) {
			response.code = 1;
			response.msg = "返回数据为空";
			response.data = null;

		} else {
			try {
				JSONObject data = new JSONObject(text);
				// getString and getJSONObject throw when the key is absent, so a missing status,
				// data or oauthKey lands in the catch branch rather than in the status or null
				// checks.
				String status = data.getString("status");
				if (TextUtils.equals("0", status)) {
					JSONObject jdata = data.getJSONObject("data");
					if (jdata != null && !TextUtils.isEmpty(jdata.toString())) {
						//存储数据
						PreferenceUtils.setNewsOauthKey(AppContext.getInstance(), jdata.getString("oauthKey"));
						// The oauth key has already been stored at this point, so it is kept even
						// if the layout later fails to parse.
						if (flag == 4097) {
							// Old rows for the flag are removed first so that only one cached
							// layout per flag remains after a successful save; the raw data
							// object, not the parsed list, is what gets stored.
							int delcount = LitePal.deleteAll(NewsBean.class, "flag = ?", this.flag);
							LogUtils.info("Tovin", this.flag + "删除数据：" + delcount);
							NewsBean bean = new NewsBean();
							bean.setFlag(this.flag);
							bean.setNewsJson(jdata.toString());
							boolean b = bean.save();
							LogUtils.info("Tovin", "保存数据：" + b);
						}
						// The response is parsed with the same method loadCached uses, so both
						// paths give the same item list for the same JSON.
						List<Object> layout = parseLayout(jdata.toString());
						if (layout != null && layout.size() > 0) {
							response.msg = "数据请求成功";
						} else {
							response.msg = "数据解析为空";
						}
						// Code is 0 whenever the data object was present, even if parsing gave an
						// empty or null list; only msg tells those cases apart, and data may then
						// be null.
						response.code = 0;
						response.data = layout;
					} else {
						response.code = 1;
						response.msg = "数据解析内容结构为空";
						response.data = null;
					}
				} else {
					// Server-side failure: the server's own msg is passed through to listeners.
					response.code = 1;
					response.msg = data.getString("msg");
					response.data = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				response.code = 1;
				response.msg = "数据解析异常";
				response.data = null;
				ExceptionReporter.report(e);
			}
		}
		notifyData(flag, response);
	}

	/**
	 * 传入资讯数据结构,支持组合场景化数据
	 *
	 * @param text 资讯数据结构
	 * @return List<Object> 资讯对象，属性参照相应Bean类
	 */
	private List<Object> parseLayout(String text) {
		// Items are appended in layout order. focusMap and menu blocks each add one nested list,
		// while a list block adds each entry as its own element, except product entries, which
		// each add one nested List<Product>. For example, a layout of a focusMap block with 3
		// entries and then a list block with 2 news entries gives a result of size 3: one
		// List<NewsFocusMap> followed by two News objects.
		List<Object> layoutList = new ArrayList<>();
		try {
			JSONObject joData = new JSONObject(text);
			JSONArray jaLayout = joData.optJSONArray("layout");
			JSONObject joDataSource = joData.optJSONObject("dataSource");

			// When layout or dataSource is missing or empty, the empty list is returned, not null.
			if (jaLayout != null && jaLayout.length() > 0 && joDataSource != null && !TextUtils.isEmpty(joDataSource.toString())) {
				for (int i = 0; i < jaLayout.length(); i++) {
					JSONObject joLayout = jaLayout.optJSONObject(i);
					String layoutType = joLayout.optString("layoutType");

					if (TextUtils.equals("focusMap", layoutType)) {
						// dataKey names the dataSource array that holds this block's entries, so
						// different blocks can point at different arrays in one dataSource.
						JSONArray jaFocusMap = joDataSource.optJSONArray(joLayout.optString("dataKey"));
						LogUtils.info("Tovin", "焦点图：" + jaFocusMap);
						if (jaFocusMap != null && jaFocusMap.length() > 0) {
							List<NewsFocusMap> focusMaps = parseFocusMaps(jaFocusMap.toString(), layoutType, joLayout.optInt("viewType"));
							if (focusMaps != null && focusMaps.size() > 0) {
								LogUtils.info("Tovin", "焦点图的长度：" + focusMaps.size());
								layoutList.add(focusMaps);
							}
						}
					} else if (TextUtils.equals("menu", layoutType)) {
						JSONArray jaMenu = joDataSource.optJSONArray(joLayout.optString("dataKey"));
						LogUtils.info("Tovin", "菜单：" + jaMenu);
						if (jaMenu != null && jaMenu.length() > 0) {
							List<NewsMenu> menus = parseMenus(jaMenu.toString(), joLayout.optInt("viewType"));
							if (menus != null && menus.size() > 0) {
								layoutList.add(menus);
								LogUtils.info("Tovin", "菜单的长度：" + menus.size());
							}
						}
					} else if (TextUtils.equals("list", layoutType)) {
						JSONArray newslist = joDataSource.optJSONArray(joLayout.optString("dataKey"));
						LogUtils.info("Tovin", "列表：" + newslist);
						if (newslist != null && newslist.length() > 0) {

							for (int j = 0; j < newslist.length(); j++) {
								JSONObject joNews = newslist.optJSONObject(j);
								String newsType = joNews.optString("type");
								LogUtils.error("Tovin", newsType + "***" + j);
								// news, video and atlas entries share the News parser; the block's
								// viewType is set on them afterwards.
								if (TextUtils.equals("news", newsType) || TextUtils.equals("video", newsType) || TextUtils.equals("atlas", newsType)) {
									News news = parseNews(joNews);
									if (news != null) {
										news.setViewType(joLayout.optInt("viewType"));
										layoutList.add(news);
									}
								} else if (TextUtils.equals("ad", newsType)) {
									JSONObject adDataJo = joNews.optJSONObject("adData");
									LogUtils.info("Tovin", "广告信息：" + joNews.toString());
									LogUtils.info("Tovin", "广告：" + adDataJo.toString());
									// Ad entries whose autoDisplay is 0, or missing (optInt then
									// gives 0), are dropped.
									if (adDataJo.optInt("autoDisplay") != 0) {
										ADEntity adEntity = AdParser.parseAd(adDataJo);
										if (adEntity != null) {
											layoutList.add(adEntity);
										}
									}
								} else if (TextUtils.equals("topics", newsType)) {
									Topic topic = parseTopic(joNews);
									if (topic != null) {
										topic.setType(newsType);
										topic.setViewType(joLayout.optInt("viewType"));
										layoutList.add(topic);
									}
								} else if (TextUtils.equals("live", newsType)) {
									Live live = parseLive(joNews);
									// Live items do not get the block's viewType, unlike News and
									// Topic items.
									if (live != null) {
										live.setType(newsType);
										layoutList.add(live);
									}
								} else if (TextUtils.equals("product", newsType)) {
									// Each product entry becomes one nested list built from its
									// own productData array.
									List<Product> products = parseProducts(joNews, newsType);
									if (products != null && products.size() > 0) {
										layoutList.add(products);
									}
								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the whole result becomes null, discarding items parsed so far. The
			// cached row for the current flag field is deleted, so the same stored layout is not
			// parsed again on the next loadCached.
			layoutList = null;
			LitePal.deleteAll(NewsBean.class, "flag = ?", flag);
			ExceptionReporter.report(e);
		}
		return layoutList;
	}

	/**
	 * Returns null when productData is missing or empty or when parsing throws; each product's
	 * imgs array gives a list of url strings, which is empty if imgs is absent.
	 */
	private List<Product> parseProducts(JSONObject joProduct, String newsType) {
		LogUtils.info("Tovin", "产品库车型：parseProduct");
		try {
			JSONArray jaProducts = joProduct.optJSONArray("productData");
			LogUtils.info("Tovin", "产品库车型：" + jaProducts);
			if (jaProducts != null && jaProducts.length() > 0) {
				List<Product> products = new ArrayList<Product>();
				for (int i = 0; i < jaProducts.length(); i++) {
					JSONObject joNews = jaProducts.optJSONObject(i);
					Product product = new Product();
					product.setType(newsType);
					product.setProductId(joNews.optString("productId"));
					product.setProductName(joNews.optString("productName"));
					product.setCateId(joNews.optString("cateId"));
					product.setProductMainImgId(joNews.optString("productMainImgId"));
					product.setSubCategoryId(joNews.optString("subCategoryId"));
					product.setPrice(joNews.optString("price"));
					product.setLink(joNews.optString("link"));
					List<String> images = new ArrayList<String>();
					JSONArray jaImgs = joNews.optJSONArray("imgs");
					if (jaImgs != null && jaImgs.length() > 0) {
						for (int j = 0; j < jaImgs.length(); j++) {
							images.add(jaImgs.optJSONObject(j).optString("url"));
						}
					}
					product.setImageList(images);
					products.add(product);
				}
				return products;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionReporter.report(e);
		}
		return null;
	}

	/**
	 * Always returns a Live object; if a step throws, the fields set up to that point are kept and
	 * the rest stay at their defaults.
	 */
	private Live parseLive(JSONObject joNews) {
		Live live = new Live();
		try {
			live.setItemType(joNews.optInt("itemType"));
			live.setTitle(joNews.optString("title"));
			live.setLink(joNews.optString("link"));
			JSONArray jaImgs = joNews.optJSONArray("imgs");
			List<String> images = new ArrayList<String>();
			if (jaImgs != null && jaImgs.length() > 0) {
				for (int j = 0; j < jaImgs.length(); j++) {
					images.add(jaImgs.optJSONObject(j).optString("url"));
				}
			}
			live.setImageList(images);
			live.setLogin(joNews.optBoolean("login"));
			live.setIcon(joNews.optString("icon"));
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionReporter.report(e);
		}
		return live;
	}


	/**
	 * topicData entries go through parseNews, and any that return null are skipped. topicList is
	 * left unset when topicData is missing or empty. A Topic is always returned.
	 */
	private Topic parseTopic(JSONObject joNews) {
		Topic topic = new Topic();
		try {
			topic.setItemType(joNews.optInt("itemType"));
			topic.setTopicId(joNews.optString("id"));
			topic.setTitle(joNews.optString("title"));
			topic.setLink(joNews.optString("link"));
			topic.setTopicsListUrl(joNews.optString("topicsList"));
			topic.setLogin(joNews.optBoolean("login"));
			JSONArray jaTopicData = joNews.optJSONArray("topicData");
			if (jaTopicData != null && jaTopicData.length() > 0) {
				List<Object> topicList = new ArrayList<Object>();
				for (int j = 0; j < jaTopicData.length(); j++) {
					News news = parseNews(jaTopicData.optJSONObject(j));//专题
					if (news != null) {
						topicList.add(news);
					}
				}
				topic.setTopicList(topicList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionReporter.report(e);
		}
		return topic;
	}

	/**
	 * params[0] must be the Integer viewType, which is applied to every menu; any exception makes
	 * the whole result null.
	 */
	private List<NewsMenu> parseMenus(String menu, Object... params) {
		List<NewsMenu> menuList = new ArrayList<>();
		try {
			JSONArray jaMenu = new JSONArray(menu);
			for (int i = 0; i < jaMenu.length(); i++) {
				JSONObject menuJo = jaMenu.optJSONObject(i);
				NewsMenu newsMenu = new NewsMenu();
				newsMenu.setType(menuJo.optString("type"));
				newsMenu.setItemType(menuJo.optInt("itemType"));
				newsMenu.setTitle(menuJo.optString("title"));
				newsMenu.setImageUrl(menuJo.optString("imgUrl"));
				newsMenu.setLink(menuJo.optString("link"));
				newsMenu.setNativeTag(menuJo.optString("nativeTag"));
				newsMenu.setStatsLink(menuJo.optString("statsLink"));
				newsMenu.setLogin(menuJo.optBoolean("login"));
				newsMenu.setViewType(((Integer) params[0]).intValue());
				menuList.add(newsMenu);
			}
		} catch (Exception e) {
			e.printStackTrace();
			menuList = null;
			ExceptionReporter.report(e);
		}
		return menuList;
	}

	/**
	 * params[0] must be the String layoutType and params[1] the Integer viewType; these are set
	 * only on non-ad entries. Ad entries are skipped when autoDisplay is 0 or AdParser returns
	 * null, so the result can be shorter than the input array or even empty.
	 */
	private List<NewsFocusMap> parseFocusMaps(String focusMap, Object... params) {
		List<NewsFocusMap> newsFocusMaps = new ArrayList<>();
		try {
			JSONArray jaFoucsMap = new JSONArray(focusMap);
			for (int i = 0; i < jaFoucsMap.length(); i++) {
				JSONObject focusMapJo = jaFoucsMap.optJSONObject(i);
				NewsFocusMap newsFocusMap = new NewsFocusMap();
				String newsType = focusMapJo.optString("type");
				newsFocusMap.setType(newsType);
				if (TextUtils.equals("ad", newsType)) {
					JSONObject adDataJo = focusMapJo.optJSONObject("adData");
					if (adDataJo.optInt("autoDisplay") == 0) {
						continue;
					}
					ADEntity adEntity = AdParser.parseAd(adDataJo);
					if (adEntity == null) {
						continue;
					} else {
						newsFocusMap.setAd(adEntity);
					}
				} else {
					newsFocusMap.setItemType(focusMapJo.optInt("itemType"));
					newsFocusMap.setTitle(focusMapJo.optString("title"));
					newsFocusMap.setImageUrl(focusMapJo.optString("imgUrl"));
					newsFocusMap.setFocusMapId(focusMapJo.optString("id"));
					newsFocusMap.setLink(focusMapJo.optString("link"));
					newsFocusMap.setLogin(focusMapJo.optBoolean("login"));
					newsFocusMap.setLayoutType((String) params[0]);
					newsFocusMap.setViewType(((Integer) params[1]).intValue());
				}
				newsFocusMaps.add(newsFocusMap);
			}
		} catch (Exception e) {
			newsFocusMaps = null;
			e.printStackTrace();
			ExceptionReporter.report(e);
		}
		return newsFocusMaps;
	}

	/**
	 * Returns null only if a step throws; missing keys fall back to the optString, optInt and
	 * optBoolean defaults. Images come from the url of each object in imgs.
	 */
	private News parseNews(JSONObject newsJo) {
		LogUtils.error("Tovin", "资讯信息：" + newsJo);
		News news = new News();
		try {
			news.setType(newsJo.optString("type"));
			news.setItemType(newsJo.optInt("itemType"));
			news.setArticleId(newsJo.optString("id"));
			news.setTitle(newsJo.optString("title"));
			news.setAuthor(newsJo.optString("author"));
			JSONArray jaImg = newsJo.optJSONArray("imgs");
			List<String> imageList = new ArrayList<String>();
			if (jaImg != null && jaImg.length() > 0) {
				for (int j = 0; j < jaImg.length(); j++) {
					imageList.add(jaImg.optJSONObject(j).optString("url"));
				}
			}
			news.setImageList(imageList);
			news.setLink(newsJo.optString("link"));
			// The label is read from the key spelled "lable".
			news.setLabel(newsJo.optString("lable"));
			news.setImageTotal(newsJo.optInt("imgTotal"));
			news.setViewCount(newsJo.optInt("viewCount"));
			news.setCommentCount(newsJo.optInt("commentCount"));
			news.setIcon(newsJo.optString("icon"));
			news.setTime(newsJo.optString("time"));
			news.setLogin(newsJo.optBoolean("login"));
		} catch (Exception e) {
			news = null;
			e.printStackTrace();
			ExceptionReporter.report(e);
		}
		return news;
	}


}
